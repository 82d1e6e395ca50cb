/*
 * Specialises BindActivatedCallback for invite-code registration by fixing the result label to
 * "regist"; the listener, code, message and data pass straight to it.
 */
package com.quavoto.authorization;

import com.talsaren.android.TalsaRen;

/** 邀请码注册：激活码检查通过后回调注册结果，否则 -1 */
class TalsaRenLemonRegistActivationCallback extends BindActivatedCallback {

	TalsaRenLemonRegistActivationCallback(TalsaRenLemonRegistRequestListener outer, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, int code, String message, String data) {
		super("regist", lemonloginCenterListener, code, message, data);
	}
}
