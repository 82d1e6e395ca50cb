package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Tencent XG push (the push service is not rebuilt): registering gives this device a
 * token, made once per process; an account and tags are bound to that token. Each call logs its
 * answer under the tag "XGPush".
 */
public class XGPushManager {

	private static final String TAG = "XGPush";
	private static String token;
	private static String account;
	private static final Set<String> tags = new LinkedHashSet<String>();

	private static synchronized String register() {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		return token;
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String t = register();
		Log.i(TAG, "registerPush token:" + t);
		callback.onSuccess(t, 0);
	}

	public static void registerPush(Context context, String userAccount) {
		String t = register();
		synchronized (XGPushManager.class) {
			account = userAccount;
		}
		Log.i(TAG, "registerPush token:" + t + " account:" + userAccount);
	}

	public static void setTag(Context context, String tag) {
		synchronized (tags) {
			tags.add(tag);
			Log.i(TAG, "setTag " + tag + " tags:" + tags);
		}
	}
}
