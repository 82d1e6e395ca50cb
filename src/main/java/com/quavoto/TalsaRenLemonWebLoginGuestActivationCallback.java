/*
 * Passes the result of the activation check that follows a guest login on to the login-center
 * listener, under the "guest" type. An authCode of 0 passes on the login's own code. Any other
 * authCode reports -1 in its place, still with the login's message and data.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class TalsaRenLemonWebLoginGuestActivationCallback implements TalsaRen.ILemonRegCodeListener{
		
		

	final TalsaRenLemonWebLoginGuestRequestListener outer;

	private final int code;

	private final String data;

	private final String msg;

	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	
	TalsaRenLemonWebLoginGuestActivationCallback(TalsaRenLemonWebLoginGuestRequestListener paramLemon_login_center_twice_twice, TalsaRen.ILemonLoginCenterListener paramILemonLoginCenterListener, int paramInt, String paramString, String paramString1){
		this.outer = paramLemon_login_center_twice_twice;
		this.lemonloginCenterListener = paramILemonLoginCenterListener;
		this.code = paramInt;
		this.msg = paramString;
		this.data = paramString1;
	}
		@Override
		public void oncomplete(int authCode, String authMsg) {
			if(authCode == 0){
				lemonloginCenterListener.onComplete("guest", code, msg, data);
			}else{
				lemonloginCenterListener.onComplete("guest", -1, msg, data);
			}
		}
	}
