/*
 * Starts another installed app by package name, or shows an install prompt when the package has no
 * launch activity.
 */
package com.quavoto.util;

import android.app.Activity;
import android.content.Intent;

import com.talsaren.android.utils.TalsaRenMyToast;

/** 按包名启动其他应用 (如微信)，未安装时提示 */
public class TalsaRenLaunchOtherApp {
	public static void launchWeiXin(Activity activity, String packageName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			TalsaRenMyToast.showMessage(activity, "请先安装微信客户端");
			return;
		}
		// NEW_TASK starts the other app in its own task rather than on this activity's stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
