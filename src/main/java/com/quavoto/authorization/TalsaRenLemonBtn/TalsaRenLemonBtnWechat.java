/*
 * Starts a WeChat login from a button press with the same key-loading rule as the QQ button. When
 * wechat_key is null, the key and secret come from the union config table. Otherwise the progress
 * dialog opens first. Neither branch checks the network or an installed client. The authorization
 * object is created and dropped: nothing here keeps it or calls show on it.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.authorization.TalsaRenLemonWechatHttpAuthorizationObject;

import java.util.HashMap;

/**
 * wechat点击调用
 */
public class TalsaRenLemonBtnWechat {

	private static final String TAG = "TalsaRenLemonBtnWeixin";

	public static void TalsaRenLemonbtnwechat(final Context context, String sendid, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		// After the database branch sets wechat_key, later presses in the process skip the table
		// and go straight to the progress-dialog branch.
		if (TalsaRenAdstrack.wechat_key == null) {
			if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.wechat_channel)) {
				HashMap<String, String> unionHashMap;
				unionHashMap = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.wechat_channel);
				TalsaRenAdstrack.wechat_key = unionHashMap.get("number1").toString();
				TalsaRenAdstrack.wechat_secret = unionHashMap.get("number2").toString();
				DLog.i(TAG, "从数据库取wechat数据：" + unionHashMap.get("number1").toString());
				DLog.i(TAG, "从数据库取wechat数据：" + unionHashMap.get("number2").toString());
				TalsaRen.iLemonLoginCenterListener = lemonloginCenterListener;
				// context must be an Activity, or the cast throws after the key, secret and
				// listener are already set.
				new TalsaRenLemonWechatHttpAuthorizationObject((Activity) context, sendid, lemonloginCenterListener);
			} else {
				TalsaRenMyToast.showMessage(context, "抱歉，此功能暂未开放");
			}
		} else {
			TalsaRen.iLemonLoginCenterListener = lemonloginCenterListener;
			TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
			new TalsaRenLemonWechatHttpAuthorizationObject((Activity) context, sendid, lemonloginCenterListener);
		}
	}
}
