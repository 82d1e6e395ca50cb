package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Plain stand-in for the Weibo share SDK (a share service, not rebuilt). It looks for the Weibo
 * client (package com.sina.weibo; its versionCode is taken as the API level it supports) and hands a
 * share to it with an Intent, as the SDK does. The client answers by starting the app's
 * WBShareActivity with the extras "_weibo_resp_errcode", "_weibo_resp_errstr" and
 * "_weibo_transaction", which handleWeiboResponse turns into a BaseResponse.
 */
public class WeiboShareSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_WEIBO_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
	/** The first client API level that takes a multi-part message. */
	public static final int SUPPORT_MULTI_MESSAGE = 10351;

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return isWeiboAppInstalled();
			}

			public boolean isWeiboAppInstalled() {
				return getWeiboAppSupportAPI() != -1;
			}

			public int getWeiboAppSupportAPI() {
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
					return info.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return -1;
				}
			}

			public boolean isWeiboAppSupportAPI() {
				return getWeiboAppSupportAPI() >= SUPPORT_MULTI_MESSAGE;
			}

			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				if (!isWeiboAppSupportAPI() || request.multiMessage == null) {
					return false;
				}
				WeiboMultiMessage m = request.multiMessage;
				Intent intent = new Intent(ACTION_WEIBO_ACTIVITY);
				intent.setPackage(WEIBO_PACKAGE);
				intent.putExtra("_weibo_command_type", 1);
				intent.putExtra("_weibo_transaction", request.transaction);
				intent.putExtra("_weibo_appKey", appKey);
				intent.putExtra("_weibo_appPackage", activity.getPackageName());
				if (m.textObject != null) {
					intent.putExtra("_weibo_message_text_title", m.textObject.title);
					intent.putExtra("_weibo_message_text", m.textObject.text);
				}
				if (m.imageObject != null) {
					intent.putExtra("_weibo_message_image", m.imageObject.imageData);
				}
				if (m.mediaObject != null) {
					intent.putExtra("_weibo_message_media_url", m.mediaObject.actionUrl);
					intent.putExtra("_weibo_message_media_title", m.mediaObject.title);
					intent.putExtra("_weibo_message_media_thumb", m.mediaObject.thumbData);
				}
				activity.startActivity(intent);
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
				resp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				resp.transaction = intent.getStringExtra("_weibo_transaction");
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
