/*
 * Parses a server response into purchase settings held in static fields of TalsaRenAdstrackDJ and
 * saves the Google Play key to the local database. PurchaseParameters handles three optional
 * top-level objects in order: googleplay, ppReserve and android_product_id, skipping any that is
 * absent or JSON null. A JSONException from a missing inner key ends the call, and the sections
 * already handled stay in effect.
 */
package com.talsaren.android.adstrack.parameters;

import com.talsaren.android.TalsaRenDJ;
import com.talsaren.android.adstrack.TalsaRenAdstrackDJ;
import com.talsaren.android.adstrack.TalsaRenUnionConfigDJ;
import com.talsaren.android.utils.DLogDJ;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放支付相关信息
 */
public class TalsaRenPurchaseParametersDJ {
    private static String TAG = TalsaRenPurchaseParametersDJ.class.getSimpleName();

    /**
     * 获取支付相关信息
     *
     * @param json_obj 请求返回结果的JSONObject数据
     * @throws JSONException
     */
    public static void PurchaseParameters(JSONObject json_obj) throws JSONException {
        if (!json_obj.isNull("googleplay")) {
            // The "key" entry must exist inside googleplay; if it is missing, getString throws
            // before anything is logged or stored.
            TalsaRenAdstrackDJ.google_play_key = json_obj.getJSONObject("googleplay").getString("key");
            DLogDJ.i(TAG, "google_play_key:" + TalsaRenAdstrackDJ.google_play_key);

            //如果Sqlite中存在googleplay的密匙值，则去改变googleplay的值
            //否则添加googleplay的密匙值
            boolean query_googleplay = TalsaRenDJ.db.isHaveColumn(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.googleplay_channel);
            // A true result from isHaveColumn leads to an insert and false leads to an update, so
            // each response writes the key either as a new row or over the existing one for
            // segment and googleplay_channel.
            if (query_googleplay) {//true代表无此数据
                DLogDJ.i(TAG, "查询不到googleplay对应的数据，开始插入");
                TalsaRenDJ.db.insert_account_unionConfig(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.googleplay_channel,
                        TalsaRenAdstrackDJ.google_play_key, "", "");
            } else {
                DLogDJ.i(TAG, "查询到googleplay对应的数据，开始修改");
                TalsaRenDJ.db.updateData(TalsaRenUnionConfigDJ.segment, TalsaRenUnionConfigDJ.googleplay_channel,
                        TalsaRenAdstrackDJ.google_play_key, "", "");
            }
        }

        //保存PP钱包保留字段
        if (!json_obj.isNull("ppReserve")) {
            JSONObject pp_obj = json_obj.getJSONObject("ppReserve");
            DLogDJ.i(TAG, "开始解析PP钱包保留字段");
            TalsaRenAdstrackDJ.PPReserve = pp_obj.getString("ppStrReserve");
            DLogDJ.i(TAG, "PP钱包保留字段：" + TalsaRenAdstrackDJ.PPReserve);
        }

        if (!json_obj.isNull("android_product_id")) {
            JSONObject Item_obj = json_obj.getJSONObject("android_product_id");
            //保存所有物品的Item
            DLogDJ.i(TAG, "开始解析android_product_id");
            // Only the keys of android_product_id are collected as SKU items and their values are
            // ignored. Items are appended to LMSkuItems without clearing it first.
            Iterator it = Item_obj.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                DLogDJ.i(TAG, "商品Item：" + key);
                TalsaRenAdstrackDJ.LMSkuItems.add(key);
            }
        }
    }
}
