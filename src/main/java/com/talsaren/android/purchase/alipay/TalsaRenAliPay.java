/*
 * Starts Alipay payments and checks whether the Alipay app is installed. Both outcomes go to the
 * static LMPayHandler of TalsaRenWebviewPurchase: what 1 carries the raw pay result string, and
 * what 2 carries a Boolean install flag. The class is a lazily created singleton with no state, so
 * every caller shares one instance.
 */
package com.talsaren.android.purchase.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.webview.webpurchase.TalsaRenWebviewPurchase;

/**
 * 支付宝支付：结果交给 TalsaRenWebviewPurchase.LMPayHandler（1 支付结果，2 检查结果）
 */
public class TalsaRenAliPay {
	private static final String TAG = "TalsaRenAliPay";
	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	private static TalsaRenAliPay instance;

	private TalsaRenAliPay() {
	}

	/**
	 * The context is not used; the first call creates the shared instance under the class lock.
	 */
	public static synchronized TalsaRenAliPay getInsatnce(Context context) {
		if (instance == null) {
			instance = new TalsaRenAliPay();
		}
		return instance;
	}

	/**
	 * 检查是否安装了支付宝客户端；检查结果只在充值界面上提示
	 */
	public void check(Context context) {
		boolean isExist;
		try {
			// Called only for its throw: NameNotFoundException means the package is not installed.
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			isExist = true;
		} catch (PackageManager.NameNotFoundException e) {
			isExist = false;
		}
		DLog.i(TAG, "支付宝客户端是否存在：" + isExist);
		// Any other context gets only the log line, and no message is posted.
		if (context instanceof TalsaRenWebviewPurchase) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = isExist;
			TalsaRenWebviewPurchase.LMPayHandler.sendMessage(msg);
		}
	}

	public void pay(final Activity activity, String orderid, String amount, String itemname, String itemdesc) {
		// Wraps each value in double quotes, e.g. orderid 123 and amount 0.01 give
		// out_trade_no="123" … total_fee="0.01".
		final String orderInfo = "out_trade_no=\"" + orderid + "\"&subject=\"" + itemname + "\"&body=\"" + itemdesc
				+ "\"&total_fee=\"" + amount + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		DLog.i(TAG, "orderInfo:" + orderInfo);
		// PayTask.pay blocks until the payment flow ends, so it runs on a new thread, and the
		// result travels back through the handler.
		new Thread() {
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				DLog.i(TAG, "支付宝返回：" + result);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				TalsaRenWebviewPurchase.LMPayHandler.sendMessage(msg);
			}
		}.start();
	}
}
