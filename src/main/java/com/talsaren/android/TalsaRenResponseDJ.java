/*
 * Works like TalsaRenResponse with its own JSON and log helpers, except that data is read only
 * when the code is 0.
 */
package com.talsaren.android;

import com.talsaren.android.utils.DLogDJ;
import com.talsaren.android.utils.TalsaRenJsonUtilDJ;

import org.json.JSONObject;

public class TalsaRenResponseDJ {
    private static final String TAG = "TalsaRenResponseDJ";
    private int code;
    private String data;
    private String message;

    public TalsaRenResponseDJ() {
        this.code = -1;
        this.message = "";
        this.data = "";
    }

    public TalsaRenResponseDJ(String jsonstring) {
        this.code = -1;
        this.message = "";
        this.data = "";
        parse(jsonstring);
    }

    private void parse(String jsonstring) {
        try {
            JSONObject jsonObject = TalsaRenJsonUtilDJ.parseJson(jsonstring);
            int retcode = jsonObject.getInt("code");
            String retmsg = jsonObject.getString("message");
            setCode(retcode);
            setMessage(retmsg);
            // Example: {"code":2,"message":"busy","data":"x"} gives code 2, message busy and an
            // empty data string.
            if (retcode == 0) {
                // getString throws if data is missing, and the catch then leaves code and message
                // set but data empty.
                this.data = jsonObject.getString("data");
                setResult(this.data);
            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed, so callers must check getCode() for the -1
            // default.
            DLogDJ.i(TAG, ":Parse Json error:" + ex.getMessage());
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
