package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the QQ connect SDK (a sign-in and share service, not rebuilt here).
 * No QQ client exists on this machine: login starts the client's sign-in for a result (extras
 * client_id, scope), the share calls start nothing; each keeps the listener, and the result comes
 * back as the host's onActivityResult hands it on. An Intent with the extras "openid" and
 * "access_token" (what graph.qq.com/oauth2.0/authorize gives the client) is a granted login, one
 * with "error" (and "msg") a failed one, RESULT_OK without them a finished share, anything else a
 * cancel.
 */
public class Tencent {
	public static final int REQUEST_LOGIN = 11101;
	private static IUiListener pending;
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	/**
	 * Asks the QQ client (package com.tencent.mobileqq) to sign the player in for this app; the
	 * client answers the activity's onActivityResult with REQUEST_LOGIN.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		pending = listener;
		Intent intent = new Intent("com.tencent.qq.action.LOGIN").setPackage("com.tencent.mobileqq");
		intent.putExtra("client_id", appId).putExtra("scope", scope);
		activity.startActivityForResult(intent, REQUEST_LOGIN);
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		pending = listener;
	}

	public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
		pending = listener;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		IUiListener l = listener != null ? listener : pending;
		pending = null;
		if (l == null) {
			return false;
		}
		if (data != null && data.hasExtra("openid") && data.hasExtra("access_token")) {
			try {
				JSONObject json = new JSONObject();
				json.put("openid", data.getStringExtra("openid"));
				json.put("access_token", data.getStringExtra("access_token"));
				l.onComplete(json);
			} catch (JSONException e) {
				l.onError(new UiError(-4, e.getMessage(), null));
			}
		} else if (data != null && data.hasExtra("error")) {
			l.onError(new UiError(data.getIntExtra("error", -1), data.getStringExtra("msg"), null));
		} else if (resultCode == Activity.RESULT_OK) {
			l.onComplete(new JSONObject());
		} else {
			l.onCancel();
		}
		return true;
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		return onActivityResultData(0, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data, listener);
	}
}
