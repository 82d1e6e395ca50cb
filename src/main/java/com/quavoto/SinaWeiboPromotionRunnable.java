/*
 * Posted by SinaWeiboLoginListener through runOnUiThread, so TalsaRenLemonPromotion runs on the UI
 * thread for a Sina Weibo login.
 */
package com.quavoto;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.quavoto.promotion.TalsaRenLemonPromotion;

class SinaWeiboPromotionRunnable implements Runnable {
	private final Context context;
	private final int code;
	private final String message;
	private final String data;
	private final TalsaRen.ILemonLoginCenterListener listener;

	SinaWeiboPromotionRunnable(Context context, int code, String message,
			String data, TalsaRen.ILemonLoginCenterListener listener) {
		this.context = context;
		this.code = code;
		this.message = message;
		this.data = data;
		this.listener = listener;
	}

	/**
	 * Hands on the saved code, message, raw reply and listener unchanged, tagged sinaweibo.
	 */
	public void run() {
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(this.context,
				"sinaweibo", this.code, this.message, this.data,
				this.listener);
	}
}
