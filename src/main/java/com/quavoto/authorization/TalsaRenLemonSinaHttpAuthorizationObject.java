/*
 * Runs OAuth authorization-code sign-in for Sina Weibo inside a full-screen dialog, then uses the
 * result either to log in or to bind the account to the user who is already signed in. The dialog
 * loads the authorize page in a WebView, and TYWebViewClient watches for the redirect to the
 * configured callback URL. When the redirect arrives, a background thread swaps the code for an
 * access token and uid, stores them in static fields on TalsaRenAdstrack, and passes them to
 * Sina_autoRegist or Sina_autoBind depending on mtype. Both of those post to the backend, fill the
 * static TalsaRen login fields, and save the account into the local database through TalsaRen.db.
 * The progress dialog is a shared singleton that is started on each page load and stopped on every
 * exit path.
 */
package com.quavoto.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
import com.talsaren.android.https.TalsaRenHttpsUtil;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.constant.TalsaRenHttpConstant;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.quavoto.util.TalsaRenLemonGetUserInfoFromSina;
import com.tencent.mm.sdk.platformtools.Log;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * A full-screen, untitled dialog that owns the WebView. JavaScript has to be on for the provider's
 * login page, which is why the lint warning is suppressed.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonSinaHttpAuthorizationObject extends Dialog{
	private static final String TAG = "TalsaRenSinaHttpObject";
	/**
	 * Receives the outcome of a "login" flow: source "sinaweibo" plus a status code, where -1
	 * means a network or parse failure and 1 means the user backed out. The "bind" flow never
	 * reports through it.
	 */
	private TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener;
	/**
	 * Shared match-parent params so the WebView fills its container.
	 */
	static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
	/**
	 * The host activity, used for the progress dialog, for cookie sync and as the context for the
	 * register and bind requests.
	 */
	Activity payContent;
	private WebView mWebView;
    private ImageButton mBtn=null;
    private FrameLayout mContent;
    /**
     * Selects the flow once the token arrives: "login" runs Sina_autoRegist and "bind" runs
     * Sina_autoBind. With any other value, or null, the token is still fetched and stored, and
     * then the dialog just closes.
     */
    private String mtype=null;
	/**
	 * Keeps the activity, flow type and listener. The view is not built until onCreate.
	 */
	public TalsaRenLemonSinaHttpAuthorizationObject(Activity context,String type,TalsaRen.ILemonLoginCenterListener lemon_loginListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		payContent = context;
		lemonLoginCenterListener = lemon_loginListener;
		mtype = type;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before addContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new FrameLayout(getContext());
        // Fills mContent, so it must run before mContent is attached below.
        setUpWebView();
        addContentView(mContent, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }
	
	/**
	 * Builds a relative container holding the WebView and a close button, clears cookies, and
	 * starts loading the authorize URL.
	 */
	private void setUpWebView() {
		
		Context myApp = getContext();
		RelativeLayout webViewContainer = new RelativeLayout(myApp);
		
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        mBtn = new ImageButton(myApp);
        // The close button starts hidden and is pinned to the top-right corner.
        mBtn.setVisibility(View.INVISIBLE);
        mBtn.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(myApp, "com_talsaren_logntugame_closewebviewsina"));
        
        // A verb value of -1 is RelativeLayout.TRUE, so the button aligns to the parent's right
        // edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        mWebView = new WebView(myApp);
        
        DLog.i(TAG, "webview:" + TalsaRenAdstrack.sina_key);
        DLog.i(TAG, "webview:" + TalsaRenHttpConstant.SINA_TOKEN);
        // Wipes cookies so no earlier provider session is reused. Together with forcelogin=true
        // this makes the user enter credentials every time.
        CookieSyncManager.createInstance(payContent.getApplicationContext());
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();
		// The authorization-code request: response_type=code, with a redirect to the callback URL
		// that onPageStarted watches for.
		Bundle parameters = new Bundle();
        parameters.putString("client_id", TalsaRenAdstrack.sina_key);
        parameters.putString("response_type", "code");
        parameters.putString("redirect_uri", TalsaRenAdstrack.sina_callbackurl);
        parameters.putString("display", "mobile");
        parameters.putBoolean("forcelogin",true);
		mWebView.loadUrl(TalsaRenHttpConstant.SINA_TOKEN + TalsaRenUtil.encodeUrl(parameters));
		
		mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        // Kept hidden until onPageFinished, so a blank page never shows while the spinner runs.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        webViewContainer.addView(mBtn, layoutParams);
        mContent.addView(webViewContainer);
        // Tapping the close button dismisses the dialog without notifying any listener.
        mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TalsaRenLemonSinaHttpAuthorizationObject.this!=null)
				{
					TalsaRenLemonSinaHttpAuthorizationObject.this.dismiss();
				}
			}
		});
	}
	/**
	 * Asks the user to confirm before leaving instead of closing at once.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
		ad
				.setTitle(TalsaRenGetStringFromResource
						.getInstance().TalsaRenGetStringFromArray(
								TalsaRen.LM_ctx, "talsaren_weather_leave"));
		ad.setPositiveButton(TalsaRenGetStringFromResource
				.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx,
						"talsaren_yes_leave"),
				new AlertDialog.OnClickListener() {
					// On confirmation, stops the spinner and closes. For "login" it reports code 1
					// with "cmd_OnBackPressed" through the global
					// TalsaRen.iLemonLoginCenterListener, not the listener given to the
					// constructor.
					public void onClick(DialogInterface dialog, int whichButton) {
						TalsaRenProgressDialogUtil.getInstance()
								.stopProgressDialog();
						TalsaRenLemonSinaHttpAuthorizationObject.this.dismiss();
						if (mtype != null
								&& mtype.equals("login")) {
							TalsaRen.iLemonLoginCenterListener.onComplete(
									"sinaweibo", 1, "cmd_OnBackPressed", "");
						}
					}
				});
		ad.setNegativeButton(TalsaRenGetStringFromResource
				.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx,
						"talsaren_no_leave"),
				new AlertDialog.OnClickListener() {
					// Declining leaves the login page open.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		AlertDialog dialog = ad.create();
		dialog.show();
	}
	
	/**
	 * Drives the flow: it shows progress, spots the callback redirect and runs the token exchange.
	 */
	private class TYWebViewClient extends WebViewClient {
		
		/**
		 * Returning false lets the WebView load every URL itself, including the callback redirect,
		 * which onPageStarted then catches.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;     
           
		}

		/**
		 * Any load error closes the dialog. Only the "login" flow hears about it, as code -1
		 * "Network error.".
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			TalsaRenLemonSinaHttpAuthorizationObject.this.dismiss();
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			if (mtype != null
					&& mtype.equals("login")) {
				lemonLoginCenterListener.onComplete("sinaweibo", -1,
						"Network error.", "");
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			DLog.i("onPageStarted", url+"开始加载界面。。。。。");
			// The spinner starts on every page, including redirects, and is stopped in
			// onPageFinished or on each failure path.
			TalsaRenProgressDialogUtil.getInstance().startProgressDialog(payContent);
			// A URL beginning with the callback URL means the provider finished authorizing. For
			// example, callback + "?code=abc" yields code "abc".
			if (url.startsWith(TalsaRenAdstrack.sina_callbackurl)) {
	              view.cancelLongPress();
	              // Stops the WebView from actually fetching the callback address, which may not
	              // be a real page.
	              view.stopLoading();
	              Uri uri=Uri.parse(url);
	              // Null when the redirect has no code parameter. The thread then skips the
	              // exchange and only closes the dialog.
	              final String code=uri.getQueryParameter("code");
	              DLog.i("code", TalsaRenHttpConstant.SINA_ACCESS_TOKEN + code);
	              // The token POST and everything after it run off the main thread, because
	              // Android forbids network calls on the UI thread.
	              new Thread() {
	                  public void run() {
	                      if (code != null) {
	                          // Token-exchange parameters. The code is appended after the encoded
	                          // bundle as "&code=...".
	                          Bundle parameters = new Bundle();
	                          parameters.putString("client_id",
	                          		TalsaRenAdstrack.sina_key);
	                          parameters.putString("client_secret",
	                          		TalsaRenAdstrack.sina_secret);
	                          parameters.putString("grant_type",
	                                  "authorization_code");
	                          parameters.putString("redirect_uri", TalsaRenAdstrack.sina_callbackurl);
	                          String result = TalsaRenHttpsUtil
	                                  .HttpsPost(
	                                          TalsaRenHttpConstant.SINA_ACCESS_TOKEN
	                                          + TalsaRenUtil
	                                                  .encodeUrl(parameters)
	                                          + "&code=" + code, "");
	                          // the request URL carries the client secret, so only the endpoint is logged
	                          DLog.i("Https地址",
	                                  TalsaRenHttpConstant.SINA_ACCESS_TOKEN);
	                          
	                          DLog.i("登录请求结果", result);
	                          try {
	                              // getString throws when access_token or uid is missing, for
	                              // example on an error response, and that sends control to the
	                              // catch below.
	                              JSONObject json = new JSONObject(result);
	                              String access_token = json.getString("access_token");
	                              String uid = json.getString("uid");
	                              // Stored statically so later calls, such as the bind request,
	                              // can read the provider identity.
	                              TalsaRenAdstrack.openid = uid;
	                              TalsaRenAdstrack.access_token = access_token;
	                              if(mtype!=null)
	                              {
	                            	  if (mtype.equals("login")) {
	                            		  Sina_autoRegist(payContent,uid,access_token,lemonLoginCenterListener);
		          						} else if (mtype.equals("bind")) {
		          							Sina_autoBind(payContent,uid,access_token);
		          						}
	                              }
	                          } catch (Exception e) {
	                              TalsaRenExceptionUtil.handle(e);
	                              TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
	                              if (mtype != null && mtype.equals("login")) {
	                                  lemonLoginCenterListener.onComplete("sinaweibo", -1, e.getMessage(), "");
	                              }
	                          }
	                      }
	                      // Runs whether the exchange succeeded, failed or was skipped for a null
	                      // code, so the dialog always closes once the callback arrives.
	                      TalsaRenLemonSinaHttpAuthorizationObject.this.dismiss();
	                  }
	              }.start();
	          }
		}

		/**
		 * The first finished page reveals the WebView and clears the container background.
		 */
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
		}

		/**
		 * Any certificate problem cancels the load. No listener is called and the dialog stays
		 * open.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}
		
	}
	/**
	 * Logs in or auto-registers on the backend using the provider uid and token. On success it
	 * fills the static TalsaRen login fields, records analytics, saves the account locally and
	 * hands the result to the listener, either directly or through the promotion or real-name
	 * steps.
	 */
	public static void Sina_autoRegist(final Context context,final String uid,final String access_token,final TalsaRen.ILemonLoginCenterListener lemon_loginlistener){
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", uid);
		parameters.putString("access_token", access_token);
		parameters.putString("openid", uid);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark","sina");
		// The device id is preferred; if it is null, the MAC address is sent as udid instead.
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", TalsaRenUtil
					.getLocalDeviceId(context));
		} else {
			parameters.putString("udid", TalsaRenDeviceMessageUtil
					.getLocalMacAddress(context));
		}
		parameters.putString("udid2", TalsaRen.LMGooggleID);
		parameters.putString("mac", TalsaRen.MAC);

		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("sdk_version", "3.12.17");
		// Signs uid + game code + key. For uid "123", game code "G" and key "K", this is
		// md5("123GK").
		parameters.putString("sign", TalsaRenUtil
				.md5(uid + TalsaRen.GAMECODE + TalsaRen.KEY));
		parameters.putString("device_model", System.getProperties()
				.getProperty("http.agent"));

		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1,
				new TalsaRen.IRequestListener() {
					
					@Override
					public void onComplete(int code, String message, String response) {
						// Stops the spinner first, so every outcome below, including a non-zero
						// code, leaves it closed.
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						DLog.i(TAG, "code: " + code + "  msg: " + message);
						// Code 0 is the only success path. Any other code just shows the server
						// message as a toast and does not call the listener.
						if (code == 0) {
							try {
								// user_id, sign and real_name are required and throw if absent.
								// isCanPromotion and is_regster use optString, which gives "" when
								// missing.
								JSONObject json_data = new JSONObject(
										response);
								String userid = json_data
										.getString("user_id");
								String token = json_data.getString("sign");
								TalsaRen.LOGIN_AUTH_ISCANPROMOTION = json_data.optString("isCanPromotion");
								String is_regster = json_data.optString("is_regster");
								int real_name = json_data.getInt("real_name");
								DLog.i("TalsaRenSinaHttpObject", "real_name="+ real_name);
								TalsaRen.LOGIN_AUTH_USERID = userid;
								TalsaRen.LOGIN_AUTH_TOKEN = token;
								TalsaRen.LOGIN_AUTH_DATA = response;
								TalsaRen.LOGIN_AUTH_REALNAME = real_name;
								TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
								TalsaRen.LOGIN_AUTH_PERSONTYPE = "sinaweibo";

							} catch (Exception e) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								DLog.i(TAG, ":Parse Json error:" + e.getMessage());
								TalsaRenExceptionUtil.handle(e);
								lemon_loginlistener.onComplete("sinaweibo", -1, e.getMessage(), "");
								return;
							}
							
							
									// Sends login analytics. The registration events below fire
									// only when is_regster is "1".
									TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_SINA _LOGIN");
						    		IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
						    		if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID))
						    		{
						    			ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
						    		}
						    		if(TalsaRen.LOGIN_AUTH_ISREGISTER!=null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1"))
						    		{
						    			if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID))
						    			{
						    				ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
						    			}
										TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_SINA _REGIST");
						    		}
									// A blocking network lookup of the display name, made on the
									// thread that delivers this callback.
									String nick = TalsaRenLemonGetUserInfoFromSina.talsarenGetUserFromSina(uid,access_token);
									TalsaRenAdstrack.show_name = nick;
									// When real-name verification is enabled and the user is not
									// verified, the handler is given "sinaweibo@" + uid, for
									// example "sinaweibo@123". This branch saves nothing and does
									// not call the listener.
									if (TalsaRen.LOGIN_AUTH_REALNAME != 1&& QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN) {
										DLog.i("TalsaRenSinaHttpObject","TalsaRenLemonrealname");
										Message msg = new Message();
										msg.what = TalsaRenHandlerMessageNum.RealName;
										msg.obj = "sinaweibo" + "@" + uid;
										TalsaRen.TalsaRenHandler
												.sendMessage(msg);
									} else {
										// The number of saved accounts decides which login-center
										// dialog to close: the first-time one when there are none,
										// the returning-user one otherwise.
										Cursor accountCursor = TalsaRen.db.select_lemonaccount();
										int accountCount = accountCursor.getCount();
										accountCursor.close();
										if (accountCount == 0) {
											Message msg = new Message();
											msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
											msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
											TalsaRen.TalsaRenHandler
													.sendMessage(msg);
										} else if (accountCount != 0) {
											Message msg = new Message();
											msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
											msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
											TalsaRen.TalsaRenHandler
													.sendMessage(msg);
										}
										Message noticeMsg = new Message();
										noticeMsg.what = TalsaRenHandlerMessageNum.NoticeShow;
										noticeMsg.obj = context;
										TalsaRen.TalsaRenHandler
												.sendMessage(noticeMsg);
										
										// When isHaveLemonColumn returns true a new row is
										// inserted; otherwise the existing row for this user id is
										// updated.
										if (TalsaRen.db
												.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
											TalsaRen.db
													.insert_lemonaccount_pwd(
															"sinaweibo", nick, uid,
															access_token,TalsaRen.LOGIN_AUTH_USERID);
										} else {
											TalsaRen.db.updateLemonData("sinaweibo",nick, uid,access_token,TalsaRen.LOGIN_AUTH_USERID);
										}

										// The second table is inserted into when empty and updated
										// otherwise, so it holds the most recent account.
										Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
										int twiceCount = twiceCursor.getCount();
										twiceCursor.close();
										if (twiceCount == 0) {
											TalsaRen.db
													.insert_lemonaccount_pwdTwice(
															"sinaweibo", nick, uid,
															access_token,TalsaRen.LOGIN_AUTH_USERID);
										} else {
											TalsaRen.db.updateLemonDataTwice(
													"sinaweibo", nick, uid,
													access_token,TalsaRen.LOGIN_AUTH_USERID);
										}
										TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(TalsaRen.LOGIN_AUTH_USERID);
										// With isCanPromotion "1", the promotion screen is shown
										// on the UI thread and takes over the listener. Otherwise
										// the activation check relays its code, message and data
										// to the listener.
										if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION!=null&&TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
											DLog.i(TAG,"弹出推广员界面.....");
											((Activity) context)
													.runOnUiThread(new Runnable() {
														public void run() {
															TalsaRenCheckActivated.showPromotion(context,code,message,response,lemon_loginlistener);
														}
													});
										} else {
											TalsaRenCheckActivated
													.TalsaRenCheckActivated(
															response,
															new PromotionListener() {
																@Override
																public void onComplete(
																		int code,
																		String message,
																		String data) {
																	DLog.i(TAG,"检测激活码");
																	lemon_loginlistener
																			.onComplete(
																					"sinaweibo",
																					code,
																					message,
																					data);
																}
															});
										}
									}
						} else {
							TalsaRenMyToast
									.showMessage(context, message);
						}

					}

					// Transport failures map to fixed codes: -2 for IO, -3 for file not found and
					// -4 for a malformed URL. Each one stops the spinner first.
					@Override
					public void onIOException(IOException e) {
						TalsaRenProgressDialogUtil
								.getInstance()
								.stopProgressDialog();
						lemon_loginlistener.onComplete(
								"sinaweibo", -2,
								e.getMessage(), "");
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						TalsaRenProgressDialogUtil
								.getInstance()
								.stopProgressDialog();
						lemon_loginlistener.onComplete(
								"sinaweibo", -3,
								e.getMessage(), "");
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						TalsaRenProgressDialogUtil
								.getInstance()
								.stopProgressDialog();
						lemon_loginlistener.onComplete(
								"sinaweibo", -4,
								e.getMessage(), "");
					}
				});
		
	}
	/**
	 * Links the provider account to the currently signed-in user. It depends on LOGIN_AUTH_USERID,
	 * LOGIN_AUTH_MOBID and LOGIN_AUTH_TOKEN having been set by an earlier login.
	 */
	public static void Sina_autoBind(final Context context,final String uid,final String access_token){
		Bundle params = new Bundle();
    	params.putString("username", uid);
		params.putString("password", "");
		params.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);
		params.putString("mob_id", TalsaRen.LOGIN_AUTH_MOBID);
		params.putString("expand_mark", "zenmelin");
		params.putString("yk_expand_mark", "sina");
		params.putString("access_token", access_token);
		params.putString("oauth_consumer_key", TalsaRenAdstrack.sina_key);
		params.putString("openid", uid);
		
		
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		// The "sign" field reuses the login token. "signature" hashes user id + GAME_ID + key,
		// whereas registration signs with GAMECODE.
		params.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
		params.putString("signature", TalsaRenUtil
				.md5(TalsaRen.LOGIN_AUTH_USERID + TalsaRen.GAME_ID + TalsaRen.KEY));
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			params.putString("udid", TalsaRenUtil
					.getLocalDeviceId(context));
		} else {
			params.putString("udid", TalsaRenDeviceMessageUtil
					.getLocalMacAddress(context));
		}
		params.putString("udid2", TalsaRen.LMGooggleID);
		params.putString("mac", TalsaRen.MAC);
		params.putString("sdk_version", "3.12.17");
		params.putString("device_model", System.getProperties()
				.getProperty("http.agent"));
		// None of the outcomes reach a listener; the user only sees toasts.
		TalsaRen.asyncRequest(TalsaRen.YK_ACCOUNT, params, "POST", 0, new TalsaRen.IRequestListener() {
			
			// All three transport failures show the same "Network error." toast.
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				TalsaRenMyToast.showMessage(context, "Network error.");
				
			}
			
			@Override
			public void onIOException(IOException e) {
				TalsaRenMyToast.showMessage(context, "Network error.");
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				TalsaRenMyToast.showMessage(context, "Network error.");
			}
			
			@Override
			public void onComplete(int code, String message, String data) {
				DLog.i(TAG, "code : "+code +" message : "+message +" data : "+data);
				
				// Shows the raw code and message for every response, success included.
				TalsaRenMyToast.showMessage(context,code+"\n"+message);
				if(code==0)
				{
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
						}
					};
					((Activity) context).runOnUiThread(runnable);
					// From here on only a code of 0 applies: the response data replaces the stored
					// login data.
					TalsaRen.LOGIN_AUTH_DATA = data;
					
					
					String nick = TalsaRenLemonGetUserInfoFromSina.talsarenGetUserFromSina(uid,access_token);
    				TalsaRenAdstrack.show_name = nick;
    				Log.e(TAG, "nick:"+nick);
    				
    				// Set to "sina" here, while the login flow uses "sinaweibo".
    				TalsaRen.LOGIN_AUTH_PERSONTYPE = "sina";
					
					TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
		    		IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
		    		if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID))
		    		{
		    			ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
		    		}
		    		// Reads LOGIN_AUTH_ISREGISTER as left by the earlier login, since the bind
		    		// response is not parsed.
		    		if(TalsaRen.LOGIN_AUTH_ISREGISTER!=null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1"))
		    		{
		    			if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID))
		    			{
		    				
		    				ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
		    			}
		    		}
		    		// Uses the same insert-or-update rule as registration: true from
		    		// isHaveLemonColumn means insert.
		    		if(TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID))
    				{
    					//不存在
    					TalsaRen.db.insert_lemonaccount_pwd("sinaweibo", TalsaRenAdstrack.show_name, uid, access_token,TalsaRen.LOGIN_AUTH_USERID);
    				}
    				else
    				{
    					//已存在
    					TalsaRen.db.updateLemonData("sinaweibo",TalsaRenAdstrack.show_name, uid,access_token,TalsaRen.LOGIN_AUTH_USERID);
    				}
    				
    				// The second table is inserted into when empty and updated otherwise, as in
    				// the login flow.
    				Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
    				int twiceCount = twiceCursor.getCount();
    				twiceCursor.close();
    				if(twiceCount==0)
                	{
                		TalsaRen.db.insert_lemonaccount_pwdTwice("sinaweibo", TalsaRenAdstrack.show_name, uid, access_token,TalsaRen.LOGIN_AUTH_USERID);
                	}
                	else
                	{
                		TalsaRen.db.updateLemonDataTwice("sinaweibo", TalsaRenAdstrack.show_name, uid, access_token,TalsaRen.LOGIN_AUTH_USERID);
                	}
				}
			}
		});
		
	}
}
