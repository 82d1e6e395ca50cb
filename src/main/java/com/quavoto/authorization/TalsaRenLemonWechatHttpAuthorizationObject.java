/*
 * Runs WeChat sign-in and account binding in two stages. The constructor saves the activity,
 * listener and type ("login" or "bind") in static fields, then sends a WeChat authorization
 * request. A later call to getCode with the returned authorization code swaps it for an access
 * token and unionid on a worker thread, stores them in static fields and calls iLogin. iLogin then
 * sends either the login/register request or the bind request to the backend. The constructor must
 * run before getCode, because without mtype iLogin does nothing.
 */
package com.quavoto.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
import com.talsaren.android.https.TalsaRenHttpsUtil;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.quavoto.util.TalsaRenLemonGetUserInfoFromWechat;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 
 * @ClassName: TalsaRenWechatHttpObject
 * @Description: 公用的微信登录和绑定提交
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonWechatHttpAuthorizationObject {
	private static final String TAG = "TalsaRenWechatHttpObject";
	/**
	 * The secret is placed in the access_token request URL built in getAccess_token.
	 */
	public static final String APP_SECRET = TalsaRenAdstrack.wechat_secret;

	public static final String APP_ID = TalsaRenAdstrack.wechat_key;

	/**
	 * Only createWxapi assigns this, and only while it is null, so once it is created it is reused
	 * for every later request.
	 */
	public static IWXAPI api;

	/**
	 * Holds the activity from the most recent constructor call. createWxapi, iLogin and the bind
	 * tracking calls read it.
	 */
	static Activity payContent;

	private static TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener;

	/**
	 * iLogin acts only on "login" or "bind"; any other value, or null, makes it return without a
	 * request.
	 */
	private static String mtype = null;

	/**
	 * Set together with UNIONID by getAccess_token just before iLogin reads both; the values stay
	 * set after the attempt ends.
	 */
	public static String ACCESS_TOKEN = null;

	public static String UNIONID = null;

	/**
	 * @param pay_context
	 * @param type 登陆type: login 绑定type: bind
	 * @param lemon_loginlistener
	 */
	public TalsaRenLemonWechatHttpAuthorizationObject(Activity pay_context,
			String type,
			TalsaRen.ILemonLoginCenterListener lemon_loginlistener) {
		// These are static assignments, so each new instance replaces the activity, listener and
		// type that any earlier instance stored.
		payContent = pay_context;
		lemonLoginCenterListener = lemon_loginlistener;
		mtype = type;

		WechatLogin();
	}

	/**
	 * 
	 * @Title: iLogin
	 * @Description: 根据type提交微信登录或绑定
	 */
	public static void iLogin() {
		// All three values must be present. If the token exchange has not filled them, or the type
		// is unset, no request is sent and no listener is called.
		DLog.i(TAG, "unionid:" + UNIONID);
		if (!TextUtils.isEmpty(UNIONID) && !TextUtils.isEmpty(ACCESS_TOKEN)
				&& mtype != null) {
			if (mtype.equals("login")) {
				Weixin_autoRegist(payContent, UNIONID, ACCESS_TOKEN,lemonLoginCenterListener);
			} else if (mtype.equals("bind")) {
				Weixin_autoBind(payContent,UNIONID,ACCESS_TOKEN);
			}
		}
	}

	public static void getCode(String code) {
		Log.e(TAG, "code:" + code);
		getAccess_token(code);
	}

	/**
	 * Prefers the stored payContent over the argument, so the activity argument is used only
	 * before any instance has been constructed.
	 */
	public static void createWxapi(Activity activity) {
		DLog.i(TAG, "WechatID:" + APP_ID);
		if (payContent != null) {
			if (APP_ID != null && api == null) {
				api = WXAPIFactory.createWXAPI(payContent, APP_ID, true);
				api.registerApp(APP_ID);
			}
		} else {
			if (APP_ID != null && api == null) {
				api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
				api.registerApp(APP_ID);
			}
		}

	}

	/**
	 * 微信登录*
	 */
	private void WechatLogin() {
		createWxapi(payContent);
		// The progress dialog is shown before the install check; the else branch below closes it,
		// and on success it stays up until a request callback stops it.
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(payContent);
		if (api != null && api.isWXAppInstalled()) {
			final SendAuth.Req req = new SendAuth.Req();
			// snsapi_userinfo asks for the user-info scope, which the profile lookups in
			// Weixin_autoRegist and Weixin_autoBind depend on.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			api.sendReq(req);
			DLog.i(TAG, "api: " + api.toString());
		} else {
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			Toast.makeText(payContent, "请先安装微信客户端再尝试登录",
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void getAccess_token(final String code) {
		// The HTTPS call runs on a new thread because Android forbids network access on the main
		// thread. iLogin, and so the profile lookup at the top of Weixin_autoRegist, also runs on
		// this worker thread.
		new Thread(

				new Runnable() {

					@Override
					public void run() {

						String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
								+ APP_ID
								+ "&"
								+ "secret="
								+ APP_SECRET
								+ "&" + "code=" + code + "&grant_type=authorization_code";
						try {
							// Sends a GET to the token endpoint; the response body is parsed as
							// JSON.
							String res = TalsaRenHttpsUtil.HttpsGet(url, "");

							JSONObject jsonObject = new JSONObject(res);
							if (jsonObject != null) {
								// getString throws if a key is absent. For example, an error reply
								// holding only errcode and errmsg fails here and is reported
								// through the catch block as code -2.
								String openid = jsonObject.getString("openid")
										.toString().trim();
								String unionid = jsonObject.getString("unionid")
										.toString().trim();
								String access_token = jsonObject.getString(
										"access_token").toString().trim();
								DLog.i(TAG, "openid :" + openid +"unionid:" + unionid);
								ACCESS_TOKEN = access_token;
								UNIONID = unionid;
								// The token and unionid must be stored before this call, because
								// iLogin reads them from the static fields, not from parameters.
								iLogin();

							}
						} catch (Exception e) {
							e.printStackTrace();
							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
							if (lemonLoginCenterListener != null) {
								// The listener is checked for null before the -2 failure is
								// reported with the exception message and empty data.
								lemonLoginCenterListener.onComplete("wechat",-2,e.getMessage(),"");
							}
						}

					}
				}
		).start();
	}

	/**
	 * 公用的微信登录
	 * 
	 * @param context
	 * @param unionid
	 * @param access_token
	 * @param lemon_loginlistener
	 */
	public static void Weixin_autoRegist(final Context context, final String unionid, final String access_token,final TalsaRen.ILemonLoginCenterListener lemon_loginlistener) {
		// The last argument picks the profile field. Here 1 gives the value sent as headimg;
		// later, 0 gives the nickname.
		final String headimgurl=TalsaRenLemonGetUserInfoFromWechat.talsarenGetUserFromWechat(unionid, access_token,1);
		Log.e(TAG, "headimgurl:"+headimgurl);
		// 获取并处理参数
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", unionid);
		parameters.putString("access_token", access_token);
		// Both mob_id and openid carry the unionid, not the openid parsed during the token
		// exchange.
		parameters.putString("openid", unionid);
		parameters.putString("headimg", headimgurl);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "wechat");

		// Uses the device id when it is available; otherwise the MAC address is sent as udid.
		if(TalsaRenUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
		}
		parameters.putString("udid2",TalsaRen.LMGooggleID);
		parameters.putString("mac",TalsaRen.MAC);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("sdk_version", "3.12.17");
		// The signature is the MD5 of unionid, GAMECODE and KEY joined in that order, so the
		// server must join them in the same order to verify it.
		parameters.putString("sign", TalsaRenUtil.md5(unionid + TalsaRen.GAMECODE + TalsaRen.KEY));
		parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
		// Failures reach the listener as -2 for IO, -3 for file-not-found and -4 for a malformed
		// URL. A success payload that fails to parse gives -1. Any other non-zero server code is
		// passed on unchanged.
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST",
				1,new TalsaRen.IRequestListener() {
					public void onIOException(IOException ex) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						lemon_loginlistener.onComplete("wechat",-2,ex.getMessage(),"");
					}
					public void onFileNotFoundException(FileNotFoundException ex) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						lemon_loginlistener.onComplete("wechat",-3,ex.getMessage(),"");
					}
					public void onMalformedURLException(MalformedURLException ex){
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						lemon_loginlistener.onComplete("wechat",-4,ex.getMessage(),"");
					}
					// Every branch of this callback stops the progress dialog first, so the dialog
					// never outlives the request.
					public void onComplete(final int code, final String message,final String data) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						DLog.i(TAG, "code: " + code + "  msg: " + message);
						if (code == 0) {
							try {
								JSONObject json_data = new JSONObject(data);
								String userid = json_data.getString("user_id");
								String token = json_data.getString("sign");
								TalsaRen.LOGIN_AUTH_ISCANPROMOTION = json_data.optString("isCanPromotion");
								String is_regster=json_data.optString("is_regster");
								// user_id, sign and real_name are required, and a missing one
								// sends control to the catch block with -1. isCanPromotion and
								// is_regster use optString, which gives an empty string when
								// absent.
								int real_name=json_data.getInt("real_name");
								DLog.i(TAG, "real_name="+real_name);
								TalsaRen.LOGIN_AUTH_USERID = userid;
								TalsaRen.LOGIN_AUTH_TOKEN = token;
								TalsaRen.LOGIN_AUTH_DATA = data;
								TalsaRen.LOGIN_AUTH_REALNAME = real_name;
								TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
								TalsaRen.LOGIN_AUTH_PERSONTYPE="wechat";
							} catch (Exception e) {
								// The return skips all tracking and storage, so the session fields
								// may hold a partial login.
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								DLog.i(TAG, ":Parse Json error:"+ e.getMessage());
								TalsaRenExceptionUtil.handle(e);
								lemon_loginlistener.onComplete("wechat", -1, e.getMessage(), "");
								return;
							}
							TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_WECHAT_LOGIN");
							IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID,null);
							if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
								ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
							}
							// is_regster equal to "1" marks a first-time registration, which adds
							// the register tracking call and the registration breakpoint.
							if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")) {
								//统计分析注册
								if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
									ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
								}
								TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_WECHAT_REGIST");
							}

							String nick=TalsaRenLemonGetUserInfoFromWechat.talsarenGetUserFromWechat(unionid, access_token,0);
							TalsaRenAdstrack.show_name=nick;
							Log.e(TAG, "nick:"+nick);
							// When the server reports real_name other than 1 and fast-login
							// real-name mode is on, control passes to the handler with "wechat@"
							// plus the unionid. Dialog dismissal, account storage and the listener
							// callback are then skipped in this method.
							if (TalsaRen.LOGIN_AUTH_REALNAME != 1 && QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN) {
								DLog.i(TAG, "TalsaRenLemonrealname");
								Message msg = new Message();
								msg.what = TalsaRenHandlerMessageNum.RealName;
								msg.obj = "wechat@"+unionid;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
							} else {
								// An empty select_lemonaccount cursor means the first login-center
								// dialog is open; otherwise the second-visit dialog is the one
								// sent to the handler for dismissal.
								if (countAndClose(TalsaRen.db.select_lemonaccount())==0) {
									Message msg = new Message();
									msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
									msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
									msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
								}
								// The notice message follows the dismissal message, so the handler
								// receives them in that order.
								Message msg = new Message();
								msg.what = TalsaRenHandlerMessageNum.NoticeShow;
								msg.obj = context;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								// In both branches the stored row holds type "wechat", the
								// nickname, the unionid, the access token and the user id.
								if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
									TalsaRen.db.insert_lemonaccount_pwd("wechat",nick,unionid,access_token,TalsaRen.LOGIN_AUTH_USERID);
								} else {
									TalsaRen.db.updateLemonData("wechat",nick,unionid,access_token,TalsaRen.LOGIN_AUTH_USERID);
								}

								// Inserts when the cursor has zero rows and updates otherwise, so
								// the first login creates the row and later logins overwrite it.
								if(countAndClose(TalsaRen.db.select_lemonaccountTwice())==0){
									TalsaRen.db.insert_lemonaccount_pwdTwice("wechat",nick,unionid,access_token,TalsaRen.LOGIN_AUTH_USERID);
								}else{
									TalsaRen.db.updateLemonDataTwice("wechat",nick,unionid,access_token,TalsaRen.LOGIN_AUTH_USERID);
								}

								TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(TalsaRen.LOGIN_AUTH_USERID);
								// With promotion enabled, the promoter dialog gets the original
								// code, message, data and listener, so this method does not call
								// the listener on that path.
								if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
									DLog.i(TAG, "弹出推广员界面.....");
									((Activity) context).runOnUiThread(new Runnable() {
										public void run() {
											TalsaRenLemonLoginPromoterObject registObject = new TalsaRenLemonLoginPromoterObject(context,code,message,data,lemon_loginlistener);
											registObject.ShowDialog();
										}
									});
								} else {
									// Both activation outcomes reach the caller as
									// LOGIN_SUCCESS_CODE. A non-zero activation code only puts its
									// message in front of the success message.
									TalsaRenCheckActivated.TalsaRenCheckActivated(data,new TalsaRen.ILemonLoginCenterListener() {
										public void onComplete(final String persontype, final int code,final String message, final String data) {
											if(code==0){
												lemon_loginlistener.onComplete("wechat",TalsaRen.LOGIN_SUCCESS_CODE,TalsaRen.LOGIN_AUTH_SUCCESS_MSG,data);
											}else{
												lemon_loginlistener.onComplete("wechat",TalsaRen.LOGIN_SUCCESS_CODE,message+" "+TalsaRen.LOGIN_AUTH_SUCCESS_MSG,data);
											}
										}
									});
								}
							}
						} else {
							// The server's code and message go to the caller unchanged, with empty
							// data.
							TalsaRenMyToast.showMessage(context, message);
							lemon_loginlistener.onComplete("wechat",code,message,"");
						}
					}
				}
		);

	}

	/**
	 * 微信绑定*
	 * 
	 * @param context
	 * @param unionid
	 * @param access_token
	 */
	public static void Weixin_autoBind(final Context context,final String unionid,final String access_token) {
		// 获取并处理参数
		Bundle parameters = new Bundle();
		// The unionid serves as both username and openid; the password is sent empty.
		parameters.putString("username", unionid);
		parameters.putString("password", "");
		parameters.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);
		// user_id, mob_id and sign come from the session fields of an earlier login, so binding
		// relies on LOGIN_AUTH_USERID and LOGIN_AUTH_TOKEN already being set.
		parameters.putString("mob_id", TalsaRen.LOGIN_AUTH_MOBID);
		parameters.putString("expand_mark", "zenmelin");
		parameters.putString("yk_expand_mark", "wechat");
		parameters.putString("access_token", access_token);
		parameters.putString("oauth_consumer_key", TalsaRenAdstrack.wechat_key);
		parameters.putString("openid", unionid);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
		// Unlike the login signature, this one is the MD5 of user id, GAME_ID and KEY, joined in
		// that order.
		parameters.putString("signature", TalsaRenUtil.md5(TalsaRen.LOGIN_AUTH_USERID
				+ TalsaRen.GAME_ID + TalsaRen.KEY));
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		if(TalsaRenUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
		}
		parameters.putString("udid2",TalsaRen.LMGooggleID);
		parameters.putString("mac",TalsaRen.MAC);
		parameters.putString("sdk_version", "3.12.17");
		parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
		// No listener is passed to this method, so the result is shown only through toasts and the
		// static session fields.
		TalsaRen.asyncRequest(TalsaRen.YK_ACCOUNT, parameters, "POST", 0, new TalsaRen.IRequestListener() {
			@Override
			public void onComplete(int code, String message, String data) {
				DLog.i(TAG, "code : " + code + " message : " + message
						+ " data : " + data);
				// Every server reply is shown as a toast: the code, a newline, then the message,
				// for example "0" above the server text.
				TalsaRenMyToast.showMessage(context, new StringBuilder(String.valueOf(code)).append("\n").append(message).toString());
				if (code == 0) {
					Runnable run = new Runnable() {
						@Override
						public void run() {
							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						}
					};
					((Activity) context).runOnUiThread(run);
					// The bind response replaces the stored login payload.
					TalsaRen.LOGIN_AUTH_DATA = data;
					String nick=TalsaRenLemonGetUserInfoFromWechat.talsarenGetUserFromWechat(unionid, access_token,0);
					TalsaRenAdstrack.show_name=nick;
					Log.e(TAG, "nick:"+nick);
					TalsaRen.LOGIN_AUTH_PERSONTYPE="wechat";
					// Tracking here uses the stored payContent rather than the context argument.
					TalsaRenBreakPoint.getInstance(payContent).startBreakPoint("SDK_LOGINVIEW_REGIST");
					IAdmaster.getInstance(payContent).trackLogin(TalsaRen.LOGIN_AUTH_USERID,null);
					if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
						ITrackingIO.getInstance(payContent).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
					}
					// LOGIN_AUTH_ISREGISTER is not set during binding; this check reads whatever
					// the earlier login stored.
					if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")) {
						//统计分析注册
						if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
							ITrackingIO.getInstance(payContent).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
						}

					}

					// Uses the same insert-or-update rule and the same stored values as the login
					// path, with the nickname taken from show_name.
					if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
						TalsaRen.db.insert_lemonaccount_pwd("wechat",TalsaRenAdstrack.show_name,unionid,access_token,TalsaRen.LOGIN_AUTH_USERID);
					} else {
						TalsaRen.db.updateLemonData("wechat",TalsaRenAdstrack.show_name,unionid,access_token,TalsaRen.LOGIN_AUTH_USERID);
					}

					if(countAndClose(TalsaRen.db.select_lemonaccountTwice())==0){
						TalsaRen.db.insert_lemonaccount_pwdTwice("wechat",TalsaRenAdstrack.show_name,unionid,access_token,TalsaRen.LOGIN_AUTH_USERID);
					}else{
						TalsaRen.db.updateLemonDataTwice("wechat",TalsaRenAdstrack.show_name,unionid,access_token,TalsaRen.LOGIN_AUTH_USERID);
					}

				} else {
					// A non-zero code only closes the dialog; the toast above has already shown
					// the message.
					stopProgressOnUi(context);
				}
			}
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				stopProgressOnUi(context);
				TalsaRenMyToast.showMessage(context, ex.getMessage());
			}
			@Override
			public void onIOException(IOException ex) {
				stopProgressOnUi(context);
				TalsaRenMyToast.showMessage(context, ex.getMessage());
			}
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				stopProgressOnUi(context);
				TalsaRenMyToast.showMessage(context, ex.getMessage());
			}
		});

	}

	/**
	 * The context must be an Activity, because it is cast to one to post the dialog close onto the
	 * UI thread.
	 */
	private static void stopProgressOnUi(Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			}
		});
	}

	/**
	 * Reads the row count and then closes the cursor, so callers that only need the count do not
	 * hold it open. The cursor passed in must not be null.
	 */
	private static int countAndClose(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}



}
