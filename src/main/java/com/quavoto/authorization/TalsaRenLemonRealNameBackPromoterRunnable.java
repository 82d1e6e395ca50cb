/*
 * Opens the promoter screen for the stored account type with code 0, an empty message and the
 * shared TalsaRen.LOGIN_AUTH_DATA, handing on the login-center listener. The real-name close
 * handler posts it through runOnUiThread, so the screen is built on the UI thread.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/** 未实名直接进入游戏时的推广员界面 */
class TalsaRenLemonRealNameBackPromoterRunnable implements Runnable {
	final private TalsaRenLemonRealNameBackListener outer;
	final private Context context;
	final private String type;
	final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	TalsaRenLemonRealNameBackPromoterRunnable(TalsaRenLemonRealNameBackListener outer, Context context, String type, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.outer = outer;
		this.context = context;
		this.type = type;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}

	@Override
	public void run() {
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, type, 0, "", TalsaRen.LOGIN_AUTH_DATA, lemonloginCenterListener);
	}
}
