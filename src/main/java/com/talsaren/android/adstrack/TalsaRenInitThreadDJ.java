/*
 * Runs the same one-time configuration fetch as TalsaRenInitThread for the DJ SDK, using
 * TalsaRenAdstrackDJ.bundle, the DJ configuration URL and the DJ parameter parsers. Unlike that
 * thread, it reads the server message from the msg field. Errors map to the same negative codes,
 * and the latch is counted down before the listener is called.
 */
package com.talsaren.android.adstrack;

import android.content.Context;

import com.talsaren.android.TalsaRenDJ;
import com.talsaren.android.TalsaRenUtilDJ;
import com.talsaren.android.adstrack.parameters.QuavoToParametersDJ;
import com.talsaren.android.adstrack.parameters.TalsaRenAdParametersDJ;
import com.talsaren.android.adstrack.parameters.TalsaRenPurchaseParametersDJ;
import com.talsaren.android.adstrack.parameters.TalsaRenSdkParametersDJ;
import com.talsaren.android.utils.DLogDJ;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 联运 SDK 初始化：与 unionConfig 的一次交互，解析配置后计数并回调
 */
public class TalsaRenInitThreadDJ extends Thread {
	private static String TAG = TalsaRenInitThreadDJ.class.getSimpleName();
	private CountDownLatch countDownLatch;
	private Context context;

	public TalsaRenInitThreadDJ(CountDownLatch c, Context context) {
		this.countDownLatch = c;
		this.context = context;
	}

	@Override
	public void run() {
		int code;
		String msg;
		try {
			DLogDJ.i(TAG, TalsaRenAdstrackDJ.bundle.toString());
			String response = TalsaRenUtilDJ.openUrl(TalsaRenDJ.ADS_CONFIGURATION, "POST", TalsaRenAdstrackDJ.bundle, "");
			DLogDJ.i(TAG, response);

			JSONObject json = new JSONObject(response);
			code = Integer.parseInt(json.getString("code"));
			// optString returns an empty string when the reply has no msg field.
			msg = json.optString("msg");
			if (code == 0) {
				// info can be a nested object or a JSON string, since getString gives its text
				// either way. If a parser throws, the later ones are skipped and the code becomes
				// -1.
				JSONObject json_obj = new JSONObject(json.getString("info"));
				TalsaRenSdkParametersDJ.SdkParameters(json_obj);
				QuavoToParametersDJ.LoginParameters(json_obj);
				TalsaRenPurchaseParametersDJ.PurchaseParameters(json_obj);
				TalsaRenAdParametersDJ.AdTrack(json_obj);
			}
		} catch (FileNotFoundException e) {
			// Subclasses are caught first: FileNotFoundException, such as a 404, gives -3, a bad
			// URL gives -4, and other I/O errors give -2.
			code = -3;
			msg = e.getMessage();
		} catch (MalformedURLException e) {
			code = -4;
			msg = e.getMessage();
		} catch (IOException e) {
			code = -2;
			msg = e.getMessage();
		} catch (Exception e) {
			// 解析失败
			code = -1;
			msg = e.getMessage();
		} finally {
			//计数器
			countDownLatch.countDown();
		}
		DLogDJ.i(TAG, "ad_info_code:" + code + " msg:" + msg);
		if (TalsaRenAdstrackDJ.callbackListener != null) {
			// This runs on the worker thread, not the main thread, so a listener that touches
			// views has to post to the main thread.
			TalsaRenAdstrackDJ.callbackListener.onComplete(code, msg);
		}
	}
}
