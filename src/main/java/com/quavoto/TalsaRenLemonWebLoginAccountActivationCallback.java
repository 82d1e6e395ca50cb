/*
 * Relays the activation check's outcome to the login listener. A zero code passes on the stored
 * login result, and any other code reports -1 with the same message and data.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class TalsaRenLemonWebLoginAccountActivationCallback implements TalsaRen.ILemonRegCodeListener {
	final TalsaRenLemonWebLoginAccountRequestListener outer;
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final int code;
	private final String message;
	private final String data;

	TalsaRenLemonWebLoginAccountActivationCallback(TalsaRenLemonWebLoginAccountRequestListener outer,
			TalsaRen.ILemonLoginCenterListener listener, int code, String message, String data) {
		this.outer = outer;
		this.listener = listener;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	/**
	 * The parameter code is the activation result, while this.code is the login result. For
	 * example, activation code 5 reports -1 even when the login returned 0.
	 */
	public void oncomplete(int code, String message) {
		if(code == 0) {
			this.listener.onComplete("login", this.code, this.message, this.data);
		} else {
			this.listener.onComplete("login", -1, this.message, this.data);
		}

	}
}
