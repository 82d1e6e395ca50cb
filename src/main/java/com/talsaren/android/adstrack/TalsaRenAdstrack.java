/*
 * Holds process-wide static settings for the SDK, such as social login keys, tracking ids and
 * URLs, and prepares the init request. initGet_adsTrack stores the caller's listener, writes
 * device and game details into one shared static Bundle, and starts TalsaRenInitThread with a
 * one-count latch and the context, but only for the open action. The bundle and listener are
 * package-visible statics, so code in this package can read them after this call returns.
 */
package com.talsaren.android.adstrack;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class TalsaRenAdstrack {
    public static String ADKey_fb = null;
    public static String AdjustPurchaseEventToken = null;
    public static String AppId_fb = "";
    public static String AppcessId = "";
    public static String APPSecret_fb = "";
    public static int IXinTuiAppKey = 1568467640;
    public static String LemonLogMode = "1";
    public static int LemonRsaORNot = 1;
    public static String LemonSdkPurchaseState = "0";
    public static String MobileApp_AdvertiserId = "";
    public static String MobileApp_GoogleAD = "";
    public static String MobileApp_conversionKey = "";
    public static String PPReserve = "";
    public static String PartyTrackAppId = null;
    public static String PartyTrackAppKey = null;
    public static String PartyTrackEventID = null;
    public static String adTrack_profileId = "";
    public static int adjust_resume = 0;
    public static String appToken = null;
    /**
     * One Bundle is reused by every call, and each call rewrites the same keys, so the latest
     * call's values win.
     */
    static Bundle bundle = new Bundle();
    public static String callbackurl_fb = "";
    public static String def_idnum = "";
    public static String def_realname = "";
    public static int delay_time = 3000;
    public static String down_url = null;
    public static String environment = null;
    public static String eventToken = null;
    public static String google_play_key = null;
    public static String googleApiKey = "";
    public static String googleClientId = "";
    public static String login_userpwd = "";
    public static String login_username = "";
    /**
     * Replaced by each initGet_adsTrack call, even one whose action starts no thread.
     */
    static TalsaRen.IInitCallbackListener callbackListener = null;
    public static String oauthCallback_twitter = "";
    public static String oauthConsumerKey_twitter = "";
    public static String oauthConsumerSecret_twitter = "";
    public static String openid;
    public static String qq_callbackurl = null;
    public static String qq_key;
    public static String qq_secret;
    public static String sina_callbackurl = null;
    public static String sina_key = null;
    public static String sina_secret = null;
    public static ArrayList<String> LMSkuItems = new ArrayList<>();
    public static String access_token;
    public static String show_name = "";
    public static Boolean twitter_show = false;
    public static String wechat_callbackurl;
    public static String wechat_key;
    public static String wechat_secret;
    private static String TAG = "talsarenAdstrack";
    public static String latest_version;
    public static String ConvMobiSDKM2id = "";
    public static String ConvMobiSDKCH = "";
    public static String game_facebook_url = "";
    public static String game_home_url = "";

    public static void initGet_adsTrack(Context context, String game_id, String union_id, String action, TalsaRen.IInitCallbackListener initCallbackListener) {
        callbackListener = initCallbackListener;
        // This method never waits on the latch, so it returns before the thread's work is done.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        bundle.putString("domain", game_id);
        // getLocalDeviceId is called twice, and if it returns null the local MAC address goes
        // under udid instead.
        if (TalsaRenUtil.getLocalDeviceId(context) != null) {
            bundle.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
        } else {
            bundle.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
        }
        // Reads TalsaRen.LMGooggleID at call time, so a value set later is not in this bundle.
        bundle.putString("udid2", TalsaRen.LMGooggleID);
        bundle.putString("sdk_version", "3.12.17");
        bundle.putString("clientVersion", TalsaRen.ClientVersion);
        bundle.putString("union_id", union_id);
        bundle.putString("action", action);
        // http.agent is the runtime's default HTTP user agent, which on Android names the device
        // model; it may be null.
        bundle.putString("device_model", System.getProperties().getProperty("http.agent"));
        // A null action throws NullPointerException here, after the bundle is filled; other
        // actions leave the bundle and listener updated but start no thread.
        if (action.equals(TalsaRen.ActionNameOpen)) {
            TalsaRenInitThread mThread = new TalsaRenInitThread(countDownLatch, context);
            mThread.start();
        }
    }
}
