/*
 * Moves a real-name registration result onto the UI thread and hands it to TalsaRenLemonPromotion
 * with the label "regist"; the registration request listener posts it through runOnUiThread when
 * the account's isCanPromotion value is "1".
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/** 实名注册成功后的推广员界面 */
class TalsaRenLemonRealNameRegistPromoterRunnable implements Runnable {
	final private TalsaRenLemonRealNameRegistRequestListener outer;
	final private Context context;
	final private int code;
	final private String message;
	final private String data;
	final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	TalsaRenLemonRealNameRegistPromoterRunnable(TalsaRenLemonRealNameRegistRequestListener outer, Context context, int code, String message, String data, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.outer = outer;
		this.context = context;
		this.code = code;
		this.message = message;
		this.data = data;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}

	@Override
	public void run() {
		// Forwards the server code, message, data and listener unchanged; this class itself makes
		// no login-center callback.
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, "regist", code, message, data, lemonloginCenterListener);
	}
}
