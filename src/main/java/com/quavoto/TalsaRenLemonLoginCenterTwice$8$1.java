package com.quavoto;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.quavoto.authorization.TalsaRenLemonPhoneLogin;

class TalsaRenLemonLoginCenterTwice$8$1 implements Runnable {
	final TalsaRenLemonLoginCenterTwice$8 outer;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	private final Context context;

	TalsaRenLemonLoginCenterTwice$8$1(TalsaRenLemonLoginCenterTwice$8 clickListener, Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener)
	  {
	    this.outer=clickListener;
	    this.context=context;
	    this.lemonloginCenterListener=lemonloginCenterListener;
	  }

	public void run() {
		TalsaRenLemonPhoneLogin.TalsaRenLemonphonelogin(this.context,lemonloginCenterListener);
	}
}
