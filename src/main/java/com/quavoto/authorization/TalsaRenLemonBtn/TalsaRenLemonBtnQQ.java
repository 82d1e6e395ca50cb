/*
 * Starts a QQ login from a button press by creating an authorization object and showing it. On the
 * first press in a process, qq_key is still null, so the key and secret are read from the local
 * union config table before the object is built. Once a key is present, the QQ client app must be
 * installed and a progress dialog opens first. The listener is stored in
 * TalsaRen.iLemonLoginCenterListener before each object is created. The object is kept in a static
 * field so that onActivityResult can pass results back to it.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.authorization.TalsaRenLemonQQHttpAuthorizationObject;

import java.util.HashMap;
import java.util.List;

/**
 * qq点击调用
 */
public class TalsaRenLemonBtnQQ {

	private static final String TAG = "TalsaRenLemonBtnqq";
	/**
	 * Holds the object from the latest successful press and is replaced on each one. It stays null
	 * until then, which is why onActivityResult checks it.
	 */
	private static TalsaRenLemonQQHttpAuthorizationObject talsaRenLemonQQHttpAuthorizationObject;

	public static void TalsaRenLemonbtnqq(final Context context, String sendid, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		// The database branch sets qq_key to a non-null string, so every later press in the same
		// process takes the else branch and needs the installed client.
		if (TalsaRenAdstrack.qq_key == null) {
			if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.qq_channel)) {
				HashMap<String, String> unionHashMap;
				unionHashMap = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.qq_channel);
				TalsaRenAdstrack.qq_key = unionHashMap.get("number1").toString();
				TalsaRenAdstrack.qq_secret = unionHashMap.get("number2").toString();
				DLog.i(TAG, "从数据库取qq数据：" + unionHashMap.get("number1").toString());
				DLog.i(TAG, "从数据库取qq数据：" + unionHashMap.get("number2").toString());
				TalsaRen.iLemonLoginCenterListener = lemonloginCenterListener;
				// The cast needs context to be an Activity. Any other Context throws
				// ClassCastException here, after the keys and listener have already been set.
				talsaRenLemonQQHttpAuthorizationObject = new TalsaRenLemonQQHttpAuthorizationObject((Activity) context, sendid, lemonloginCenterListener);
				talsaRenLemonQQHttpAuthorizationObject.show();
			} else {
				TalsaRenMyToast.showMessage(context, "抱歉，此功能暂未开放");
			}
		} else {
			// When the client is missing, only a toast appears: the listener, the progress dialog
			// and the stored object stay as they were.
			if (isAvilible(context, "com.tencent.mobileqq")) {
				TalsaRen.iLemonLoginCenterListener = lemonloginCenterListener;
				// 显示进度条
				TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
				talsaRenLemonQQHttpAuthorizationObject = new TalsaRenLemonQQHttpAuthorizationObject((Activity) context, sendid, lemonloginCenterListener);
				talsaRenLemonQQHttpAuthorizationObject.show();
			} else {
				Toast.makeText(context, "请安装qq客户端", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Scans every installed package and compares names ignoring case. It returns true on the first
	 * match and false when nothing matches or the list is empty.
	 */
	private static boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager(); // 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0); // 获取所有已安装程序的包信息
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the last object created, so before any press this does nothing.
		if (talsaRenLemonQQHttpAuthorizationObject != null){
			talsaRenLemonQQHttpAuthorizationObject.onActivityResult(requestCode, resultCode, data);
		}
			
	}
}
