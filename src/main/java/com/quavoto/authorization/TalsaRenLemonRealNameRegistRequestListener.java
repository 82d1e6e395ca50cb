/*
 * Handles the server reply to the real-name registration POST built by
 * TalsaRenLemonRealNameSubmitListener. On code 0 it refreshes ads tracking, asks
 * TalsaRen.TalsaRenHandler to dismiss the real-name and registration dialogs, copies user_id, sign
 * and isCanPromotion into TalsaRen's static login fields, writes the account tables and fires
 * tracking events. Every reply then goes either to the promoter screen or to the activation-code
 * check, and both end under the label "regist". Transport errors report -2, -3 or -4 straight
 * away.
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
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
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

class TalsaRenLemonRealNameRegistRequestListener implements TalsaRen.IRequestListener {

    final private TalsaRenLemonRealNameSubmitListener outer;
    final private Context context;
    final private String registAccount;
    final private String registPwd;
    final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
    TalsaRenLemonRealNameRegistRequestListener(TalsaRenLemonRealNameSubmitListener outer, Context context, String registAccount, String registPwd, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.outer = outer;
        this.context = context;
        this.registAccount = registAccount;
        this.registPwd = registPwd;
        this.lemonloginCenterListener = lemonloginCenterListener;
    }
	
	/**
	 * Runs once per server reply, where code 0 means the registration succeeded; the progress
	 * dialog is stopped first, so it closes on success and on failure alike.
	 */
	@Override
	public void onComplete(int code, String message,final String data) {
		//停止滚轮
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();

		// A non-zero code shows the server message as a toast but still falls through to the
		// promoter or activation step at the end of this method.
		if(code!=0){
			TalsaRenMyToast.showMessage(context, message);
		}
		
		if(code==0){
			
			//每次注册以后，都去更新数据
			TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID,TalsaRen.UNION_ID,TalsaRen.ActionNameRegist, new TalsaRenLemonRealNameRegistAdsTrackCallback(this));
			
			// 通过Handler关闭实名认证窗口
			Message msg = new Message();
			// Dismissal is posted to TalsaRen.TalsaRenHandler with the dialog as msg.obj, so it
			// runs on that handler's thread rather than inside this callback.
			msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg.obj = TalsaRenLemonRealName.dialogRealname;
			TalsaRen.TalsaRenHandler.sendMessage(msg);

			// 通过Handler关闭注册窗口
			Message msg1 = new Message();
			msg1.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg1.obj = TalsaRenLemonRegist.dialogRegist;
			TalsaRen.TalsaRenHandler.sendMessage(msg1);
			//注册成功以后，提交注册的账号（得到userid，登录帐号表添加数据）
			
			  //1:创建服务器返回结果的json对象
	        JSONObject jsonObject;
	        try {
	        	//解析数据（普通的账号和密码登录）
				jsonObject = TalsaRenJsonUtil.parseJson(data);
				// getString throws when user_id or sign is missing, which skips all storage and
				// jumps to the catch; optString returns an empty string when isCanPromotion is
				// absent.
				final String userid = jsonObject.getString("user_id");
				final String token = jsonObject.getString("sign");
				final String isCanPromotion=jsonObject.optString("isCanPromotion");
				
				 //存储用户的信息
				TalsaRen.LOGIN_AUTH_USERID=userid;
				// Later steps in this method read these statics again, including the TrackingIO
				// calls and the promoter check.
				TalsaRen.LOGIN_AUTH_TOKEN=token;
				TalsaRen.LOGIN_AUTH_DATA=data;
				TalsaRen.LOGIN_AUTH_PERSONTYPE="lemon";
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION=isCanPromotion;
				//更新帐号表
				if(TalsaRen.db.isHaveLemonColumn(userid)){
					// The account row keyed by userid is written with insert when
					// isHaveLemonColumn(userid) is true and with update otherwise.
					TalsaRen.db.insert_lemonaccount_pwd("lemon",registAccount,registAccount,registPwd, userid);
				}else if(!TalsaRen.db.isHaveLemonColumn(userid)){//已经有数据，则更新
					TalsaRen.db.updateLemonData("lemon",registAccount,registAccount,registPwd, userid);
				}
				
				//更新最近登录帐号表
				Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
				// Only the row count is needed, so the cursor is closed before writing; a count of
				// 0 inserts the recent-account entry, and any other count updates it.
				int twiceCount = twiceCursor.getCount();
				twiceCursor.close();
				if(twiceCount==0){
					TalsaRen.db.insert_lemonaccount_pwdTwice("lemon",registAccount, registAccount,registPwd, userid);
				}else{
					TalsaRen.db.updateLemonDataTwice("lemon",registAccount, registAccount,registPwd, userid);
				}
				
				//上报注册事件
				TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(userid);
			
	        } catch (Exception e) {
	        	//停止滚轮
	        	TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
	    		// A parse or database failure is only logged, and the tracking calls below still
	    		// run with whatever LOGIN_AUTH_USERID already holds.
	    		DLog.i("TalsaRenLemonRealName", ":Parse Json error:" + e.getMessage());
	    		
	        }
	      //真实的账号
		   TalsaRenAdstrack.show_name=registAccount; 
		   //登录数据统计
		   IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID,null);
		   //TrackingIO登录统计
		    if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
				// Both TrackingIO calls are skipped when LOGIN_AUTH_USERID is null or empty.
				ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
		      }
			//TrackingIO注册统计
		    if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
				ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
			}
			
		}
		
		//判断是否是推广员
		if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null&&TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {//可以推广员
			// The branch reads the static LOGIN_AUTH_ISCANPROMOTION, which is set above only after
			// a successful parse; the value "1" opens the promoter screen and anything else goes
			// to the activation check. The context must be an Activity because it is cast to call
			// runOnUiThread.
			DLog.i("TalsaRenLemonRealName", "弹出推广员界面.....");
			//一定要运行在ui线程
			((Activity) context).runOnUiThread(new TalsaRenLemonRealNameRegistPromoterRunnable(this, context, code, message, data,
					lemonloginCenterListener));
			
		}else{
			//如果不是推广员，直接正常登录
			//判断是否需要激活码
			TalsaRenCheckActivated.TalsaRenCheckActivated(data,
					new TalsaRenLemonRealNameRegistActivationCallback(this, lemonloginCenterListener, code, message, data));
		}
		
	}
	/**
	 * Transport failures end the flow here: a malformed URL reports -4, an I/O error -2 and a
	 * missing file -3, each with the exception message and empty data.
	 */
	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("regist", -4, e.getMessage(), "");
	}	
	@Override
	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("regist", -2, e.getMessage(), "");
	}	
	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("regist", -3, e.getMessage(), "");
	}

}
