/*
 * Starts a Weibo login from a button press with the same key lookup as the QQ button, with three
 * differences. It first requires a network connection. It also reads a third config value, the
 * callback URL. It never checks for an installed client app. The authorization object lives only
 * in a local variable, so no activity-result forwarding exists for this path.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.authorization.TalsaRenLemonSinaHttpAuthorizationObject;

import java.util.HashMap;

/**
 * sina点击调用
 */
public class TalsaRenLemonBtnSinaWeibo {

	private static final String TAG = "TalsaRenLemonBtnSinaweibo";

	public static void TalsaRenLemonbtnsinaweibo(final Context context, String sendid, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		// Local only, so no reference survives the call.
		TalsaRenLemonSinaHttpAuthorizationObject talsaRenLemonSinaHttpAuthorizationObject ;
		// With no network, nothing else happens: the keys stay unloaded and the global listener is
		// not replaced.
		if (!TalsaRenDeviceMessageUtil.checkNetwork(context)) {
			TalsaRenMyToast.showMessage(context, "请检查网络");
		} else {
			// A null sina_key sends the press through the database branch, which fills the key,
			// secret and callback URL from number1, number2 and number3. That makes sina_key
			// non-null for later presses.
			if (TalsaRenAdstrack.sina_key == null) {
				if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.sina_channel)) {
					HashMap<String, String> unionHashMap;
					unionHashMap = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.sina_channel);
					TalsaRenAdstrack.sina_key = unionHashMap.get("number1").toString();
					TalsaRenAdstrack.sina_secret = unionHashMap.get("number2").toString();
					TalsaRenAdstrack.sina_callbackurl = unionHashMap.get("number3").toString();
					DLog.i(TAG, "从数据库取sina数据：" + unionHashMap.get("number1").toString());
					DLog.i(TAG, "从数据库取sina数据：" + unionHashMap.get("number2").toString());
					DLog.i(TAG, "从数据库取sina数据：" + unionHashMap.get("number3").toString());
					TalsaRen.iLemonLoginCenterListener = lemonloginCenterListener;
					// The cast needs context to be an Activity. Otherwise ClassCastException is
					// thrown after the keys are stored.
					talsaRenLemonSinaHttpAuthorizationObject = new TalsaRenLemonSinaHttpAuthorizationObject((Activity) context, sendid, lemonloginCenterListener);
					talsaRenLemonSinaHttpAuthorizationObject.show();
				} else {
					TalsaRenMyToast.showMessage(context, "抱歉，此功能暂未开放");
				}
			} else {
				// Only this preloaded-key branch opens the progress dialog before the object is
				// built.
				TalsaRen.iLemonLoginCenterListener = lemonloginCenterListener;
				// 显示进度条
				TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
				talsaRenLemonSinaHttpAuthorizationObject = new TalsaRenLemonSinaHttpAuthorizationObject((Activity) context, sendid, lemonloginCenterListener);
				talsaRenLemonSinaHttpAuthorizationObject.show();
			}
		}
	}

}
