/*
 * Receives the result of the activation-code check for a Sina Weibo login and reports it to the
 * login-center listener as type "sinaweibo". A check code of 0 passes on the saved login code and
 * any other code passes -1. The saved message and data are forwarded either way, and the check's
 * own msg is unused.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class TalsaRenLemonLoginCenterTwiceSinaActivationCallback implements TalsaRen.ILemonRegCodeListener{
	
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final int code;
	private final String message;
	private final String data;
	final TalsaRenLemonLoginCenterTwice$13$3 outer;

	
	TalsaRenLemonLoginCenterTwiceSinaActivationCallback(
			TalsaRenLemonLoginCenterTwice$13$3 outer,
			TalsaRen.ILemonLoginCenterListener listener, int code, String message,
			String data) {
		super();
		this.outer = outer;
		this.listener = listener;
		this.code = code;
		this.message = message;
		this.data = data;
	}


	@Override
	public void oncomplete(int code, String msg) {
		if(code == 0){
			listener.onComplete("sinaweibo", this.code,message,data);
		}else{
			listener.onComplete("sinaweibo", -1,message,data);
		}
	}
}
