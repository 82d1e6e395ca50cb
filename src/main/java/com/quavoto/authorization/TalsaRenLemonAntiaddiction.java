/*
 * Logs the login code, then forwards the result to the listener unchanged under type "login". No
 * check is made at this step.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/**
 * 防沉迷验证：帐号登录在激活码检查之后到这里，把登录结果交给游戏。
 */
public class TalsaRenLemonAntiaddiction {
	public static void TalsaRenLemonantiaddiction(Context context, int code, String message, String data,
			TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		DLog.i("TalsaRenLemonAntiaddiction", "login code:" + code);
		lemonloginCenterListener.onComplete("login", code, message, data);
	}
}
