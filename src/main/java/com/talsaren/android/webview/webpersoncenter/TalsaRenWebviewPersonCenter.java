/*
 * Hosts a user-centre web page whose URL arrives in the "personcenter_url" intent extra, shown in
 * a full-screen WebView that is revealed only after a load finishes. The page calls back through
 * the _script_2_java_ bridge to close, log out, open another app or start an image upload, and
 * each exit path reports an int code and a tag to TalsaRen.web_Person_CenterListener: 0 logout
 * success, 1 logout failure or load error, 2 back-press leave, 3 close, 4 finish. Image upload
 * runs in two halves: doUploadImage stores the script callback and image name in static fields and
 * calls TalsaRenWebPersonCenterUploadPic.talsaRenCheckSDcard. The result then returns to
 * onActivityResult under that class's REQUEST_CODE, where the chosen image is uploaded, the
 * returned link is kept in imageLink, and webviewJs is posted to TalsaRen.TalsaRenHandler.
 * TYWebViewClient arms a 3-second progress check on each page start and shows a spinner while
 * loading.
 */
package com.talsaren.android.webview.webpersoncenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.util.TalsaRenLaunchOtherApp;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenWebviewPersonCenter extends Activity {

	/**
	 * Static and overwritten in each onCreate, so the bridge and the upload callback use the
	 * latest instance as their Context.
	 */
	static Context context;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private static final String TAG = "TalsaRenPersonCenterObject";
	/**
	 * funcJs and Image_name are filled by doUploadImage and logged after a successful upload;
	 * being static, they survive across instances until overwritten.
	 */
	public static String funcJs;
	public static String Image_name;
	/**
	 * Public static and replaced by each setUpWebView call; the timeout check reads it to get load
	 * progress.
	 */
	public static WebView mWebView; 
	static String value;
	/**
	 * Set only when an upload response has code 0; otherwise it keeps whatever value it held
	 * before.
	 */
	public static String imageLink;
	private FrameLayout mContent;

	private ProgressDialog mSpinner;
	/**
	 * Delay in milliseconds between a page start and the single progress check scheduled in
	 * onPageStarted.
	 */
	private final int TIMEOUT = 3000; 		//设置网页加载超时
	private final int TIMEOUT_ERROR = 9527;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Main-thread handler for the timeout check; on TIMEOUT_ERROR it only prints a line, and other
	 * codes are ignored.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == TIMEOUT_ERROR) {
				System.out.println("===》 收到消息: webView超时");

			}
		};
	};
	private ImageButton mBtn = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		context = this;
		// The URL this activity will load; set before setUpWebView, which reads it.
		value = getIntent().getStringExtra("personcenter_url");

		DLog.i(TAG, "url:" + value);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this);
		setUpWebView();
		DLog.i(TAG, "LayoutParams.FILL_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
		this.addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@SuppressWarnings("deprecation")
	private void setUpWebView() {
		RelativeLayout relativeLayout = new RelativeLayout(this);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		mBtn = new ImageButton(this); // 需要加入一个按钮让用户关闭 网页

		mBtn.setVisibility(View.INVISIBLE);

		mBtn.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(
				this, "com_talsaren_logntugame_closewebview"));

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);

		mWebView = new WebView(this);

		mWebView.loadUrl(value);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.setWebViewClient(new TYWebViewClient());

		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach these methods as window._script_2_java_; only @JavascriptInterface
		// methods are exposed.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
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
						if (TalsaRenWebviewPersonCenter.this != null) {
							TalsaRenWebviewPersonCenter.this.finish();
						}

					}
				});

	}

	final class JavaScriptInterface {
		 /**
		 * 调用上传图片
		 * 
		 * @param UploadFunc
		 * @param ImageName
		 */
		 @JavascriptInterface
		 public void doUploadImage(String UploadFunc, String ImageName) {
		 DLog.i(TAG, "开始上传图片");
		 // Uses the static context; the picked image is expected back in onActivityResult with
		 // TalsaRenWebPersonCenterUploadPic.REQUEST_CODE.
		 TalsaRenWebPersonCenterUploadPic.talsaRenCheckSDcard(context);
		
		 // Stored so the upload flow in onActivityResult, which runs later and separately, can
		 // still reach them.
		 funcJs = UploadFunc;
		 Image_name = ImageName;
		 }
		@JavascriptInterface
		public void doClose() {
			TalsaRenWebviewPersonCenter.this.finish();
			// finish() only schedules the close, so the listener is told immediately afterwards,
			// and it is called on the bridge thread rather than the main thread.
			TalsaRen.web_Person_CenterListener.oncomplete(3, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish() {

			TalsaRenWebviewPersonCenter.this.finish();

			TalsaRen.web_Person_CenterListener.oncomplete(4, "cmd_finish");
		}

		/**
		 * 打开微信
		 */
		@JavascriptInterface
		public void doOpenWeChat() {

			// Delegates launching to TalsaRenLaunchOtherApp.launchWeiXin with the package id
			// passed here.
			TalsaRenLaunchOtherApp.launchWeiXin(TalsaRenWebviewPersonCenter.this, 
					"com.tencent.mm");
		}

		@JavascriptInterface
		public void LM_Logout() {
			DLog.i(TAG, "logout执行");

			TalsaRenWebviewPersonCenter.this.finish();
			TalsaRen.LOGIN_AUTH_TOKEN = null;
			TalsaRen.LOGIN_AUTH_USERID = null;

			if (TalsaRen.LOGIN_AUTH_TOKEN == null
					&& TalsaRen.LOGIN_AUTH_USERID == null) {
				TalsaRen.web_Person_CenterListener.oncomplete(0,
						"cmd_logout_success");
			} else {
				TalsaRen.web_Person_CenterListener.oncomplete(1,
						"cmd_logout_fail");
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of leaving; yes finishes and reports code 2 with
		// "onBackPressed", and no only closes the dialog.
		AlertDialog.Builder dl = new AlertDialog.Builder(this);

		dl.setTitle(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_weather_leave"));

		dl.setPositiveButton(
				TalsaRenGetStringFromResource.getInstance()
						.TalsaRenGetStringFromArray(TalsaRen.LM_ctx,
								"talsaren_yes_leave"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						TalsaRenWebviewPersonCenter.this.finish();

						TalsaRen.web_Person_CenterListener.oncomplete(2,
								"onBackPressed");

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

	private class TYWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		

			// Returning false for every URL keeps all navigation inside this WebView, including
			// schemes such as tel:.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// 请求过程中，发生网络错误、协议错误等异常时候回调这个方法。
			if (errorCode == -8) {
				// 先停止 网页加载
				view.stopLoading();
				// 异常处理： 弹出提示

				TalsaRenMyToast.showMessage(TalsaRenWebviewPersonCenter.this, "网络有问题，请重新尝试");

			}
			
			TalsaRenWebviewPersonCenter.this.finish();
			TalsaRen.web_Person_CenterListener.oncomplete(1, "onReceivedError");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			// Cancelling the previous timer means only the latest page load has a pending check,
			// so a fast series of navigations does not fire stale checks.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				public void run() {
					// The WebView is read on the UI thread only.
					runOnUiThread(new Runnable() {
						public void run() {
							System.out.println("======> mWebView.getProgress()="+mWebView.getProgress());
							// Example: if progress is 70 three seconds after the page started,
							// TIMEOUT_ERROR goes to mHandler; at 100 it only logs, and either
							// branch cancels the timer.
							if (mWebView.getProgress() < 100) {
								// 做超时后的动作
								Message msg = new Message();
								msg.what = TIMEOUT_ERROR;
								mHandler.sendMessage(msg);
								if(mTimer != null){
									mTimer.cancel();
									mTimer.purge();
								}
							} 
							if(mWebView.getProgress() == 100){
								System.out.println("======> 未超时");
								if(mTimer != null){
									mTimer.cancel();
									mTimer.purge();
								}
							}
				
						}
					});
				}
			};
			mTimer.schedule(mTimerTask, TIMEOUT);
			
			// Created lazily and reused, then shown again on every page start.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(TalsaRenWebviewPersonCenter.this);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");

			}
			mSpinner.show();

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			System.out.println("======> onPageFinished 加载完成");
			// Cancels the pending check, so a page that finishes in, say, one second never reaches
			// the 3000 ms progress test.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
			}
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE); 
			mBtn.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops the load on any certificate error; it does not reach
			// onReceivedError, so the listener is not told.
			handler.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles the upload request code with RESULT_OK and data; any other result, such as
		// a cancelled pick, is ignored.
		if (requestCode == TalsaRenWebPersonCenterUploadPic.REQUEST_CODE
				&& resultCode == Activity.RESULT_OK && data != null) {
			Uri uri = data.getData();
			Bitmap bitmap;
			try {
				InputStream inputStream = getContentResolver()
						.openInputStream(uri);
				// Decodes the chosen image into a full bitmap, which is then passed to the
				// asynchronous upload.
				bitmap = BitmapFactory.decodeStream(inputStream);

				TalsaRenUploadBitmapFile.asyncRequestUpload(context,
						TalsaRen.PURCHASE_LOG_FILE, bitmap, "wf",
						new TalsaRen.IRequestUploadFbListener() {

							@Override
							public void onComplete(String response) {
								DLog.i(TAG, response);
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									// The response is expected as JSON with string fields code and
									// message; only code 0 leads to reading file_link.
									String code = jsonObject.getString("code");
									String message = jsonObject
											.getString("message");
									Log.i(TAG, "uploadimageFile code="
											+ code + ",message=" + message);

									int icode = Integer.parseInt(code);
									if (0 == icode) {
										// 上传成功
										String data = jsonObject
												.getString("data");
										JSONObject jsonObject1 = new JSONObject(
												data);
										imageLink = jsonObject1
												.getString("file_link");
										Log.i(TAG,
												"uploadimageFile imageLink="
														+ imageLink);
										DLog.i(TAG, "js方法：" + funcJs);
										DLog.i(TAG, "js 图片名字：" + Image_name);

									}
									// Posted after any parsed response, not only when code is 0;
									// after a failure imageLink keeps its earlier value.
									Message msg = new Message();
									msg.what = TalsaRenHandlerMessageNum.webviewJs;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
									// 判断第一条数据是否为0 , 为0则为成功 返回file_link
									// 拿到file_link去拿url使用 第一条数据data 的data里面的file_link
								} catch (JSONException e) {
									// A response that is not valid JSON or lacks a field shows the
									// toast for the "talsaren_have_no_sdcard" string key.
									TalsaRenMyToast
											.showMessage(
													TalsaRenWebviewPersonCenter.context, TalsaRenGetStringFromResource
															.getInstance()
															.TalsaRenGetStringFromArray(
																	TalsaRenWebviewPersonCenter.context,
																	"talsaren_have_no_sdcard"));
									e.printStackTrace();
								}
							}
						});

			} catch (FileNotFoundException e) {
				// Reached when the returned URI cannot be opened; the same
				// "talsaren_have_no_sdcard" toast is shown and nothing is uploaded.
				TalsaRenMyToast.showMessage(context, TalsaRenGetStringFromResource.getInstance()
						.TalsaRenGetStringFromArray(context, "talsaren_have_no_sdcard"));
				e.printStackTrace();
			}
		}
	}

}
