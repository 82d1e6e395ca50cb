/*
 * Parses login credentials for up to six providers in a fixed order: weibo, tencentweibo,
 * googleplus, qq, wechat, twitter. Each one goes into static fields of TalsaRenAdstrackDJ or the
 * TalsaRenDJ.AdHashMapOpen map, and then into the DJ union-config table keyed by segment and
 * channel. The sections depend on each other only through that order. A JSONException from any
 * required getString stops processing, so later providers keep their old static values and rows
 * while earlier ones are already saved. Each database write picks insert or update from the
 * isHaveColumn result.
 */
package com.talsaren.android.adstrack.parameters;

import android.util.Log;

import com.talsaren.android.TalsaRenDJ;
import com.talsaren.android.adstrack.TalsaRenAdstrackDJ;
import com.talsaren.android.adstrack.TalsaRenUnionConfigDJ;
import com.talsaren.android.utils.DLogDJ;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does the same job as QuavoToParameters against the DJ classes. It adds tencentweibo,
 * googleplus and twitter sections.
 */
public class QuavoToParametersDJ {
	private static String TAG = QuavoToParametersDJ.class.getSimpleName();

	/**
	 * Absent or JSON-null sections are skipped. Example:
	 * {"twitter":{"oauthConsumerKey":"a","oauthConsumerSecret":"b"}} throws at the oauthCallback
	 * read. By then the consumer key and secret have been assigned, but no twitter row has been
	 * written.
	 */
	public static void LoginParameters(JSONObject json_obj) throws JSONException {
		if (!json_obj.isNull("weibo")) {
			JSONObject sina_obj = json_obj.getJSONObject("weibo");
			DLogDJ.i(TAG, "" + sina_obj);
			if (sina_obj != null) {
				DLogDJ.i(TAG, "sinakey:" + sina_obj.getString("key"));
				DLogDJ.i(TAG, "sina_secret:***");
				DLogDJ.i(TAG, "sina_callbackurl:" + sina_obj.getString("callbackurl"));
				DLogDJ.i(TAG, "sina_is_forbidden:" + sina_obj.optString("is_forbidden"));
				// key, secret and callbackurl are all required here. The new map replaces whatever
				// object the caller reads from AdHashMapOpen under "weibo".
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("key", sina_obj.getString("key"));
				map1.put("secret", sina_obj.getString("secret"));
				map1.put("callbackurl", sina_obj.getString("callbackurl"));
				TalsaRenDJ.AdHashMapOpen.put("weibo", map1);
				// true from isHaveColumn inserts a new row and false updates the existing one.
				// Every later section follows this same rule.
				if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.sina_channel)){
					DLogDJ.i(TAG, "查询不到sina对应的数据，开始插入");
					TalsaRenDJ.db.insert_account_unionConfig(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.sina_channel,sina_obj.getString("key"), sina_obj.getString("secret"), sina_obj.getString("callbackurl"));
				}else {
					DLogDJ.i(TAG, "查询到sina对应的数据，开始修改");
					TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.sina_channel,sina_obj.getString("key"), sina_obj.getString("secret"), sina_obj.getString("callbackurl"));
				}
			}
		}
		if (!json_obj.isNull("tencentweibo")) {
			JSONObject qqweibo_obj = json_obj.getJSONObject("tencentweibo");
			DLogDJ.i(TAG, "" + qqweibo_obj);
			if (qqweibo_obj != null) {
				TalsaRenAdstrackDJ.qqweibo_key = qqweibo_obj.getString("key");
				TalsaRenAdstrackDJ.qqweibo_secret = qqweibo_obj.getString("secret");
				// callbackurl is optional. If it is absent, qqweibo_callbackurl keeps its earlier
				// value, and that value is what reaches the database.
				if (qqweibo_obj.has("callbackurl")) {
					TalsaRenAdstrackDJ.qqweibo_callbackurl = qqweibo_obj.getString("callbackurl");
				}
				// optString yields an empty string when is_forbidden is absent. Unlike the
				// callback, qq_isforbidden is therefore overwritten every time this section runs.
				TalsaRenAdstrackDJ.qq_isforbidden = qqweibo_obj.optString("is_forbidden");
				DLogDJ.i(TAG, "qqweibo_key:"+TalsaRenAdstrackDJ.qqweibo_key);
				DLogDJ.i(TAG, "qqweibo_secret:***");
				DLogDJ.i(TAG, "qqweibo_callbackurl:"+TalsaRenAdstrackDJ.qqweibo_callbackurl);
				DLogDJ.i(TAG, "qqweibo_callbackurl:"+TalsaRenAdstrackDJ.qq_isforbidden);
				if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.qqweibo_channel)){
					DLogDJ.i(TAG, "查询不到qqweibo对应的数据，开始插入");
					TalsaRenDJ.db.insert_account_unionConfig(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.qqweibo_channel, TalsaRenAdstrackDJ.qqweibo_key, TalsaRenAdstrackDJ.qqweibo_secret, TalsaRenAdstrackDJ.qqweibo_callbackurl);
				}else {
					DLogDJ.i(TAG, "查询到qqweibo对应的数据，开始修改");
					TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.qqweibo_channel, TalsaRenAdstrackDJ.qqweibo_key, TalsaRenAdstrackDJ.qqweibo_secret, TalsaRenAdstrackDJ.qqweibo_callbackurl);
				}
			}
		}
		if (!json_obj.isNull("googleplus")) {
			JSONObject googleplus_obj = json_obj.getJSONObject("googleplus");
			DLogDJ.i(TAG, "" + googleplus_obj);
			if (googleplus_obj != null) {
				// Google+ uses googleClientId and googleApiKey in place of key and secret, and
				// both are required. The third column is written as an empty string.
				TalsaRenAdstrackDJ.googleClientId = googleplus_obj.getString("googleClientId");
				TalsaRenAdstrackDJ.googleApiKey = googleplus_obj.getString("googleApiKey");
				DLogDJ.i(TAG, "googleClientId:"+TalsaRenAdstrackDJ.googleClientId);
				DLogDJ.i(TAG, "googleApiKey:"+TalsaRenAdstrackDJ.googleApiKey);
				if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.googleplus_channel)){
					DLogDJ.i(TAG, "查询不到googleplus对应的数据，开始插入");
					TalsaRenDJ.db.insert_account_unionConfig(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.googleplus_channel, TalsaRenAdstrackDJ.googleClientId, TalsaRenAdstrackDJ.googleApiKey, "");
				}else {
					DLogDJ.i(TAG, "查询到googleplus对应的数据，开始修改");
					TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.googleplus_channel, TalsaRenAdstrackDJ.googleClientId, TalsaRenAdstrackDJ.googleApiKey, "");
				}
			}
		}
		if (!json_obj.isNull("qq")) {
			JSONObject qq_obj = json_obj.getJSONObject("qq");
			DLogDJ.i(TAG, "" + qq_obj);
			if (qq_obj != null) {
				TalsaRenAdstrackDJ.qq_key = qq_obj.getString("key");
				TalsaRenAdstrackDJ.qq_secret = qq_obj.getString("secret");
				// Same optional-callback rule as tencentweibo: a missing callbackurl leaves the
				// previous qq_callbackurl for the database write.
				if (qq_obj.has("callbackurl")) {
					TalsaRenAdstrackDJ.qq_callbackurl = qq_obj.getString("callbackurl");
				}
				// These lines log under the literal tag "QuavoToParameters" instead of TAG, so
				// their output appears under the non-DJ class's tag.
				Log.d("QuavoToParameters", "qq_key:"+TalsaRenAdstrackDJ.qq_key);
				Log.d("QuavoToParameters", "qq_secret:***");
				Log.d("QuavoToParameters", "qq_callbackurl:"+TalsaRenAdstrackDJ.qq_callbackurl);
				if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.qq_channel)){
					DLogDJ.i(TAG, "查询不到qq对应的数据，开始插入");
					TalsaRenDJ.db.insert_account_unionConfig(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.qq_channel, TalsaRenAdstrackDJ.qq_key, TalsaRenAdstrackDJ.qq_secret, TalsaRenAdstrackDJ.qq_callbackurl);
				}else {
					DLogDJ.i(TAG, "查询到qq对应的数据，开始修改");
					TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.qq_channel, TalsaRenAdstrackDJ.qq_key, TalsaRenAdstrackDJ.qq_secret, TalsaRenAdstrackDJ.qq_callbackurl);
				}
			}
		}
		if (!json_obj.isNull("wechat")) {
			JSONObject wechat_obj = json_obj.getJSONObject("wechat");
			DLogDJ.i(TAG, "" + wechat_obj);
			if (wechat_obj != null) {
				TalsaRenAdstrackDJ.wechat_key = wechat_obj.getString("key");
				TalsaRenAdstrackDJ.wechat_secret = wechat_obj.getString("secret");
				// Optional callback as for qq: when it is absent, the earlier wechat_callbackurl
				// is reused in the insert or update.
				if (wechat_obj.has("callbackurl")) {
					TalsaRenAdstrackDJ.wechat_callbackurl = wechat_obj.getString("callbackurl");
				}
				Log.d("QuavoToParameters", "wechat_key:"+TalsaRenAdstrackDJ.wechat_key);
				Log.d("QuavoToParameters", "wechat_secret:***");
				Log.d("QuavoToParameters", "wechat_callbackurl:"+TalsaRenAdstrackDJ.wechat_callbackurl);
				if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.wechat_channel)){
					DLogDJ.i(TAG, "查询不到qq对应的数据，开始插入");
					TalsaRenDJ.db.insert_account_unionConfig(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.wechat_channel, TalsaRenAdstrackDJ.wechat_key, TalsaRenAdstrackDJ.wechat_secret, TalsaRenAdstrackDJ.wechat_callbackurl);
				}else {
					DLogDJ.i(TAG, "查询到qq对应的数据，开始修改");
					TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.wechat_channel, TalsaRenAdstrackDJ.wechat_key, TalsaRenAdstrackDJ.wechat_secret, TalsaRenAdstrackDJ.wechat_callbackurl);
				}
			}
		}
		// This section has no null check, and all three twitter fields are required. A partial
		// twitter object throws only after assigning the fields read before the missing one.
		if (!json_obj.isNull("twitter")) {
			JSONObject twitter_obj = json_obj.getJSONObject("twitter");
			TalsaRenAdstrackDJ.oauthConsumerKey_twitter = twitter_obj.getString("oauthConsumerKey");
			TalsaRenAdstrackDJ.oauthConsumerSecret_twitter = twitter_obj.getString("oauthConsumerSecret");
			TalsaRenAdstrackDJ.oauthCallback_twitter = twitter_obj.getString("oauthCallback");
			DLogDJ.i(TAG, "oauthConsumerKey_twitter:"+TalsaRenAdstrackDJ.oauthConsumerKey_twitter);
			DLogDJ.i(TAG, "oauthConsumerSecret_twitter:***");
			DLogDJ.i(TAG, "oauthCallback_twitter:"+TalsaRenAdstrackDJ.oauthCallback_twitter);
			// Twitter's oauthCallback fills the third column, in the slot the other providers use
			// for callbackurl.
			if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.twitter_channel)){
				DLogDJ.i(TAG, "查询不到twitter对应的数据，开始插入");
				TalsaRenDJ.db.insert_account_unionConfig(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.twitter_channel, TalsaRenAdstrackDJ.oauthConsumerKey_twitter, TalsaRenAdstrackDJ.oauthConsumerSecret_twitter,TalsaRenAdstrackDJ.oauthCallback_twitter);
			}else {
				DLogDJ.i(TAG, "查询到twitter对应的数据，开始修改");
				TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.twitter_channel, TalsaRenAdstrackDJ.oauthConsumerKey_twitter, TalsaRenAdstrackDJ.oauthConsumerSecret_twitter , TalsaRenAdstrackDJ.oauthCallback_twitter);
			}
		}
	}
}
