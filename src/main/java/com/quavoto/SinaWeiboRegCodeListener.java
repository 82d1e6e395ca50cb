/*
 * Turns the activation check result into the final Sina Weibo callback to the caller's listener.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class SinaWeiboRegCodeListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final int code;
	private final String message;
	private final String data;

	SinaWeiboRegCodeListener(TalsaRen.ILemonLoginCenterListener listener,
			int code, String message, String data) {
		this.listener = listener;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	/**
	 * A flag of 0 forwards the saved login code, which is 0 on this path, and any other flag sends
	 * -1; both keep the saved message and data.
	 */
	public void oncomplete(int flag, String message) {
		if (flag == 0)
			this.listener.onComplete("sinaweibo", this.code, this.message,
					this.data);
		else
			this.listener.onComplete("sinaweibo", -1, this.message, this.data);
	}
}
