/*
 * Opens the promotion screen for a guest login result, passing code, message, data and listener
 * through with type "guest".
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;

/** 游客登录后的推广员界面 */
public class TalsaRenFloatPromotion {
	public static void showFloatActionMenu(Context context, int code, String msg, String data,
			TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, "guest", code, msg, data, lemonloginCenterListener);
	}
}
