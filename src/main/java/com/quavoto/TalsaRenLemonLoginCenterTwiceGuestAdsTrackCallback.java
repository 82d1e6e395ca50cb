/*
 * Receives the reply to the auto-register ads-track request sent after a guest login; it only logs
 * the code and message and changes no state.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenLemonLoginCenterTwiceGuestAdsTrackCallback implements TalsaRen.IInitCallbackListener{
	final TalsaRenLemonLoginCenterTwiceGuestListener outer;
	TalsaRenLemonLoginCenterTwiceGuestAdsTrackCallback(
			TalsaRenLemonLoginCenterTwiceGuestListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onComplete(int code, String msg) {
		DLog.i("TalsaRenLemonLoginCenterTwice", "快速注册unionconfig：code="+code+";msg:"+msg);
	}
}
