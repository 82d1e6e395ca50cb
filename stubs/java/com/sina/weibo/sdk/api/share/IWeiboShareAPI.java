package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the Weibo SDK's share API (see WeiboShareSDK). */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppInstalled();

	int getWeiboAppSupportAPI();

	boolean isWeiboAppSupportAPI();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
