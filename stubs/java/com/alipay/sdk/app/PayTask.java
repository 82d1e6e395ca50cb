package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Alipay's PayTask (the payment service is not rebuilt). pay() answers in Alipay's
 * result format, unpaid: "6001" (the user cancelled) unless a test sets resultStatus.
 */
public class PayTask {
	/** The status the next pay() answers with; only tests change it. */
	public static volatile String resultStatus = "6001";

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		Log.i("PayTask", "pay " + orderInfo);
		String status = resultStatus;
		String memo = "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "订单支付失败";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
	}
}
