/*
 * Shows the welcome banner dialog for an account. A single shared instance holds the context and
 * dialog. show saves the context and account text, then builds the dialog before displaying it:
 * initDialog picks the style and layout by orientation, fills the account text and logo, and sizes
 * the window. cancel dismisses the dialog and clears it. welcomeStart only acts for code 0,
 * through TalsaRen's shared handler.
 */
package com.quavoto.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

/**
 * 欢迎界面
 * 
 */
public class TalsaRenWelcomeDialog {
	/**
	 * One instance is shared by all callers, so each show call replaces the context and dialog
	 * used by the previous one.
	 */
	public static TalsaRenWelcomeDialog wel = new TalsaRenWelcomeDialog();
	private Context context;
	private Dialog dialog;
	public TextView accountText;
	private String maccount;
	private ImageView imv;

	public static TalsaRenWelcomeDialog getInstance() {
		return wel;
	}

	/**
	 * The style and layout are looked up by name at runtime. For an orientation value that is
	 * neither landscape nor portrait, dialog is left as it was.
	 */
	public void screenOrientation() {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("welcome", "landscape");
			dialog = new Dialog(context, context.getResources().getIdentifier("WelcomeDialog_land", "style", context.getPackageName()));
			dialog.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_welcome_land"));
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("welcome", "portrait");
			dialog = new Dialog(context, context.getResources().getIdentifier("WelcomeDialog_port", "style", context.getPackageName()));
			dialog.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_welcome_port"));
		}
	}

	/**
	 * The order matters: initDialog reads context and maccount, so they must be set first. context
	 * must be an Activity because initDialog casts it.
	 */
	public void show(Context mcontext, String account) {
		context = mcontext;
		maccount = account;
		initDialog();
		dialog.show();
	}

	/**
	 * Setting dialog to null makes a second cancel do nothing.
	 */
	public void cancel() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Landscape: height is 13% of the display height and width is the display width. For example,
	 * 1920x1080 gives height (int)(1080*0.13)=140 and width 1920. Otherwise the height is 13% of
	 * the display width and the width is the display height. For example, 1080x1920 gives height
	 * 140 and width 1920.
	 */
	public void initDialog() {
		screenOrientation();
		accountText = (TextView) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "tv_account"));
		imv = (ImageView) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "imv"));
		accountText.setText(maccount);
		whichLogo();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.alpha = 0.8f; // 透明度
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.13);
			lp.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		} else {
			lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.13);
			lp.width = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		}
		window.setAttributes(lp);
		dialog.onWindowAttributesChanged(lp);
		// 设置点击dialog外部不消失
		dialog.setCanceledOnTouchOutside(false);
	}

	public void whichLogo() {
		// Every LANG value, "zh-tw2" included, falls through to the same drawable.
		switch (TalsaRen.LANG) {
		case "zh-tw2":
		default:
			imv.setImageResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_welcome_longtulogo"));
			break;
		}
	}

	public void welcomeStart(int code) {
		// Only code 0 does anything. It sends message 30 at once and runs TalsaRenDelayThread
		// 3000 ms later on the same handler.
		if (code == 0) {
			Message msg_welcome = Message.obtain();
			msg_welcome.what = TalsaRenHandlerMessageNum.welcomeMessageShow;
			TalsaRen.TalsaRenHandler.sendMessage(msg_welcome);
			TalsaRen.TalsaRenHandler.postDelayed(new TalsaRenDelayThread(), 3000);
		}
	}
}
