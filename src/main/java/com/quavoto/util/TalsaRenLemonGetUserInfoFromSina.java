package com.quavoto.util;

import com.talsaren.android.https.TalsaRenHttpsUtil;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import org.json.JSONObject;

public class TalsaRenLemonGetUserInfoFromSina {

	private static final String TAG = "TalsaRenSinaUserInfo";
	static  String screen_name; 

	/**
	 * screen_name is static and is reset on each call. A failed request or a reply without
	 * "screen_name" returns an empty name.
	 */
	public static  String talsarenGetUserFromSina(String uid,String access_token){
		String params = "format=json&uid=" + uid + "&access_token=" + access_token;
		String result = TalsaRenHttpsUtil.HttpsGet("https://api.weibo.com/2/users/show.json?format=json&uid="+uid+"&access_token="+access_token, "");
		DLog.i(TAG, result);

		screen_name = "";
		try{
			JSONObject jsonobject = new JSONObject(result);
			screen_name = jsonobject.getString("screen_name");
		
		}catch (Exception e){
			TalsaRenExceptionUtil.handle(e);
		}
		return screen_name;
	}
}
