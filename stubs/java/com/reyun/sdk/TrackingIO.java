package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Reyun's TrackingIO SDK (the tracking service is not rebuilt): each event is
 * logged, nothing is sent.
 */
public final class TrackingIO {
	private static final String TAG = "TrackingIO";
	private static String appKey;

	private TrackingIO() {
	}

	public static void initWithKeyAndChannelId(Context context, String key, String channelId) {
		appKey = key;
		Log.i(TAG, "init " + key + " " + channelId);
	}

	public static void setRegisterWithAccountID(String accountId) {
		Log.i(TAG, appKey + " register " + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		Log.i(TAG, appKey + " login " + accountId);
	}

	/**
	 * The paymentType argument is ignored by this stub and by setPayment below, unlike Reyun's
	 * SDK, which reports it with the payment event.
	 */
	public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float amount) {
		Log.i(TAG, appKey + " payment start " + transactionId + " " + currencyType + " " + amount);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
		Log.i(TAG, appKey + " payment " + transactionId + " " + currencyType + " " + amount);
	}

	public static void exitSdk() {
		Log.i(TAG, "exit");
	}
}
