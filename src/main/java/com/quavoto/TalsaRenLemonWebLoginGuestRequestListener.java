/*
 * Handles the server reply to a guest login request and carries that login to its end. A zero code
 * parses the JSON reply into the shared TalsaRen.LOGIN_AUTH_* fields and fires login and register
 * tracking. After that, either the shared handler gets the real-name step, or the dialog is
 * dismissed and the account is saved to both local account tables. The flow then moves to the
 * promotion screen or to the activation check, whose callback reports to the login-center
 * listener. Transport exceptions report "guest" with a negative code.
 */
package com.quavoto;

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
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class TalsaRenLemonWebLoginGuestRequestListener implements TalsaRen.IRequestListener{
		
		

	final TalsaRenLemonWebLogin outer;

	private final Context context;

	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	
	TalsaRenLemonWebLoginGuestRequestListener(TalsaRenLemonWebLogin paramLemon_login_center_twice, Context paramContext, TalsaRen.ILemonLoginCenterListener paramILemonLoginCenterListener){
		this.outer = paramLemon_login_center_twice;
		this.context = paramContext;
		this.lemonloginCenterListener = paramILemonLoginCenterListener;
	}
		public void onComplete(int code, String msg, String data){
			
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			// A nonzero code only shows the message. The code == 0 block below is then skipped, so
			// nothing is stored and the login-center listener is not called.
			if(code != 0){
				DLog.i("TalsaRenLemonLoginCenterTwice", "code != 0 ===>msg : "+msg+"\ndata:"+data);
				TalsaRenMyToast.showMessage(context, msg);	
			}
			// The -1 is only a starting value. Any path that reaches the bind check below has set
			// it from need_bind, because a parse failure returns first.
			int guest_is_bind = -1;//游客是否绑定
			String person_name = "";
			if(code == 0){
				
				// getString, getInt and Integer.parseInt throw on a missing key or a non-numeric
				// value, and the catch returns, so no tracking, storage or callback follows.
				// isCanPromotion is written before real_name is read, so it can change even when
				// parsing fails later.
				try {
					JSONObject jsonObject;
					jsonObject = TalsaRenJsonUtil.parseJson(data);
					String userid = jsonObject.getString("user_id");
					String token = jsonObject.getString("sign");
					person_name = jsonObject.getString("user_name");
					//授权点是否为推广员sdk
					TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
					String is_regster=jsonObject.optString("is_regster");
					int real_name = jsonObject.getInt("real_name");
					
					TalsaRen.LOGIN_AUTH_USERID = userid;
					TalsaRen.LOGIN_AUTH_TOKEN = token;
					TalsaRen.LOGIN_AUTH_DATA = data;
					
					TalsaRen.LOGIN_AUTH_REALNAME= real_name;
					TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
					TalsaRen.LOGIN_AUTH_PERSONTYPE = "guest";
					
					// need_bind is read after the LOGIN_AUTH_* fields are set, so a bad need_bind
					// leaves them with this reply's values even though the method returns.
					// Example: "0" gives guest_is_bind 0 and the bound-account path; "1" gives the
					// auto-named guest path.
					String is_bind = jsonObject.getString("need_bind");
					guest_is_bind = Integer.parseInt(is_bind);
					
					
				} catch (Exception e3) {
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					DLog.i("TalsaRenLemonLoginCenterTwice", ":Parse Json error:" + e3.getMessage());
					return;
				}
				
				TalsaRenBreakPoint.getInstance(context).startBreakPoint(
						"SDK_LOGINVIEW_LOGIN");
				IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
				if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
					ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
				}
				
				if(TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")){
					if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
						ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
					}
					
					TalsaRenBreakPoint.getInstance(context).startBreakPoint(
							"SDK_LOGINVIEW_REGIST");
				}
				
				// The real-name step runs when real_name is not 1 and fast-login real-name mode is
				// on. The handler gets "guest@" plus LOGIN_AUTH_MOBID, which this method does not
				// set, and nothing is stored or reported here.
				if(TalsaRen.LOGIN_AUTH_REALNAME != 1 && QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN){
					DLog.i("TalsaRenLemonLoginCenterTwice", "TalsaRenLemonrealname");
					Message realnameMsg = new Message();
					realnameMsg.what = TalsaRenHandlerMessageNum.RealName;
					realnameMsg.obj = "guest"+"@"+TalsaRen.LOGIN_AUTH_MOBID;
					DLog.i("TalsaRenLemonLoginCenterTwice", "二次登录游客实名的mob_id :"+TalsaRen.LOGIN_AUTH_MOBID);
					TalsaRen.TalsaRenHandler.sendMessage(realnameMsg);
				}else{
					//弹出消息提示绑定账号
								TalsaRenMyToast.showMessage(context, "请尽快绑定你的邮箱，防止账号丢失！");
							
								
								// The result of this call reaches only the log, through
								// TalsaRenLemonWebLoginGuestAdsTrackCallback, so the steps below
								// do not depend on it.
								TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameAutoRegist, new TalsaRenLemonWebLoginGuestAdsTrackCallback(this));
								
								
								// Both messages go to the shared TalsaRen.TalsaRenHandler. The
								// first carries the login dialog to dismiss and the second carries
								// the context for the notice.
								Message cancelMsg = new Message();
								cancelMsg.what = TalsaRenHandlerMessageNum.dialogDismiss;
								cancelMsg.obj = TalsaRenLemonLoginCenterTwice.dialog;
								TalsaRen.TalsaRenHandler.sendMessage(cancelMsg);
								
								Message authMsg = new Message();
								authMsg.what = TalsaRenHandlerMessageNum.NoticeShow;
								authMsg.obj = context;
								TalsaRen.TalsaRenHandler.sendMessage(authMsg);
								
								
								
								// need_bind 0 stores the reply's user_name, with the sign token in
								// the slot where the other listeners pass a password. The
								// bind-account screen is then opened as well.
								if(guest_is_bind == 0){
									
									
									// A user id already in the first table goes to the guest-type
									// check, which picks updateLemonDataGuest or an insert. An
									// unknown user id goes to updateLemonData.
									if(TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
										if(!TalsaRen.db.isHaveLemonColumnTypeGuest("guest")){
											TalsaRen.db.updateLemonDataGuest("lemon", person_name, person_name, TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
											DLog.i("TalsaRenLemonLoginCenterTwice", "11111111");
										}else{
											TalsaRen.db.insert_lemonaccount_pwd("lemon", person_name, person_name, TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
											DLog.i("TalsaRenLemonLoginCenterTwice", "2222222");
										}
									}else if(!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
										DLog.i("TalsaRenLemonLoginCenterTwice", "33333333");
										TalsaRen.db.updateLemonData("lemon", person_name, person_name, TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
									}
									
									// The second table gets an insert only while it has no rows;
									// after that it is updated.
									if(countTwiceAccounts() == 0){
										DLog.i("TalsaRenLemonLoginCenterTwice", "4444444");
										TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", person_name, person_name, TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
									}else{
										DLog.i("TalsaRenLemonLoginCenterTwice", "555555555");
										TalsaRen.db.updateLemonDataTwice("lemon", person_name, person_name, TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
									}
									
									
									// The next line casts context to Activity to post the bind
									// screen, so a plain Context fails there.
									TalsaRenMyToast.showMessage(context, msg);
									
									((Activity)context).runOnUiThread(new TalsaRenLemonWebLoginGuestShowLoginRunnable(this, context));
									
								}else {
									// Builds the guest name from a prefix chosen by TalsaRen.LANG,
									// followed by the user id. Example: "zh-tw" with user id 123
									// gives "遊客123", and a language not listed gives "Guest123".
									// The literal "guest" is then passed as the type and the third
									// argument.
									StringBuilder sb = new StringBuilder();
									//生成游客名
									if(TalsaRen.LANG.equals("zh-cn") ||TalsaRen.LANG.equals("zh-cn2")||
											TalsaRen.LANG.equals("zh-cn3")||TalsaRen.LANG.equals("zh-cn4")||TalsaRen.LANG.equals("zh-sg")){
										sb.append("游客").append(TalsaRen.LOGIN_AUTH_USERID);
									}else if(TalsaRen.LANG.equals("zh-tw")){
										sb.append("遊客").append(TalsaRen.LOGIN_AUTH_USERID);
									}else{
										sb.append("Guest").append(TalsaRen.LOGIN_AUTH_USERID);
									}
									
									if(TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
										if(!TalsaRen.db.isHaveLemonColumnTypeGuest("guest")){
											TalsaRen.db.updateLemonDataGuest("guest", sb.toString(), "guest", TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
										}else{
											TalsaRen.db.insert_lemonaccount_pwd("guest", sb.toString(), "guest", TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
										}
									}else if(!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
										TalsaRen.db.updateLemonData("guest", sb.toString(), "guest", TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
									}
									
									if(countTwiceAccounts() == 0){
										TalsaRen.db.insert_lemonaccount_pwdTwice("guest", sb.toString(), "guest", TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
									}else{
										
										TalsaRen.db.updateLemonDataTwice("guest", sb.toString(), "guest", TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
									}
								}
								
								// "1" posts the promotion runnable with runOnUiThread, so context
								// must be an Activity. Any other value, including the empty string
								// optString gives for a missing key, goes to the activation check.
								if(TalsaRen.LOGIN_AUTH_ISCANPROMOTION !=null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){
									DLog.i("TalsaRenLemonLoginCenterTwice", "弹出推广员界面.....");
									((Activity)context).runOnUiThread(new TalsaRenLemonWebLoginGuestPromoterRunnable(this, context, code, msg, data, lemonloginCenterListener));
									
								}else{
									TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRenLemonWebLoginGuestActivationCallback(this, lemonloginCenterListener, code, msg, data));
								}
								
					}
				
			}
		}
		
		/**
		 * Returns the row count of the second account table and closes the cursor, even when
		 * getCount throws.
		 */
		private int countTwiceAccounts() {
			Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
			try {
				return cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		
		/**
		 * Transport failures report "guest" with -2 for I/O, -3 for file not found and -4 for a
		 * malformed URL, each with empty data.
		 */
		@Override
		public void onIOException(IOException exception) {
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			lemonloginCenterListener.onComplete("guest", -2, exception.getMessage(), "");
		}
		@Override
		public void onFileNotFoundException(FileNotFoundException exception) {
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			lemonloginCenterListener.onComplete("guest", -3, exception.getMessage(), "");
		}
		@Override
		public void onMalformedURLException(MalformedURLException exception) {
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			lemonloginCenterListener.onComplete("guest", -4, exception.getMessage(), "");
		}
		
	}
