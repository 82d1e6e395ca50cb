/*
 * Holds a server reply as an int code, a message and a data string filled from JSON text; -1 and
 * empty strings remain wherever parsing stops.
 */
package com.talsaren.android;

import android.text.TextUtils;

import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenJsonUtil;

import org.json.JSONObject;

public class TalsaRenResponse {
    private static final String TAG = "TalsaRenResponse";
    private int code;
    private String message;
    private String data;

    public TalsaRenResponse() {
        this.code = -1;
        this.message = "";
        this.data = "";
    }

    public TalsaRenResponse(String jsonstring) {
        this.code = -1;
        this.message = "";
        this.data = "";
        parse(jsonstring);
    }

    private void parse(String jsonstring) {
        try {
            JSONObject jsonObject = TalsaRenJsonUtil.parseJson(jsonstring);
            // Code and message are both read before either is stored, so a reply missing either
            // keeps code -1 and an empty message.
            int retcode = jsonObject.getInt("code");
            String retmsg = jsonObject.getString("message");
            setCode(retcode);
            setMessage(retmsg);
            // optString does not throw when data is absent, so a reply without a data key still
            // leaves code and message set.
            this.data = jsonObject.optString("data");
            if (!TextUtils.isEmpty(this.data)) {
                setResult(this.data);
            }
        } catch (Exception ex) {
            // Parse exceptions are only logged, not rethrown, so the constructor does not fail on
            // bad input.
            DLog.i(TAG, ":Parse Json error:" + ex.getMessage());
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String data) {
        this.data = data;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getData() {
        return this.data;
    }
}
