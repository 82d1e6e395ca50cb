/*
 * Mutable holder for one activated login result. setParams fills it, and complete later replays it
 * to the stored listener.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/**
 * 激活通过后的登录结果，随消息 HANDLE_ACTIVATED_MODEL_VIEW 交给 TalsaRenHandler，
 * 由 complete() 回调给游戏。
 */
public class TalsaRenActivated {
	public Context context;
	public TalsaRenPersonType type;
	public int code;
	public String message;
	public String data;
	public TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	public String tip;

	public void setParams(Context context, TalsaRenPersonType type, int code, String message, String data,
			TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, String tip) {
		this.context = context;
		this.type = type;
		this.code = code;
		this.message = message;
		this.data = data;
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.tip = tip;
	}

	/**
	 * type and the listener must both be set before this is called. The first argument is the enum
	 * constant's name, so renaming a constant changes what the listener receives.
	 */
	public void complete() {
		lemonloginCenterListener.onComplete(type.name(), code, message, data);
	}
}
