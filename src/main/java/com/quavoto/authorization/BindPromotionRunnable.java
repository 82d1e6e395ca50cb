/*
 * Carries a stored bind result until run is called, then opens the promotion screen with it.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;

/** 绑定成功后在 UI 线程打开推广员界面 */
class BindPromotionRunnable implements Runnable {
	/**
	 * The first constructor sets type to "bind"; subclasses pass their own label through the
	 * second constructor.
	 */
	final private String type;
	final private Context context;
	final private int code;
	final private String message;
	final private String data;
	final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	BindPromotionRunnable(TalsaRen.IRequestListener outer, Context context, int code, String message, String data, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this("bind", context, code, message, data, lemonloginCenterListener);
	}

	BindPromotionRunnable(String type, Context context, int code, String message, String data, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.type = type;
		this.context = context;
		this.code = code;
		this.message = message;
		this.data = data;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}

	@Override
	public void run() {
		// Every stored value goes to TalsaRenLemonPromotion unchanged. This class makes no
		// callback to the listener itself.
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, type, code, message, data, lemonloginCenterListener);
	}
}
