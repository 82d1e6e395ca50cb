package com.quavoto.util;

import com.talsaren.android.https.TalsaRenHttpsUtil;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import org.json.JSONObject;

public class TalsaRenLemonGetUserInfoFromWechat {

	private static final String TAG = "TalsaRenWechatUserInfo";
	static  String nickname,headimgurl; 

	/**
	 * type 0 returns nickname, 1 returns headimgurl, and any other value returns null. Both fields
	 * are static and are cleared before each request, so a failed parse returns an empty nickname
	 * and a null headimgurl.
	 */
	public static  String talsarenGetUserFromWechat(String openid,String access_token,int type){
		String result = TalsaRenHttpsUtil.HttpsGet("https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&oauth_consumer_key=&openid="+openid, "");
		DLog.i(TAG, result);
		
		String userInfo = null;
		nickname = "";
		headimgurl = null;
		
		try{
			JSONObject jsonobject = new JSONObject(result);
			nickname = jsonobject.getString("nickname");
			headimgurl = jsonobject.getString("headimgurl");
		
		}catch (Exception e){
			TalsaRenExceptionUtil.handle(e);
		}
		
		if(type ==0){
			userInfo = nickname;
		}else if(type ==1){//头像
			userInfo = headimgurl;
		}
		
		return userInfo;
	}



}
