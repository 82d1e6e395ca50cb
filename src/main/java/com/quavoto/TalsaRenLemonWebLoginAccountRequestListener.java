/*
 * Handles the server reply to an account-and-password login. A nonzero result shows only a toast.
 * On success the JSON fills TalsaRen's static login fields and tracking events are sent. If the
 * real-name mode is on and the account is not verified, the real-name message is posted. Otherwise
 * the dialog closes, the account is saved to both account tables, and control passes to the
 * promoter screen or the activation check. Both of those get the original result and the listener.
 * I/O failures are reported to the listener as codes -2, -3 and -4.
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

class TalsaRenLemonWebLoginAccountRequestListener implements TalsaRen.IRequestListener{
	final TalsaRenLemonWebLogin outer;
	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	TalsaRenLemonWebLoginAccountRequestListener(TalsaRenLemonWebLogin outer,
			Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.outer = outer;
		this.context = context;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}
	@Override
	public void onComplete(final int resultCode, final String message, final String data) {
		// The progress dialog is stopped first, so every path below, including an early return,
		// ends with it closed.
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// A nonzero result only shows the message and ends the flow here.
		if(resultCode!=0)
		{
			TalsaRenMyToast.showMessage(context, message);
			return;
		}

		if( resultCode == 0 )
		{
			try
			{
				// getString and getInt throw when user_id, sign or real_name is missing, which
				// goes to the catch; optString gives "" for absent isCanPromotion or is_regster.
				JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
				String userid = jsonObject.getString("user_id");
				String token = jsonObject.getString("sign");
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
				int real_name = jsonObject.getInt("real_name");
				String is_regster= jsonObject.optString("is_regster");
				DLog.i("TalsaRenLemonLoginCenterTwice", "real_name="+real_name);

				// The static fields are set before tracking because the tracking calls below read
				// LOGIN_AUTH_USERID.
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA = data;
				TalsaRen.LOGIN_AUTH_REALNAME=real_name;
				TalsaRen.LOGIN_AUTH_ISREGISTER=is_regster;
				TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";

				//breakpoint tracking
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_LOGIN");

				//admaster track
				IAdmaster.getInstance(context).trackLogin(userid, null);

				//track io
				if( !TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID) )
				{
					ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
				}
				//如果是注册用户，也建立对应关系
				if( TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1") )
				{
					//注册用户的处理
					if( !TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID) )
					{
						ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
					}

					TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
				}
			}
			catch(Exception e)
			{
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				DLog.i("TalsaRenLemonLoginCenterTwice", ":Parse Json error:" + e.getMessage());
				// After a parse error the method only logs and returns, so the login listener
				// receives no callback on this path.
				return;
			}
		}
		 //实名制处理
        if(TalsaRen.LOGIN_AUTH_REALNAME!=1&&QuavoToMode.SDK_REALNAME_MODE)
        {
        	DLog.i("TalsaRenLemonLoginCenterTwice", "TalsaRenLemonrealname");
        	// The password is copied to TalsaRenAdstrack before the message is sent, because the
        	// real-name handler runs later on TalsaRen.TalsaRenHandler.
        	TalsaRenAdstrack.login_userpwd = TalsaRenLemonLoginCenterTwice.person_pwd;
        	Message msg = new Message();
			msg.what = TalsaRenHandlerMessageNum.RealName;
			// The object is the text "login@" followed by the display name, for example
			// "login@Tom".
			msg.obj="login@"+TalsaRenAdstrack.show_name;
			TalsaRen.TalsaRenHandler.sendMessage(msg);
        }
        else
        {
			// Message 2 carries the login dialog and message 7 carries the context. Both are
			// handled by TalsaRen.TalsaRenHandler.
			Message msg = new Message();
			msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
			TalsaRen.TalsaRenHandler.sendMessage(msg);

			Message msg2 = new Message();
			msg2.what = TalsaRenHandlerMessageNum.NoticeShow;
			msg2.obj = context;
			TalsaRen.TalsaRenHandler.sendMessage(msg2);

			
			// If a row exists for the user id and the name is absent, the row is updated; if the
			// name is present, a new row is inserted. If no row exists for the id, updateLemonData
			// is called.
			if(TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID))
			{
				if(!TalsaRen.db.isHaveLemonColumnName(TalsaRenLemonLoginCenterTwice.person_name)){
					TalsaRen.db.updateLemonData("lemon", TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				}
				else
				{
					TalsaRen.db.insert_lemonaccount_pwd("lemon", TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				}
			}
			else if(!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
				TalsaRen.db.updateLemonData("lemon", TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
			}


           //写入db2
			Cursor lemonCursorTwice = TalsaRen.db.select_lemonaccountTwice();
			boolean noLemonRowsTwice = lemonCursorTwice.getCount()==0;
			lemonCursorTwice.close();
			if(noLemonRowsTwice)
			{
				TalsaRen.db.insert_lemonaccount_pwdTwice("lemon",
						TalsaRenLemonLoginCenterTwice.person_name,
						TalsaRenLemonLoginCenterTwice.person_name,
						TalsaRenLemonLoginCenterTwice.person_pwd,
						TalsaRen.LOGIN_AUTH_USERID);
			}
			else
			{
				TalsaRen.db.updateLemonDataTwice("lemon",
						TalsaRenLemonLoginCenterTwice.person_name,
						TalsaRenLemonLoginCenterTwice.person_name,
						TalsaRenLemonLoginCenterTwice.person_pwd,
						TalsaRen.LOGIN_AUTH_USERID);
			}

			/**
			 * 此处加入渠道推广员界面的显示
			 */
			if(TalsaRen.LOGIN_AUTH_ISCANPROMOTION!=null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){
				// runOnUiThread needs an Activity, so the promoter path requires context to be
				// one; otherwise the cast throws.
				DLog.i("TalsaRenLemonLoginCenterTwice", "弹出推广员界面.....");

				((Activity) context).runOnUiThread(new TalsaRenLemonWebLoginAccountPromoterRunnable(this, context, resultCode, message, data, lemonloginCenterListener));
			}
			else{
				// The activation check gets the raw login JSON; its callback forwards the stored
				// resultCode, message and data.
				TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRenLemonWebLoginAccountActivationCallback(this, lemonloginCenterListener, resultCode, message, data));
			}
			
        }
	}
	
	@Override
    public void onIOException(IOException e) {
        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
       // Failure codes passed to the listener: -2 for I/O, -3 for a missing file and -4 for a bad
       // URL, each with the exception text and empty data.
       lemonloginCenterListener.onComplete("login", -2, e.getMessage(), "");
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e) {
        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        lemonloginCenterListener.onComplete("login", -3, e.getMessage(), "");
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        lemonloginCenterListener.onComplete("login", -4, e.getMessage(), "");
    }
}
