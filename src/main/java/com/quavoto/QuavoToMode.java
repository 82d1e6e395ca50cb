/*
 * Global on/off switches with their default values. The fields are public, static and not final,
 * so any code can reassign them at run time and every reader sees the change. They are boxed
 * Boolean, so if one is set to null, reading it as a boolean throws NullPointerException.
 */
package com.quavoto;

public class QuavoToMode {
	public static Boolean SDK_FASTLOGIN_MODE = false;
	public static Boolean SDK_CODE_MODE = false;//是否使用有邀请码的新版界面，默认false
	public static Boolean SDK_REALNAME_MODE = false;//实名制 true为显示 flase为默认不显示
	public static Boolean SDK_REALNAME_MODE_FASTLOGIN = false;
	public static Boolean SDK_REALNAME_MODE_REGISTER = false;
	public static Boolean SDK_REALNAME_NUM_MODE = false;//实名制 true为显示 flase为默认不显示
	public static Boolean SDK_REALNAME_CAN_LOGIN_MODE = false;
	public static Boolean SDK_FLOATVIEW_MODE = true;  //是否弹裸露出来的悬浮窗----设置为true ，悬浮窗正常现实  	
	public static Boolean SDK_MESSAGE_MODE = false;
	public static Boolean SDK_PHONE_LOGIN_MODE = false;   //true为打开手机登录按钮显示，false为隐藏
	public static Boolean SDK_GUEST_PUECHASE_MODE = true;   //是否开启游客支付
	public static Boolean SDK_HTTP_DNS_MODE = false;   //是否开启HTTP DNS
	/**
	 * The five bind-screen flags from here down all start true, so each option is shown until it
	 * is switched off.
	 */
	public static Boolean SDK_BIND_LOGNTU_MODE = true;   //绑定界面是否显示平台账号
	public static Boolean SDK_BIND_MOBILE_MODE = true;   //绑定界面是否显示手机账号
	public static Boolean SDK_BIND_WECHAT_MODE = true;   //绑定界面是否显示微信
	public static Boolean SDK_BIND_QQ_MODE = true;   //绑定界面是否显示QQ
	public static Boolean SDK_BIND_SINA_MODE = true;   //绑定界面是否显示新浪微博
}
