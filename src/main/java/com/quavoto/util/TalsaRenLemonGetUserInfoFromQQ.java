package com.quavoto.util;

import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.https.TalsaRenHttpsUtil;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import org.json.JSONObject;

public class TalsaRenLemonGetUserInfoFromQQ {

	private static final String TAG = "TalsaRenSinaUserInfo";
	static  String nickname; 

	/**
	 * nickname is static and is reset on each call. A failed request or a reply without "nickname"
	 * returns an empty name.
	 */
	public static  String talsarenGetUserFromQQ(String openid,String access_token){
		String result = TalsaRenHttpsUtil.HttpsGet("https://graph.qq.com/user/get_user_info?access_token="+access_token+"&oauth_consumer_key="+TalsaRenAdstrack.qq_key+"&openid="+openid, "");
		DLog.i(TAG, result);

		nickname = "";
		try{
			JSONObject jsonobject = new JSONObject(result);
			nickname = jsonobject.getString("nickname");
		
		}catch (Exception e){
			TalsaRenExceptionUtil.handle(e);
		}
		return nickname;
	}
}
