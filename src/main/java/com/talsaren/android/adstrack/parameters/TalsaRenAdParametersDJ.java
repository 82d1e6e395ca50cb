/*
 * Runs the same fixed section order as the non-DJ parser, minus trackingio, and writes to
 * TalsaRenDJ.db, TalsaRenDJ.AdHashMapOpen and the TalsaRenAdstrackDJ fields. The admaster channel
 * is read using TalsaRenDJ.UNION_ID. A JSONException in one section leaves the earlier sections
 * applied and skips the rest.
 */
package com.talsaren.android.adstrack.parameters;

import android.util.TimingLogger;

import com.talsaren.android.TalsaRenDJ;
import com.talsaren.android.adstrack.TalsaRenAdstrackDJ;
import com.talsaren.android.adstrack.TalsaRenUnionConfigDJ;
import com.talsaren.android.utils.DLogDJ;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same parsing as TalsaRenAdParameters, but against the DJ database and fields. It posts no
 * handler messages and has no trackingio section, so values here take effect only where DJ code
 * reads them.
 */
public class TalsaRenAdParametersDJ {
	/**
	 * Logs from this class share the tag of TalsaRenAdstrackDJ, and the TimingLogger below uses
	 * the same tag.
	 */
	private static String TAG = TalsaRenAdstrackDJ.class.getSimpleName();

	/**
	 * Expects the same JSON layout and key names as TalsaRenAdParameters.AdTrack, so one server
	 * response can be passed to either.
	 */
	public static void AdTrack(JSONObject json_obj) throws JSONException {
		// A missing or JSON-null key skips its section; a present value that is not an object
		// makes getJSONObject throw.
		if (json_obj.isNull("appsFlyer") != true) { // 审计接口是否存在
			JSONObject appsflyer_obj = json_obj.getJSONObject("appsFlyer");
			DLogDJ.i(TAG, "appsflyer_id:" + appsflyer_obj.getString("DevKey"));
			// Splits are recorded and dumped only when the tag is loggable at VERBOSE.
			TimingLogger timings = new TimingLogger(TAG, "appsflyer.db");
			// 在数据库中查询SDK是否存在
			if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment,
					TalsaRenUnionConfigDJ.appsFlyer_channel)) {
				// A true result from isHaveColumn selects this insert branch and a false one the
				// update branch; only DevKey is stored, with empty strings for the other two
				// values.
				DLogDJ.i(TAG, "查询不到appsflyer对应的数据，开始插入");
				TalsaRenDJ.db
						.insert_account_unionConfig(
								TalsaRenUnionConfigDJ.segment,
								TalsaRenUnionConfigDJ.appsFlyer_channel,
								appsflyer_obj.getString("DevKey"), "", "");
				timings.addSplit("appsflyer.db.insert");
			} else {
				DLogDJ.i(TAG, "查询到appsflyer对应的数据，开始修改");
				TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment,
						TalsaRenUnionConfigDJ.appsFlyer_channel,
						appsflyer_obj.getString("DevKey"), "", "");
				timings.addSplit("appsflyer.db.update");
			}
			timings.dumpToLog();
			HashMap<String, String> appsFlyerMap = new HashMap<String, String>();
			appsFlyerMap.put("DevKey", appsflyer_obj.getString("DevKey"));
			// Replaces any earlier appsFlyer map with a fresh one that holds just DevKey.
			TalsaRenDJ.AdHashMapOpen.put("appsFlyer", appsFlyerMap);
		}

		if (json_obj.isNull("chartboost") != true) {
			JSONObject chartboost_obj = json_obj.getJSONObject("chartboost");
			DLogDJ.i(TAG, "3333");
			DLogDJ.i(TAG, "chartboost_appid:" + chartboost_obj.getString("AppId"));
			DLogDJ.i(TAG, "chartboost_AppSignature:***");
			HashMap<String, String> chartboostMap = new HashMap<String, String>();
			chartboostMap.put("AppId", chartboost_obj.getString("AppId"));
			// If AppSignature is missing, this getString throws before the map put and the
			// database write, so neither changes for chartboost.
			chartboostMap.put("AppSignature", chartboost_obj.getString("AppSignature"));

			TalsaRenDJ.AdHashMapOpen.put("chartboost", chartboostMap);
			// 在数据库中查询SDK是否存在
			if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment,
					TalsaRenUnionConfigDJ.chartboost_channel)) {
				DLogDJ.i(TAG, "查询不到chartboost对应的数据，开始插入");
				TalsaRenDJ.db
						.insert_account_unionConfig(
								TalsaRenUnionConfigDJ.segment,
								TalsaRenUnionConfigDJ.chartboost_channel,
								chartboost_obj.getString("AppId"),
								chartboost_obj.getString("AppSignature"), "");

			} else {
				DLogDJ.i(TAG, "查询到chartboost对应的数据，开始修改");
				TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment,
						TalsaRenUnionConfigDJ.chartboost_channel,
						chartboost_obj.getString("AppId"),
						chartboost_obj.getString("AppSignature"), "");

			}
		}
		// The four Adjust tokens are all required and assigned in order, so a missing eventToken
		// leaves appToken and environment already updated when the exception is thrown.
		if (json_obj.isNull("Adjust") != true) {
			JSONObject adjust_obj = json_obj.getJSONObject("Adjust");
			DLogDJ.i(TAG, "" + adjust_obj);
			if (adjust_obj != null) {
				// 给Adjust赋值
				TalsaRenAdstrackDJ.appToken = adjust_obj
						.getString("adjustAppToken");
				TalsaRenAdstrackDJ.environment = adjust_obj
						.getString("adjustEnvironment");
				TalsaRenAdstrackDJ.eventToken = adjust_obj
						.getString("eventToken");
				TalsaRenAdstrackDJ.AdjustPurchaseEventToken = adjust_obj
						.getString("AdjustPurchaseEventToken");
				DLogDJ.i("adjust", TalsaRenAdstrackDJ.appToken);
				DLogDJ.i("adjust", TalsaRenAdstrackDJ.environment);
				DLogDJ.i("adjust", TalsaRenAdstrackDJ.eventToken);
				DLogDJ.i("adjust",
						TalsaRenAdstrackDJ.AdjustPurchaseEventToken);
			}

		}

		if (json_obj.isNull("facebook") != true) {
			JSONObject facebook_obj = json_obj.getJSONObject("facebook");

			TalsaRenAdstrackDJ.AppId_fb = facebook_obj.getString("AppId");
			TalsaRenAdstrackDJ.APPSecret_fb = facebook_obj
					.getString("AppSecret");
			// When Appcallbackurl or ADKey is absent, its field keeps its previous value, and that
			// previous callback URL is what the database write below stores.
			if (facebook_obj.has("Appcallbackurl"))
				TalsaRenAdstrackDJ.callbackurl_fb = facebook_obj
						.getString("Appcallbackurl");
			if (facebook_obj.has("ADKey")){
				TalsaRenAdstrackDJ.ADKey_fb = facebook_obj.getString("ADKey");
			}
			
			DLogDJ.i(TAG, "facebook_appid:" + TalsaRenAdstrackDJ.AppId_fb);
			DLogDJ.i(TAG, "facebook_APPSecret:***");
			DLogDJ.i(TAG, "facebook_callbackurl:" + TalsaRenAdstrackDJ.callbackurl_fb);
			DLogDJ.i(TAG, "facebook_ADKey:" + TalsaRenAdstrackDJ.ADKey_fb);
			// The row holds AppId, AppSecret and the callback URL; ADKey stays in memory only.
			if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment,
					TalsaRenUnionConfigDJ.facebook_channel)) {
				DLogDJ.i(TAG, "查询不到facebook对应的数据，开始插入");
				TalsaRenDJ.db
						.insert_account_unionConfig(
								TalsaRenUnionConfigDJ.segment,
								TalsaRenUnionConfigDJ.facebook_channel,
								TalsaRenAdstrackDJ.AppId_fb,
								TalsaRenAdstrackDJ.APPSecret_fb,
								TalsaRenAdstrackDJ.callbackurl_fb);

			} else {
				DLogDJ.i(TAG, "查询到facebook对应的数据，开始修改");
				TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment,
						TalsaRenUnionConfigDJ.facebook_channel,
						TalsaRenAdstrackDJ.AppId_fb,
						TalsaRenAdstrackDJ.APPSecret_fb,
						TalsaRenAdstrackDJ.callbackurl_fb);
			}
		}
		if (json_obj.isNull("inmobi") != true) {
			JSONObject inmobi_obj = json_obj.getJSONObject("inmobi");
			DLogDJ.i(TAG, "inmobi_appId:" + inmobi_obj.getString("AppId"));
			
			//给字典赋值
			HashMap<String, String> inmobiMap = new HashMap<String, String>();
			inmobiMap.put("AppId", inmobi_obj.getString("AppId"));
			
			// The map entry is written before the database row, the reverse of the appsFlyer
			// order.
			TalsaRenDJ.AdHashMapOpen.put("inmobi", inmobiMap);
			
			// 在数据库中查询SDK是否存在
			if (TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment,
					TalsaRenUnionConfigDJ.inmobi_channel)) {
				DLogDJ.i(TAG, "查询不到inmobi对应的数据，开始插入");
				TalsaRenDJ.db
						.insert_account_unionConfig(
								TalsaRenUnionConfigDJ.segment,
								TalsaRenUnionConfigDJ.inmobi_channel,
								inmobi_obj.getString("AppId"), "", "");
			} else {
				DLogDJ.i(TAG, "查询到inmobi对应的数据，开始修改");
				TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment,
						TalsaRenUnionConfigDJ.inmobi_channel,
						inmobi_obj.getString("AppId"), "", "");
			}
		}
		
		// optString gives an empty string for a missing appId or channel entry instead of
		// throwing, and nothing from this section reaches the database or AdHashMapOpen.
		if(json_obj.isNull("admaster")!=true){
			JSONObject ConvMobiSDK_obj = json_obj.getJSONObject("admaster");
			DLogDJ.i(TAG, "ConvMobiSDKM2id:"+ConvMobiSDK_obj.optString("appId"));
			DLogDJ.i(TAG,"当前的cps号："+ TalsaRenDJ.UNION_ID);
			// The channel key equals TalsaRenDJ.UNION_ID: with UNION_ID "1001" and
			// {"appId":"A","1001":"C"}, ConvMobiSDKCH becomes "C".
			DLogDJ.i(TAG, "ConvMobiSDK_channelId:"+ConvMobiSDK_obj.optString(TalsaRenDJ.UNION_ID));
			
			TalsaRenAdstrackDJ.ConvMobiSDKM2id = ConvMobiSDK_obj.optString("appId");
			TalsaRenAdstrackDJ.ConvMobiSDKCH = ConvMobiSDK_obj.optString(TalsaRenDJ.UNION_ID);
		}
	}
}
