package com.bh.sdk;

/**
 * 回调状态码
 */
public class UnionCallbackCode {
	/** 初始化成功回调 */
	public static final int CODE_INIT_SUCCESS = 1;
	/** 初始化失败回调 */
	public static final int CODE_INIT_FAIL = 2;
	/** 未初始化 */
	public static final int CODE_UNINIT = 3;
	/** 登陆成功回调 */
	public static final int CODE_LOGIN_SUCCESS = 4;
	/** 登陆失败回调 */
	public static final int CODE_LOGIN_FAIL = 5;
	/** 取消登陆返回 */
	public static final int CODE_LOGIN_CANCEL = 6;

	/** 超时 */
	public static final int CODE_LOGIN_TIMEOUT = 7;

	/** 未登陆 */
	public static final int CODE_UNLOGIN = 8;

	/** 退出登陆回调，表示成功 */
	public static final int CODE_LOGOUT_SUCCESS = 9;
	/** 退出登陆回调，表示失败 */
	public static final int CODE_LOGOUT_FAIL = 10;

	/** 支付成功回调 */
	public static final int CODE_PAY_SUCCESS = 11;
	/** 支付失败 */
	public static final int CODE_PAY_FAIL = 12;
	/** 支付取消 */
	public static final int CODE_PAY_CANCEL = 13;
	/**
	 * 退出游戏成功
	 */
	public static final int CODE_EXIT_SUCCESS = 14;
	/**
	 * 退出游戏失败
	 */
	public static final int CODE_EXIT_FAIL = 15;
	/**
	 * 绑定成功
	 */
	public static final int CODE_BIND_SUCCESS = 16;
	/**
	 * 绑定失败
	 */
	public static final int CODE_BIND_FAIL = 17;
	/**
	 * 2.0登陆界面回调的yes or no 
	 */
	public static final int CODE_LOGINVIEW_IS_NO = 18;
	/**
	 * 2.0登陆界面回调的yes 此时需要 游戏方再调用游戏自己的登陆（退出）方法 
	 */
	public static final int CODE_LOGINVIEW_IS_LOGOUT = 19;
	/**
	 * 2.0登陆界面回调的yes 但是不需要调用游戏的登陆（退出）方法
	 */
	public static final int CODE_LOGINVIEW_NO_LOGOUT = 20;
	
	/** 帐号注册登陆成功*/
	public static final int CODE_LOGIN_SUCCESS_DJ = 22;
	/** 帐号注册登陆失败*/
	public static final int CODE_LOGIN_FAIL_DJ = 23;
	/** 帐号注册成功*/
	public static final int CODE_REGISTER_SUCCESS_DJ = 24;
	/** 帐号注册失败*/
	public static final int CODE_REGISTER_FAIL_DJ = 25;

	// 快速登陆成功，返回 uid 和 渠道ID
	public static final int CODE_FASTLOGIN_SUCCESS_UID = 26;
	// 登录成功无mac地址回调
	public static final int CODE_LOGIN_SUCCESS_NOMAC = 27;
	
	
	/**
	 * Zero lies outside the 1 to 27 range used by every other code, so a no-network result cannot
	 * be mistaken for any init, login, pay, bind or exit result. Codes are compared as plain ints,
	 * so a new code must not reuse a taken value. 21 is currently unassigned.
	 */
	public static final int CODE_NO_NETWORK = 0;
}
