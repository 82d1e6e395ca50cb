/*
 * Opens the account login screen with the listener held statically in TalsaRenLemonLoginCenter.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.TalsaRenLemonLoginCenter;

/** 游客需要绑定时 (need_bind 0)：打开帐号界面 */
public class TalsaRenFloatCenterView {
	public static void showFloatActionMenu(Context context) {
		TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
	}
}
