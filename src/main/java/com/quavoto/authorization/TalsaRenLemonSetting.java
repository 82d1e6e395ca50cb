/*
 * Shows the settings dialog, whose two checkboxes read and write on/off flags in the float-view
 * shared preferences: key "001" for the floating view and "002" for messages. The dialog is cached
 * statically and rebuilt only for a different owner activity. Opening it posts a dismissal of the
 * returning-user login dialog through the shared handler. Stored flags are applied before the
 * listeners are attached, so only later toggles record a breakpoint event and write a value. Back
 * dismisses this dialog and rebuilds the returning-user login center.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.renvonix.TalsaRenFloatViewSharedPreferences;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.QuavoToMode;

public class TalsaRenLemonSetting {
	private final static String TAG = "TalsaRenLemonSetting";
	public static Dialog dialogSetting = null;
	private static CheckBox box_floatview;
	private static CheckBox box_message;

	public static void TalsaRenSetting(final Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		DLog.i(TAG, "into TalsaRenLemonSetting");
		// The current and main loopers are logged to show whether setup runs on the main thread,
		// which the view calls below require.
		DLog.i(TAG, "myLooper=" + Looper.myLooper());
		DLog.i(TAG, "getMainLooper=" + Looper.getMainLooper());
		// A cached dialog is kept only for the same owner activity; context must be an Activity,
		// or the cast throws ClassCastException.
		if (dialogSetting == null || dialogSetting.getOwnerActivity() != context) {
			dialogSetting = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogSetting.setOwnerActivity((Activity) context);
		}
		dialogSetting.setCancelable(false);
		// Setting content on each call gives fresh checkboxes, so no listener from an earlier call
		// is attached when setChecked runs below.
		dialogSetting.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_setting"));

		box_floatview = (CheckBox) dialogSetting.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "box_floatview"));
		box_message = (CheckBox) dialogSetting.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "box_message"));
		ImageButton lemonloginback = (ImageButton) dialogSetting.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonback"));

		box_floatview.setHintTextColor(Color.rgb(143, 143, 143));
		box_message.setHintTextColor(Color.rgb(143, 143, 143));

		box_floatview.setTextColor(Color.rgb(51, 51, 51));
		box_message.setTextColor(Color.rgb(51, 51, 51));

		if (!((Activity) context).isFinishing()) {
			dialogSetting.show();
		}
		Message msg = new Message();
		msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
		msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
		TalsaRen.TalsaRenHandler.sendMessage(msg);

		boolean floatviewflag = TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(context, "001");

		boolean msgflag = TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(context, "002");

		DLog.i(TAG, "当前用户的悬浮窗显示设置：" + floatviewflag);
		DLog.i(TAG, "当前用户的消息显示设置：" + msgflag);

		// Applied before the listeners exist, so loading the stored values neither writes them
		// back nor records breakpoint events.
		box_floatview.setChecked(floatviewflag);
		box_message.setChecked(msgflag);
		/**************** 设置 返回 键 *******************/
		lemonloginback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialogSetting;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				// Back does not reshow the old returning-user dialog; it calls lemonLoginCenter to
				// build it again with the same context and listener.
				TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);

			}
		});

		/**************** 设置 是否开启悬浮窗 *******************/
		box_floatview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_OPENCIRCLEVIEW");
				// Checking only stores true. Unchecking also sets the static SDK_FLOATVIEW_MODE to
				// false, so checking again here leaves that mode false.
				if (isChecked == true) {
					DLog.i(TAG, "box_floatview--isChecked=true");
					TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewSetBool(context, "001", true);

				} else {
					DLog.i(TAG, "box_floatview--isChecked=false");

					QuavoToMode.SDK_FLOATVIEW_MODE = false;
					TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewSetBool(context, "001", false);

				}
			}

		});

		/**************** 设置 是否开启消息 *******************/
		box_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_OPENMESSAGE");
				if (isChecked == true) {
					DLog.i(TAG, "box_message--isChecked=true");

					TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewSetBool(context, "002", true);

				} else {
					DLog.i(TAG, "box_message--isChecked=false");

					TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewSetBool(context, "002", false);

				}
			}

		});
	}
}
