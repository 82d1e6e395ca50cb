/*
 * Passes the result of the activation check that follows a mobile login on to the login-center
 * listener, under the "mobile" type. The login's code, message and data are kept from
 * construction, and only the code is replaced, by -1, when the check fails.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class TalsaRenLemonWebLoginMobileActivationCallback implements TalsaRen.ILemonRegCodeListener
{
	final TalsaRenLemonWebLoginMobileRequestListener outer;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	private final int code;
	private final String message;
	private final String data;
	
	TalsaRenLemonWebLoginMobileActivationCallback(final TalsaRenLemonWebLoginMobileRequestListener outer, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, final int code, final String message, final String data)
	{
		super();
		this.outer = outer;
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.code = code;
		this.message = message;
		this.data = data;
	}
	
	@Override
	public void oncomplete(final int code2, final String msg)
	{
		// Example: authCode 0 reports the login's own code. authCode 5 reports -1, still with the
		// login's message and data.
		if (code2 == 0)
			this.lemonloginCenterListener.onComplete("mobile", this.code, this.message, this.data);
		else
			this.lemonloginCenterListener.onComplete("mobile", -1, this.message, this.data);
	}
}
