/*
 * Decides whether a login reply needs an activation code before the caller hears of success. The
 * core overload reads activated and limited_reg_desc from the reply JSON. A value of "0" parks the
 * listener in the static TalsaRen.IlemonRegCodeListener and sends a LoginRegCode message carrying
 * desc to TalsaRenHandler; any other value completes at once with 0. The other overloads wrap
 * different listener types around that core.
 */
package com.quavoto.activatecode;

import android.content.Context;
import android.os.Message;

import com.quavoto.authorization.AuthListener;
import com.quavoto.authorization.PromotionListener;
import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活码检查：登录返回的 data 中 activated 为 "0" 时，账号需先输入激活码
 * (消息 13 弹出 TalsaRenCheckRegCode)，输入正确后才回调；其余情况直接回调 0。
 */
public class TalsaRenCheckActivated {
	private static final String TAG = "TalsaRenCheckActivated";

	/**
	 * The defaults keep unparseable data on the no-code path: data "abc" fails to parse, activated
	 * stays "1" and the listener gets (0, "").
	 */
	public static void TalsaRenCheckActivated(String data, final TalsaRen.ILemonRegCodeListener listener) {
		String activated = "1";
		String desc = "";
		try {
			JSONObject json = new JSONObject(data);
			activated = json.optString("activated", "1");
			// A missing desc gives "", which leaves the entry dialog's own text in place.
			desc = json.optString("limited_reg_desc", "");
		} catch (JSONException e) {
			DLog.i(TAG, "data is not json: " + data);
		}
		// Only one pending listener is held. A second "0" reply that arrives before a code is
		// accepted replaces the first listener.
		if ("0".equals(activated)) {
			// 等待激活码输入，结果由 TalsaRenCheckRegCode 回调
			TalsaRen.IlemonRegCodeListener = listener;
			Message msg = new Message();
			// The accepted-code callback comes later, from TalsaRenCheckRegCode.
			msg.what = TalsaRenHandlerMessageNum.LoginRegCode;
			msg.obj = desc;
			TalsaRen.TalsaRenHandler.sendMessage(msg);
		} else {
			// The listener is called directly on the caller's thread.
			listener.oncomplete(0, "");
		}
	}

	/** 只在激活通过时回调 (code 0) */
	public static void TalsaRenCheckActivated(final String data, final TalsaRen.ILemonLoginCenterListener listener) {
		// Non-zero results are dropped, so this listener hears only of accepted activations, with
		// type "" and the original login data.
		TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
			@Override
			public void oncomplete(int code, String msg) {
				if (code == 0) {
					listener.onComplete("", 0, msg, data);
				}
			}
		});
	}

	/**
	 * Code and message pass through unchanged.
	 */
	public static void TalsaRenCheckActivated(String data, final TalsaRenCheckActivatedListener listener) {
		TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
			@Override
			public void oncomplete(int code, String msg) {
				listener.onComplete(code, msg);
			}
		});
	}

	/**
	 * Returns the original login data alongside the result.
	 */
	public static void TalsaRenCheckActivated(final String data, final PromotionListener listener) {
		TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
			@Override
			public void oncomplete(int code, String msg) {
				listener.onComplete(code, msg, data);
			}
		});
	}

	/**
	 * Forwards only the login data, and only on code 0.
	 */
	public static void TalsaRenCheckActivated(final String data, final AuthListener listener) {
		TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
			@Override
			public void oncomplete(int code, String msg) {
				if (code == 0) {
					listener.onAuthReturn(data);
				}
			}
		});
	}

	/** 推广员界面，之后同样走激活码检查 */
	public static void showPromotion(Context context, int code, String message, String data,
			TalsaRen.ILemonLoginCenterListener listener) {
		// The promotion screen gets the fixed type "sinaweibo".
		TalsaRenLemonPromotion.TalsaRenLemonPromotion(context, "sinaweibo", code, message, data, listener);
	}
}
