/*
 * Handles the server reply to a guest login. A good reply is parsed into TalsaRen's static login
 * fields, plus user_name and need_bind, and then tracked. When the real-name rules allow, it shows
 * a bind reminder, reports an auto-register ads event, dismisses the login dialog via
 * TalsaRenHandler, saves the guest to both local account tables, and hands off to the promoter
 * screen or the activation check. need_bind decides whether the saved entry is typed "lemon" with
 * the server name or "guest" with a generated name.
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
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class TalsaRenLemonLoginCenterTwiceGuestListener implements TalsaRen.IRequestListener{
	
	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener listener;
	final TalsaRenLemonLoginCenterTwice$13 outer;

	TalsaRenLemonLoginCenterTwiceGuestListener(
			TalsaRenLemonLoginCenterTwice$13 outer, Context context,
			TalsaRen.ILemonLoginCenterListener listener) {
		super();
		this.outer = outer;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onComplete(int code, String msg, String data) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// A failed reply is logged and toasted; the code == 0 block below is skipped, so the
		// caller's listener is not called.
		if(code!=0){
			DLog.i("TalsaRenLemonLoginCenterTwice", "code != 0 ===>msg : "+msg+"\n"+"data:"+data);
			TalsaRenMyToast.showMessage(context, msg);
		}
		if(code == 0){
			String need_bind_str;
			String user_name = "";
			String is_regster;
			int real_name;
			String isCanPromotion;
			// The -1 start is always replaced, since any parse failure returns before need_bind is
			// used.
			int need_bind = -1;
			try {
				JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
				// user_id, sign, user_name and real_name are required, and getString or getInt
				// throws when one is missing; isCanPromotion and is_regster fall back to an empty
				// string.
				String userid = jsonObject.getString("user_id");
				String token = jsonObject.getString("sign");
				user_name = jsonObject.getString("user_name");
				isCanPromotion = jsonObject.optString("isCanPromotion");

				is_regster = jsonObject.optString("is_regster");
				real_name = jsonObject.getInt("real_name");

				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA = data;
				TalsaRen.LOGIN_AUTH_REALNAME = real_name;
				TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = isCanPromotion;
				// need_bind is read last, after the login fields are assigned. A missing or
				// non-numeric value such as "yes" makes parseInt throw, ending the method with
				// those fields already set.
				need_bind_str = jsonObject.getString("need_bind");
				need_bind = Integer.parseInt(need_bind_str);
				
			} catch (Exception e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				DLog.i("TalsaRenLemonLoginCenterTwice", ":Parse Json error:"+e.getMessage());
				return;
			} 
			// Tracking runs only after the whole parse has succeeded, unlike the account flow,
			// where it sits inside the try.
			IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
			if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
				ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
			}
			if(TalsaRen.LOGIN_AUTH_ISREGISTER!=null&&TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")){
				if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
					ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
				}
			}
			
			// Uses the fast-login real-name switch. real_name 0 with SDK_REALNAME_MODE_FASTLOGIN
			// true goes to the else branch, which asks for the real-name screen with obj "guest".
			if(TalsaRen.LOGIN_AUTH_REALNAME==1 || !QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN){
				TalsaRenMyToast.showMessage(context, "请尽快绑定你的邮箱，防止账号丢失！");
				 TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameAutoRegist,
						 new TalsaRenLemonLoginCenterTwiceGuestAdsTrackCallback(this));
				Message msgs = new Message();
				msgs.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msgs.obj = TalsaRenLemonLoginCenterTwice.dialog;
				TalsaRen.TalsaRenHandler.sendMessage(msgs);
				Message message = new Message();
				message.what = TalsaRenHandlerMessageNum.NoticeShow;
				message.obj = context;
				TalsaRen.TalsaRenHandler.sendMessage(message);
			
				// need_bind 0 saves the account as type "lemon" under the server's user_name.
				// "guest" goes where the account flow repeats the name, and the session sign goes
				// where it passes the password.
				if(need_bind == 0){
					if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
						if (!TalsaRen.db.isHaveLemonColumnTypeGuest("guest")) {
							TalsaRen.db.updateLemonDataGuest("lemon", user_name,
									"guest", TalsaRen.LOGIN_AUTH_TOKEN,
									TalsaRen.LOGIN_AUTH_USERID);
							DLog.i("TalsaRenLemonLoginCenterTwice", "11111111");
						} else {
							TalsaRen.db.insert_lemonaccount_pwd("lemon", user_name,
									"guest", TalsaRen.LOGIN_AUTH_TOKEN,
									TalsaRen.LOGIN_AUTH_USERID);
							DLog.i("TalsaRenLemonLoginCenterTwice", "2222222");
						}
					} else {
						if (!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
							DLog.i("TalsaRenLemonLoginCenterTwice", "33333333");
							TalsaRen.db.updateLemonData("lemon", user_name, "guest",
									TalsaRen.LOGIN_AUTH_TOKEN,
									TalsaRen.LOGIN_AUTH_USERID);
						}
					}
					// As in the account flow, the second table gets an insert when it is empty and
					// an update otherwise.
					Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
					int twiceCount = twiceCursor.getCount();
					twiceCursor.close();
					if (twiceCount == 0) {
						DLog.i("TalsaRenLemonLoginCenterTwice", "4444444");
						TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", user_name,
								"guest", TalsaRen.LOGIN_AUTH_TOKEN,
								TalsaRen.LOGIN_AUTH_USERID);
					} else {
						DLog.i("TalsaRenLemonLoginCenterTwice", "555555555");
						TalsaRen.db.updateLemonDataTwice("lemon", user_name,
								"guest", TalsaRen.LOGIN_AUTH_TOKEN,
								TalsaRen.LOGIN_AUTH_USERID);
					}
				}else{
					// Any other need_bind value saves a "guest" entry under a name built from LANG
					// and the user id. "zh-cn", "zh-cn2", "zh-cn3", "zh-cn4" and "zh-sg" give 游客,
					// "zh-tw" gives 遊客, and anything else gives Guest, so id 1024 with LANG "en"
					// becomes Guest1024.
					StringBuilder accountGuestName = new StringBuilder();
					// LANG must be non-null here, since equals is called on it.
					if (TalsaRen.LANG.equals("zh-cn")||
							TalsaRen.LANG.equals("zh-cn2")
							||TalsaRen.LANG.equals("zh-cn3")
							||TalsaRen.LANG.equals("zh-cn4")
							||TalsaRen.LANG.equals("zh-sg")) {

						accountGuestName.append("游客"+TalsaRen.LOGIN_AUTH_USERID);

					}else if(TalsaRen.LANG.equals("zh-tw")){
						accountGuestName.append("遊客"+TalsaRen.LOGIN_AUTH_USERID);
					}else{
						accountGuestName.append("Guest"+TalsaRen.LOGIN_AUTH_USERID);
					}
					if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
						if (!TalsaRen.db.isHaveLemonColumnTypeGuest("guest")) {
							TalsaRen.db.updateLemonDataGuest("guest", accountGuestName.toString(),
									"guest", TalsaRen.LOGIN_AUTH_TOKEN,
									TalsaRen.LOGIN_AUTH_USERID);
						} else {
							TalsaRen.db.insert_lemonaccount_pwd("guest", accountGuestName.toString(),
									"guest", TalsaRen.LOGIN_AUTH_TOKEN,
									TalsaRen.LOGIN_AUTH_USERID);
						}
					} else {
						if (!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
							TalsaRen.db.updateLemonData("guest",accountGuestName.toString(), "guest",
									TalsaRen.LOGIN_AUTH_TOKEN,
									TalsaRen.LOGIN_AUTH_USERID);
						}
					}
					// The same insert-or-update rule applies to the second table, using the
					// generated name.
					Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
					int twiceCount = twiceCursor.getCount();
					twiceCursor.close();
					if (twiceCount == 0) {
						TalsaRen.db.insert_lemonaccount_pwdTwice("guest", accountGuestName.toString(),
								"guest", TalsaRen.LOGIN_AUTH_TOKEN,
								TalsaRen.LOGIN_AUTH_USERID);
					} else {
						TalsaRen.db.updateLemonDataTwice("guest", accountGuestName.toString(),
								"guest", TalsaRen.LOGIN_AUTH_TOKEN,
								TalsaRen.LOGIN_AUTH_USERID);
					}
				
				}
				
				// Promotion "1" posts the promoter runnable on the UI thread, which needs context
				// to be an Activity. Otherwise the activation check's callback forwards the result
				// as type "guest".
				if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION!=null&&TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
					DLog.i("TalsaRenLemonLoginCenterTwice", "弹出推广员界面.....");
					((Activity)context).runOnUiThread(new TalsaRenLemonLoginCenterTwiceGuestPromoterRunnable(this, context, code, msg,
							data, listener));
					
				}else{
					TalsaRenCheckActivated.TalsaRenCheckActivated(data,
							new TalsaRenLemonLoginCenterTwiceGuestActivationCallback(this, listener, code, msg, data));
				}
			}else{
				DLog.i("TalsaRenLemonLoginCenterTwice", "TalsaRenLemonrealname");
				Message msgs = new Message();
				msgs.what = TalsaRenHandlerMessageNum.RealName;
				msgs.obj = "guest";
				TalsaRen.TalsaRenHandler.sendMessage(msgs);
			}
			
		}
	}
	
	/**
	 * Transport failures report type "guest" with -2 for IO, -3 for file not found and -4 for a
	 * bad URL, plus the exception message and empty data.
	 */
	@Override
	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("guest", -2, e.getMessage(), "");
	}
	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("guest", -3, e.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("guest", -4, e.getMessage(), "");
	}
	
}
