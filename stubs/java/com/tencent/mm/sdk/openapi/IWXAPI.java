package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the old WeChat SDK's API object. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
