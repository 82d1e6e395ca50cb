/*
 * Runs the phone-number login step with the context and login-center listener captured at
 * construction. TalsaRenLemonPhoneLoginView posts it through runOnUiThread, so
 * TalsaRenLemonphonelogin starts on the UI thread.
 */
package com.quavoto;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.quavoto.authorization.TalsaRenLemonPhoneLogin;

class TalsaRenLemonPhoneLoginRunnable implements Runnable {
	final TalsaRenLemonPhoneLoginView outer;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	private final Context context;

	TalsaRenLemonPhoneLoginRunnable(TalsaRenLemonPhoneLoginView clickListener, Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener)
	  {
	    this.outer=clickListener;
	    this.context=context;
	    this.lemonloginCenterListener=lemonloginCenterListener;
	  }

	public void run() {
		TalsaRenLemonPhoneLogin.TalsaRenLemonphonelogin(this.context,lemonloginCenterListener);
	}
}
