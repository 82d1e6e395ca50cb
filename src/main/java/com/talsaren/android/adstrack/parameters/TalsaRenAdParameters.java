/*
 * Handles the top-level keys of one server JSON object in a fixed order: appsFlyer, chartboost,
 * Adjust, facebook, inmobi, trackingio, admaster. The appsFlyer, chartboost, inmobi and trackingio
 * sections write both a database row and an AdHashMapOpen entry. The Adjust and admaster sections
 * set TalsaRenAdstrack fields only, and the facebook section sets fields and a database row. Each
 * handler message is queued only after its section's writes, so handler code that reads those
 * values finds them already set.
 */
package com.talsaren.android.adstrack.parameters;

import android.os.Message;
import android.util.TimingLogger;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies ad-network settings from a server JSON into the database, the in-memory AdHashMapOpen and
 * TalsaRenAdstrack fields. It then posts a handler message for most networks.
 */
public class TalsaRenAdParameters {
	/**
	 * Logs share the tag of TalsaRenAdstrack.
	 */
	private static String TAG = TalsaRenAdstrack.class.getSimpleName();

	/**
	 * A JSONException from a required key inside one section ends the call there: the sections
	 * before it stay applied and every later section is skipped.
	 */
	public static void AdTrack(JSONObject json_obj) throws JSONException {
		// isNull is true both when the key is missing and when it maps to JSON null, so either
		// case skips the whole section, including its handler message; a present value that is not
		// an object makes getJSONObject throw.
		if (json_obj.isNull("appsFlyer") != true) { // 审计接口是否存在
			JSONObject appsflyer_obj = json_obj.getJSONObject("appsFlyer");
			DLog.i(TAG, "appsflyer_id:" + appsflyer_obj.getString("DevKey"));
			// TimingLogger records and prints splits only when the tag is loggable at VERBOSE;
			// dumpToLog then reports the insert or update time for this section.
			TimingLogger timings = new TimingLogger(TAG, "appsflyer.db");
			// 在数据库中查询SDK是否存在
			if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment,
					TalsaRenUnionConfig.appsFlyer_channel)) {
				// A true result from isHaveColumn takes this insert branch and a false one the
				// update branch below; appsFlyer stores only DevKey, with empty strings for the
				// other two values.
				DLog.i(TAG, "查询不到appsflyer对应的数据，开始插入");
				TalsaRen.db
						.insert_account_unionConfig(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.appsFlyer_channel,
								appsflyer_obj.getString("DevKey"), "", "");
				timings.addSplit("appsflyer.db.insert");
			} else {
				DLog.i(TAG, "查询到appsflyer对应的数据，开始修改");
				TalsaRen.db.updateData(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.appsFlyer_channel,
						appsflyer_obj.getString("DevKey"), "", "");
				timings.addSplit("appsflyer.db.update");
			}
			timings.dumpToLog();
			// A new single-entry map replaces any map stored earlier under "appsFlyer", so a
			// DevKey from a previous call does not survive.
			HashMap<String, String> appsFlyerMap = new HashMap<String, String>();
			appsFlyerMap.put("DevKey", appsflyer_obj.getString("DevKey"));
			TalsaRen.AdHashMapOpen.put("appsFlyer", appsFlyerMap);

			// Sent last, after the database row and map entry are written; obj carries
			// ActionNameOpen as it stands at this moment.
			Message msg_appsflyer = new Message();
			msg_appsflyer.what = TalsaRenHandlerMessageNum.appsflyerMsg;
            msg_appsflyer.obj = TalsaRen.ActionNameOpen;
			TalsaRen.TalsaRenHandler.sendMessage(msg_appsflyer);
		}

		if (json_obj.isNull("chartboost") != true) {
			JSONObject chartboost_obj = json_obj.getJSONObject("chartboost");
			DLog.i(TAG, "3333");
			DLog.i(TAG, "chartboost_appid:" + chartboost_obj.getString("AppId"));
			// The signature goes to the log only as a fixed mask, never as its value.
			DLog.i(TAG, "chartboost_AppSignature:***");
			HashMap<String, String> chartboostMap = new HashMap<String, String>();
			chartboostMap.put("AppId", chartboost_obj.getString("AppId"));
			// If AppSignature is missing, this getString throws before the map put and the
			// database write, so neither changes for chartboost.
			chartboostMap.put("AppSignature", chartboost_obj.getString("AppSignature"));

			TalsaRen.AdHashMapOpen.put("chartboost", chartboostMap);
			// 在数据库中查询SDK是否存在
			if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment,
					TalsaRenUnionConfig.chartboost_channel)) {
				DLog.i(TAG, "查询不到chartboost对应的数据，开始插入");
				TalsaRen.db
						.insert_account_unionConfig(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.chartboost_channel,
								chartboost_obj.getString("AppId"),
								chartboost_obj.getString("AppSignature"), "");

			} else {
				DLog.i(TAG, "查询到chartboost对应的数据，开始修改");
				TalsaRen.db.updateData(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.chartboost_channel,
						chartboost_obj.getString("AppId"),
						chartboost_obj.getString("AppSignature"), "");

			}
			Message msg_charboost = new Message();
			msg_charboost.what = TalsaRenHandlerMessageNum.chartboostMsg;
            msg_charboost.obj = TalsaRen.ActionNameOpen;
			TalsaRen.TalsaRenHandler.sendMessage(msg_charboost);
		}
		// All four tokens below are required and assigned in order; if eventToken is missing,
		// appToken and environment are already updated when getString throws, and no Adjust
		// message is sent.
		if (json_obj.isNull("Adjust") != true) {
			JSONObject adjust_obj = json_obj.getJSONObject("Adjust");
			DLog.i(TAG, "" + adjust_obj);
			if (adjust_obj != null) {
				// 给Adjust赋值
				TalsaRenAdstrack.appToken = adjust_obj
						.getString("adjustAppToken");
				TalsaRenAdstrack.environment = adjust_obj
						.getString("adjustEnvironment");
				TalsaRenAdstrack.eventToken = adjust_obj
						.getString("eventToken");
				TalsaRenAdstrack.AdjustPurchaseEventToken = adjust_obj
						.getString("AdjustPurchaseEventToken");
				DLog.i("adjust", TalsaRenAdstrack.appToken);
				DLog.i("adjust", TalsaRenAdstrack.environment);
				DLog.i("adjust", TalsaRenAdstrack.eventToken);
				DLog.i("adjust",
						TalsaRenAdstrack.AdjustPurchaseEventToken);
				// Unlike the other messages, this one sets no obj, so the handler gets only the
				// what code.
				Message msg_aj = new Message();
				msg_aj.what = TalsaRenHandlerMessageNum.AdjustMsg;

				TalsaRen.TalsaRenHandler.sendMessage(msg_aj);
			}

		}

		// This section writes no map entry and sends no handler message; its values take effect
		// through the TalsaRenAdstrack fields and the database row.
		if (json_obj.isNull("facebook") != true) {
			JSONObject facebook_obj = json_obj.getJSONObject("facebook");

			TalsaRenAdstrack.AppId_fb = facebook_obj.getString("AppId");
			TalsaRenAdstrack.APPSecret_fb = facebook_obj
					.getString("AppSecret");
			// Appcallbackurl and ADKey are optional: when either is absent, its field keeps the
			// value it held before this call, and that older callback URL is what the database
			// write below stores.
			if (facebook_obj.has("Appcallbackurl"))
				TalsaRenAdstrack.callbackurl_fb = facebook_obj
						.getString("Appcallbackurl");
			if (facebook_obj.has("ADKey")){
				TalsaRenAdstrack.ADKey_fb = facebook_obj.getString("ADKey");
			}
			
			DLog.i(TAG, "facebook_appid:" + TalsaRenAdstrack.AppId_fb);
			DLog.i(TAG, "facebook_APPSecret:***");
			DLog.i(TAG, "facebook_callbackurl:" + TalsaRenAdstrack.callbackurl_fb);
			DLog.i(TAG, "facebook_ADKey:" + TalsaRenAdstrack.ADKey_fb);
			// The row holds AppId, AppSecret and the callback URL; ADKey is kept in memory only.
			if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment,
					TalsaRenUnionConfig.facebook_channel)) {
				DLog.i(TAG, "查询不到facebook对应的数据，开始插入");
				TalsaRen.db
						.insert_account_unionConfig(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.facebook_channel,
								TalsaRenAdstrack.AppId_fb,
								TalsaRenAdstrack.APPSecret_fb,
								TalsaRenAdstrack.callbackurl_fb);

			} else {
				DLog.i(TAG, "查询到facebook对应的数据，开始修改");
				TalsaRen.db.updateData(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.facebook_channel,
						TalsaRenAdstrack.AppId_fb,
						TalsaRenAdstrack.APPSecret_fb,
						TalsaRenAdstrack.callbackurl_fb);
			}
		}
		// Follows the appsFlyer pattern with AppId as the only value, but the map entry is written
		// before the database row, and no TimingLogger is used.
		if (json_obj.isNull("inmobi") != true) {
			JSONObject inmobi_obj = json_obj.getJSONObject("inmobi");
			DLog.i(TAG, "inmobi_appId:" + inmobi_obj.getString("AppId"));
			
			//给字典赋值
			HashMap<String, String> inmobiMap = new HashMap<String, String>();
			inmobiMap.put("AppId", inmobi_obj.getString("AppId"));
			
			TalsaRen.AdHashMapOpen.put("inmobi", inmobiMap);
			
			// 在数据库中查询SDK是否存在
			if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment,
					TalsaRenUnionConfig.inmobi_channel)) {
				DLog.i(TAG, "查询不到inmobi对应的数据，开始插入");
				TalsaRen.db
						.insert_account_unionConfig(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.inmobi_channel,
								inmobi_obj.getString("AppId"), "", "");
			} else {
				DLog.i(TAG, "查询到inmobi对应的数据，开始修改");
				TalsaRen.db.updateData(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.inmobi_channel,
						inmobi_obj.getString("AppId"), "", "");
			}

			Message msg_inmobi = new Message();
			msg_inmobi.what = TalsaRenHandlerMessageNum.inmobiMsg;
            msg_inmobi.obj = TalsaRen.ActionNameOpen;
			TalsaRen.TalsaRenHandler.sendMessage(msg_inmobi);
		}
		// Reads the lowercase key "appid", unlike the "AppId" used by chartboost and inmobi, and
		// stores it under the same lowercase key in the map.
		if(!json_obj.isNull("trackingio")){
			JSONObject trackingio_obj = json_obj.getJSONObject("trackingio");
			DLog.i(TAG, "trackingio_appId:"+trackingio_obj.getString("appid"));
			
			//给字典赋值
			HashMap<String, String> trackingioMap = new HashMap<String,String>();
			trackingioMap.put("appid", trackingio_obj.getString("appid"));
			
			TalsaRen.AdHashMapOpen.put("trackingio", trackingioMap);
			
			if (TalsaRen.db
					.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.trackingio_channel)){
				DLog.i(TAG, "查询不到trackingio对应的数据，开始插入");
				TalsaRen.db.insert_account_unionConfig(
						TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.trackingio_channel,trackingio_obj.getString("appid"),"","");
			}else{
				DLog.i(TAG, "查询到trackingio对应的数据，开始修改");
				TalsaRen.db.updateData(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.trackingio_channel,trackingio_obj.getString("appid"),"","");
			}
			Message msg_trackingio = new Message();
			msg_trackingio.what = TalsaRenHandlerMessageNum.trackingioMsg;
            msg_trackingio.obj = TalsaRen.ActionNameOpen;
			TalsaRen.TalsaRenHandler.sendMessage(msg_trackingio);
		}
	// The two reads below use optString, which gives an empty string for a missing key instead of
	// throwing; nothing from this section reaches the database or AdHashMapOpen.
	if(json_obj.isNull("admaster")!=true){
		JSONObject ConvMobiSDK_obj = json_obj.getJSONObject("admaster");
		DLog.i(TAG, "ConvMobiSDKM2id:"+ConvMobiSDK_obj.optString("appId"));
		DLog.i(TAG,"当前的cps号："+ TalsaRen.UNION_ID);
		// The channel is looked up under a key equal to the current UNION_ID: with UNION_ID "1001"
		// and admaster {"appId":"A","1001":"C"}, ConvMobiSDKCH becomes "C", and an ID with no
		// entry gives an empty string.
		DLog.i(TAG, "ConvMobiSDK_channelId:"+ConvMobiSDK_obj.optString(TalsaRen.UNION_ID));
		
		TalsaRenAdstrack.ConvMobiSDKM2id = ConvMobiSDK_obj.optString("appId");
		TalsaRenAdstrack.ConvMobiSDKCH = ConvMobiSDK_obj.optString(TalsaRen.UNION_ID);
		Message msg_ConvMobiSDK = new Message();
		msg_ConvMobiSDK.what = TalsaRenHandlerMessageNum.ConvMobiReferrer;
        msg_ConvMobiSDK.obj = TalsaRen.ActionNameOpen;
		TalsaRen.TalsaRenHandler.sendMessage(msg_ConvMobiSDK);
	}
}
}
