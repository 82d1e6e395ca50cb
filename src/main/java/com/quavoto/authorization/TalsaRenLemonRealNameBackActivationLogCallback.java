/*
 * Receives the first activation-code check run after the real-name dialog is closed and only
 * writes its code to the log, prefixed with the type. The listener is not called here; the
 * promoter screen or TalsaRenLemonRealNameBackActivationCallback receives it instead.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/** 关闭实名认证窗口后第一次激活码检查的结果，只记录 */
class TalsaRenLemonRealNameBackActivationLogCallback implements TalsaRen.ILemonRegCodeListener {
	final private TalsaRenLemonRealNameBackListener outer;
	final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	final private String type;

	TalsaRenLemonRealNameBackActivationLogCallback(TalsaRenLemonRealNameBackListener outer, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, String type) {
		this.outer = outer;
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.type = type;
	}

	@Override
	public void oncomplete(int code, String msg) {
		DLog.i("TalsaRenLemonRealName", type + " TalsaRenCheckActivated.code:" + code);
	}
}
