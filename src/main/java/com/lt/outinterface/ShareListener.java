package com.lt.outinterface;

/**
 * 分享结果: 成功 0, 失败 -1, 取消 -2
 */
public interface ShareListener {

	void complete(int statue, String result);

	void fail(int statue, String result);

	void cancle(int statue, String result);
}
