/*
 * Holds a mobile login's result code, message and data for the promotion screen. The mobile
 * request listener posts this object with runOnUiThread, so run opens TalsaRenLemonPromotion on
 * the UI thread. It uses the "mobile" type, passes the same code, message and data, and hands the
 * login-center listener along.
 */
package com.quavoto;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.quavoto.promotion.TalsaRenLemonPromotion;

class TalsaRenLemonWebLoginMobilePromoterRunnable implements Runnable
{
	final TalsaRenLemonWebLoginMobileRequestListener outer;
	private final Context context;
	private final int code;
	private final String message;
	private final String data;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	
	TalsaRenLemonWebLoginMobilePromoterRunnable(final TalsaRenLemonWebLoginMobileRequestListener outer, final Context context, final int code, final String message, final String data, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener)
	{
		super();
		this.outer = outer;
		this.context = context;
		this.code = code;
		this.message = message;
		this.data = data;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}
	
	@Override
	public void run()
	{
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(this.context, "mobile", this.code, this.message, this.data, this.lemonloginCenterListener);
	}
}
