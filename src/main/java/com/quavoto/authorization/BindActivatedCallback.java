package com.quavoto.authorization;

import android.content.Context;

import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/** 绑定：激活码检查通过后回调绑定结果，否则 -1 */
class BindActivatedCallback implements TalsaRen.ILemonRegCodeListener {
	final private TalsaRen.IRequestListener outer;
	final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	final private int code;
	final private String message;
	final private String data;

	BindActivatedCallback(TalsaRen.IRequestListener outer, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, int code, String message, String data) {
		this.outer = outer;
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	@Override
	public void oncomplete(int resultCode, String s) {
		DLog.i("TalsaRenCheckActivated", "bind:" + resultCode);
		if (resultCode == 0) {
			lemonloginCenterListener.onComplete("bind", code, message, data);
		} else {
			lemonloginCenterListener.onComplete("bind", -1, message, data);
		}
	}
}
