/*
 * Holds one login result's code, message and data together with a login-center listener. When
 * ShowDialog is called, it hands these to TalsaRenLemonPromotion under the account type "wechat".
 * The constructor only stores the values, so nothing is shown until ShowDialog runs.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;

/** 微信登录后的推广员界面 */
public class TalsaRenLemonLoginPromoterObject {
	private final Context context;
	private final int code;
	private final String message;
	private final String data;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	public TalsaRenLemonLoginPromoterObject(Context context, int code, String message, String data,
			TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.context = context;
		this.code = code;
		this.message = message;
		this.data = data;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}

	public void ShowDialog() {
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, "wechat", code, message, data, lemonloginCenterListener);
	}
}
