/*
 * Reads login-provider credentials from a configuration JSON object and spreads them over shared
 * static state and a database table. LoginParameters handles the weibo, qq and wechat sections in
 * that fixed order. Each section that is present is copied into static fields or a shared map,
 * logged with its secret masked, and then written to the union-config table for its channel. Every
 * required field is read with getString, so a missing key throws JSONException out of the method.
 * That skips all later sections, while the sections before it stay stored.
 */
package com.talsaren.android.adstrack.parameters;

import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.DLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuavoToParameters {
	/**
	 * Log tag taken from the class's simple name, so it follows a rename of the class.
	 */
	private static String TAG = QuavoToParameters.class.getSimpleName();

	/**
	 * Expects json_obj to be non-null. isNull returns true both for an absent key and for a JSON
	 * null, so either form skips a section. Example: {"qq":{"key":"k","secret":"s"}} touches only
	 * the qq fields and the qq_channel row.
	 */
	public static void LoginParameters(JSONObject json_obj) throws JSONException {
		if (!json_obj.isNull("weibo")) {
			JSONObject sina_obj = json_obj.getJSONObject("weibo");
			DLog.i(TAG, "" + sina_obj);
			// getJSONObject throws instead of returning null, so this check always passes once
			// reached.
			if (sina_obj != null) {
				DLog.i(TAG, "sinakey:" + sina_obj.getString("key"));
				DLog.i(TAG, "sina_secret:***");
				DLog.i(TAG, "sina_callbackurl:" + sina_obj.getString("callbackurl"));
				DLog.i(TAG, "sina_is_forbidden:" + sina_obj.optString("is_forbidden"));
				// key, secret and callbackurl are all mandatory for weibo. A fresh map holding
				// them is placed under "weibo" in the shared AdHashMapOpen.
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("key", sina_obj.getString("key"));
				map1.put("secret", sina_obj.getString("secret"));
				map1.put("callbackurl", sina_obj.getString("callbackurl"));
				TalsaRen.AdHashMapOpen.put("weibo", map1);
				// A true result from isHaveColumn leads to inserting a row for this segment and
				// channel, and a false one to updating the existing row. The same pattern repeats
				// for each section below.
				if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.sina_channel)){
					DLog.i(TAG, "查询不到sina对应的数据，开始插入");
					TalsaRen.db.insert_account_unionConfig(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.sina_channel,sina_obj.getString("key"), sina_obj.getString("secret"), sina_obj.getString("callbackurl"));
				}else {
					DLog.i(TAG, "查询到sina对应的数据，开始修改");
					TalsaRen.db.updateData(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.sina_channel,sina_obj.getString("key"), sina_obj.getString("secret"), sina_obj.getString("callbackurl"));
				}
			}
		}

		if (!json_obj.isNull("qq")) {
			JSONObject qq_obj = json_obj.getJSONObject("qq");
			DLog.i(TAG, "" + qq_obj);
			if (qq_obj != null) {
				TalsaRenAdstrack.qq_key = qq_obj.getString("key");
				TalsaRenAdstrack.qq_secret = qq_obj.getString("secret");
				// callbackurl is optional for qq. When it is absent, qq_callbackurl keeps whatever
				// value it held before, and that older value is what gets logged and written to
				// the database.
				if (qq_obj.has("callbackurl")) {
					TalsaRenAdstrack.qq_callbackurl = qq_obj.getString("callbackurl");
				}
				Log.d(TAG, "qq_key:"+TalsaRenAdstrack.qq_key);
				Log.d(TAG, "qq_secret:***");
				Log.d(TAG, "qq_callbackurl:"+TalsaRenAdstrack.qq_callbackurl);
				if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.qq_channel)){
					DLog.i(TAG, "查询不到qq对应的数据，开始插入");
					TalsaRen.db.insert_account_unionConfig(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.qq_channel, TalsaRenAdstrack.qq_key, TalsaRenAdstrack.qq_secret, TalsaRenAdstrack.qq_callbackurl);
				}else {
					DLog.i(TAG, "查询到qq对应的数据，开始修改");
					TalsaRen.db.updateData(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.qq_channel, TalsaRenAdstrack.qq_key, TalsaRenAdstrack.qq_secret, TalsaRenAdstrack.qq_callbackurl);
				}
			}
		}
		if (!json_obj.isNull("wechat")) {
			JSONObject wechat_obj = json_obj.getJSONObject("wechat");
			DLog.i(TAG, "" + wechat_obj);
			if (wechat_obj != null) {
				TalsaRenAdstrack.wechat_key = wechat_obj.getString("key");
				TalsaRenAdstrack.wechat_secret = wechat_obj.getString("secret");
				// Same optional-callback rule as qq: a missing callbackurl leaves the previous
				// wechat_callbackurl in place for the database write.
				if (wechat_obj.has("callbackurl")) {
					TalsaRenAdstrack.wechat_callbackurl = wechat_obj.getString("callbackurl");
				}
				Log.d(TAG, "wechat_key:"+TalsaRenAdstrack.wechat_key);
				Log.d(TAG, "wechat_secret:***");
				Log.d(TAG, "wechat_callbackurl:"+TalsaRenAdstrack.wechat_callbackurl);
				if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.wechat_channel)){
					DLog.i(TAG, "查询不到qq对应的数据，开始插入");
					TalsaRen.db.insert_account_unionConfig(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.wechat_channel, TalsaRenAdstrack.wechat_key, TalsaRenAdstrack.wechat_secret, TalsaRenAdstrack.wechat_callbackurl);
				}else {
					DLog.i(TAG, "查询到qq对应的数据，开始修改");
					TalsaRen.db.updateData(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.wechat_channel, TalsaRenAdstrack.wechat_key, TalsaRenAdstrack.wechat_secret, TalsaRenAdstrack.wechat_callbackurl);
				}
			}
		}
	}
}
