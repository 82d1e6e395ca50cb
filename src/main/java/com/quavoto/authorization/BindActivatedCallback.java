/*
 * Bridges an activation-code result to the login-center listener, carrying a stored bind or
 * register outcome.
 */
package com.quavoto.authorization;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/** 绑定：激活码检查通过后回调绑定结果，否则 -1 */
class BindActivatedCallback implements TalsaRen.ILemonRegCodeListener {
	final private String type;
	final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	final private int code;
	final private String message;
	final private String data;

	/**
	 * This constructor fixes the type to "bind"; outer is not kept.
	 */
	BindActivatedCallback(TalsaRen.IRequestListener outer, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, int code, String message, String data) {
		this("bind", lemonloginCenterListener, code, message, data);
	}

	BindActivatedCallback(String type, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, int code, String message, String data) {
		this.type = type;
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	@Override
	public void oncomplete(int resultCode, String s) {
		DLog.i("TalsaRenCheckActivated", type + ":" + resultCode);
		// An accepted check (0) reports the stored code; anything else reports -1. Example: stored
		// code 0 with resultCode 2 yields onComplete(type, -1, message, data).
		lemonloginCenterListener.onComplete(type, resultCode == 0 ? code : -1, message, data);
	}
}
