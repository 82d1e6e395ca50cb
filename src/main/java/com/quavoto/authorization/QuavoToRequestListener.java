/*
 * Handles the server reply to an account-and-password login request. A code of 0 parses the JSON
 * data into the shared TalsaRen login fields and fires login and registration tracking. It then
 * either closes the login dialog, saves the account locally and moves on to the promoter or
 * activation step and then anti-addiction, or posts a real-name message to the handler. A non-zero
 * code shows the server message as a toast, and transport exceptions reach the caller's listener
 * as codes -2, -3 and -4; every callback first stops the progress dialog.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class QuavoToRequestListener implements TalsaRen.IRequestListener {

	private static final String TAG = "TalsaRenLemonLoginCenterLogin";
	/**
	 * Listener, username and password exactly as the caller passed them; the credentials are later
	 * written to the local account tables and TalsaRenAdstrack statics.
	 */
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final String username;
	private final String userpwd;
	private final Context context;

	QuavoToRequestListener(Context c, String u, String p, TalsaRen.ILemonLoginCenterListener listener) {
		super();
		this.context = c;
		this.username = u;
		this.userpwd = p;
		this.listener = listener;
	}

	@Override
	public void onComplete(final int code, final String message, final String data) {
		// Stopping the progress dialog first means no branch below, success or failure, leaves it
		// spinning.
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		if(code == 0){
			try {
				// getString and getInt throw when user_id, sign or real_name is missing, which
				// jumps to the catch and abandons the whole success path; the optString keys fall
				// back to an empty string instead.
				JSONObject json = TalsaRenJsonUtil.parseJson(data);
				String userid = json.getString("user_id");
				String token = json.getString("sign");
				int real_name = json.getInt("real_name");
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = json.optString("isCanPromotion");
				String is_regster = json.optString("is_regster");
				DLog.i(TAG, "real_name=" + real_name);
				// These shared fields are written only after the three required keys parsed, so a
				// malformed reply leaves them as they were.
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA = data;
				TalsaRen.LOGIN_AUTH_REALNAME = real_name;
				TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
				TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";
				
				/**
				 * 埋点：登录成功
				 */
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_LOGIN");
				IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
				// TrackingIO gets the id only when it is non-empty, since user_id may come back as
				// an empty string.
				if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
					ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
				}
		
				
				/**
				 * 埋点：注册成功
				 */
				if(TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")){
					/**
					 * trackingio: 注册成功
					 */
					if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
						// Registration tracking runs only when is_regster is exactly "1"; a
						// missing key yields "" and skips it.
						ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
					}	
					TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
				}
				
			} catch (Exception e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				DLog.i(TAG, ":Parse Json error:"+e.getMessage());
				// Returning here skips the dialog dismissal, the database writes and the listener
				// call, so the caller gets no result for a parse failure.
				return;
			}
			
			
			
			// Normal completion runs when real_name is 1 or real-name mode is off; for example
			// real_name 0 with SDK_REALNAME_MODE on falls through to the real-name branch below.
			if(TalsaRen.LOGIN_AUTH_REALNAME == 1 || !(QuavoToMode.SDK_REALNAME_MODE)){
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				// Dismissal is posted through the shared handler with the static login dialog as
				// payload rather than calling dismiss directly.
				msg.obj = TalsaRenLemonLogin.dialogLogin;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				
	            
	            /**弹出提示消息*/
				Message noticeMsg = new Message();
				noticeMsg.what = TalsaRenHandlerMessageNum.NoticeShow;
				noticeMsg.obj = context;
				TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
				
				// show_name is set before the database writes because they store it as the display
				// name alongside the username.
				TalsaRenAdstrack.show_name = username;
				/*
				 * 插入帐号到本地数据库
				 */
				
				if(TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
					// One of insert_lemonaccount_pwd or updateLemonData runs, chosen by
					// isHaveLemonColumn for the new user id.
					TalsaRen.db.insert_lemonaccount_pwd("lemon", username, TalsaRenAdstrack.show_name, userpwd, TalsaRen.LOGIN_AUTH_USERID);
				}else if(!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
					TalsaRen.db.updateLemonData("lemon", username, TalsaRenAdstrack.show_name, userpwd, TalsaRen.LOGIN_AUTH_USERID);
				}
				
				//插入帐号到数据库表
				
				Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
				int twiceCount = twiceCursor.getCount();
				// The count is read and the cursor closed before writing, so no cursor stays open
				// across the insert or update.
				twiceCursor.close();
				if(twiceCount==0){//当表中帐号为空时才插入
					
					TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", username, TalsaRenAdstrack.show_name, userpwd, TalsaRen.LOGIN_AUTH_USERID);
					
				}else{
					
					TalsaRen.db.updateLemonDataTwice("lemon", username, TalsaRenAdstrack.show_name, userpwd, TalsaRen.LOGIN_AUTH_USERID);
					
				}
				
				// 推广员账号弹出推广员界面，否则检查激活状态
				if(TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){
					// When isCanPromotion is "1" the anti-addiction check runs on the UI thread;
					// the cast requires the context to be an Activity.
					DLog.i(TAG, "弹出推广员界面.....");
							
					((Activity) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
									/*
									 * 进行防沉迷的验证
									 */
									TalsaRenLemonAntiaddiction.TalsaRenLemonantiaddiction(context,code, message, data, listener);
									
							
						}
					});
								
				} else{
					// Otherwise the activation check runs first, and its callback forwards the
					// original login code, message and data to anti-addiction regardless of the
					// type or status it reports.
					TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ILemonLoginCenterListener() {
						@Override
						public void onComplete(String type, int lemoncodestatus,String lemonmessage, String lemondata) {
							/*
							 * 进行防沉迷的验证
							 */
							TalsaRenLemonAntiaddiction.TalsaRenLemonantiaddiction(context,code, message, data, listener);
						}
					});
				}
				
			}else if((QuavoToMode.SDK_REALNAME_MODE)
					&& (TalsaRen.LOGIN_AUTH_REALNAME != 1)){
				// This branch keeps the credentials in TalsaRenAdstrack statics and sends RealName
				// with obj "login@" plus the username, e.g. "login@alice"; the caller's listener
				// is not called here.
				DLog.i(TAG, "TalsaRenLemonrealname");
				TalsaRenAdstrack.show_name = TalsaRenAdstrack.login_username = username;
				TalsaRenAdstrack.login_userpwd = userpwd;
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.RealName;
				msg.obj = "login@"+TalsaRenAdstrack.login_username;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
			}
			
		}else{
			// A failed login only shows the server's message; the listener is not notified.
			TalsaRenMyToast.showMessage(context, message);
		}
		
	}

	@Override
	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// Transport failures reach the caller as type "login" with empty data: -2 for IOException,
		// -3 for FileNotFoundException, -4 for MalformedURLException.
		listener.onComplete("login", -2, e.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("login", -3, e.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("login", -4, e.getMessage(), "");
	}

}
