/*
 * Wraps the Jice analytics SDK in a lazily built singleton. The first getInstance call creates it
 * and starts the SDK, and each track method forwards one event type with a user id and JSON
 * properties to that SDK handle.
 */
package com.talsaren.android.admaster;

import android.content.Context;

import com.admaster.jicesdk.api.JiceConfig;
import com.admaster.jicesdk.api.JiceSDK;
import com.talsaren.android.utils.DLog;

import org.json.JSONObject;

public class IAdmaster {
    public static final String TAG = "TalsaRenIAdmaster";
    private static IAdmaster instance = null;
    private Context context;
    private JiceSDK mJiceAPI;

    private IAdmaster(Context context) {
        this.context = context;
        initSDK();
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore the context they pass.
     */
    public static IAdmaster getInstance(Context context) {
        if (instance == null) {
            instance = new IAdmaster(context);
        }
        return instance;
    }

    /**
     * Logs success without checking the returned handle, and because the method is public, a
     * second call replaces mJiceAPI.
     */
    public void initSDK() {
        this.mJiceAPI = JiceSDK.getInstance(this.context.getApplicationContext(), "YOUR_JICE_APP_KEY", null, new JiceConfig());
        DLog.i(TAG, "IAdmaster init success");
    }

    public void trackRegister(String userId, JSONObject properties) {
        // When the handle is null the event is dropped without any log.
        if (this.mJiceAPI != null) {
            this.mJiceAPI.trackRegisterEvent(userId, properties);
            DLog.i(TAG, "IAdmaster trackRegisterEvent success");
        }
    }

    public void trackLogin(String userId, JSONObject properties) {
        if (this.mJiceAPI != null) {
            this.mJiceAPI.trackLoginEvent(userId, properties);
            DLog.i(TAG, "IAdmaster trackLogin success");
        }
    }

    public void trackOrder(String userId, float orderAmount, JSONObject properties) {
        if (this.mJiceAPI != null) {
            this.mJiceAPI.trackOrderEvent(userId, orderAmount, properties);
            DLog.i(TAG, "IAdmaster trackOrder success");
        }
    }

    public void trackPurchase(String userId, float orderAmount, JSONObject properties) {
        if (this.mJiceAPI != null) {
            this.mJiceAPI.trackPurchaseEvent(userId, orderAmount, properties);
            DLog.i(TAG, "IAdmaster trackPurchase success");
        }
    }
}
