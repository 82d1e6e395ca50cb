/*
 * Carries a guest login result onto the UI thread, where run opens the promotion flow with type
 * "guest". The login code, message, data and the caller's listener are captured at construction
 * and handed to the promotion flow unchanged.
 */
package com.quavoto;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.quavoto.promotion.TalsaRenLemonPromotion;

class TalsaRenLemonLoginCenterTwiceGuestPromoterRunnable implements Runnable {
	
	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final int code;
	private final String message;
	private final String data;
	final TalsaRenLemonLoginCenterTwiceGuestListener outer;

	TalsaRenLemonLoginCenterTwiceGuestPromoterRunnable(
			TalsaRenLemonLoginCenterTwiceGuestListener outer, Context context,
			int code, String message, String data,
			TalsaRen.ILemonLoginCenterListener listener) {
		super();
		this.outer = outer;
		this.context = context;
		this.code = code;
		this.message = message;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public void run() {

		TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, "guest",code,message,data,listener);
	}
}
