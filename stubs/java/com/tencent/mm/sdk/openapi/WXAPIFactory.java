package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Plain stand-in for the old WeChat SDK (a sign-in service, not rebuilt). The API looks for the
 * WeChat client by its package name; a request only remembers itself, as WeChat would answer to
 * the app's WXEntryActivity. handleIntent turns an Intent with the extra "_wxapi_errcode" (and
 * "_wxapi_sendauth_resp_token" for the auth code) into a SendAuth.Resp for the handler.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private BaseReq last;

			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(BaseReq req) {
				last = req;
				return isWXAppInstalled();
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_errcode")) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
				resp.token = intent.getStringExtra("_wxapi_sendauth_resp_token");
				if (last instanceof SendAuth.Req) {
					resp.state = ((SendAuth.Req) last).state;
				}
				handler.onResp(resp);
				return true;
			}
		};
	}
}
