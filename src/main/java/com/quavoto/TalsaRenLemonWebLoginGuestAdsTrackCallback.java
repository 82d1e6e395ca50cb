/*
 * Receives the result of the ads-track init call started after a guest login. It only writes the
 * code and message to the log, so nothing in the login flow depends on it.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenLemonWebLoginGuestAdsTrackCallback implements TalsaRen.IInitCallbackListener{
		
		

	final TalsaRenLemonWebLoginGuestRequestListener outer;

	
	TalsaRenLemonWebLoginGuestAdsTrackCallback(TalsaRenLemonWebLoginGuestRequestListener paramLemon_login_center_twice_twice){
		this.outer = paramLemon_login_center_twice_twice;
	}
		@Override
		public void onComplete(int initcode, String initmsg) {
			DLog.i("TalsaRenLemonLoginCenterTwice", "快速注册unionconfig：code="+initcode+";msg:"+initmsg);
		}
	}
