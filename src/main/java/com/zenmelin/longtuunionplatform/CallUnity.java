/*
 * Turns SDK events (init, login, logout, pay, exit, binding, registration, sharing) into JSON
 * strings and sends them to Unity scripts through UnityPlayer.UnitySendMessage. Each public
 * Platform method builds a JSONObject, serializes it and hands it to callUnityFun or
 * callUnityFunShare. Those two helpers pick which Unity GameObject gets the message. The two
 * login-success methods also record the account fields on the SendMessageToUnityPojo singleton
 * before sending.
 */
package com.zenmelin.longtuunionplatform;

import android.util.Log;

import com.bh.sdk.Interface.LTUnionSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class CallUnity {
    
    /**
     * Unity GameObject name that every non-share callback is sent to; it must match the object's
     * name in the running scene exactly, or the message finds no receiver.
     */
    private static final String LONGTUU_NIONACTIVITY = "LTUnionSDKUtil";
    /**
     * Separate GameObject that receives only the two share callbacks.
     */
    private static final String LONGTUU_SHAREACTIVITY = "LTShareSDKUtil";
    //初始
    private static final String PLATFORM_INITSUCCESSRESULT = "onLTInitSuccessResult";
    //登陆
    private static final String PLATFORM_LOGINSUCCESSREVIEW = "onLoginSuccessReview";
    /**
     * Each PLATFORM_ value is the name of a script method on the receiving GameObject that takes
     * one string, and it must match that method's spelling.
     */
    private static final String PLATFORM_LOGINSUCCESS = "onLoginSuccess";
    private static final String PLATFORM_LOGINFAILD = "onLoginError";
    // 账号登出
    private static final String PLATFORM_LOGOUT = "onLogoutCallback";
    private static final String PLATFORM_PAY = "onPayCallback";
    private static final String PLATFORM_EXIT = "onExitCallback";
    //获取是否执行了游戏的退出操作
    private static final String PLATFORM_IsLTExitGame = "onIsLTExitGame";
    //SDK绑定
    private static final String PLATFORM_LTBindGame = "onLTBindGame";
    //LT登陆注册
    private static final String PLATFORM_LTLOGINREGISTGAME = "onLTLoginRegistGame";
    private static final String PLATFORM_LTLOGINREGISTRESULT = "onLTLoginRegistResult";

    //分享
    private static final String PLATFORM_ISSHARE = "OnIsSupprtShare";
    private static final String PLATFORM_SHARERESULT = "OnShareResult";

    /**
     * The payload always carries msg=true, so the Unity side only ever gets the success case here,
     * for example {"msg":true,"channelID":"7"}.
     */
    public static void PlatformInitSuccess(String channelID) throws JSONException {
		JSONObject sJson = new JSONObject();
		sJson.put("msg", true);
        sJson.put("channelID", channelID);
        android.util.Log.e("UnionSDKLog","PlatformInitSuccess  CODE_INIT_SUCCESS  "+channelID);
		callUnityFun(PLATFORM_INITSUCCESSRESULT, sJson.toString());
	}

	public static void PlatformLoginSuccess(String uid, String token,String gameid,String channelid) throws JSONException {
        // Stores the same four values on the shared singleton before Unity is told, so they are
        // already set when the message is sent.
        SendMessageToUnityPojo.getInstance().setUid(uid);
        SendMessageToUnityPojo.getInstance().setToken(token);
        SendMessageToUnityPojo.getInstance().setGameid(gameid);
        SendMessageToUnityPojo.getInstance().setChannelid(channelid);
		// Android's JSONObject.put with a null value removes the key, so a null token gives a
		// payload without "token".
		JSONObject sJson = new JSONObject();
		sJson.put("uid", uid);
		sJson.put("token", token);
        sJson.put("channelid", channelid);
        sJson.put("gameid", gameid);
		callUnityFun(PLATFORM_LOGINSUCCESS, sJson.toString());
	}

    /**
     * Identical to PlatformLoginSuccess in state and payload; only the Unity method that receives
     * it differs.
     */
    public static void PlatformLoginSuccessReview(String uid, String token,String gameid,String channelid) throws JSONException {
        SendMessageToUnityPojo.getInstance().setUid(uid);
        SendMessageToUnityPojo.getInstance().setToken(token);
        SendMessageToUnityPojo.getInstance().setGameid(gameid);
        SendMessageToUnityPojo.getInstance().setChannelid(channelid);
        JSONObject sJson = new JSONObject();
        sJson.put("uid", uid);
        sJson.put("token", token);
        sJson.put("channelid", channelid);
        sJson.put("gameid", gameid);
        callUnityFun(PLATFORM_LOGINSUCCESSREVIEW, sJson.toString());
    }

	/**
	 * Failure, pay, logout and exit callbacks share one shape, for example
	 * {"msg":"cancel","code":-1}, and differ only in the target method.
	 */
	public static void PlatformLoginFaild(String msg,int code) throws JSONException {
		JSONObject sJson = new JSONObject();
		sJson.put("msg", msg);
        sJson.put("code", code);
		callUnityFun(PLATFORM_LOGINFAILD, sJson.toString());
	}

    public static void PlatformPay(String msg,int code) throws JSONException {
        JSONObject sJson = new JSONObject();
        sJson.put("msg", msg);
        sJson.put("code", code);
        callUnityFun(PLATFORM_PAY, sJson.toString());
    }

    public static void PlatformLogout(String msg,int code) throws JSONException {
        JSONObject sJson = new JSONObject();
        sJson.put("msg", msg);
        sJson.put("code", code);
        callUnityFun(PLATFORM_LOGOUT, sJson.toString());
    }
    public static void PlatformExit(String msg,int code) throws JSONException {
        JSONObject sJson = new JSONObject();
        sJson.put("msg", msg);
        sJson.put("code", code);
        callUnityFun(PLATFORM_EXIT, sJson.toString());
    }

    public static void PlatformIsLTExitGame(boolean isLTExitGame) throws JSONException {
        JSONObject sJson = new JSONObject();
        sJson.put("isLTExitGame", isLTExitGame);
        Log.e("ZenmelinUnionActivity", "PlatformIsLTExitGameisIsExitGame:" + isLTExitGame);
        callUnityFun(PLATFORM_IsLTExitGame, sJson.toString());
    }

    /**
     * The payload holds only isBind, read from LTUnionSDK when this runs; code and msg do not
     * appear in it.
     */
    public static void PlatformLTBindGame(int code, String msg) throws JSONException{
        JSONObject sJson = new JSONObject();
        sJson.put("isBind",LTUnionSDK.getInstance().getIsBind());
        Log.e("ZenmelinUnionActivity", "PlatformLTBindGame 绑定" + sJson.toString());
        callUnityFun(PLATFORM_LTBindGame, sJson.toString());
    }
    public static void PlatformLTLoginRegistGame(int code, String msg) throws JSONException{
        JSONObject sJson = new JSONObject();
        sJson.put("msg", msg);
        sJson.put("code", code);
        callUnityFun(PLATFORM_LTLOGINREGISTGAME, sJson.toString());
    }
    public static void PlatformLTLoginRegistResult(int code, String msg) throws JSONException{
        JSONObject sJson = new JSONObject();
        sJson.put("msg", msg);
        sJson.put("code", code);
        callUnityFun(PLATFORM_LTLOGINREGISTRESULT, sJson.toString());
    }

    /**
     * The boolean is sent under the key "msg", not under a name of its own.
     */
    public static void PlatformIsShare(boolean isShare) throws JSONException{
        JSONObject sJson = new JSONObject();
        sJson.put("msg", isShare);
        callUnityFunShare(PLATFORM_ISSHARE, sJson.toString());
    }

    public static void platformShareResult(int code, String msg) throws JSONException{
        JSONObject sJson = new JSONObject();
        sJson.put("msg", msg);
        sJson.put("code", code);
        callUnityFunShare(PLATFORM_SHARERESULT, sJson.toString());
    }

	/**
	 * 调用unity方法
	 */
	public static void callUnityFun(String funname,String strJson) {
        // UnitySendMessage passes only a string, which is why every payload is serialized first;
        // Unity handles the message later on its own main thread rather than inside this call.
        UnityPlayer.UnitySendMessage(LONGTUU_NIONACTIVITY, funname, strJson);

	}

    public static void callUnityFunShare(String funname,String StrJson){
        UnityPlayer.UnitySendMessage(LONGTUU_SHAREACTIVITY, funname, StrJson);
    }

}
