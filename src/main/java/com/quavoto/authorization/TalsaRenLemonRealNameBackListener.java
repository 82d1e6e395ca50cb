/*
 * Handles the close button of the real-name dialog. When QuavoToMode.SDK_REALNAME_CAN_LOGIN_MODE
 * allows play without real-name verification, it dismisses the open login dialogs through
 * TalsaRen.TalsaRenHandler and saves the account to both account tables. It then records login and
 * register tracking and either opens the promoter screen or reports the result after an activation
 * check. Otherwise it reports failure.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckActivated;

class TalsaRenLemonRealNameBackListener implements View.OnClickListener {

    final private String type;
    final private String registAccount;
    final private String registPwd;
    final private Context context;
    final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	TalsaRenLemonRealNameBackListener(String type, String registAccount, String registPwd, Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.type = type;
        this.registAccount = registAccount;
        this.registPwd = registPwd;
        this.context = context;
        this.lemonloginCenterListener = lemonloginCenterListener;
    }
	
	@Override
	public void onClick(View v) {
		// 通过Handler关闭实名认证窗口
		Message msg = new Message();
		// The real-name dialog gets a dismiss message on every click, before the mode is checked,
		// so it closes even when the listener receives -1.
		msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
		msg.obj = TalsaRenLemonRealName.dialogRealname;
		TalsaRen.TalsaRenHandler.sendMessage(msg);

		DLog.i("TalsaRenLemonRealName","点了实名认证界面上的关闭.....");
		DLog.i("TalsaRenLemonRealName","是否可以直接进入游戏："+QuavoToMode.SDK_REALNAME_CAN_LOGIN_MODE);
		if (QuavoToMode.SDK_REALNAME_CAN_LOGIN_MODE) {// 可以不实名直接进入游戏
			// 通过Handler关闭实名认证窗口
			msg = new Message();
			msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg.obj = TalsaRenLemonRealName.dialogRealname;
			TalsaRen.TalsaRenHandler.sendMessage(msg);

			// The login and account dialogs are dismissed only when their static fields are set;
			// the phone login dialog message below is sent unconditionally.
			if (TalsaRenLemonLogin.dialogLogin!= null) {
				Message msg1 = new Message();
				msg1.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg1.obj = TalsaRenLemonLogin.dialogLogin;
				TalsaRen.TalsaRenHandler.sendMessage(msg1);
			}
			
			//关闭账号窗口
			if (TalsaRenLemonLoginCenterTwice.dialog!= null) {
				Message msg1 = new Message();
				msg1.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg1.obj = TalsaRenLemonLoginCenterTwice.dialog;
				TalsaRen.TalsaRenHandler.sendMessage(msg1);
			}
			//电话号码登录窗口
			Message msg1 = new Message();
			msg1.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg1.obj = TalsaRenLemonPhoneLogin.dialogPhoneLogin;
			TalsaRen.TalsaRenHandler.sendMessage(msg1);
			
			//插入或更新帐号表（帐号登录存为 lemon）
			String accountType = type.equals("login") ? "lemon" : type;
			if(TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
				TalsaRen.db.insert_lemonaccount_pwd(accountType,TalsaRenAdstrack.show_name,registAccount,registPwd, TalsaRen.LOGIN_AUTH_USERID);
				}else if(!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){//已经有数据，则更新
					TalsaRen.db.updateLemonData(accountType,TalsaRenAdstrack.show_name,registAccount,registPwd, TalsaRen.LOGIN_AUTH_USERID);
				}
				
				//登录数据统计
				IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID,null);
				//TrackingIO登录统计
				if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
					ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
				}
				
				//注册进来的，TrackingIO注册统计
				if(TalsaRen.LOGIN_AUTH_ISREGISTER!=null&&TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")){
					// Register tracking runs only when LOGIN_AUTH_ISREGISTER is exactly "1" and
					// the user id is non-empty, so "0" or null skips it.
					if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
						ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
					}
				}
				//插入或更新最近登录帐号表
				Cursor cursorTwice = TalsaRen.db.select_lemonaccountTwice();
				// Only the row count is read, and the cursor is closed before writing: an empty
				// recent-account table gets an insert, while one with rows gets an update.
				boolean noRecentAccount = cursorTwice.getCount()==0;
				cursorTwice.close();
				if(noRecentAccount){
					TalsaRen.db.insert_lemonaccount_pwdTwice(accountType,TalsaRenAdstrack.show_name, registAccount,registPwd, TalsaRen.LOGIN_AUTH_USERID);
				}else{
					TalsaRen.db.updateLemonDataTwice(accountType,TalsaRenAdstrack.show_name, registAccount,registPwd, TalsaRen.LOGIN_AUTH_USERID);
				}
			//判断是否需要激活码
			TalsaRenCheckActivated.TalsaRenCheckActivated(TalsaRen.LOGIN_AUTH_DATA,
					new TalsaRenLemonRealNameBackActivationLogCallback(this, lemonloginCenterListener, type));
		// The activation check just above only logs. An ISCANPROMOTION of exactly "1" posts the
		// promoter screen to the UI thread, which needs context to be an Activity. Any other
		// value, null included, runs a second check whose callback reports to the listener.
		if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null&&TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {//可以推广员，直接跳转推广员界面
			DLog.i("TalsaRenLemonRealName", "弹出推广员界面.....");
			//一定要运行在ui线程
			((Activity) context).runOnUiThread(new TalsaRenLemonRealNameBackPromoterRunnable(this, context, type,
					lemonloginCenterListener));

		}else{
			//登录
			//判断是否需要激活码
			TalsaRenCheckActivated.TalsaRenCheckActivated(TalsaRen.LOGIN_AUTH_DATA,
					new TalsaRenLemonRealNameBackActivationCallback(this, lemonloginCenterListener, type));
			
		}
	} else {
		// When the mode forbids skipping real-name verification, the listener gets -1 with empty
		// data, and nothing is saved or tracked.
		lemonloginCenterListener.onComplete(type, -1, "【实名认证开启】-- 请先完成实名认证", "");
	}

   }
}
