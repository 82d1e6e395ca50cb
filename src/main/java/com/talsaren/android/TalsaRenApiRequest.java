/*
 * Builds the form parameters for an account login and sends them asynchronously as a POST to the
 * login endpoint, passing the reply to the caller's listener. The device identity uses the Android
 * ID and falls back to the MAC address. Union, game and MAC fields come from static settings in
 * TalsaRen.
 */
package com.talsaren.android;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;

/**
 * 登录界面的账号请求：以 ticket 方式请求 API_LOGIN_URL，结果交给调用方的监听
 */
public class TalsaRenApiRequest {
	private static final String TAG = "TalsaRenApiRequest";

	/**
	 * @param type    账号类型，平台账号为 "lemon"
	 * @param appkey  ticket 的 app_key
	 * @param appid   产品ID
	 * @param vername sdk版本
	 * @param sdk     平台
	 */
	public void sdk_login_third_account_Request(String type, String username, String userpwd, String appkey,
			String appid, String vername, String sdk, Context context, TalsaRen.IRequestListener listener) {
		// type, appkey and sdk appear only in this log line and are not put into the request
		// parameters.
		DLog.i(TAG, "login type:" + type + " appkey:" + appkey + " sdk:" + sdk);
		Bundle params = new Bundle();
		params.putString("username", username);
		params.putString("password", userpwd);
		// getLocalDeviceId returns null for an empty ID, and the MAC address then fills udid.
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			params.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			params.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
		}
		params.putString("mac", TalsaRen.MAC);
		params.putString("product_id", appid);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("sdk_version", vername);
		params.putString("device_model", System.getProperties().getProperty("http.agent"));
		TalsaRen.asyncRequest(TalsaRen.API_LOGIN_URL, params, "POST", 1, listener);
	}
}
