/*
 * Receives the result of the activation-code check for a guest login and reports it to the
 * login-center listener as type "guest".
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class TalsaRenLemonLoginCenterTwiceGuestActivationCallback implements TalsaRen.ILemonRegCodeListener{
	
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final int code;
	private final String message;
	private final String data;
	final TalsaRenLemonLoginCenterTwiceGuestListener outer;

	
	TalsaRenLemonLoginCenterTwiceGuestActivationCallback(
			TalsaRenLemonLoginCenterTwiceGuestListener outer,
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
		// Only the check's code is used: 0 passes on the saved login code and anything else passes
		// -1. The login message and data are forwarded either way, and the check's own msg is
		// dropped.
		if(code == 0){
			listener.onComplete("guest", this.code,message,data);
		}else{
			listener.onComplete("guest", -1,message,data);
		}
	}
}
