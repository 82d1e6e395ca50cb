/*
 * Logs the ads-track configuration result after registration. Neither code nor message reaches any
 * login listener.
 */
package com.quavoto.authorization;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/** 注册后更新广告统计配置的回调，只记录结果 */
class RegistAdsTrackCallback implements TalsaRen.IInitCallbackListener {
	final private TalsaRen.IRequestListener outer;

	RegistAdsTrackCallback(TalsaRen.IRequestListener outer) {
		this.outer = outer;
	}

	@Override
	public void onComplete(int code, String msg) {
		DLog.i("TalsaRenLemonBindAccount", "注册unionconfig：code=" + code + ";msg:" + msg);
	}
}
