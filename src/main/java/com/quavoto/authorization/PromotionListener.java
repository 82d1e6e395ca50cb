package com.quavoto.authorization;

/** 激活码检查的结果 (code, message, 登录数据) */
public interface PromotionListener {
	void onComplete(int code, String message, String data);
}
