/*
 * Full-screen dialog that loads a given URL in a JavaScript-enabled WebView, with a close button
 * overlaid at the top right and a progress spinner while pages load. Callers construct it and call
 * show(); onCreate then builds the views and starts the load. The page can call methods exposed
 * under "_script_2_java_" to dismiss the dialog and report a result code to
 * TalsaRen.iLemonFloatViewListener. Back press asks for confirmation before doing the same.
 */
package com.renvonix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class TalsaRenFloatWebview extends Dialog {

	private static final String TAG = "TalsaRenFloatWebview";
	// -1 for width and height means match parent in both directions.
	static final android.widget.FrameLayout.LayoutParams FILL = new android.widget.FrameLayout.LayoutParams(-1, -1);
	private String mUrl;
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	private ImageButton mBtn = null;
	private Activity activity = null;
	
	@SuppressWarnings("deprecation")
	public TalsaRenFloatWebview( Activity context,String url) {
		// Uses a no-title full-screen theme; the Activity is kept for the back-press alert.
		super(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.mUrl = url;
		activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The spinner is created before setUpWebView starts loading, because the web client's page
		// callbacks show and dismiss it.
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		// Requested before any content is added, as window features must be set before content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContent = new FrameLayout(getContext());
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void setUpWebView() {
		final Context myApp = getContext();
		RelativeLayout webViewContainer = new RelativeLayout(myApp);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mBtn = new ImageButton(myApp);
		mBtn.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(myApp, "com_talsaren_logntugame_closewebview"));
		// -1 is the value for true, pinning the close button to the container's right edge.
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		mWebView = new WebView(myApp);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// Stays hidden until onPageFinished, so a half-loaded page is never shown.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.loadUrl(mUrl);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		// Added after the web view so it draws on top of it.
		webViewContainer.addView(mBtn, lp2);
		mContent.addView(webViewContainer);
		mBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TalsaRenFloatWebview.this.dismiss();
			}
		});
		// the query may carry the login token, so it is left out of the log
		String shownUrl = mUrl == null ? null : mUrl.split("\\?")[0];
		 DLog.i(TAG, TAG+"："+shownUrl);
	}

	private class TYWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load each link itself, inside this dialog.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs for every page start, including redirects; onPageFinished dismisses it.
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling the SSL error stops loading that page, so the web view stays hidden and
			// the spinner stays up.
			handler.cancel();
		}
	}

	// Methods the page's JavaScript can call through the injected name; the WebView runs them on
	// its own thread, not the UI thread.
	final class JavaScriptInterface {

		@JavascriptInterface
		public void doClose() {
			// Codes 3 and 4 let the listener tell close from finish; the listener must be set
			// before the page calls these.
			TalsaRenFloatWebview.this.dismiss();
			TalsaRen.iLemonFloatViewListener.oncomplete(3, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish() {
			TalsaRenFloatWebview.this.dismiss();
			TalsaRen.iLemonFloatViewListener.oncomplete(4, "cmd_finish");
		}

		@JavascriptInterface
		public void LM_Logout() {
			DLog.i(TAG, "logout执行");
			TalsaRenFloatWebview.this.dismiss();
			// Clears the shared login token and user id that the menu reads when it builds later
			// URLs.
			TalsaRen.LOGIN_AUTH_TOKEN = null;
			TalsaRen.LOGIN_AUTH_USERID = null;
			if (TalsaRen.LOGIN_AUTH_TOKEN == null && TalsaRen.LOGIN_AUTH_USERID ==null) {
				TalsaRen.iLemonFloatViewListener.oncomplete(0,"cmd_logout_success");
			} else {
				TalsaRen.iLemonFloatViewListener.oncomplete(1,"cmd_logout_fail");
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back press never dismisses directly: "yes" dismisses and reports code 2, and "no" leaves
		// the page open.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Strings are resolved through TalsaRen.LM_ctx, not through this dialog's context.
		builder.setTitle(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx, "talsaren_weather_leave"));
		builder.setPositiveButton(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx, "talsaren_yes_leave"),
			new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			TalsaRenFloatWebview.this.dismiss();
        			TalsaRen.iLemonFloatViewListener.oncomplete(2,"cmd_backPressed");
        		}
		});
		builder.setNegativeButton(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx, "talsaren_no_leave"),
     		new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
        		}
		}).create().show();
	}
	
}
