/*
 * Signs the user in with QQ through the Tencent SDK, then passes the QQ openid and access token to
 * the game server to either log in (registering when needed) or bind QQ to the account already
 * signed in. onCreate starts the Tencent login, and the host activity must forward its result
 * through onActivityResult so the SDK can reach mListener. mListener dismisses the dialog and
 * chooses the server call from mtype. Both server calls write the session into static fields on
 * TalsaRen, store the QQ account in two local database tables and fire tracking events. The login
 * path also posts handler messages that close the login dialogs or start real-name verification,
 * and finally reports through the login listener.
 */
package com.quavoto.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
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
import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.quavoto.util.TalsaRenLemonGetUserInfoFromQQ;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled") public class TalsaRenLemonQQHttpAuthorizationObject extends Dialog {

	private static final String TAG = "TalsaRenQQHttpObject";
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Host activity given to the constructor; it runs the Tencent login, serves as the Context for
	 * the server requests, and is later cast back to Activity for runOnUiThread.
	 */
	Activity payContent;
	private Tencent mTencent;
	/**
	 * "login" leads to QQ_autoRegist and "bind" to QQ_autoBind; with null or any other value, a
	 * successful authorization only dismisses the dialog.
	 */
	private String mtype = null;
	/**
	 * Receives results only in the "login" flow; the bind flow reports through toasts instead.
	 */
	private TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener;
	/** 构造方法 */
	public TalsaRenLemonQQHttpAuthorizationObject(Activity context, String type,
			TalsaRen.ILemonLoginCenterListener lemon_loginListener) {
		// Light fullscreen theme with no title bar, so the dialog covers the screen while the QQ
		// login runs.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		payContent = context;
		lemonLoginCenterListener = lemon_loginListener;
		mtype = type;
	}

	/** 主方法 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No content view is set anywhere, so the dialog shows as an empty fullscreen cover.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		QQLogin();
	}


	/** QQ登陆dialog  */
	private void QQLogin() {
		Log.e("openSDK_LOG", "QQ Autoh start！");
		mTencent = Tencent.createInstance(TalsaRenAdstrack.qq_key, payContent);
		// If the instance already holds a valid session, no login starts, so none of mListener's
		// callbacks runs from here.
		if (!mTencent.isSessionValid()) {
			mTencent.login(payContent, "all", mListener);
		}
	}
	
	/**
	 * Callbacks for the Tencent login. Every outcome stops the progress dialog and dismisses this
	 * dialog, and the failure paths notify the listener only when mtype is "login".
	 */
	private IUiListener mListener = new IUiListener() {
		@Override
		public void onComplete(Object arg0) {
			// A null result is ignored entirely, so the dialog is neither dismissed nor reported.
			if(arg0!=null){
				// The cast assumes the SDK returns a JSONObject on success.
				JSONObject jsonObject = (JSONObject) arg0;
				Log.e(TAG, "授权成功");
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				// The dialog is dismissed before the server request starts, so the request's
				// callbacks run after this dialog is gone.
				TalsaRenLemonQQHttpAuthorizationObject.this.dismiss();
				try {
					// getString throws JSONException when "access_token" or "openid" is absent;
					// the catch below only passes it to the exception handler, so no server call
					// is made and no listener is notified.
					String access_token = jsonObject.getString("access_token");
					String openid = jsonObject.getString("openid");
					
					if(mtype!=null){
						if(mtype.equals("login")){
							QQ_autoRegist(payContent, openid, access_token,lemonLoginCenterListener);
						}else if(mtype.equals("bind")){
							QQ_autoBind(payContent, openid, access_token);
						}
					}
		            
				} catch (JSONException e1) {
                    TalsaRenExceptionUtil.handle(e1);
				}
			}
		}

		@Override
		public void onError(UiError arg0) {
			Log.e(TAG, "授权失败"+ "errorCode："+arg0.errorCode+"  errorMessage:"+arg0.errorMessage+"   errorDetail:"+arg0.errorDetail+" \r\nstr:" +arg0.toString());
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			TalsaRenLemonQQHttpAuthorizationObject.this.dismiss();
			if(mtype!=null){
				if(mtype.equals("login")){
					// Code -1 together with an empty data string tells the login listener that the
					// QQ step failed; a bind attempt gets no notice.
					lemonLoginCenterListener.onComplete("qq", -1, "Authorization error.", "");
				}
			}
		}

		@Override
		public void onCancel() {
			Log.e(TAG, "授权取消");
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			TalsaRenLemonQQHttpAuthorizationObject.this.dismiss();
			if(mtype!=null){
				if(mtype.equals("login")){
					lemonLoginCenterListener.onComplete("qq", -1, "Authorization cancel.", "");
				}
			}
			
			
		}
	};
	
	/** QQ自动注册  */
	private void QQ_autoRegist(final Context context,final String openid,final String access_token, final TalsaRen.ILemonLoginCenterListener  lemon_loginlistener) {
		Bundle parameters = new Bundle();
		parameters.putString("mac", TalsaRen.MAC);
		// The QQ openid is also sent as mob_id, and the signature below is built from it.
		parameters.putString("mob_id", openid);
		parameters.putString("access_token", access_token);
		parameters.putString("openid", openid);
		parameters.putString("oauth_consumer_key", TalsaRenAdstrack.qq_key);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "qq");

		// [START] 获取UDID
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
		}
		// [END] 获取UDID

		parameters.putString("udid2", TalsaRen.LMGooggleID);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("sdk_version", "3.12.17");

		// 签名 md5(mobid + game_code + key)
		parameters.putString("sign",TalsaRenUtil.md5(openid + TalsaRen.GAMECODE + TalsaRen.KEY));

		// 机型
		parameters.putString("device_model", System.getProperties().getProperty("http.agent"));

		// [START] 发送网络请求
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1,
				new TalsaRen.IRequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						// Request failures map to fixed codes: -4 for a malformed URL, -2 for I/O
						// and -3 for file not found, each with the exception message.
						lemon_loginlistener.onComplete("qq", -4, ex.getMessage(), "");
					}

					@Override
					public void onIOException(IOException ex) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						lemon_loginlistener.onComplete("qq",-2, ex.getMessage(), "");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						lemon_loginlistener.onComplete("qq",-3, ex.getMessage(), "");
					}

					public void onComplete(final int code, final String message, final String data) {

						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						DLog.i(TAG, "code: " + code + "  msg: " + message);
						// Only code 0 continues; any other code just shows the server message as a
						// toast, and the login listener is never called.
						if (code == 0) {
							try {
								// user_id, sign and real_name are required and throw when absent,
								// while isCanPromotion and is_regster come back as empty strings
								// when missing.
								JSONObject json_data = new JSONObject(data);

								String userid = json_data.getString("user_id");
								String token = json_data.getString("sign");
								// This static is assigned before real_name is read, so a response
								// that lacks real_name still updates it even though the session
								// fields below are left untouched.
								TalsaRen.LOGIN_AUTH_ISCANPROMOTION = json_data.optString("isCanPromotion");
								String is_regster = json_data.optString("is_regster");
								int real_name = json_data.getInt("real_name");
								DLog.i(TAG, "real_name="+real_name);
								TalsaRen.LOGIN_AUTH_USERID = userid;
								TalsaRen.LOGIN_AUTH_TOKEN = token;
								TalsaRen.LOGIN_AUTH_DATA = data;
								TalsaRen.LOGIN_AUTH_REALNAME = real_name;
								TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
								TalsaRen.LOGIN_AUTH_PERSONTYPE = "qq";

							} catch (Exception e) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								DLog.i(TAG, ":Parse Json error:"+ e.getMessage());
                                TalsaRenExceptionUtil.handle(e);
								// Parse failures are reported as -1 and stop before any tracking
								// or database work.
								lemon_loginlistener.onComplete("qq", -1, e.getMessage(), "");
								return;
							}

							TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_QQ _LOGIN");

							IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
							if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
								ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
							}

							// An is_regster of "1" marks a brand-new account and adds the
							// registration events on top of the login events.
							if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")) {
								if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
									ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
								}
								TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_QQ _REGIST");

							}
							// The fetched nickname becomes the shared show_name and the name
							// stored in both account tables.
							String nick = TalsaRenLemonGetUserInfoFromQQ.talsarenGetUserFromQQ(openid,access_token);
							TalsaRenAdstrack.show_name = nick;
							Log.e(TAG, "nick:"+ nick);
							
							// When real_name is not 1 and the mode flag is on, only a RealName
							// message carrying "qq@" plus the openid is posted (openid "X1" gives
							// "qq@X1"); no database writes or listener calls happen on this path.
							if (TalsaRen.LOGIN_AUTH_REALNAME!=1 && QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN) {//需要实名认证
								DLog.i(TAG, "TalsaRenLemonrealname");
								
								Message msg = new Message();
								msg.what = TalsaRenHandlerMessageNum.RealName;
								msg.obj = "qq@"+openid;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
							}else {//不需要实名认证
								// The row count picks which login dialog to close: zero rows
								// closes the first-time login center, and any other count closes
								// the returning-user dialog. Each cursor is closed as soon as its
								// count is read.
								Cursor accountCursor = TalsaRen.db.select_lemonaccount();
								int accountCount = accountCursor.getCount();
								accountCursor.close();
								if (accountCount == 0) {
									Message msg = new Message();
									msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
									msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
								} else if (accountCount != 0) {
									Message msg = new Message();
									msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
									msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
								}

								// Posts a NoticeShow request with the calling context after the
								// login dialog has been dismissed.
								Message msg = new Message();
								msg.what = TalsaRenHandlerMessageNum.NoticeShow;
								msg.obj = context;
								TalsaRen.TalsaRenHandler.sendMessage(msg);

								// When isHaveLemonColumn returns true for the user id a row is
								// inserted, and otherwise the existing data is updated.
								if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
									TalsaRen.db.insert_lemonaccount_pwd("qq", nick, openid,access_token, TalsaRen.LOGIN_AUTH_USERID);
								}else {
									TalsaRen.db.updateLemonData("qq",nick, openid,access_token, TalsaRen.LOGIN_AUTH_USERID);
								}
								
								// The second account table gets an insert when it is empty and an
								// update otherwise.
								Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
								int twiceCount = twiceCursor.getCount();
								twiceCursor.close();
								if(twiceCount == 0) {
									
									TalsaRen.db.insert_lemonaccount_pwdTwice("qq", nick,openid,access_token,TalsaRen.LOGIN_AUTH_USERID);
								
								}else {
									
									TalsaRen.db.updateLemonDataTwice("qq", nick,openid,access_token,TalsaRen.LOGIN_AUTH_USERID);
									
								}
								
								TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(TalsaRen.LOGIN_AUTH_USERID);


								// 判断是否能推广
								if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
									DLog.i(TAG, "弹出推广员界面.....");
									((Activity) context).runOnUiThread(new Runnable() {
										public void run() {
											TalsaRenLemonPromotion.TalsaRenLemonPromotion(context,"qq", code, message, data,lemon_loginlistener);
										}
									});

								} else { // 激活码
								
									TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {

										@Override
										public void oncomplete(int activateCode, String msg) {
											// Activation result 0 passes the server's code,
											// message and data through unchanged; any other result
											// reports -1 with the server message and the same
											// data.
											if(activateCode == 0){// 激活码没有输入错误
												
												lemon_loginlistener.onComplete("qq", code, message, data);
												
											}else {// 激活码输入错误
												
												lemon_loginlistener.onComplete("qq", -1, message, data);
												
											}
											
										}
									});

								} // 激活码结束

							}
						} else {
							TalsaRenMyToast.showMessage(context,message);
						}
					}
				});
		// [END] 发送网络请求
	}
	
	/**
	 * The host activity must call this from its own onActivityResult, or the Tencent login never
	 * reaches mListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, mListener); 
	}

	
	/**
	 * Relies on the session statics filled by an earlier login: user id, mob id and token are sent
	 * as user_id, mob_id and sign.
	 */
	public static void QQ_autoBind(final Context context,final String openid,final String access_token) {
		
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		Bundle parameters = new Bundle();
		parameters.putString("username", openid);
		// The QQ openid serves as the username, and the password is left empty.
		parameters.putString("password", "");
		parameters.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);
		parameters.putString("mob_id", TalsaRen.LOGIN_AUTH_MOBID);
		parameters.putString("expand_mark", "zenmelin");
		parameters.putString("yk_expand_mark", "qq");
		parameters.putString("access_token", access_token);
		parameters.putString("oauth_consumer_key", TalsaRenAdstrack.qq_key);
		parameters.putString("openid", openid);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
		// 签名 md5(userid+product_id+key)
		parameters.putString("signature",TalsaRenUtil.md5(TalsaRen.LOGIN_AUTH_USERID+ TalsaRen.GAME_ID + TalsaRen.KEY));

		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));

		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
		}

		parameters.putString("udid2", TalsaRen.LMGooggleID);
		parameters.putString("mac", TalsaRen.MAC);
		parameters.putString("sdk_version", "3.12.17");

		// 机型
		parameters.putString("device_model", System.getProperties().getProperty("http.agent"));

		TalsaRen.asyncRequest(TalsaRen.YK_ACCOUNT, parameters, "POST", 0,
				new TalsaRen.IRequestListener() {

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						// All three request failures show the same "Network error." toast and
						// nothing else.
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						TalsaRenMyToast.showMessage(context, "Network error.");
					}

					@Override
					public void onIOException(IOException ex) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						TalsaRenMyToast.showMessage(context, "Network error.");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						TalsaRenMyToast.showMessage(context, "Network error.");
					}

					@Override
					public void onComplete(final int code, final String msg, final String data) {
						DLog.i(TAG, "code : " + code + " message : " + msg + " data : " + data);
						// Every server completion is shown as a toast with the code and message on
						// separate lines, whether or not it succeeded.
						TalsaRenMyToast.showMessage(context, code+"\n"+msg);

						if (code == 0) {
							Runnable runnable = new Runnable() {
								public void run() {
								}
							};
							((Activity) context).runOnUiThread(runnable);

							// On success the bind response replaces the stored login data, while
							// LOGIN_AUTH_ISREGISTER, checked below, still holds the value from the
							// earlier login.
							TalsaRen.LOGIN_AUTH_DATA = data;
							// QQ获取昵称
							String nick = TalsaRenLemonGetUserInfoFromQQ.talsarenGetUserFromQQ(openid,access_token);
							TalsaRenAdstrack.show_name = nick;
							Log.e(TAG, "nick:"+ nick);
							TalsaRen.LOGIN_AUTH_PERSONTYPE = "qq";

							TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");

							IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);

							if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
								ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
							}

							if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")) {
								if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
									ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
								}
							}


							// 游戏内数据库操作
							if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
								TalsaRen.db.insert_lemonaccount_pwd("qq", TalsaRenAdstrack.show_name, openid,access_token,TalsaRen.LOGIN_AUTH_USERID);
							} else {
								TalsaRen.db.updateLemonData("qq",TalsaRenAdstrack.show_name, openid,access_token, TalsaRen.LOGIN_AUTH_USERID);
							}

							Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
							int twiceCount = twiceCursor.getCount();
							twiceCursor.close();
							if(twiceCount == 0){
								TalsaRen.db.insert_lemonaccount_pwdTwice("qq", TalsaRenAdstrack.show_name, openid, access_token, TalsaRen.LOGIN_AUTH_USERID);
							}else {
								TalsaRen.db.updateLemonDataTwice("qq", TalsaRenAdstrack.show_name, openid, access_token, TalsaRen.LOGIN_AUTH_USERID);
							}
						}
					}
				});
	}
}
