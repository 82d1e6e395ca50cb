/*
 * Builds and shows the account-and-password login dialog and wires up its buttons. The dialog and
 * its two input fields sit in static fields, so there is one login form at a time, rebuilt in
 * place on each call. The login button sends the trimmed account and password to
 * TalsaRen.apirequest with a QuavoToRequestListener that handles the reply. The third-party
 * buttons hand off to the Sina Weibo, QQ and WeChat helpers, the back button returns to one of two
 * login centers by saved-account count, and the register button picks a registration flow from
 * QuavoToMode flags. The context must be an Activity, since it is cast to one.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.webview.webfindpwd.TalsaRenLemonMissPasswordObject;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.QuavoToMode;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnWechat;
import com.quavoto.util.TalsaRenSetImageLogo;

/**
 *
 *  帐号密码登录   
 *  
 */
public class TalsaRenLemonLogin {
	private static final String TAG = "TalsaRenLemonLoginCenterLogin";
	/**
	 * Reassigned on every call; the login handler reads them at click time, so it always sees the
	 * fields of the latest inflated layout.
	 */
	static EditText edtLoginAccount;
    static EditText edtLoginPassword;
	/**
	 * Public and static so QuavoToRequestListener can post this same dialog to the handler for
	 * dismissal after a successful login.
	 */
	public static Dialog dialogLogin=null;
	
	/**
	 * 
	 * @param context
	 * @param lemonloginCenterListener 登录结果回调接口
	 */
	public static void TalsaRenLemonlogin(final Context context,final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		// The dialog is reused only while its owner is the very same Activity object; a different
		// context gets a new Dialog themed by the style looked up by name.
		if(dialogLogin==null || dialogLogin.getOwnerActivity() != context){			
			dialogLogin = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogLogin.setOwnerActivity((Activity) context);
		}		
		dialogLogin.setCancelable(false);
		// setContentView runs even on a reused dialog, replacing its views, so every view lookup
		// and listener below must run again on each call.
		dialogLogin.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_login"));
		edtLoginAccount = (EditText) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginaccount"));
		edtLoginPassword = (EditText) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginpassword"));
		Button loginsubmit = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginsubmit"));
		Button login_register_submit = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonlogin_register_submit"));
		ImageButton lemonloginback = 
				(ImageButton) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginback"));
		
		Button btnForgetPwd = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonforgetpwd"));
		/*** LOGO **/
		ImageView logo  = (ImageView) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
		// The forgot-password button stays visible only when LANG is exactly "zh-cn" or "zh-cn4";
		// the empty branch leaves it as the layout defines it.
		if(TalsaRen.LANG.equals("zh-cn")||(TalsaRen.LANG.equals("zh-cn4"))){			
			
		}else{
			btnForgetPwd.setVisibility(View.GONE);
		}
		/**快速登陆**/
		Button btnsinaweibofacebookLogin = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonsinaweibofacebooklogin"));
		Button btnqqLogin = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonqqweibogooglelogin"));
		Button btnwechatLogin = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemontwitterlogin"));
		
		loginsubmit.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_login_submit"));
		login_register_submit.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "lemonlogin_register_submit"));
		edtLoginAccount.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_input_name"));
		edtLoginPassword.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_input_pwd"));
		
		// Hints are grey 143,143,143 (#8F8F8F) and typed text is dark grey 51,51,51 (#333333).
		edtLoginAccount.setHintTextColor(Color.rgb(143, 143, 143));
		edtLoginPassword.setHintTextColor(Color.rgb(143, 143, 143));
		edtLoginAccount.setTextColor(Color.rgb(51, 51, 51));
		edtLoginPassword.setTextColor(Color.rgb(51,51,51));
		
		TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, logo);
		
		/** 根据资源名称获取drawable id并设置背景 **/
			loginsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_fastlogin_or_bind_selector"));
			login_register_submit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_regist_selector"));
			
			logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_eltelio_logo"));
			
			btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_weixin_selector"));
			btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
			btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qq_selector"));
			
		btnForgetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 埋点：忘记密码按钮点击事件
				 */
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_FINDPWD_CLICK");
				
				Intent intent = new Intent(context,TalsaRenLemonMissPasswordObject.class);
				// Opens the find-password activity from the given context; the login dialog is
				// left as it is.
				context.startActivity(intent);
			}
		});
		// The dialog is shown only if the Activity is not finishing, since adding a window to a
		// finishing Activity can fail; the listeners below are attached after show.
		if (!((Activity) context).isFinishing()) {
			dialogLogin.show();
		}
		
		/**
		 * 快速登陆按钮，快速登陆sina微博或facebook授权登陆
		 */
		btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**
				 * 埋点：快速登陆界面sina或facebook按钮点击事件
				 */
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_SINA _CLICK");
				// Each third-party button passes type "login" and the same result listener the
				// caller supplied.
				TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context, "login", lemonloginCenterListener);
			}
		});
		
		/**
		 * 快速登陆按钮，快速qq授权登陆
		 */
		btnqqLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**
				 * 埋点：快速登陆界面qq按钮点击事件
				 */
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_QQ _CLICK");
				TalsaRenLemonBtnQQ.TalsaRenLemonbtnqq(context, "login", lemonloginCenterListener);
			}
		});
		
		/**
		 * 快速登陆按钮，快速微信授权登陆
		 */
		btnwechatLogin.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				/**
				 * 埋点：快速登陆界面微信按钮点击事件
				 */
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_WECHAT_CLICK");
				TalsaRenLemonBtnWechat.TalsaRenLemonbtnwechat(context, "login", lemonloginCenterListener);
			}
		});
		
		/** 返回按钮 **/
		lemonloginback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialogLogin;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				// After dismissal the saved accounts in the first table are counted; for example 0
				// rows opens TalsaRenLemonLoginCenter, and 3 rows opens
				// TalsaRenLemonLoginCenterTwice.
				Cursor accountCursor = TalsaRen.db.select_lemonaccount();
				int accountCount = accountCursor.getCount();
				accountCursor.close();
				if (accountCount == 0) {
					TalsaRenLemonLoginCenter.lemonLoginCenter(context,lemonloginCenterListener);
				}else if(accountCount != 0){
					TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);
				}
				
			}
		});
		/** 登陆按钮 **/
		loginsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty before any request is sent; otherwise a localized
				// toast is shown and nothing else happens.
				if(TextUtils.isEmpty(edtLoginAccount.getText().toString())
						||TextUtils.isEmpty(edtLoginPassword.getText().toString())){
					TalsaRenMyToast.showMessage(context, TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "lemon_account_cannot_be_empty"));
				}else{
					/**
					 * 埋点：点击登录按钮事件
					 */
					TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_LOGIN_CLICK");
					
					// Trimmed values are both sent and handed to QuavoToRequestListener, so the
					// credentials saved locally match what the server checked.
					final String username = edtLoginAccount.getText().toString().trim();
					final String userpwd = edtLoginPassword.getText().toString().trim();
					// The request carries login type "lemon" plus the app key, app id, version
					// name and SDK from TalsaRen statics; the reply is handled entirely in
					// QuavoToRequestListener.
					TalsaRen.apirequest.sdk_login_third_account_Request("lemon", 
							username, 
							userpwd, 
							TalsaRen.LOGIN_AUTH_APPKEY, 
							TalsaRen.LOGIN_AUTH_APPID,
							TalsaRen.VERNAME,
							TalsaRen.SDK, 
							context, 
							new QuavoToRequestListener(context, username, userpwd, lemonloginCenterListener));
				}
			}
		});
		
		/**注册按钮**/
		login_register_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**
				 * 埋点：进入注册界面
				 */
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST_CLICK");
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialogLogin;
				// The login dialog is dismissed through the handler before the registration flow
				// opens.
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				// Flag order decides the flow: SDK_CODE_MODE wins over SDK_REALNAME_MODE_REGISTER,
				// so with both true TalsaRenLemonRegist opens, using TalsaRenLemonLoginCenter's
				// shared listener instead of the one passed here.
				if(QuavoToMode.SDK_CODE_MODE){
					TalsaRenLemonRegist.TalsaRenLemonRegist(context,TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
				}else if(QuavoToMode.SDK_REALNAME_MODE_REGISTER){
					// Both bind-account variants get an empty string and the type "regist".
					TalsaRenLemonBindAccountRealname.TalsaRenLemonBindAccount(context, lemonloginCenterListener,"","regist");
				}else{
					TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, lemonloginCenterListener,"","regist");
				}
			}
		});
	
	}
	
}
