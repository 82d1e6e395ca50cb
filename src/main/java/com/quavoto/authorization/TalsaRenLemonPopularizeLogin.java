/*
 * Opens the promoter screen for a "mobile" login, passing code 0, an empty message, the shared
 * TalsaRen.LOGIN_AUTH_DATA and the caller's listener.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;

/** 手机登录后的推广员界面 */
public class TalsaRenLemonPopularizeLogin {
	public static void TalsaRenLemonPopularizelogin(Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, "mobile", 0, "", TalsaRen.LOGIN_AUTH_DATA, lemonloginCenterListener);
	}
}
