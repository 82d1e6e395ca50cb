/*
 * Receives Weibo share results: each incoming intent, on create or when the activity is reused,
 * goes to the WbShareFunction singleton's mWeiboShareAPI, which calls back onResponse with this
 * activity as handler. The error code and message are forwarded to ShareCallBacK and the activity
 * then finishes.
 */
package com.lt.chanelsharecback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lt.factory.ResourceLoader;
import com.lt.sharechannel.WbShareFunction;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WBShareActivity extends Activity implements IWeiboHandler.Response
{
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout id is looked up by name at run time through ResourceLoader.
		setContentView(ResourceLoader.getIdByName("layout", "lts_wxcallbackfloat"));
		WbShareFunction.getInstance().mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
	}
	
	@Override
    protected void onNewIntent(Intent intent) 
	{
        super.onNewIntent(intent);
        WbShareFunction.getInstance().mWeiboShareAPI.handleWeiboResponse(intent, this);
    } 

	@Override
	public void onResponse(BaseResponse baseResp)
	{
		Log.i("WBShareActivity", "code=" + baseResp.errCode + " msg=" + baseResp.errMsg);
		if(baseResp!= null)
		{
			WbShareFunction.getInstance().ShareCallBacK(baseResp.errCode, baseResp.errMsg);
		}
		finish();
	}

	
}
