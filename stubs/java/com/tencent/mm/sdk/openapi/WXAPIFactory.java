package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Plain stand-in for the old WeChat SDK (a sign-in service, not rebuilt). The API looks for the
 * WeChat client by its package name; a request starts the client (package com.tencent.mm, extras
 * _wxapi_command_type, _wxapi_appid, _mmessage_appPackage, and the auth scope and state), which
 * answers by starting the app's WXEntryActivity (the code for an auth request comes from
 * api.weixin.qq.com/sns/oauth2/authorize). handleIntent turns an Intent with the extra
 * "_wxapi_errcode" into a response of the type in "_wxapi_command_type" (1, auth, when absent:
 * a SendAuth.Resp with the code from "_wxapi_sendauth_resp_token") for the handler.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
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
				if (!isWXAppInstalled()) {
					return false;
				}
				Intent intent = new Intent("com.tencent.mm.action.SEND").setPackage("com.tencent.mm")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("_wxapi_command_type", req.getType()).putExtra("_wxapi_appid", appId)
						.putExtra("_mmessage_appPackage", context.getPackageName());
				if (req instanceof SendAuth.Req) {
					intent.putExtra("_wxapi_sendauth_req_scope", ((SendAuth.Req) req).scope)
							.putExtra("_wxapi_sendauth_req_state", ((SendAuth.Req) req).state);
				}
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_errcode")) {
					return false;
				}
				final int type = intent.getIntExtra("_wxapi_command_type", 1);
				BaseResp resp;
				if (type == 1) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.token = intent.getStringExtra("_wxapi_sendauth_resp_token");
					if (last instanceof SendAuth.Req) {
						auth.state = ((SendAuth.Req) last).state;
					}
					resp = auth;
				} else {
					resp = new BaseResp() {
						public int getType() {
							return type;
						}
					};
				}
				resp.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
