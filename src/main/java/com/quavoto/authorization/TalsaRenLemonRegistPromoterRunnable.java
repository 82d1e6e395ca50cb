/*
 * Specialises BindPromotionRunnable for invite-code registration, fixing the label to "regist" and
 * passing the context, the result and the listener straight through.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/** 邀请码注册成功后在 UI 线程打开推广员界面 */
class TalsaRenLemonRegistPromoterRunnable extends BindPromotionRunnable {

	TalsaRenLemonRegistPromoterRunnable(TalsaRenLemonRegistRequestListener outer, Context context, int code, String message, String data, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		super("regist", context, code, message, data, lemonloginCenterListener);
	}
}
