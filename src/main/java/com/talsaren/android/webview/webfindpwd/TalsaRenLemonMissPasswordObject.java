/*
 * Shows the password-recovery page from TalsaRen.API_FIND_PW_URL full screen in a WebView, keeping
 * the page and its close button hidden until a load finishes. The page calls back through a
 * JavaScript bridge registered as _script_2_java_ to close the activity, launch another app's
 * launcher activity or ask for a native alert. Alert requests go to the static handler built in
 * onCreate, so the dialog is built on the main thread rather than the bridge thread.
 * TYWebViewClient turns tel: links into dial intents, shows a progress dialog while a page loads,
 * and closes the activity on load errors.
 */
package com.talsaren.android.webview.webfindpwd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonMissPasswordObject extends Activity {

	private static final String TAG = "TalsaRenLemonMissPasswordObject";
	/**
	 * Shared match-parent params that make the WebView fill its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	static String value;
	private FrameLayout mContent;

	/**
	 * Static and reassigned in every onCreate, so bridge and client callbacks post to the handler
	 * of the most recently created instance.
	 */
	private static Handler handler = null;
	private WebView mWebView;
	private ProgressDialog mSpinner;
	private ImageButton mBtn = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Built without a Looper argument inside onCreate, so it binds to the main thread; what 1
		// shows the no-calling toast and what 2 shows an alert.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {

				case 1:
					DLog.i(TAG, "显示toast");
					Toast.makeText(TalsaRenLemonMissPasswordObject.this,
							"对不起，您的设备不支持通话功能!",
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					// Only doPhoneFindPwdAlert sends what 2, always with a HashMap whose "str" key
					// holds the alert text.
					HashMap<String, String> hashmap = (HashMap<String, String>) msg.obj;
					String str = hashmap.get("str");
					DLog.i(TAG, "显示alert:" + str);
					AlertDialog.Builder alert = new AlertDialog.Builder(
							TalsaRenLemonMissPasswordObject.this);
					// The dialog cannot be dismissed by back or outside taps; the OK button has a
					// null listener, so tapping it only closes the dialog.
					alert.setCancelable(false);
					alert.setMessage(str).setPositiveButton("OK", null).show();
					break;

				default:
					break;
				}
			}

		};
		// Window features must be requested before any content is added, so this has to come
		// before addContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this);
		setUpWebView();

		this.addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	@SuppressWarnings("deprecation")
	private void setUpWebView() {


		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Kept invisible until onPageFinished, so the user cannot close a page that is still
		// loading except with back.
		mBtn = new ImageButton(this); // 需要加入一个按钮让用户关闭 网页
		mBtn.setVisibility(View.INVISIBLE);
		mBtn.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(
				this, "com_talsaren_logntugame_closewebview"));
		// With only a right-edge rule and no vertical rule, RelativeLayout places the button in
		// the top-right corner over the page.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);

		mWebView = new WebView(this);
		mWebView.loadUrl(TalsaRen.API_FIND_PW_URL);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the bridge as window._script_2_java_; only methods annotated with
		// @JavascriptInterface are callable from JavaScript.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// Hidden until onPageFinished so the spinner, not a half-drawn page, is what the user sees
		// first.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		relativeLayout.addView(mWebView);
		relativeLayout.addView(mBtn, layoutParams);
		mContent.addView(relativeLayout);
		mBtn.setOnClickListener(new View.OnClickListener() { // 监听退出按钮
					@Override
					public void onClick(View v) {
						if (TalsaRenLemonMissPasswordObject.this != null) {
							TalsaRenLemonMissPasswordObject.this.finish();
						}

					}
				});

	}

	@Override
	public void onBackPressed() {
		// Back never navigates web history; it asks for confirmation, where yes finishes the
		// activity and no does nothing beyond closing the dialog.
		AlertDialog.Builder dl = new AlertDialog.Builder(this);
		dl.setTitle(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(this, "talsaren_weather_leave"));
		dl.setPositiveButton(
				TalsaRenGetStringFromResource.getInstance()
						.TalsaRenGetStringFromArray(TalsaRen.LM_ctx,
								"talsaren_yes_leave"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						TalsaRenLemonMissPasswordObject.this.finish();
					}
				});
		dl.setNegativeButton(
				TalsaRenGetStringFromResource.getInstance()
						.TalsaRenGetStringFromArray(TalsaRen.LM_ctx,
								"talsaren_no_leave"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		dl.create().show();
	}

	 /**
	  * WebView calls these methods on its own background thread, which is why UI work such as the
	  * alert is posted to the handler.
	  */
	 final class JavaScriptInterface {

		 @JavascriptInterface
		public void doClose() {
			TalsaRenLemonMissPasswordObject.this.finish();

		 }

		 /**
		  * Starts the named launcher activity in a new task; if that app is not installed the
		  * start throws and a toast asks the user to install it.
		  */
		 @JavascriptInterface
		 public void doOpenWechat() {
		 try {
		 Intent intent = new Intent();
		
		 ComponentName cmp = new ComponentName("com.tencent.mm",
		 "com.tencent.mm.ui.LauncherUI");
		 intent.setAction(Intent.ACTION_MAIN);
		
		 intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		 intent.setComponent(cmp);
		 startActivityForResult(intent, 0);
		 } catch (Exception e) {
		 TalsaRenMyToast
		 .showMessage(TalsaRenLemonMissPasswordObject.this,
		 "请您安装微信客户端之后再打开微信.");
		 }
		 }
		 /**
		  * Example: a page calling doPhoneFindPwdAlert("text") produces a what 2 message with map
		  * {"str": "text"}, which the handler shows as a non-cancelable alert.
		  */
		 @JavascriptInterface
		 public void doPhoneFindPwdAlert(String str) {
			 Message msg = new Message();
			 msg.what = 2;
			 HashMap<String, String> map = new HashMap<String, String>();
			 map.put("str", str);
			 msg.obj = map;
			 handler.sendMessage(msg);
		 }
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			DLog.i(TAG, "shouldOverrideUrlLoading:" + url);

			if (url != null && url.startsWith("tel:")) {
				try {
					startActivity(new Intent("android.intent.action.DIAL",
							Uri.parse(url)));
				} catch (Exception e) {
					DLog.i(TAG, "shouldOverrideUrlLoading:exception");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
				return true;
			}
			return false;
		}

		/**
		 * Any reported load error dismisses the spinner and closes the whole activity rather than
		 * showing an error page.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			if (mSpinner != null) {
				mSpinner.dismiss();
			}
			TalsaRenLemonMissPasswordObject.this.finish();
		}

		/**
		 * The spinner is created once and reused, and shown again on every page start, including
		 * navigations after the first.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(
						TalsaRenLemonMissPasswordObject.this);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();

		}

		/**
		 * Reveals the page and close button only now; the transparent background lets the WebView
		 * content show through the container.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			mSpinner.dismiss();

			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
			mBtn.setVisibility(View.VISIBLE);
		}
		

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// Cancelling stops the load on any certificate error; no message is shown for it here.
			handler.cancel();
		}
	}
}
