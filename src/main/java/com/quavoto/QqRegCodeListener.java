/*
 * Turns the activation check result into the final QQ callback to the caller's listener.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class QqRegCodeListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final int code;
	private final String message;
	private final String data;

	QqRegCodeListener(TalsaRen.ILemonLoginCenterListener listener, int code,
			String message, String data) {
		this.listener = listener;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	/**
	 * Result 0 forwards the saved login code, which is 0 on this path, and any other result sends
	 * -1; both keep the saved message and data.
	 */
	public void oncomplete(int result, String message) {
		if (result == 0)
			this.listener.onComplete("qq", this.code, this.message, this.data);
		else
			this.listener.onComplete("qq", -1, this.message, this.data);
	}
}
