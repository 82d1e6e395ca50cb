/*
 * Hosts a payment page in a full-screen WebView and gives that page a JavaScript bridge for
 * closing, finishing, or starting app-side payment flows. onCreate copies the intent extras into
 * static fields and stores the activity in a static context, so the static result handler and the
 * bridge read the values of the latest instance. The page stays hidden behind a progress dialog
 * until a load finishes, and a custom client decides which URLs stay in the WebView and which open
 * an external app. Most exits report to TalsaRen.PURCHASE_LISTENER, with code 0 for a finish and 1
 * for a close, back press, failure, or load error.
 */
package com.talsaren.android.webview.webpurchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.purchase.alipay.TalsaRenAliPay;
import com.talsaren.android.purchase.alipay.TalsaRenAliPayResult;
import com.talsaren.android.purchase.pp.TalsaRenPPpurchaseConstant;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

import java.util.HashMap;
import java.util.List;

public class TalsaRenWebviewPurchase extends Activity {
	private static final String TAG = "TalsaRenPurchaseObject";
	private ImageButton mBtn = null;
	/**
	 * Static so the static LMPayHandler can show toasts, record tracking and finish the activity
	 * through it. It is set in onCreate, so a message that arrives before any instance is created
	 * has no context to use.
	 */
	private static Context purchaseCtx;
	private Handler easypayhandler = null;
	/**
	 * Shared match-parent params that the WebView uses to fill its RelativeLayout container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	/**
	 * Copied from intent extras in onCreate. Success paths pass trackingio_price to
	 * Float.parseFloat, which throws on a non-numeric value and on null.
	 */
	static String purchaseUrl, trackingio_billon, trackingio_price;

	// 支付宝支付结果处理
	public static Handler LMPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				TalsaRenAliPayResult resultObj = new TalsaRenAliPayResult(
						(String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// Only status "9000" records the payment with tracking, using "APK" and "CNY" with
				// the parsed price, and reports code 0.
				if (TextUtils.equals(resultStatus, "9000")) {
					DLog.i(TAG, "支付宝--支付成功");
					ITrackingIO.getInstance(purchaseCtx).setPayment(
							trackingio_billon, "APK", "CNY",
							Float.parseFloat(trackingio_price));
					TalsaRen.PURCHASE_LISTENER.onComplete(0, "cmd_finish");
					Toast.makeText(purchaseCtx, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// The code logs "8000" as still being confirmed, yet it falls through to the
					// same code-1 report as a failure.
					if (TextUtils.equals(resultStatus, "8000")) {
						DLog.i(TAG, "支付宝--支付结果确认中");
						Toast.makeText(purchaseCtx, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						DLog.i(TAG, "支付宝--支付失败");
						Toast.makeText(purchaseCtx, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
					TalsaRen.PURCHASE_LISTENER.onComplete(1, "cmd_close");
				}
				((Activity) purchaseCtx).finish();
				break;
			}
			case 2:
				Toast.makeText(purchaseCtx, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	ProgressDialog ppbar; // PP钱包支付的弹出框
	RelativeLayout webViewContainer;

	private ProgressDialog mSpinner;

	private FrameLayout mContent;

	private WebView mWebView;

	Handler ppHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras must be read before setUpWebView, because that method loads purchaseUrl
		// straight away.
		purchaseUrl = this.getIntent().getStringExtra("purchase_url");
		trackingio_billon = this.getIntent().getStringExtra(
				"trackingio_billon");
		trackingio_price = this.getIntent().getStringExtra(
				"trackingio_price");
		DLog.i(TAG, "url:" + purchaseUrl + "  trackingio_billon:"
				+ trackingio_billon + "  trackingio_price:" + trackingio_price);

		easypayhandler = new Handler();
		DLog.i(TAG, "当前线程 create：" + Thread.currentThread().getName());
		purchaseCtx = this;
		if (ppHandler == null) {
			ppHandler = new Handler();
		}

		// requestWindowFeature has to run before any content is added, so it precedes
		// addContentView. Called later, it throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this);
		setUpWebView();

		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Tears the WebView down after the activity's own destroy handling.
		destroyWebview();
	}

	@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
	private void setUpWebView() {
		webViewContainer = new RelativeLayout(this);

		RelativeLayout.LayoutParams closePa = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mBtn = new ImageButton(this);
		// The close button starts invisible, and onPageFinished sets it invisible again. Users
		// leave through the back-press dialog or the bridge.
		mBtn.setVisibility(View.INVISIBLE);
		mBtn.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(
				this, "com_talsaren_logntugame_closewebview"));

		// A rule value of -1 equals RelativeLayout.TRUE, which pins the button to the container's
		// right edge.
		closePa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		mWebView = new WebView(this);

		mWebView.loadUrl(purchaseUrl);

		// Some Parts should not be scrollable

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new TYWebViewClient());
		// The page reaches the bridge through window._script_2_java_. Methods marked
		// @JavascriptInterface run on a WebView background thread, not on the UI thread.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// The WebView stays hidden until onPageFinished shows it, and the spinner covers it while
		// loading.
		mWebView.setVisibility(View.INVISIBLE);// 隐藏
		mWebView.getSettings().setSavePassword(false);
		// 启用插件(用来支持Flash)
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// 旧版本先不加载图片，页面加载完成后再开启
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			mWebView.getSettings().setLoadsImagesAutomatically(false);
		}
		mWebView.requestFocus();

		// 填充视图
		webViewContainer.addView(mWebView);
		webViewContainer.addView(mBtn, closePa);
		mContent.addView(webViewContainer);

		// 关闭
		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TalsaRenWebviewPurchase.this != null) {
					TalsaRenWebviewPurchase.this.finish();
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back press asks the user to confirm. "Yes" finishes the activity and reports code 1 with
		// "onBackPressed". "No" has an empty listener, so the dialog just closes and the page
		// stays.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(TalsaRen.LM_ctx,
						"talsaren_weather_leave"));
		builder.setPositiveButton(
				TalsaRenGetStringFromResource.getInstance()
						.TalsaRenGetStringFromArray(TalsaRen.LM_ctx,
								"talsaren_yes_leave"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						TalsaRenWebviewPurchase.this.finish(); // 返回主页面

						TalsaRen.PURCHASE_LISTENER.onComplete(1, "onBackPressed");

					}
				});

		builder.setNegativeButton(
				TalsaRenGetStringFromResource.getInstance()
						.TalsaRenGetStringFromArray(TalsaRen.LM_ctx,
								"talsaren_no_leave"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		builder.create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0x1020 is handled, and data and its extras must then be non-null.
		// respCode "01" records tracking and shows success, "00" shows processing and "-1" shows
		// failure. Any other value does nothing, and no branch calls PURCHASE_LISTENER.
		if (resultCode == 0x1020) {
			String respCode = data.getExtras().getString("respCode");
			if ("01".equals(respCode)) {
				// 支付成功
				ITrackingIO.getInstance(purchaseCtx).setPayment(
						trackingio_billon, "APK", "CNY",
						Float.parseFloat(trackingio_price));
				Toast.makeText(getApplicationContext(), "支付成功",
						Toast.LENGTH_SHORT).show();
				System.out.println("支付成功");
			} else if ("00".equals(respCode)) {
				Toast.makeText(getApplicationContext(), "处理中…",
						Toast.LENGTH_SHORT).show();
				System.out.println("处理中…");
			} else if ("-1".equals(respCode)) {
				Toast.makeText(getApplicationContext(), "支付失败",
						Toast.LENGTH_SHORT).show();
				System.out.println("支付失败");

			}

		}

	}

	/**
	 * Logs the result extras, then opens a dialog with result_message only when error_code is
	 * "PE007". Its single button just dismisses the dialog.
	 */
	private void setPayResultInfo(Intent data) {
		String errorCode = data.getExtras().getString("error_code");
		String resultMessage = data.getExtras().getString("result_message");

		System.out.println("微信支付结果码:" + data.getExtras().getString("result_code"));
		System.out.println("微信支付结果信息X:" + data.getExtras().getString("result_message"));
		System.out.println("token_id:" + data.getExtras().getString("token_id"));
		System.out.println("pay_amt:" + data.getExtras().getString("pay_amt"));
		System.out
				.println("total_amt:" + data.getExtras().getString("total_amt"));
		System.out.println("pay_type:" + data.getExtras().getInt("pay_type"));
		System.out.println("status:" + data.getExtras().getInt("status"));

		if ("PE007".equals(errorCode)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(resultMessage);
			builder.setInverseBackgroundForced(true);

			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();

		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The try block means a failure while restoring state is printed instead of crashing the
		// activity.
		try {
			super.onRestoreInstanceState(savedInstanceState);

			Log.d("restule", "onRestoreInstanceState");

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// 支付平台

	public void startPribetraServiceJar(String tokenID, String agentID,
			String billNum) {
		Log.e(TAG, "tid:" + tokenID);
		// Integer.parseInt throws NumberFormatException for a non-numeric agentID, so that happens
		// before message is built.
		Log.e(TAG, "aid:" + Integer.parseInt(agentID));
		Log.e(TAG, "bn:" + billNum);
		String _payType = "30";

		System.out.println("_payType " + _payType);
		// Joins the values with commas after the agent id is turned into a number. For example,
		// "t1", "007", "B100" give "t1,7,B100,30".
		String message = tokenID + "," + Integer.parseInt(agentID) + ","
				+ billNum + "," + _payType;
	}

	public static boolean isWeixinAvilible(Context context) {
		// Scans every installed package and returns true only on an exact match with the package
		// name below. A null list returns false.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;

				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

	private void destroyWebview() {
		// The view is removed from its container before the null check. The WebView is destroyed
		// only after it has been detached.
		webViewContainer.removeView(mWebView);
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	/**
	 * Methods the loaded page calls through the bridge. Each one runs off the UI thread.
	 */
	final class JavaScriptInterface {

		@JavascriptInterface
		public void doClose() {
			// Finishes first, then reports code 1 "cmd_close". doFinish below ignores resultText
			// and reports code 0 "cmd_finish".
			TalsaRenWebviewPurchase.this.finish();

			TalsaRen.PURCHASE_LISTENER.onComplete(1, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish(String resultText) {
			TalsaRenWebviewPurchase.this.finish();

			TalsaRen.PURCHASE_LISTENER.onComplete(0, "cmd_finish");
		}

		// 微信支付
		@JavascriptInterface
		public void weixinInAppPurchase(String amount, String orderid,
				String itemname, final String agentId, final String tokenId) {

			Log.e(TAG, "weixinpay begin");
			Log.e(TAG, "weixinpay begin.amount:" + amount);
			Log.e(TAG, "weixinpay begin.orderid:" + orderid);
			Log.e(TAG, "weixinpay begin.itemname:" + itemname);
			Log.e(TAG, "weixinpay begin.agentId:" + agentId);
			Log.e(TAG, "weixinpay begin.tokenId:" + tokenId);

			final String orderidparam = orderid;
			// Moves the work onto the UI thread, because bridge calls arrive on a WebView
			// background thread.
			runOnUiThread(new Runnable() {
				public void run() {

					startPribetraServiceJar(tokenId, agentId, orderidparam);
				}
			});
		}

		// 支付宝支付
		@JavascriptInterface
		public void doisAppInstalled(String packageName, String schemehttpurl,
				String orderid, String amount, String itemname, String itemdesc) {

			Log.e("doisAppInstalled", "AliPay begin");
			Log.e("doisAppInstalled", "AliPay begin." + packageName);
			Log.e("doisAppInstalled", "Ali Pay begin." + schemehttpurl);

			// If packageName is installed and enabled, schemehttpurl opens through ACTION_VIEW. If
			// it is disabled or not found, the flow falls back to alipayInAppPurchase with the
			// order fields.
			try {
				PackageInfo packInfo = purchaseCtx.getPackageManager()
						.getPackageInfo(packageName, 0);
				ApplicationInfo isShow = packInfo.applicationInfo;
				boolean ret = isShow.enabled;
				if (ret) { // 是否有支付宝支付
					// 支付宝支付
					purchaseCtx.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse(schemehttpurl)));
				} else {
					Log.e(TAG, "此时没有支付宝app");

					alipayInAppPurchase(orderid, amount, itemname, itemdesc);

				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "此时没有支付宝app");
				alipayInAppPurchase(orderid, amount, itemname, itemdesc);
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void alipayInAppPurchase(String orderid, String amount,
				String itemname, String itemdesc) {

			Log.e("info", "AliPay begin");

			DLog.i(TAG, "orderid:" + orderid);
			DLog.i(TAG, "amount:" + amount);
			DLog.i(TAG, "itemname:" + itemname);
			DLog.i(TAG, "itemdesc:" + itemdesc);

			// Passes this activity both to the singleton lookup and as the pay context.
			TalsaRenAliPay.getInsatnce(TalsaRenWebviewPurchase.this).pay(
					TalsaRenWebviewPurchase.this, orderid, amount, itemname,
					itemdesc);
		}

		@JavascriptInterface
		public void ppsdkInAppPurchase(String orderId, String amount) {

			Log.e("info", "PP Purchase begin");

			DLog.i(TAG, "PP钱包订单号：" + orderId);
			DLog.i(TAG, "PP钱包金额：" + amount);

			// The progress dialog is created once and reused, and each call shows it again.
			if (ppbar == null) {
				ppbar = new ProgressDialog(TalsaRenWebviewPurchase.this);

				ppbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				ppbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ppbar.setMessage("Loading...");
			}
			ppbar.show();

			HashMap<String, String> serinfo = new HashMap<String, String>();
			serinfo.put("phone", ""); // 用户电话
			serinfo.put("cardnum", ""); // 用户校园卡号
			serinfo.put("idcard", ""); // 用户身份证号
			serinfo.put("name", ""); // 用户姓名
			serinfo.put("creditphone", ""); // 用户预留电话
			TalsaRenPPpurchaseConstant.LMgetPPpurchaseConstant();
			@SuppressWarnings("unused")
			String notifyurl = TalsaRenPPpurchaseConstant.LMgetPPpurchaseNotifyUrl(); // 支付结果后台通知回调地址
			String sessionID = ""; // 交易标识：用户ID，未登录时取时间戳
			// With no logged-in user id, the first 10 digits of the current milliseconds are used.
			// For example, 1234567890123 becomes "1234567890". equals throws if LOGIN_AUTH_USERID
			// is null.
			if (TalsaRen.LOGIN_AUTH_USERID.equals("")) {
				sessionID = String.valueOf(System.currentTimeMillis());
				sessionID = sessionID.substring(0, 10);

			} else {
				sessionID = TalsaRen.LOGIN_AUTH_USERID;
			}

			String orderdesc = TalsaRenPPpurchaseConstant.LMgetPPpurchaseOrderDesc(); // 商品描述
			
			DLog.i(TAG, "PP钱包保留字段：" + TalsaRenAdstrack.PPReserve);

		}


		// 谷歌支付
		@JavascriptInterface
		public void doGoogle(String productId, String serverId, String pay_ext) {

			// Only logs the thread name and the three arguments.
			Log.e("info", "Google IAB begin");
			Log.e(
					"info",
					"Google IAB begin:"
							+ Thread.currentThread().getName());
			DLog.i(TAG, "item:" + productId);
			DLog.i(TAG, "sid:" + serverId);
			DLog.i(TAG, "pay_ext:" + pay_ext);
		}

	}

	/**
	 * Decides where navigations go and ties the spinner, visibility and error reporting to the
	 * page load lifecycle.
	 */
	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
				String url) {

			Log.e("weixin", "01--url:" + url);

			// Returning false lets the WebView handle a null URL itself.
			if (url == null)
				return false;

			// 解决微信下跳转
			if (!url.contains("weixin")) {
				// URLs without "weixin" load into this same WebView, and the method returns true
				// either way. URLs that contain it open externally when the package check passes.
				// Otherwise the user gets a toast and the activity finishes without a listener
				// report.
				mWebView.loadUrl(url);
			} else {

				boolean bool = isWeixinAvilible(TalsaRenWebviewPurchase.this);

				if (bool) {

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);

				} else {

					TalsaRenMyToast.showMessage(TalsaRenWebviewPurchase.this,
							"请安装微信客户端");
					TalsaRenWebviewPurchase.this.finish();
				}
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error dismisses the spinner, finishes the activity and reports code 1
			// "onReceivedError".
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (mSpinner != null) {
				mSpinner.dismiss();
			}
			TalsaRenWebviewPurchase.this.finish();
			TalsaRen.PURCHASE_LISTENER.onComplete(1, "onReceivedError");

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// The spinner is created once on the first page start and shown on every later start.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(TalsaRenWebviewPurchase.this);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}

			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// 开启自动加载图片功能
			if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}

			// This dismiss relies on onPageStarted having already created mSpinner.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
			mBtn.setVisibility(View.INVISIBLE);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Every certificate error cancels the load rather than proceeding.
			handler.cancel();
		}
	}

}
