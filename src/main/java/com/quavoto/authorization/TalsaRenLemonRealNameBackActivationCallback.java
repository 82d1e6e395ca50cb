/*
 * Receives the second activation-code check started when the real-name dialog is closed and
 * reports the login result under the stored type. A code of 0 reports 0 with the shared
 * TalsaRen.LOGIN_AUTH_DATA. Any other code reports -1 with empty data and keeps msg from the
 * check.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/** 未实名直接进入游戏：激活码检查通过后回调登录结果 */
class TalsaRenLemonRealNameBackActivationCallback implements TalsaRen.ILemonRegCodeListener {
	final private TalsaRenLemonRealNameBackListener outer;
	final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	final private String type;

	TalsaRenLemonRealNameBackActivationCallback(TalsaRenLemonRealNameBackListener outer, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, String type) {
		this.outer = outer;
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.type = type;
	}

	@Override
	public void oncomplete(int code, String msg) {
		if (code == 0) {
			lemonloginCenterListener.onComplete(type, 0, msg, TalsaRen.LOGIN_AUTH_DATA);
		} else {
			lemonloginCenterListener.onComplete(type, -1, msg, "");
		}
	}
}
