/*
 * Builds a signed request ticket, sends it on a background thread and checks the signature of the
 * reply. A digest of APP_KEY, APP_SECRET and the optional uid serves as the certificate. The
 * outgoing ticket_sign is the digest of that certificate plus the JSON form of the parameters. The
 * reply counts as verified only if its ticket_sign equals the digest of the certificate, the raw
 * ticket_sdata text, code and msg. The result reaches the caller through the listener, whose
 * callbacks run on the worker thread.
 */
package com.sysatia.lemonrsa;

import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.DLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenTicket {

    private static final String TAG = "TalsaRenTicket";

    // app_key 和 app_secret 必须先申请
    private static final String APP_KEY = "LEMON";
    private static final String APP_SECRET = "123456";

    /**
     * Static, so it holds the certificate of whichever instance generated one last, across all
     * instances.
     */
    public static String cert;
    private String ticketCert;

    private Bundle params;
    // response json data
    private int code;
    private String message;
    private String sData;
    private String sign;

    // param in the ticket
    private String uid = "";

    public TalsaRenTicket() {
        generateCert();
    }

    public void setUid(String uid) {
        this.uid = uid;
        // Regenerates the certificate so that it includes the new uid; call this before toJson for
        // the signature to cover it.
        generateCert();
    }

    /**
     * 生成md5加密字符串，用于验证签名
     */
    private void generateCert() {
        String str;
        // A null or empty uid is left out, so all such tickets share one certificate built from
        // APP_KEY and APP_SECRET alone.
        if (uid != null && !uid.equals(""))
            str = APP_KEY + APP_SECRET + uid;
        else
            str = APP_KEY + APP_SECRET;

        ticketCert = TalsaRenUtil.md5(str);
        cert = ticketCert;

        DLog.i(TAG, "generateCert");
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setSData(String sData) {
        this.sData = sData;
    }

    public String getSData() {
        return this.sData;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return this.sign;
    }

    public String getCert() {
        return this.ticketCert;
    }

    private JSONObject paramToJsonData(Bundle bundle) {
        JSONObject data = new JSONObject();
        // A null bundle gives an empty data object; a value that cannot be stored is logged and
        // its key skipped.
        if (null != bundle) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                try {
                    data.put(key, bundle.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Wraps the parameters with fixed platform and version fields; this whole object, not only
        // the parameters, is what gets signed.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("data", data);
            jsonData.put("plat", "android");
            jsonData.put("sdk_version", "3.12.17");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DLog.i(TAG, "bundleToJson: jsonData=" + jsonData.toString());
        return jsonData;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = paramToJsonData(params);

        try {
            jsonObject.put("uid", uid);
            jsonObject.put("app_key", APP_KEY);
            // Signs the certificate followed by the serialized sdata object, the same object that
            // is sent under ticket_sdata.
            String sign = TalsaRenUtil.md5(ticketCert + jsonData.toString());
            jsonObject.put("ticket_sign", sign);
            DLog.i(TAG, "md5 sign: " + jsonData.toString());
            jsonObject.put("ticket_sdata", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DLog.i(TAG, "jsonObject.toString=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * 提取ticket_sdata的数据对应的内容，如有更复杂的类型，可使用json类
     */
    public static String extractTicketSdata(String s) {
        String startStr = "\"ticket_sdata\":";
        String endStr = ",\"ticket_sign\":";
        // Cuts the raw ticket_sdata text out of the reply rather than reserializing the parsed
        // value, so the digest covers the exact characters the server sent. For
        // {"ticket":{"ticket_sdata":{"a":1},"ticket_sign":"x"}} the result is {"a":1}. The reply
        // must contain both markers exactly as written, with no spaces, and with the sign marker
        // after the sdata one.
        int start = s.indexOf(startStr) + startStr.length();
        int end = s.indexOf(endStr);
        String result = s.substring(start, end);
        Log.i(TAG, "extractTicketSdata:" + result);
        return result;
    }

    public static void sendTicket(final String url, final Bundle parameters,
                                  final String httpMethod, final TalsaRen.ITicketRequestListener requestListener) {
        // An empty url returns without calling the listener at all.
        if (url.equals("")) {
            DLog.i(TAG, "Async request url is empty.");
            return;
        }

        // The network call and all listener callbacks run on this new thread, not on the caller's.
        new Thread() {
            @Override
            public void run() {
                try {
                    TalsaRenTicket ticket = new TalsaRenTicket();

                    if (parameters != null) {
                        String uid = parameters.getString("uid");
                        // Only a non-empty uid replaces the default certificate; uid also stays
                        // inside the parameters, so it is sent both at the top level and inside
                        // data.
                        if (uid != null && !uid.equals("")) {
                            ticket.setUid(uid);
                        }
                    }
                    ticket.setParams(parameters);

                    Bundle bundle = new Bundle();
                    bundle.putString("ticket", ticket.toJson());
                    String resp = TalsaRenUtil.openUrl(url, httpMethod,
                            bundle, "");

                    Log.i(TAG, "sendTicket Response:" + resp);

                    JSONObject ticketResult = new JSONObject(resp);
                    JSONObject data = ticketResult.getJSONObject("ticket");
                    int code = data.getInt("code");
                    String msg = data.getString("msg");
                    String ticket_sdata = data.getString("ticket_sdata");
                    //服务器签名
                    String sign = data.getString("ticket_sign");

                    // With code 0 and msg ok, the digest input is the certificate, then sData,
                    // then the text 0ok.
                    String sData = extractTicketSdata(resp);
                    //验证签名：cert, ticket_sdata，code，msg
                    String md5Source = ticket.ticketCert + sData + code + msg;
                    //客户端生成的签名
                    String signMd5 = TalsaRenUtil.md5(md5Source);

                    DLog.i(TAG, "服务器 md5Source：" + sData + code + msg);
                    DLog.i(TAG, "服务器sign："+sign);
                    DLog.i(TAG, "客户端sign："+signMd5);

                    // On a mismatch the reply is still delivered through onComplete, but with code
                    // -1 and a failure message, so getCode is how callers tell the two cases
                    // apart.
                    if((sign).equals(signMd5)){
                        Log.i(TAG, "验证签名成功");
                    }else{
                        Log.i(TAG, "验证签名失败");
                        code = -1;
                        msg = "验证签名失败";
                    }

                    ticket.setCode(code);
                    ticket.setMessage(msg);
                    // Stores the parsed ticket_sdata string, not the raw text used for
                    // verification.
                    ticket.setSData(ticket_sdata);
                    ticket.setSign(sign);

                    requestListener.onComplete(ticket);

                } catch (FileNotFoundException e) {
                    DLog.i(TAG, "onFileNotFoundException:" + e.getMessage());
                    requestListener.onFileNotFoundException(e);
                } catch (MalformedURLException e) {
                    DLog.i(TAG, "MalformedURLException:" + e.getMessage());
                    requestListener.onMalformedURLException(e);
                } catch (IOException e) {
                    DLog.i(TAG, "IOException:" + e.getMessage());
                    requestListener.onIOException(e);
                } catch (JSONException e) {
                    DLog.i(TAG, "JSONException:" + e.getMessage());
                    requestListener.onJSONException(e);
                }
            }
        }.start();

    }

}
