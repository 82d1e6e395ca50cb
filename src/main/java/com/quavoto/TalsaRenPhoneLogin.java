/*
 * Keeps a context and, through its private setter, hands it with a login-center listener to
 * TalsaRenLemonPhoneLogin.TalsaRenLemonphonelogin.
 */
package com.quavoto;

import android.content.Context;

import com.quavoto.authorization.TalsaRenLemonPhoneLogin;
import com.talsaren.android.TalsaRen;

/** 首次登录界面的手机登录入口：设置回调后打开手机登录界面 */
public class TalsaRenPhoneLogin {
	private final Context context;

	public TalsaRenPhoneLogin(Context context) {
		this.context = context;
	}

	private void setLoginCenterListener(TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		TalsaRenLemonPhoneLogin.TalsaRenLemonphonelogin(context, lemonloginCenterListener);
	}
}
