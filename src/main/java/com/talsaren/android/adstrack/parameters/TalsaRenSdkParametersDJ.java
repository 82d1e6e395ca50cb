package com.talsaren.android.adstrack.parameters;

import com.talsaren.android.TalsaRenDJ;
import com.talsaren.android.utils.DLogDJ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取HttpDNS防护开关参数
 */
public class TalsaRenSdkParametersDJ {
    private static String TAG = "TalsaRenSdkParameters";

    /**
     * Only lm_switch.qr_disc is read. "1" sets TalsaRenDJ.SDK_HTTP_DNS_MODE true and any other
     * value sets it false; an absent or null key leaves it unchanged.
     */
    public static void SdkParameters(JSONObject json_obj) throws JSONException {
        //获取是否开启HttpDNS防护
        if (!json_obj.isNull("lm_switch")) {
            JSONObject switch_obj = json_obj.getJSONObject("lm_switch");
            if (!switch_obj.isNull("qr_disc")) {
                String qr_disc = switch_obj.getString("qr_disc");
                if (qr_disc.equals("1")) {
                    TalsaRenDJ.SDK_HTTP_DNS_MODE = true;
                    DLogDJ.i(TAG, "-------【HttpDNS】-开启--SDK_HTTP_DNS_MODE=" + TalsaRenDJ.SDK_HTTP_DNS_MODE);
                } else {
                    TalsaRenDJ.SDK_HTTP_DNS_MODE = false;
                    DLogDJ.i(TAG, "-------【HttpDNS】-关闭--SDK_HTTP_DNS_MODE=" + TalsaRenDJ.SDK_HTTP_DNS_MODE);
                }
            }
        }
    }
}
