/*
 * Holds a guest login's result code, message and data for the promotion screen. The guest request
 * listener posts this object with runOnUiThread, so run opens TalsaRenLemonPromotion on the UI
 * thread. It uses the "guest" type, passes the same code, message and data, and hands the
 * login-center listener along.
 */
package com.quavoto;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.quavoto.promotion.TalsaRenLemonPromotion;

class TalsaRenLemonWebLoginGuestPromoterRunnable implements Runnable{
		
		

	final TalsaRenLemonWebLoginGuestRequestListener outer;

	private final Context context;

	private final int code;

	private final String data;

	private final String msg;

	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	
	TalsaRenLemonWebLoginGuestPromoterRunnable(TalsaRenLemonWebLoginGuestRequestListener paramLemon_login_center_twice_twice, Context paramContext, int paramInt, String paramString, String paramString1, TalsaRen.ILemonLoginCenterListener paramILemonLoginCenterListener){
		this.outer = paramLemon_login_center_twice_twice;
		this.context = paramContext;
		this.code = paramInt;
		this.msg = paramString;
		this.data = paramString1;
		this.lemonloginCenterListener = paramILemonLoginCenterListener;
	}
		@Override
		public void run() {
			TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, "guest", code, msg, data, lemonloginCenterListener);
		}
	}
