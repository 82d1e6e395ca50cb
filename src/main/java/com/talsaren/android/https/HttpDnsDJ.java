/*
 * Sets up Tencent's MSDK HTTP DNS resolver and the Beacon reporting it uses. getInstance creates
 * one lazily held instance from the first context passed. initSDK initializes the resolver and
 * sets its open id, then the Beacon key and user action. isHttpDnsInitSuccessful becomes true only
 * if those Beacon steps finish without an exception.
 */
package com.talsaren.android.https;

import android.content.Context;
import android.text.TextUtils;

import com.talsaren.android.utils.DLog;
import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.dns.MSDKDnsResolver;

public class HttpDnsDJ {

	public static final String TAG = "TalsaRenHttpDns";
	public static boolean isHttpDnsInitSuccessful = false;
	private static HttpDnsDJ instance;
	private Context context;

	private HttpDnsDJ(Context context) {
		// Keeps the application context, so the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	public static HttpDnsDJ getInstance(Context context) {
		// Later calls return the first instance and ignore their context argument.
		if (instance == null) {
			instance = new HttpDnsDJ(context);
		}
		return instance;
	}

	/**
	 * init httpdns sdk
	 */
	public void initSDK() {

		/** 初始化MSDKDns单例 */
		MSDKDnsResolver.getInstance().init(context);
		/** 设置OpenId为默认值4800 */
		MSDKDnsResolver.getInstance().WGSetDnsOpenId("4800");


		try {
			/**
			 * 如果没有配置 appkey，则不进行 beacon 的初始化操作
			 * */
			if (TextUtils.isEmpty("YOUR_TENCENT_BEACON_APP_KEY")) {

				DLog.i(TAG, "Contents.TENCENTHTTPDNS__APP_KEY is null !!!");
				return;
			}

			/**
			 * 设置usersAction的appkey
			 * beacon 的初始化,user action用于httpdnsSdk的异常上报
			 * */
			UserAction.setAppkey("YOUR_TENCENT_BEACON_APP_KEY");
			UserAction.initUserAction(context);

			// Set only after both UserAction calls return; an exception leaves it false and is
			// only logged.
			isHttpDnsInitSuccessful = true;
			DLog.i(TAG, "HttpDnsSDK init success !!!");
		} catch (Exception ex) {
			DLog.i(TAG, "init beacon error:" + ex.getMessage());
		}
	}

	/**
	 * Returns the static field, so the result is shared by all callers and can also be changed
	 * directly through that public field.
	 */
	public boolean isHttpDnsInitSuccessful(){
		return isHttpDnsInitSuccessful;
	}
}
