/*
 * Fetches SDK configuration once, on its own thread. It POSTs the shared TalsaRenAdstrack.bundle
 * to the configuration URL and, when the reply's code is 0, passes the info object to four
 * parameter parsers in turn. Failures become negative codes. The latch is counted down in every
 * case before the listener runs, so a thread waiting on it is released even when the request
 * fails, and the listener then receives the code and message.
 */
package com.talsaren.android.adstrack;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.parameters.QuavoToParameters;
import com.talsaren.android.adstrack.parameters.TalsaRenAdParameters;
import com.talsaren.android.adstrack.parameters.TalsaRenPurchaseParameters;
import com.talsaren.android.adstrack.parameters.TalsaRenSdkParameters;
import com.talsaren.android.utils.DLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 初始化时与ads_configuration(unionConfig)的一次交互：POST TalsaRenAdstrack.bundle，
 * code为0时把info交给各参数解析类，计数器减一后回调初始化监听
 */
public class TalsaRenInitThread extends Thread {
	private static String TAG = "TalsaRenInitThread";
	private CountDownLatch countDownLatch;
	private Context context;

	public TalsaRenInitThread(CountDownLatch c, Context context) {
		this.countDownLatch = c;
		this.context = context;
	}

	@Override
	public void run() {
		int code;
		String msg;
		try {
			DLog.i(TAG, TalsaRenAdstrack.bundle.toString());
			String response = TalsaRenUtil.openUrl(TalsaRen.ADS_CONFIGURATION, "POST", TalsaRenAdstrack.bundle, "");
			DLog.i(TAG, response);
			JSONObject json = new JSONObject(response);
			// The code is read as a string and then parsed, so a numeric 0 and a string "0" both
			// work. A non-numeric code throws NumberFormatException and ends up as -1.
			code = Integer.parseInt(json.getString("code"));
			msg = json.optString("message");
			if (code == 0) {
				// info 可能是json字符串，也可能直接是对象
				JSONObject json_obj = new JSONObject(json.getString("info"));
				// If a parser throws, the parsers after it are skipped and the code becomes -1.
				TalsaRenSdkParameters.SdkParameters(json_obj);
				QuavoToParameters.LoginParameters(json_obj);
				TalsaRenPurchaseParameters.PurchaseParameters(json_obj);
				TalsaRenAdParameters.AdTrack(json_obj);
				DLog.i(TAG, "unionConfig解析完成");
			}
		} catch (FileNotFoundException ex) {
			code = -3;
			msg = ex.getMessage();
		} catch (MalformedURLException ex) {
			code = -4;
			msg = ex.getMessage();
		} catch (IOException ex) {
			code = -2;
			msg = ex.getMessage();
		} catch (Exception ex) {
			// Everything else, JSON errors included, becomes -1.
			DLog.i(TAG, ":Parse Json error:" + ex.getMessage());
			code = -1;
			msg = ex.getMessage();
		} finally {
			// The count-down happens before the callback below, so a waiting thread may carry on
			// before the listener has run.
			countDownLatch.countDown();
		}
		DLog.i(TAG, "init code:" + code + " msg:" + msg);
		if (TalsaRenAdstrack.callbackListener != null) {
			// A non-zero server code is passed on with its message. With no listener set, no
			// callback is made.
			TalsaRenAdstrack.callbackListener.onComplete(code, msg);
		}
	}
}
