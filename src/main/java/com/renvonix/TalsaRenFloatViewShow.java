/*
 * Shows a four-button floating menu as a dialog and wires each button to a user-center page, a
 * permanent-hide confirmation, a message page or a plain hide. The dialog and the context are kept
 * in static fields and reused across calls. A new dialog is built only when none exists or the
 * context differs. Closing is never done directly: closeFloatView and closeDialog post messages to
 * TalsaRen.TalsaRenHandler, which does the work. The context passed in must be an Activity,
 * because it is cast to one for the finishing check and the web dialogs.
 */
package com.renvonix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.QuavoToMode;

public class TalsaRenFloatViewShow {
	
	private static final String TAG = "TalsaRenFloatViewShow";
	/**
	 * Single shared menu dialog; closeDialog sends whichever instance was built most recently.
	 */
	public static TalsaRenFloatViewDialog dialogFloatview = null;
	/**
	 * Context from the latest call; listeners read this at click time, so they always use the
	 * newest context, not the one they were registered with.
	 */
	public static Context mContext = null;
	
	@SuppressWarnings("deprecation")
	public static void lemonFloatViewShow(final Context context,final String serverId, final String roleid, final String channelid) {
		DLog.i(TAG, "into lemonFloatViewShow");
		// Compared by reference, so passing the same Activity again reuses the existing dialog
		// instead of building another.
		boolean contextChanged = mContext != context;
		mContext = context;
		// The dialog is built on the first call. Later calls with a different context build a
		// new dialog for that context.
		if(dialogFloatview==null || contextChanged){
			dialogFloatview = new TalsaRenFloatViewDialog(context);
            try {
            	Context ctx = dialogFloatview.getContext();
                // Looks up the platform title divider by name; if it is absent, the exception
                // raised below is caught and only printed, so the dialog is still built.
                int divierId = ctx.getResources().getIdentifier("android:id/titleDivider", null, null);
                // Color 0 is fully transparent, which hides the divider line.
                dialogFloatview.findViewById(divierId).setBackgroundColor(0);
            }catch (Exception e){
                e.printStackTrace();
            }
		}
		// The cast throws for a non-Activity context; a finishing Activity skips showing, but the
		// buttons below are still wired.
		if(!((Activity) context).isFinishing()){
			dialogFloatview.showDialog();
		}

		// Views are looked up again and listeners replaced on every call, so the handlers capture
		// this call's serverId, roleid and channelid.
		Button btn_left = (Button) dialogFloatview.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbtn_left"));
		Button btn_top = (Button) dialogFloatview.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbtn_top"));
		Button btn_right = (Button) dialogFloatview.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbtn_right"));
		Button btn_bottom = (Button) dialogFloatview.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbtn_bottom"));
		TextView mtextView = (TextView) dialogFloatview.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbtn_floattextview"));
		ImageView mimageView = (ImageView) dialogFloatview.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbtn_floatimageview"));
		TalsaRenMyfloatView.setMessageNum(mimageView, mtextView);
		
		/*
		 * 关闭悬浮窗
		 */
		btn_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.i(TAG, "隐藏-悬浮窗");
				// Each button records its breakpoint event before acting.
				TalsaRenBreakPoint.getInstance(mContext).startBreakPoint("SDK_CIRCLEVIEW_HIDDEN");
				// Both close steps are only queued as handler messages, so they run after this
				// click handler returns.
				closeFloatView();
				closeDialog();
			}
		});
		/*
		 * 悬浮窗个人中心
		 */
		btn_top.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.i(TAG, "个人中心");
				TalsaRenBreakPoint.getInstance(mContext).startBreakPoint("SDK_CIRCLEVIEW_USERCENTER");
				Bundle parameters = new Bundle();
				parameters.putString("mac",TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
				parameters.putString("pid",TalsaRen.GAME_ID);
				parameters.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
				parameters.putString("serverId",serverId);
				parameters.putString("rid", roleid);
				parameters.putString("channelId", channelid);
				parameters.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
				parameters.putString("clientVersion",TalsaRen.ClientVersion);
				parameters.putString("sdk_version", "3.12.17");
				parameters.putString("product_id", TalsaRen.GAME_ID);
				parameters.putString("jumpto", "/user/email");
				// The bundle is encoded into a query string and appended after "?" to the base
				// address; pid and product_id both carry GAME_ID.
				String USERCENTER_URL = TalsaRen.WEB_USERCENTER_URL+"?"+TalsaRenUtil.encodeUrl(parameters);
				// the query carries the login token, so only the base address is logged
				Log.i(TAG, "usercenter url="+TalsaRen.WEB_USERCENTER_URL);
				// The web dialog is shown before the menu close is queued, so the menu closes
				// behind it.
				TalsaRenFloatWebview webDialog =new TalsaRenFloatWebview((Activity) mContext, USERCENTER_URL);
				webDialog.show();
				closeDialog();
			}
		});
		/*
		 * 永久隐藏
		 */
		btn_right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.i(TAG, "永久隐藏-悬浮窗");
				TalsaRenBreakPoint.getInstance(mContext).startBreakPoint("SDK_CIRCLEVIEW_HIDDEN_FOREVER");
				// Nothing changes until the positive button is pressed; cancelling only dismisses
				// the alert.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("隐藏后可在登录界面的右上角设置中开启");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
							
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						closeFloatView();
						closeDialog();
						//修改设置
						TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewSetBool(mContext, "001", false);
						Log.i(TAG, "变更FloatView设置为false");
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();				
			}
		});
		/*
		 * 消息
		 */
		btn_bottom.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.i(TAG, "click 消息");
				TalsaRenBreakPoint.getInstance(mContext).startBreakPoint("SDK_CIRCLEVIEW_MESSAGE");
				// Reads with the captured context, while the rest of this handler uses mContext.
				boolean msgflag =  TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(context,"002");
				DLog.i(TAG, "当前用户的消息显示设置："+msgflag);
				// The web page opens only when both the stored flag and
				// QuavoToMode.SDK_MESSAGE_MODE are true; otherwise an alert is shown and the menu
				// stays open.
				if (msgflag && QuavoToMode.SDK_MESSAGE_MODE){
					Bundle parameterAsk = new Bundle();
					parameterAsk.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
					parameterAsk.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
					parameterAsk.putString("pid", TalsaRen.GAME_ID);
					String Message_URL = TalsaRen.WEB_MESSAGE_URL+"?"+TalsaRenUtil.encodeUrl(parameterAsk);
					// the query carries the login token, so only the base address is logged
					Log.i(TAG, "WEB_MESSAGE_URL="+TalsaRen.WEB_MESSAGE_URL);
					TalsaRenFloatWebview webDialog =new TalsaRenFloatWebview((Activity) mContext, Message_URL);
					webDialog.show();
					closeDialog();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("目前没有任何消息");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
								
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Log.i(TAG, "用户确认");
							return;
						}
					});
					builder.create().show();
				}
			}
		});
	}
	
    /*隐藏悬浮窗*/
    static void closeFloatView(){
    	// Tags the message with floatViewDismiss and attaches mContext as obj; the dismissal
    	// itself happens in the handler.
    	Message msg1 = new Message();
		msg1.what = TalsaRenHandlerMessageNum.floatViewDismiss;
		msg1.obj = mContext;
		TalsaRen.TalsaRenHandler.sendMessage(msg1);
    }
    
    /*关闭dialog*/
    static void closeDialog(){
    	Message msg1 = new Message();
		msg1.what = TalsaRenHandlerMessageNum.dialogDismiss;
		// Attaches the static dialog as it is when the message is built, not when the handler
		// runs.
		msg1.obj = dialogFloatview;
		TalsaRen.TalsaRenHandler.sendMessage(msg1);
    }
    
   
	
}
