/*
 * Handles the server reply to a WeChat login. A zero code is parsed into the shared
 * TalsaRen.LOGIN_AUTH_* statics with type "wechat", after which login and registration tracking
 * run. If real-name status allows, the login dialog is dismissed, a notice posted, and the account
 * saved to two local tables. Then either the promotion dialog opens or an activation check passes
 * the result to the ILemonLoginCenterListener. Otherwise a RealName message is posted instead.
 * Every callback starts by stopping the shared progress dialog, and transport errors map to -2, -3
 * and -4.
 */
package com.quavoto;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**  
 *  微信登入
*/
final class TalsaRenLemonLoginCenterTwiceWechatListener implements TalsaRen.IRequestListener {
	
	final TalsaRenLemonWebLogin owner;
	private final Context context;
	/**
	 * Called directly by the three exception callbacks at the end, so it must be non-null there;
	 * the activation-check callbacks check for null first.
	 */
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	TalsaRenLemonLoginCenterTwiceWechatListener(TalsaRenLemonWebLogin owner,
			Context context,TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.owner = owner;
		this.context = context;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}

	public void onComplete(int code,
			String message, String data) {

		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();

		// A non-zero code just toasts the server message and leaves all state and the listener
		// untouched.
		if (code != 0) {
			TalsaRenMyToast.showMessage(context, message);
		}

		if (code == 0) {
			
			try {
				// Missing user_id, sign or real_name makes getString or getInt throw into the
				// catch below; isCanPromotion and is_regster come from optString and become empty
				// strings when absent.
				JSONObject json_data = new JSONObject(data);
				//用户id
				String userid = json_data.getString("user_id");
				String token = json_data.getString("sign");
				
				// Written before real_name is read, so a failed getInt leaves only this static
				// changed from the new reply.
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = json_data.optString("isCanPromotion");
				int real_name = json_data.getInt("real_name");
				String is_regster=json_data.optString("is_regster");
				DLog.i("TalsaRenLemonLoginCenterTwice", "real_name="+real_name);
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA= data;
				TalsaRen.LOGIN_AUTH_REALNAME=real_name;
				TalsaRen.LOGIN_AUTH_ISREGISTER=is_regster;
				TalsaRen.LOGIN_AUTH_PERSONTYPE = "wechat";

			} catch (Exception e) {

				// Parse errors stop the login here, without tracking, storage or a listener
				// callback.
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				DLog.i("TalsaRenLemonLoginCenterTwice", ":Parse Json error:" + e.getMessage());				
				TalsaRenExceptionUtil.handle(e);
				return;
			}
			
			
			//登入成功后  用于统计流程点
			TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_LOGIN");
			
			//admaster登入成功监测代码
			IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
			//TrackingIO 登入成功监测代码
			if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
				// TrackingIO login is skipped when the user id is empty, while admaster's
				// trackLogin above runs regardless.
				ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
			}
			
			
			//注册帐号注册成功时   用于统计流程点
			if(TalsaRen.LOGIN_AUTH_ISREGISTER!=null&&TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")){
				//注册成功后  用于trackingIO统计流程点
				if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
					ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
				}
				
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
				
				
			}
			
			
			
			
			// Either real_name 1 or SDK_REALNAME_MODE_FASTLOGIN false completes the login;
			// real_name 0 with the mode on goes to the real-name prompt at the end.
			if(TalsaRen.LOGIN_AUTH_REALNAME == 1 || !QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN){
				//1等于已经输入了实名制的 弹出登入成功提示
				
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				// The shared TalsaRenLemonLoginCenterTwice.dialog is handed to the handler for
				// dismissal rather than closed inline.
				msg.obj = TalsaRenLemonLoginCenterTwice.dialog;//登入成功提示界面
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				
				//发送  start 登入成功继续游戏通知
				Message notice_msg = new Message();
				notice_msg.what = TalsaRenHandlerMessageNum.NoticeShow;
				notice_msg.obj = context;
				TalsaRen.TalsaRenHandler.sendMessage(notice_msg);
				//发送  end 等入成功继续游戏通知
				
				//sqlite 数据库操作
				
				if(TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
						
						// The person_* statics of TalsaRenLemonLoginCenterTwice are inserted when
						// isHaveLemonColumn returns true for the user id and updated when it
						// returns false.
						TalsaRen.db.insert_lemonaccount_pwd("wechat",TalsaRenLemonLoginCenterTwice.person_nick,
								TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd,TalsaRen.LOGIN_AUTH_USERID);
				}else{
					TalsaRen.db.updateLemonData("wechat",TalsaRenLemonLoginCenterTwice.person_nick,
							TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd,TalsaRen.LOGIN_AUTH_USERID);
				}
				
				// Only the count is read before the cursor is closed; a count of 0 inserts into
				// the second table, and any other count updates it.
				Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
				int twiceCount = twiceCursor.getCount();
				twiceCursor.close();
				if(twiceCount==0){
					
					//本地保存第一次登入的帐号信息
					TalsaRen.db.insert_lemonaccount_pwdTwice("wechat",TalsaRenLemonLoginCenterTwice.person_nick,
							TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd,TalsaRen.LOGIN_AUTH_USERID);
				}else{
					
					//修改最后一次登入的帐号信息
					TalsaRen.db.updateLemonDataTwice("wechat",
							TalsaRenLemonLoginCenterTwice.person_nick,
							TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd,TalsaRen.LOGIN_AUTH_USERID);
				}
				
				//是否可以推广  1：可以
				if(TalsaRen.LOGIN_AUTH_ISCANPROMOTION!=null&&TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){
					// runOnUiThread requires context to be an Activity, otherwise the cast throws;
					// the promotion dialog then receives the original reply and listener, and this
					// branch reports nothing.
					DLog.i("TalsaRenLemonLoginCenterTwice", "弹出推广员界面.....");
					((Activity) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//进入推广员界面
							new TalsaRenDialogPopularizeView(context,code,message,data,lemonloginCenterListener);
						}
					});
					
				}else{
					TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.IRequestListener() {
						
						@Override
						public void onMalformedURLException(MalformedURLException ex) {
							if (lemonloginCenterListener != null) {
								// Same codes as the outer callbacks, -4, -2 and -3, always with
								// empty data.
								lemonloginCenterListener.onComplete("wechat",-4,ex.getMessage(),"");
							}
						}
						
						@Override
						public void onIOException(IOException ex) {
							if (lemonloginCenterListener != null) {
								lemonloginCenterListener.onComplete("wechat",-2,ex.getMessage(),"");
							}
						}
						
						@Override
						public void onFileNotFoundException(FileNotFoundException ex) {
							if (lemonloginCenterListener != null) {
								lemonloginCenterListener.onComplete("wechat",-3,ex.getMessage(),"");
							}
						}
						
						@Override
						public void onComplete(int status, String activateMessage, String activateData) {
							if (lemonloginCenterListener != null) {
	
								// activateMessage, activateData and status are ignored; the
								// original login reply is delivered twice, first under
								// RTN_AUTH_COMPLETE_RLEASE and then under
								// AUTH_LOGIN_COMPLETE_RLEASE.
								lemonloginCenterListener.onComplete(LoginConstant.RTN_AUTH_COMPLETE_RLEASE, code,message, data);
								lemonloginCenterListener.onComplete(LoginConstant.AUTH_LOGIN_COMPLETE_RLEASE, code,message, data);
							}
						}
					});
				}
			
			}else{
				//0等于未输入过实名制的 直接弹出输入实名制界面
				DLog.i("TalsaRenLemonLoginCenterTwice", "TalsaRenLemonrealname");
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.RealName;
				// The message object is wechat@ followed by person_name; the listener is not
				// called on this path.
				msg.obj = "wechat" + "@" + TalsaRenLemonLoginCenterTwice.person_name;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				
			}			
					

		} 
	}

	public void onIOException(IOException ex) {

		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// Transport failures report -2 for I/O, -3 for file not found and -4 for a malformed URL,
		// with the exception text as message and empty data.
		lemonloginCenterListener.onComplete("wechat",-2,ex.getMessage(),"");
	}

	public void onFileNotFoundException(FileNotFoundException ex) {

		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("wechat",-3,ex.getMessage(),"");
	}

	public void onMalformedURLException(MalformedURLException ex) {

		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("wechat",-4,ex.getMessage(),"");

	}
}
