/*
 * Keeps its own segment, channel, scope and OAuth strings for the DJ code path, so changing a
 * value here leaves TalsaRenUnionConfig untouched, and the reverse. As in that class, most fields
 * are public and non-final and can be reassigned at run time.
 */
package com.talsaren.android.adstrack;

/**
 * Same keys as TalsaRenUnionConfig, but only the DJ classes read them. It has no trackingio
 * channel.
 */
public class TalsaRenUnionConfigDJ {
	/**
	 * Used as the segment argument for every TalsaRenDJ.db call in TalsaRenAdParametersDJ.
	 */
	public static String segment = "DefaultUnionConfig";
	public static String sina_channel = "sina";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";
	
	public static String qq_channel = "qq";
	public static String qqweibo_channel = "qqweibo";
	public static String wechat_channel = "wechat";
	public static String googleplus_channel = "googleplus";
	public static String googleScope = "email profile";
	public static String googleplay_channel = "googleplay";
	public static final String googleRedirectUri = "http://localhost";
	public static String vpon_channel = "vpon";
	public static String inmobi_channel = "inmobi";
	public static String facebook_channel = "facebook";
	
	public static String twitter_channel = "twitter";
	public static String oauthSignatureMethod = "HMAC-SHA1";
	public static String oauthVersion = "1.0"; // 版本号
	
	public static String chartboost_channel = "chartboost";
	public static String appsFlyer_channel = "appsFlyer";
	
	public static String Avazu_channel = "Avazu";
	public static String Mobogenie_channel = "Mobogenie";
}
