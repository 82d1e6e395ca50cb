package com.bh.sdk;

/**
 * Implemented by the game. Each method receives a code from UnionCallbackCode plus a message or
 * entity. Calls arrive on whatever thread UnionSDKInterface was called from, and only after
 * setSDKListener.
 */
public interface UnionSDKListener {
	/**
	 * 登陆统一回调
	 * 
	 * @param statusCode
	 * @param LoginChannel
	 * @param entity
	 */
	void LTUnionSDKLoginCallBack(int statusCode, String LoginChannel,
			LTEntity entity);

	/** 绑定回调 */
	void LTUnionSDKBindCallBack(int statusCode, String paramString);

	/** 支付回调 */
	void LTUnionSDKPayCallBack(int paramString, String pparamStringrice);

	/** 退出游戏回调 */
	void LTUnionSDKExitgameCallBack(int paramString, String pparamStringrice);

	/** SDK初始化统一回调 */
	void LTUnionSDKInitCallBack(int paramString, String setGamecode);

	// 退出登陆回调
	void LTUnionSDKLogoutCallBack(int paramString, String setGamecode);

	// 登陆注册回调
	void LTUnionSDKLoginAndRegisterCallBack(int paramString, String setGamecode);

	// 快速登陆成功回调的UID 和 渠道号
	void LTUnionSDKFastLoginGetUID(int paramString, String setGamecode);

	// 2.0 登陆界面回调的yes or no
	void LTUnionSDKDJLoginViewYesOrNo(int code , String message);
}
