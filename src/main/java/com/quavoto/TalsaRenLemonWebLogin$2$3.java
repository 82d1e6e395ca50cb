package com.quavoto;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.quavoto.promotion.TalsaRenLemonPromotion;

class TalsaRenLemonWebLogin$2$3 implements Runnable{
		
		

	final TalsaRenLemonWebLogin$2 this$2;

	private final Context context;

	private final int code;

	private final String data;

	private final String msg;

	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	
	TalsaRenLemonWebLogin$2$3(TalsaRenLemonWebLogin$2 paramLemon_login_center_twice_twice, Context paramContext, int paramInt, String paramString, String paramString1, TalsaRen.ILemonLoginCenterListener paramILemonLoginCenterListener){
		this.this$2 = paramLemon_login_center_twice_twice;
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
