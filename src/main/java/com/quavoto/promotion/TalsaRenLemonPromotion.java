/*
 * Shows a promotion-code dialog before login, checks the typed code locally and then on the
 * server, and after that runs the activation check. The static entry method stores its arguments
 * in static fields, builds or reuses two dialogs and wires four buttons. Every dialog show,
 * dismiss and input clear is posted as a message to TalsaRen.TalsaRenHandler, with what choosing
 * the action and obj carrying the dialog. Skip goes straight to activation, Sweep opens the code
 * scanner, and OK calls show, which signs and POSTs the code. The static index records which
 * button ran last and decides an extra dismissal on success.
 */
package com.quavoto.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.utils.TalsaRenStringUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.quavoto.codescan.TalsaRenCodeScanActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenLemonPromotion {

	private static final String TAG = "TalsaRenLemonPromotion";
	/**
	 * Arguments of the latest entry call; the success callback in show reports types, codes and
	 * messages from here, so a newer call replaces what a still-pending request will report.
	 */
	public static String types, messages, datas;
	/**
	 * index is 1 after Sweep and 2 after OK; show reads it only when the server reply has code 0.
	 */
	public static int codes, index;
	public static Context contexts;
	public static TalsaRen.ILemonLoginCenterListener lemon_loginListeners;
	public static Dialog dialogPromotion, dialogPromotionTips;
	public static EditText edtPromotionNum;
	public static Button btnSkip, btnSweep, btnOK, btnTipsOK;

	@SuppressWarnings("static-access")
	public static void TalsaRenLemonPromotion(final Context context, String type, final int code, String message, final String data, final TalsaRen.ILemonLoginCenterListener lemon_loginListener){
		TalsaRenLemonPromotion.types = type;
		TalsaRenLemonPromotion.codes = code;
		TalsaRenLemonPromotion.messages = message;
		TalsaRenLemonPromotion.datas = data;
		TalsaRenLemonPromotion.contexts = context;
		TalsaRenLemonPromotion.lemon_loginListeners = lemon_loginListener;

		DLog.i(TAG, "context....." + context);
		// Both dialogs are built on the first call and again whenever the context changes, so their
		// theme and layout come from the current activity; other calls only re-find the views and
		// rebind the listeners.
		if (dialogPromotion == null || dialogPromotion.getOwnerActivity() != context) {
			dialogPromotion = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			// On a new context this cast runs before the isFinishing check below, so a
			// non-Activity context fails here first.
			dialogPromotion.setOwnerActivity((Activity) context);
			dialogPromotion.setCancelable(false);
			dialogPromotion.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_promotion"));
		}
		// Views are looked up by resource name through TalsaRenRhelperUtil on every call, because
		// the dialog may have just been rebuilt.
		edtPromotionNum = (EditText)dialogPromotion.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "talsaren_promotion_hint"));
		btnSkip = (Button)dialogPromotion.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "talsaren_promotion_skip"));
		btnSweep = (Button)dialogPromotion.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "talsaren_promotion_sweep"));
		btnOK = (Button)dialogPromotion.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "talsaren_promotion_ok"));

		//推广码错误时弹窗
		if (dialogPromotionTips == null || dialogPromotionTips.getOwnerActivity() != context) {
			dialogPromotionTips = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogPromotionTips.setOwnerActivity((Activity) context);
			dialogPromotionTips.setCancelable(false);
			dialogPromotionTips.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_promotion_tips"));
		}
		btnTipsOK = (Button)dialogPromotionTips.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "talsaren_promotion_tips_ok"));


		// The input text colour is reset to dark grey, 0x333333, on each call.
		edtPromotionNum.setTextColor(Color.rgb(0x33, 0x33, 0x33));

		// Precondition: context must be an Activity, or this cast throws ClassCastException.
		// Nothing is posted to TalsaRen.TalsaRenHandler once the activity is finishing.
		if(!((Activity)context).isFinishing()){
			Message msg =new Message();
			msg.what =TalsaRenHandlerMessageNum.dialogShow;
			msg.obj = dialogPromotion;
			TalsaRen.TalsaRenHandler.sendMessage(msg);
		}

		btnSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Skipping still runs TalsaRenCheckActivated, with the caller's own listener, so
				// every callback reaches the caller. The OK path forwards only onSuccess and
				// onNotFirst.
				Message msg =new Message();
				// The dialog is dismissed and the input cleared before activation starts.
				msg.what =TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialogPromotion;
				TalsaRen.TalsaRenHandler.sendMessage(msg);

				Message msg2 =new Message();
				msg2.what =TalsaRenHandlerMessageNum.edtTextClear_promotion;
				TalsaRen.TalsaRenHandler.sendMessage(msg2);

				TalsaRenCheckActivated.TalsaRenCheckActivated(data, lemon_loginListener);
			}
		});

		btnSweep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Marks the scan route; on a successful reply show then dismisses dialogPromotion
				// one extra time.
				index = 1;

				Intent intent = new Intent(context,TalsaRenCodeScanActivity.class);
				// The scan activity receives the extra type with the value promotion.
				intent.putExtra("type", "promotion");
				context.startActivity(intent);
			}
		});


		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Marks the OK route, so the success branch of show skips its first dismissal.
				index = 2;

				if(dialogPromotion != null){
					DLog.i(TAG, "开始去平台验证推广员推广码的正确性.....");
					//验证推广码的正确性
					show(context, data, code, data, data, lemon_loginListener);
				}else{
					DLog.i(TAG, "邀请码的dialog对象为null！！");
				}

			}
		});

		//推广码错误时弹窗上的确定
		btnTipsOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(dialogPromotionTips != null){

					DLog.i(TAG, "进入邀请码错误时弹窗上的确定！！");
					// Only the tips dialog is dismissed and the input cleared; dialogPromotion is
					// left as it was, so another code can be typed.
					Message msg =new Message();
					msg.what =TalsaRenHandlerMessageNum.dialogDismiss;
					msg.obj = dialogPromotionTips;
					TalsaRen.TalsaRenHandler.sendMessage(msg);

					Message msg2 =new Message();
					msg2.what =TalsaRenHandlerMessageNum.edtTextClear_promotion;
					TalsaRen.TalsaRenHandler.sendMessage(msg2);
				}
			}
		});
	}


	//验证推广码的正确性
	public static void show(Context context, String type, int code, String message, final String data, final TalsaRen.ILemonLoginCenterListener lemon_loginListener) {
		Bundle parameters = new Bundle();
		//邀请码
		TalsaRen.UNION_PROMOTION_ID = edtPromotionNum.getText().toString().trim();
		// The trimmed input is stored in TalsaRen.UNION_PROMOTION_ID before it is checked, so a
		// rejected code still replaces the previous value. A code that fails isNumeric never
		// reaches the server.
		boolean isNumeric = TalsaRenStringUtil.isNumeric(TalsaRen.UNION_PROMOTION_ID);
		if(!isNumeric){
			//邀请码输入错误时弹窗
			DLog.i(TAG, "邀请码错误.....");

			Message msg =new Message();
			msg.what =TalsaRenHandlerMessageNum.dialogShow;
			msg.obj = dialogPromotionTips;
			TalsaRen.TalsaRenHandler.sendMessage(msg);

		}else{
			// The sign is the MD5 of the user id, the code and TalsaRen.KEY joined with no
			// separator: user id 1001 and code 42 hash the string 100142 followed by KEY.
			String sign = TalsaRenUtil.md5(TalsaRen.LOGIN_AUTH_USERID + TalsaRen.UNION_PROMOTION_ID  + TalsaRen.KEY);
			Log.i(TAG,	"Promotion userId:"+TalsaRen.LOGIN_AUTH_USERID);
			Log.i(TAG,	"Promotion code:"+TalsaRen.UNION_PROMOTION_ID);
			Log.i(TAG,	"Promotion sign:"+sign);

			parameters.putString("userId", TalsaRen.LOGIN_AUTH_USERID);
			parameters.putString("code", TalsaRen.UNION_PROMOTION_ID);
			parameters.putString("sign", sign);

			// The request runs asynchronously; its result arrives in onComplete below.
			TalsaRen.asyncRequest(TalsaRen.EXT_PROMOTER, parameters, "POST", 0, new TalsaRen.IRequestListener() {

				// The three exception callbacks take no action, so on those failures neither
				// dialog changes and the caller's listener is not called.
				@Override
				public void onMalformedURLException(MalformedURLException ex) {}
				@Override
				public void onIOException(IOException ex) {}
				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {}

				@Override
				public void onComplete(int mCode, String mMessage, String mData) {
					Log.i(TAG, "promotion == > mCode: "+ mCode	+ " promotion == > mMessage: " + mMessage + " promotion == > mData: " + mData);

					// Code 0 takes the success path; any other value shows the tips dialog.
					if(mCode == 0){
						if(index == 1){

							Message msg =new Message();
							msg.what =TalsaRenHandlerMessageNum.dialogDismiss;
							msg.obj = dialogPromotion;
							TalsaRen.TalsaRenHandler.sendMessage(msg);
						}
						Message msg2 =new Message();
						msg2.what =TalsaRenHandlerMessageNum.edtTextClear_promotion;
						TalsaRen.TalsaRenHandler.sendMessage(msg2);

						DLog.i(TAG, "邀请码正确.....");

						// This dismissal runs for both index values, so after Sweep
						// dialogPromotion receives two dismiss messages.
						Message msg =new Message();
						msg.what =TalsaRenHandlerMessageNum.dialogDismiss;
						msg.obj = dialogPromotion;
						TalsaRen.TalsaRenHandler.sendMessage(msg);

						// Once activated, the login result goes on to the caller's listener.
						TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ILemonLoginCenterListener(){

							@Override
							public void onComplete(String type, int code, String message, String data) {
								DLog.i(TAG, "推广员绑定后登录.....");
								// data here is the activation callback's own parameter, which
								// shadows the outer data; type, code and message come from the
								// static fields of the latest entry call, not from this callback.
								lemon_loginListener.onComplete(types, codes, messages, data);
							}

						});

					}else {
						DLog.i(TAG, "邀请码错误.....");
						Message msg =new Message();
						msg.what =TalsaRenHandlerMessageNum.dialogShow;
						msg.obj = dialogPromotionTips;
						TalsaRen.TalsaRenHandler.sendMessage(msg);
					}
				}
			});
		}
	}
}
