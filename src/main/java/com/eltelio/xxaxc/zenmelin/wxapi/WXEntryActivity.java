/*
 * Receives WeChat SDK callbacks: each intent, whether it starts the activity or reaches it again,
 * is handed to the shared api in TalsaRenLemonWechatHttpAuthorizationObject, which calls back
 * onReq or onResp here. Login responses pass the returned token on through getCode, and share
 * responses map the error code to a word for WxShareFunction. The activity finishes after every
 * request or response.
 */
package com.eltelio.xxaxc.zenmelin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lt.sharechannel.WxShareFunction;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.authorization.TalsaRenLemonWechatHttpAuthorizationObject;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";

	public static final String APP_ID = TalsaRenAdstrack.wechat_key;
	public static final String APP_SECRET = TalsaRenAdstrack.wechat_secret;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
        // The api must be created before handleIntent below reads it from the static field.
        TalsaRenLemonWechatHttpAuthorizationObject.createWxapi(this);

        TalsaRenLemonWechatHttpAuthorizationObject.api.handleIntent(getIntent(), this);

    }
  
    @Override
    protected void onNewIntent(Intent intent) {
    	
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it rather than the one that first started the
        // activity.
        setIntent(intent);
        TalsaRenLemonWechatHttpAuthorizationObject.api.handleIntent(intent, this);
    }

	@Override
    public void onReq(BaseReq req) {finish();}

	@Override
	public void onResp(BaseResp resp) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		int result = 0;
    	
		// 1: login (send auth)
		if(resp.getType() == 1){
			
			String code;
			String str = "0";
			
			
			Log.i(TAG,  "login callback with code = "+ resp.errCode + "  result = " + result +"  str:"+str);

			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				
				// Only a successful auth carries a token to forward; on cancel or denial the
				// dialog is stopped and nothing is forwarded.
				code = ((SendAuth.Resp) resp).token;
				DLog.i(TAG, "code:"+ code);
				if(code != null){
					TalsaRenLemonWechatHttpAuthorizationObject.getCode(code);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				break;
			default:
				break;
			}
		// 2: share (send message to WeChat)
		}else if (resp.getType() == 2) {
			// The share outcome goes on to the share SDK's WeChat channel.
			String str = "error";
			// Maps the code to a word: for example ERR_USER_CANCEL gives "cancel", and any code
			// not listed keeps "error".
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				str = "success";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				str = "cancel";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				str = "denied";
				break;
			default:
				break;
			}
			Log.i(TAG,  "share callback with code = "+ resp.errCode + "  result = " + result +"  str:"+str);
			WxShareFunction.getInstance().callBackListen(resp.errCode, str);
		}
		// Reached for every response type, including ones neither branch handles.
		finish();
	}
}
