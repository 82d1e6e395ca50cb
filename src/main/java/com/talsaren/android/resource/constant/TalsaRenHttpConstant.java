/*
 * Holds endpoint and scope strings for signing in with, and sharing to, Sina Weibo, Tencent Weibo,
 * QQ, WeChat, Facebook, Google and Twitter. Only sinaSCOPE and googleRedirectUri are final; every
 * other field is a mutable public static that any code can repoint at runtime. URLs ending in "?"
 * expect their query parameters to be appended directly, with no extra separator.
 */
package com.talsaren.android.resource.constant;

public class TalsaRenHttpConstant {
	public static String SINA_TOKEN = "https://api.weibo.com/oauth2/authorize?";
	public static String SINA_ACCESS_TOKEN = "https://api.weibo.com/oauth2/access_token?";
	public static String sina_HTTP_share = "https://api.weibo.com/2/statuses/update.json";
	public static String requestForSinaSharePic = "https://upload.api.weibo.com/2/statuses/upload.json";
	public static String requestForSinaGetTokenInfo = "https://api.weibo.com/oauth2/get_token_info";
	/**
	 * The scope list is comma-separated with no spaces, and the concatenation is folded into a
	 * single compile-time constant.
	 */
	public static final String sinaSCOPE = "email,direct_messages_read,"
			+ "direct_messages_write," + "friendships_groups_read,"
			+ "friendships_groups_write," + "statuses_to_me_read,"
			+ "follow_app_official_microblog";
	/**
	 * These are the Tencent Weibo endpoints on open.t.qq.com, separate from the QQ Connect ones on
	 * graph.qq.com below.
	 */
	public static String qqweiboRequestForCode = "https://open.t.qq.com/cgi-bin/oauth2/authorize?";
	public static String qqweiboRequestForaccesstoken = "https://open.t.qq.com/cgi-bin/oauth2/access_token?";
	public static String qqweiboRequestForShare = "https://open.t.qq.com/api/t/add";
	public static String QQ_TOKEN = "https://graph.qq.com/oauth2.0/authorize?";
	public static String QQ_ACCESS_TOKEN = "https://graph.qq.com/oauth2.0/token?";
	public static String WECHAT_TOKEN = "https://api.weixin.qq.com/sns/oauth2/authorize?";
	public static String WECHAT_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?";
	public static String fb_Token = "https://www.facebook.com/dialog/oauth?";
	public static String fb_ACCESS_TOKEN = "https://graph.facebook.com/oauth/access_token?";
	public static String fb_user = "https://graph.facebook.com/me";
	public static String fb_share = "https://graph.facebook.com/me/feed/";
	/**
	 * This scope list is space-separated, as OAuth 2.0 scope lists are, unlike the comma list used
	 * for Weibo.
	 */
	public static String googleScope = "email profile";
	public static String requestForTokenUrl = "https://accounts.google.com/o/oauth2/auth";
	public static String requestForAccessToken = "https://accounts.google.com/o/oauth2/token";
	public static String requestForUserInfo = "https://www.googleapis.com/oauth2/v1/userinfo";
	/**
	 * This is the redirect URI for the Google OAuth flow. OAuth requires it to match the value
	 * registered for the client.
	 */
	public static final String googleRedirectUri = "http://localhost";

	
	//twitter
	public static String twitterRequestForTokenUrl = "https://api.twitter.com/oauth/request_token";
	/**
	 * With the request-token URL above and the access-token URL below, this forms Twitter's
	 * three-step OAuth 1.0a sequence: request token, authorize, access token.
	 */
	public static String twitterAuthorizeUrl = "https://api.twitter.com/oauth/authorize";
	public static String twitterAccessTokenUrl = "https://api.twitter.com/oauth/access_token";
	public static String twitterUpdateUrl = "https://api.twitter.com/1.1/statuses/update.json";
	public static String twitterUpdateWithMediaUrl = "https://api.twitter.com/1.1/statuses/update_with_media.json";
	
	
	/** open_id */
	public static String OpenidId_url=" ";
	
	/** 微信获得token **/
	public static String weixin_RequestForCode="https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_WECHAT_APPID&secret=YOUR_WECHAT_SECRET";
}
