/*
 * Defers the promotion step that follows an account login. The code, message and data captured in
 * the constructor are handed, with the "login" action and the listener, to TalsaRenLemonPromotion
 * when run.
 */
package com.quavoto;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.quavoto.promotion.TalsaRenLemonPromotion;

/**
 * Runs the login promotion step with the login result captured when it was created.
 */
class TalsaRenLemonWebLoginAccountPromoterRunnable implements Runnable {
	final TalsaRenLemonWebLoginAccountRequestListener outer;
	private final Context context;
	private final int code;
	private final String message;
	private final String data;
	private final TalsaRen.ILemonLoginCenterListener listener;

	TalsaRenLemonWebLoginAccountPromoterRunnable(TalsaRenLemonWebLoginAccountRequestListener outer, Context context,
			int code, String message, String data, TalsaRen.ILemonLoginCenterListener listener) {
		this.outer = outer;
		this.context = context;
		this.code = code;
		this.message = message;
		this.data = data;
		this.listener = listener;
	}

	public void run() {
		// All values are final and fixed at construction, so however late this runs it passes on
		// the result as it was when the runnable was created.
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(this.context, "login", this.code, this.message, this.data, this.listener);
	}
}
