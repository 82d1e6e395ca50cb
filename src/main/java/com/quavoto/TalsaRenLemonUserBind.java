/*
 * Starts guest account binding. It first closes the second-login dialog if one exists, then opens
 * one of three screens according to the mode flags. SDK_CODE_MODE takes priority over
 * SDK_REALNAME_MODE_REGISTER. With neither flag set, the plain bind-account screen opens in "bind"
 * mode with an empty string argument.
 */
package com.quavoto;

import android.content.Context;

import com.quavoto.authorization.TalsaRenLemonBindAccount;
import com.quavoto.authorization.TalsaRenLemonBindAccountRealname;
import com.quavoto.authorization.TalsaRenLemonRegist;
import com.talsaren.android.TalsaRen;

/** 游客账号绑定：与二次登录界面的绑定按钮相同 */
public class TalsaRenLemonUserBind {
	public static void lemonUserBind(Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		if (TalsaRenLemonLoginCenterTwice.dialog != null) {
			TalsaRenLemonLoginCenterTwice.dialog.dismiss();
		}
		if (QuavoToMode.SDK_CODE_MODE) {
			TalsaRenLemonRegist.TalsaRenLemonRegist(context, lemonloginCenterListener);
		} else if (QuavoToMode.SDK_REALNAME_MODE_REGISTER) {
			TalsaRenLemonBindAccountRealname.TalsaRenLemonBindAccount(context, lemonloginCenterListener, "", "bind");
		} else {
			TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, lemonloginCenterListener, "", "bind");
		}
	}
}
