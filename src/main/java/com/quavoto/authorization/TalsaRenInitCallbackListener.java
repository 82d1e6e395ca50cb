/*
 * Receives the result of the ads-track init that TalsaRenFastLoginListener starts after a guest
 * registration, and only logs its code and message.
 */
package com.quavoto.authorization;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenInitCallbackListener implements TalsaRen.IInitCallbackListener {
	final TalsaRenFastLoginListener outer;

	TalsaRenInitCallbackListener(TalsaRenFastLoginListener o) {
		outer = o;
	}

	@Override
	public void onComplete(int code, String msg) {
		DLog.i("TalsaRenLemonLoginCenterLogin", "快速注册unionconfig：code=" + code
				+ ";msg:" + msg);

	}
}
