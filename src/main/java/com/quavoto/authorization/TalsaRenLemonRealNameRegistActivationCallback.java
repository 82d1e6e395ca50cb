/*
 * Final step of real-name registration when the promoter screen is not shown: takes the
 * activation-code check result and reports the registration to the login-center listener under
 * "regist".
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/** 实名注册：激活码检查通过后回调注册结果 */
class TalsaRenLemonRealNameRegistActivationCallback implements TalsaRen.ILemonRegCodeListener {
	final private TalsaRenLemonRealNameRegistRequestListener outer;
	final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	final private int code;
	final private String message;
	final private String data;

	TalsaRenLemonRealNameRegistActivationCallback(TalsaRenLemonRealNameRegistRequestListener outer, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, int code, String message, String data) {
		this.outer = outer;
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	@Override
	public void oncomplete(int resultCode, String s) {
		// Logs the check result, not the stored server code.
		DLog.i("TalsaRenLemonRealName", "TalsaRenCheckActivated.code:" + resultCode);
		if (resultCode == 0) {
			// Passes the server code through unchanged, so a registration answered with code 3
			// still reports 3 here when the check returns 0.
			lemonloginCenterListener.onComplete("regist", code, message, data);
		} else {
			// Any non-zero check result replaces it with -1.
			lemonloginCenterListener.onComplete("regist", -1, message, data);
		}
	}
}
