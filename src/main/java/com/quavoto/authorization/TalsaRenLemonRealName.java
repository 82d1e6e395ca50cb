/*
 * Builds and shows a modal dialog that collects a real name and an ID number, prefilled from
 * defaults held in TalsaRenAdstrack. One static Dialog and two static field references are shared
 * across calls. Each call reloads the layout, so the fields always point at the views from the
 * latest call. The back and submit buttons get handler objects that carry the type, account,
 * password, context and login listener passed in.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

/**
 * 实名认证界面
 */
public class TalsaRenLemonRealName {
 
	static EditText edtRealname;// 真名
	static EditText edtNum;// 身份证号
	/**
	 * Reused across calls while its owner activity is the context passed in; a call from another
	 * activity replaces it.
	 */
	public static Dialog dialogRealname=null;
    private static final String TAG="TalsaRenLemonRealName";
    
	/**
	 * 显示实名认证界面
	 */
	public static void TalsaRenLemonrealname(final String type,final Context context,final String RegistAccount,final String Registpwd,final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		DLog.i(TAG, "into TalsaRenLemonrealname");
		// Comparing this with the next logged value shows whether the method runs on the main
		// thread.
		DLog.i(TAG, "myLooper="+Looper.myLooper());
		DLog.i(TAG, "getMainLooper="+Looper.getMainLooper());
		
		// Identity comparison of activities. The context must be an Activity, or the cast below
		// throws ClassCastException.
		if (dialogRealname == null || dialogRealname.getOwnerActivity() != context) {
			// If the style name isn't found, getIdentifier returns 0 and the dialog falls back to
			// the default dialog theme.
			dialogRealname = new Dialog(context,
					context.getResources().getIdentifier("Translucent_NoTitle",
							"style", context.getPackageName()));
			dialogRealname.setOwnerActivity((Activity) context);
		}
		// The back key and outside taps can't dismiss it, so the user leaves only through its
		// buttons.
		dialogRealname.setCancelable(false);

		// Runs on every call, so a reused dialog gets fresh views and loses any earlier typed
		// text.
		dialogRealname
				.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_realname"));
		// 真名
		edtRealname = (EditText) dialogRealname
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonname"));
		// 身份证号
		edtNum = (EditText) dialogRealname.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonnum"));
		// 完成
		final Button loginsubmit = (Button) dialogRealname
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonsubmit"));
		//返回
		final ImageButton lemonloginback=(ImageButton)dialogRealname.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonback"));
		//完成
		loginsubmit.setText(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_realname_finish"));
		//真名
		edtRealname.setHint(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_realname"));
		//身份证
		edtNum.setHint(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_num"));
		//颜色
		edtRealname.setHintTextColor(Color.rgb(143, 143, 143));
		edtNum.setHintTextColor(Color.rgb(143, 143, 143));
		edtRealname.setTextColor(Color.rgb(51,51,51));
		edtNum.setTextColor(Color.rgb(51,51,51));
		//默认真名和身份证号码
		edtRealname.setText(TalsaRenAdstrack.def_realname);
	    edtNum.setText(TalsaRenAdstrack.def_idnum);
		// 背景
		loginsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_fastlogin_or_bind_selector"));
		
		// When the activity is finishing, the dialog is set up but not shown, yet its listeners
		// are still attached below.
		if(!((Activity) context).isFinishing()){
			dialogRealname.show();
		}

		// 返回事件
		lemonloginback.setOnClickListener(new TalsaRenLemonRealNameBackListener(type, RegistAccount, Registpwd, context,
				lemonloginCenterListener));

		// 提交事件
		loginsubmit.setOnClickListener(new TalsaRenLemonRealNameSubmitListener(context, type, RegistAccount, Registpwd,
				lemonloginCenterListener));
	}
}
