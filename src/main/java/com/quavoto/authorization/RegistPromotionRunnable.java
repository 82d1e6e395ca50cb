/*
 * Opens the promotion screen with a stored registration result labelled "regist". In every other
 * way it behaves like BindPromotionRunnable.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/** 注册成功后在 UI 线程打开推广员界面 */
class RegistPromotionRunnable extends BindPromotionRunnable {

	RegistPromotionRunnable(TalsaRen.IRequestListener outer, Context context, int code, String message, String data, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		super("regist", context, code, message, data, lemonloginCenterListener);
	}
}
