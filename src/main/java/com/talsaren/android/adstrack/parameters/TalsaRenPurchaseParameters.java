/*
 * Reads purchase settings from a configuration JSON object: a Google Play key persisted to the
 * union-config table, a PP reserve string, and the product ids collected into
 * TalsaRenAdstrack.LMSkuItems. Each section is optional. A missing required field inside a section
 * throws JSONException and skips the sections after it.
 */
package com.talsaren.android.adstrack.parameters;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.DLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenPurchaseParameters {

	private static String TAG = TalsaRenPurchaseParameters.class.getSimpleName();
	public static void PurchaseParameters(JSONObject json_obj) throws JSONException {
		if (!json_obj.isNull("googleplay")) {
			JSONObject googleplay_obj = json_obj.getJSONObject("googleplay");
			TalsaRenAdstrack.google_play_key = googleplay_obj.getString("key");
			DLog.i(TAG, "google_play_key:"+ TalsaRenAdstrack.google_play_key);
			if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.googleplay_channel)){
				DLog.i(TAG, "查询不到googleplay对应的数据，开始插入");
				// Only the key column carries data; the other two columns are written as empty
				// strings.
				TalsaRen.db.insert_account_unionConfig(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.googleplay_channel, TalsaRenAdstrack.google_play_key, "", "");
			}else {
				DLog.i(TAG, "查询到googleplay对应的数据，开始修改");
				TalsaRen.db.updateData(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.googleplay_channel, TalsaRenAdstrack.google_play_key, "", "");
			}
		}

		//获取PP保留字段
		if(!json_obj.isNull("ppReserve")){
			JSONObject pp_obj = json_obj.getJSONObject("ppReserve");
			DLog.i(TAG, "开始解析PP钱包保留字段");
			TalsaRenAdstrack.PPReserve = pp_obj.getString("ppStrReserve");
			DLog.i(TAG, "PP钱包保留字段："+TalsaRenAdstrack.PPReserve);
		}

		//获取商品
		if(!json_obj.isNull("android_product_id")){
			JSONObject Item_obj = json_obj.getJSONObject("android_product_id");
			DLog.i(TAG,"开始解析android_product_id");
			// Only the keys of android_product_id are used, and their values are ignored. Example:
			// {"sku1":"x","sku2":"y"} adds sku1 and sku2. Nothing clears LMSkuItems here, so a
			// second call passes the same keys to add again.
			for (@SuppressWarnings("unchecked")
			Iterator<String> it = Item_obj.keys(); it.hasNext();) {
				String key = it.next().toString();
				DLog.i(TAG,"商品Item："+key);
				TalsaRenAdstrack.LMSkuItems.add(key);
			}
		}
	}
}
