package com.lt.sharedialog;

/**
 * 分享面板中一个渠道被点击
 */
public interface Lt_ItemClickListener {

	void onclick();
}
