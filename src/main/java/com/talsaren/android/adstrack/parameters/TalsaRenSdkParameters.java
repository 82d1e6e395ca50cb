/*
 * Reads a JSON configuration response and copies it into shared static state: default real-name
 * data, version and URL strings go into TalsaRenAdstrack, and feature switches go into boolean
 * flags on QuavoToMode. SdkParameters is the single entry point, and it handles each top-level
 * object only when that object is present and not JSON null, so an omitted object leaves its
 * fields untouched. Apart from field writes and logging, its only side effect is a VersionUpdate
 * message sent to TalsaRen.TalsaRenHandler when lm_version is present. Nothing is returned; other
 * code sees the result only through those static fields.
 */
package com.talsaren.android.adstrack.parameters;

import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;
import com.quavoto.QuavoToMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放sdk需要的一些参数，全局参数，登陆，注册模式等
 */
public class TalsaRenSdkParameters {
    private static String TAG = "TalsaRenSdkParameters";

    /**
     * Sections run in a fixed order: userInfo, lm_version, floatUrl, haslog, lm_switch,
     * bind_channel. A JSONException propagates to the caller and stops the remaining sections, but
     * it does not undo assignments already made or the VersionUpdate message already sent.
     */
    public static void SdkParameters(JSONObject json_obj) throws JSONException {
        if (!json_obj.isNull("userInfo")) {
            // Each of username and cardId is copied only when present and non-null; a missing key
            // keeps the previous value, and the log lines below then show that older value.
            JSONObject userInfo_obj = json_obj.getJSONObject("userInfo");
            //获取默认实名认证信息
            if (!userInfo_obj.isNull("username")) {
                TalsaRenAdstrack.def_realname = userInfo_obj.getString("username");
            }

            if (!userInfo_obj.isNull("cardId")) {
                TalsaRenAdstrack.def_idnum = userInfo_obj.getString("cardId");
            }

            DLog.i(TAG, "userInfo--username=" + TalsaRenAdstrack.def_realname);
            DLog.i(TAG, "userInfo--cardId=" + TalsaRenAdstrack.def_idnum);
        }

        //获取游戏最新版本
        if (!json_obj.isNull("lm_version")) {
            JSONObject version_obj = json_obj.getJSONObject("lm_version");
            if (!version_obj.isNull("latest_version")) {
                TalsaRenAdstrack.latest_version = version_obj.getString("latest_version");
            }

            if (!version_obj.isNull("down_url")) {
                TalsaRenAdstrack.down_url = version_obj.getString("down_url");
            }

            DLog.i(TAG, "latest_version:" + TalsaRenAdstrack.latest_version);
            DLog.i(TAG, "down_url:" + TalsaRenAdstrack.down_url);

            // The message is sent whenever lm_version exists, even when it holds neither
            // latest_version nor down_url. Both static fields are assigned before the message is
            // queued, and the message itself carries only the VersionUpdate code as what and
            // TalsaRen.LM_ctx as obj. sendMessage only queues it for the handler's looper, so
            // handling happens after this call rather than inside it.
            Message msg_version = new Message();
            msg_version.what = TalsaRenHandlerMessageNum.VersionUpdate;
            msg_version.obj = TalsaRen.LM_ctx;
            TalsaRen.TalsaRenHandler.sendMessage(msg_version);
        }

        //获取游戏facebook_url、主页网址
        if (!json_obj.isNull("floatUrl")) {
            // floatBookUrl and floatHomeUrl are each replaced only when present and non-null, so a
            // response carrying just one leaves the other as set by an earlier call or at its
            // initial value.
            JSONObject float_url_obj = json_obj.getJSONObject("floatUrl");

            if (!float_url_obj.isNull("floatBookUrl")) {
                TalsaRenAdstrack.game_facebook_url = float_url_obj.getString("floatBookUrl");
            }

            if (!float_url_obj.isNull("floatHomeUrl")) {
                TalsaRenAdstrack.game_home_url = float_url_obj.getString("floatHomeUrl");
            }

            DLog.i(TAG, "game_facebook_url:" + TalsaRenAdstrack.game_facebook_url);
            DLog.i(TAG, "game_Home_url:" + TalsaRenAdstrack.game_home_url);
        }

        if (!json_obj.isNull("haslog")) {
            JSONObject log_obj = json_obj.getJSONObject("haslog");
            if (!log_obj.isNull("flag")) {
                // The flag string is stored as received; nothing in this method interprets it.
                TalsaRenAdstrack.LemonLogMode = log_obj.getString("flag");
            }

            DLog.i(TAG, "LemonSDKLog:" + TalsaRenAdstrack.LemonLogMode);
        }

        //获取是否属于发布状态
        if (!json_obj.isNull("lm_switch")) {
            JSONObject switch_obj = json_obj.getJSONObject("lm_switch");
            // getString turns a JSON number such as 1 into the string "1", so numeric and string
            // values compare the same way in the checks below; this holds for every switch key in
            // this block.
            if (!switch_obj.isNull("purchaseState")) {
                TalsaRenAdstrack.LemonSdkPurchaseState = switch_obj.getString("purchaseState");
            }

            DLog.i(TAG, "LemonSDKLog:" + TalsaRenAdstrack.LemonSdkPurchaseState);

            // Only "0" and "1" are told apart, and only in the log; any other value is still
            // stored but logged as neither state.
            if (TalsaRenAdstrack.LemonSdkPurchaseState.equals("0")) {
                //在审核状态
                DLog.i(TAG, "此时app处于审核状态");
            } else if (TalsaRenAdstrack.LemonSdkPurchaseState.equals("1")) {
                //在发布状态
                DLog.i(TAG, "此时app处于发布状态");
            }

            //获取登陆模式 true： new   false：old
            if (!switch_obj.isNull("fastlogin_mode")) {
                String mode = switch_obj.getString("fastlogin_mode");
                // Only "new" writes the flag, setting SDK_FASTLOGIN_MODE true. Any other value
                // leaves it as it was, so this call can switch the new mode on but never back off.
                if (mode.equals("new")) {
                    QuavoToMode.SDK_FASTLOGIN_MODE = true;
                    DLog.i(TAG, "-------此时处于-新版-快速登录模式--SDK_FASTLOGIN_MODE=" + QuavoToMode.SDK_FASTLOGIN_MODE);
                } else {
                    DLog.i(TAG, "-------此时处于-旧版-快速登录模式--SDK_FASTLOGIN_MODE=" + QuavoToMode.SDK_FASTLOGIN_MODE);
                }
            }

            //获取邀请码模式 true： 打开邀请码模式   false：关闭邀请码模式
            if (!switch_obj.isNull("is_ground_promotion")) {
                String code_mode = switch_obj.getString("is_ground_promotion");
                // This switch writes in both directions: "1" sets SDK_CODE_MODE true and any other
                // value, such as "0" or "2", sets it false.
                if (code_mode.equals("1")) {
                    QuavoToMode.SDK_CODE_MODE = true;
                    DLog.i(TAG, "-------【渠道推广邀请码】模式-开启--SDK_CODE_MODE=" + QuavoToMode.SDK_CODE_MODE);
                } else {
                    QuavoToMode.SDK_CODE_MODE = false;
                    DLog.i(TAG, "-------【渠道推广邀请码】模式-关闭--SDK_CODE_MODE=" + QuavoToMode.SDK_CODE_MODE);
                }
            }

            //获取平台账号实名认证 true： 打开平台账号实名认证   false：关闭平台账号实名认证
            if (!switch_obj.isNull("login_card_id")) {
                String login_card_id = switch_obj.getString("login_card_id");
                // Like regist_card_id, autoregist_card_id, def_idnum and isCanLoginCloseCardView
                // below, only "1" writes, setting the flag true. Any other value only logs, so the
                // flag keeps whatever it held before the call.
                if (login_card_id.equals("1")) {
                    QuavoToMode.SDK_REALNAME_MODE = true;
                    DLog.i(TAG, "-------【示例账号实名认证】模式-开启--SDK_REALNAME_MODE=" + QuavoToMode.SDK_REALNAME_MODE);
                } else {
                    DLog.i(TAG, "-------【示例账号实名认证】模式-关闭--SDK_REALNAME_MODE=" + QuavoToMode.SDK_REALNAME_MODE);
                }
            }

            //获取注册实名认证 true： 注册模式打开实名认证   false：关闭注册模式实名认证
            if (!switch_obj.isNull("regist_card_id")) {
                String regist_card_id = switch_obj.getString("regist_card_id");
                if (regist_card_id.equals("1")) {
                    QuavoToMode.SDK_REALNAME_MODE_REGISTER = true;
                    DLog.i(TAG, "-------【注册实名认证】模式-开启--SDK_REALNAME_MODE_REGISTER=" + QuavoToMode.SDK_REALNAME_MODE_REGISTER);
                } else {
                    DLog.i(TAG, "-------【注册实名认证】模式-关闭--SDK_REALNAME_MODE_REGISTER=" + QuavoToMode.SDK_REALNAME_MODE_REGISTER);
                }
            }

            //获取快速登录实名认证 true： 快速登录模式打开实名认证   false：关闭快速登录模式实名认证
            if (!switch_obj.isNull("autoregist_card_id")) {
                String autoregist_card_id = switch_obj.getString("autoregist_card_id");
                if (autoregist_card_id.equals("1")) {
                    QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN = true;
                    DLog.i(TAG, "-------【快速登录实名认证】模式-开启--SDK_REALNAME_MODE_FASTLOGIN=" + QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN);
                } else {
                    DLog.i(TAG, "-------【快速登录实名认证】模式-关闭--SDK_REALNAME_MODE_FASTLOGIN=" + QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN);
                }
            }


            //获取必须修改默认身份证号参数
            if (!switch_obj.isNull("def_idnum")) {
                String def_idnum = switch_obj.getString("def_idnum");
                if (def_idnum.equals("1")) {
                    QuavoToMode.SDK_REALNAME_NUM_MODE = true;
                    DLog.i(TAG, "-------【必须修改默认身份证号】-开启--SDK_REALNAME_NUM_MODE=" + QuavoToMode.SDK_REALNAME_NUM_MODE);
                } else {
                    DLog.i(TAG, "-------【必须修改默认身份证号】-关闭--SDK_REALNAME_NUM_MODE=" + QuavoToMode.SDK_REALNAME_NUM_MODE);
                }
            }

            //关闭实名认证界面是否可以登陆游戏
            if (!switch_obj.isNull("isCanLoginCloseCardView")) {
                String isCanLoginCloseCardView = switch_obj.getString("isCanLoginCloseCardView");
                if (isCanLoginCloseCardView.equals("1")) {
                    QuavoToMode.SDK_REALNAME_CAN_LOGIN_MODE = true;
                    DLog.i(TAG, "-------【关闭实名认证界面可以进入游戏】-开启--SDK_REALNAME_CAN_LOGIN_MODE=" + QuavoToMode.SDK_REALNAME_CAN_LOGIN_MODE);
                } else {
                    DLog.i(TAG, "-------【关闭实名认证界面可以进入游戏】-关闭--SDK_REALNAME_CAN_LOGIN_MODE=" + QuavoToMode.SDK_REALNAME_CAN_LOGIN_MODE);
                }
            }

            //悬浮窗功能
            if (!switch_obj.isNull("isopen_floatview")) {
                String isopen_floatview = switch_obj.getString("isopen_floatview");
                // Here the write runs the other way: only "0" writes, setting SDK_FLOATVIEW_MODE
                // false. "1" or any other value leaves it unchanged, so this key can turn the
                // float view off but not on.
                if (isopen_floatview.equals("0")) {
                    QuavoToMode.SDK_FLOATVIEW_MODE = false;
                    DLog.i(TAG, "-------【悬浮窗功能】-关闭--SDK_FLOATVIEW_MODE=" + QuavoToMode.SDK_FLOATVIEW_MODE);
                } else {
                    DLog.i(TAG, "-------【悬浮窗功能】-开启--SDK_FLOATVIEW_MODE=" + QuavoToMode.SDK_FLOATVIEW_MODE);
                }
            }

            //悬浮窗消息功能
            if (!switch_obj.isNull("isopen_message")) {
                String isopen_message = switch_obj.getString("isopen_message");
                // Same one-way rule as the real-name switches: only "1" writes, setting
                // SDK_MESSAGE_MODE true.
                if (isopen_message.equals("1")) {
                    QuavoToMode.SDK_MESSAGE_MODE = true;
                    DLog.i(TAG, "-------【悬浮窗-消息功能】-开启--SDK_MESSAGE_MODE=" + QuavoToMode.SDK_MESSAGE_MODE);
                } else {
                    DLog.i(TAG, "-------【悬浮窗-消息功能】-关闭--SDK_MESSAGE_MODE=" + QuavoToMode.SDK_MESSAGE_MODE);
                }
            }

            //手机账号登录功能
            if (!switch_obj.isNull("isHiddenPhoneLoginBtn")) {
                String isHiddenPhoneLoginBtn = switch_obj.getString("isHiddenPhoneLoginBtn");
                // The key names a hidden button, so the test is inverted: "0" means the button is
                // not hidden and enables phone login, and any other value, such as "1", disables
                // it.
                if (isHiddenPhoneLoginBtn.equals("0")) {
                    QuavoToMode.SDK_PHONE_LOGIN_MODE = true;
                    DLog.i(TAG, "-------【手机账号登录】-开启--SDK_PHONE_LOGIN_MODE=" + QuavoToMode.SDK_PHONE_LOGIN_MODE);
                } else {
                    QuavoToMode.SDK_PHONE_LOGIN_MODE = false;
                    DLog.i(TAG, "-------【手机账号登录】-关闭--SDK_PHONE_LOGIN_MODE=" + QuavoToMode.SDK_PHONE_LOGIN_MODE);
                }
            }

            //允许游客充值功能
            if (!switch_obj.isNull("isAllowGuestPurchase")) {
                String isAllowGuestPurchase = switch_obj.getString("isAllowGuestPurchase");
                // "0" enables guest purchase and every other value disables it, the opposite of
                // the switches above that treat "1" as on.
                if (isAllowGuestPurchase.equals("0")) {
                    QuavoToMode.SDK_GUEST_PUECHASE_MODE = true;
                    DLog.i(TAG, "-------【允许游客充值】-开启--SDK_GUEST_PUECHASE_MODE=" + QuavoToMode.SDK_GUEST_PUECHASE_MODE);
                } else {
                    QuavoToMode.SDK_GUEST_PUECHASE_MODE = false;
                    DLog.i(TAG, "-------【允许游客充值】-关闭--SDK_GUEST_PUECHASE_MODE=" + QuavoToMode.SDK_GUEST_PUECHASE_MODE);
                }
            }

            //httpDns防护功能
            if (!switch_obj.isNull("qr_disc")) {
                // Both directions are written: "1" sets the flag true and any other value sets it
                // false.
                String qr_disc = switch_obj.getString("qr_disc");
                // This writes QuavoToMode.SDK_HTTP_DNS_MODE. TalsaRenSdkParametersDJ reads
                // the same qr_disc key into TalsaRenDJ.SDK_HTTP_DNS_MODE instead.
                if (qr_disc.equals("1")) {
                    QuavoToMode.SDK_HTTP_DNS_MODE = true;
                    DLog.i(TAG, "-------【httpDns防护】-开启--SDK_HTTP_DNS_MODE=" + QuavoToMode.SDK_HTTP_DNS_MODE);
                } else {
                    QuavoToMode.SDK_HTTP_DNS_MODE = false;
                    DLog.i(TAG, "-------【httpDns防护】-关闭--SDK_HTTP_DNS_MODE=" + QuavoToMode.SDK_HTTP_DNS_MODE);
                }
            }
        }

        //是否展示账号绑定界面
        if (!json_obj.isNull("bind_channel")) {
            // No isNull checks guard the keys here, so lontu, mobile, wechat, qq and sina must all
            // be present. A missing one makes getString throw JSONException, which leaves flags
            // set earlier in this block in place while the later keys are not applied.
            JSONObject switch_obj = json_obj.getJSONObject("bind_channel");
            //展示平台账号
            String zenmelin = switch_obj.getString("lontu");
            // Each of the five bind flags is written in both directions, "1" true and anything
            // else false, so each full pass overwrites all five; for example lontu "1" with the
            // other four "0" leaves only SDK_BIND_LOGNTU_MODE true.
            if (zenmelin.equals("1")) {
                QuavoToMode.SDK_BIND_LOGNTU_MODE = true;
                DLog.i(TAG, "-------【显示示例账号绑定】-开启--SDK_BIND_LOGNTU_MODE=" + QuavoToMode.SDK_BIND_LOGNTU_MODE);
            } else {
                QuavoToMode.SDK_BIND_LOGNTU_MODE = false;
                DLog.i(TAG, "-------【显示示例账号绑定】-关闭--SDK_BIND_LOGNTU_MODE=" + QuavoToMode.SDK_BIND_LOGNTU_MODE);
            }
            //展示手机账号
            String mobile = switch_obj.getString("mobile");
            if (mobile.equals("1")) {
                QuavoToMode.SDK_BIND_MOBILE_MODE = true;
                DLog.i(TAG, "-------【显示手机账号绑定】-开启--SDK_BIND_MOBILE_MODE=" + QuavoToMode.SDK_BIND_MOBILE_MODE);
            } else {
                QuavoToMode.SDK_BIND_MOBILE_MODE = false;
                DLog.i(TAG, "-------【显示手机账号绑定】-关闭--SDK_BIND_MOBILE_MODE=" + QuavoToMode.SDK_BIND_MOBILE_MODE);
            }
            //展示微信账号
            String wechat = switch_obj.getString("wechat");
            if (wechat.equals("1")) {
                QuavoToMode.SDK_BIND_WECHAT_MODE = true;
                DLog.i(TAG, "-------【显示微信账号绑定】-开启--SDK_BIND_WECHAT_MODE=" + QuavoToMode.SDK_BIND_WECHAT_MODE);
            } else {
                QuavoToMode.SDK_BIND_WECHAT_MODE = false;
                DLog.i(TAG, "-------【显示微信账号绑定】-关闭--SDK_BIND_WECHAT_MODE=" + QuavoToMode.SDK_BIND_WECHAT_MODE);
            }
            //展示QQ账号
            String qq = switch_obj.getString("qq");
            if (qq.equals("1")) {
                QuavoToMode.SDK_BIND_QQ_MODE = true;
                DLog.i(TAG, "-------【显示QQ账号绑定】-开启--SDK_BIND_QQ_MODE=" + QuavoToMode.SDK_BIND_QQ_MODE);
            } else {
                QuavoToMode.SDK_BIND_QQ_MODE = false;
                DLog.i(TAG, "-------【显示QQ账号绑定】-关闭--SDK_BIND_QQ_MODE=" + QuavoToMode.SDK_BIND_QQ_MODE);
            }
            //展示新浪微博账号
            String sina = switch_obj.getString("sina");
            if (sina.equals("1")) {
                QuavoToMode.SDK_BIND_SINA_MODE = true;
                DLog.i(TAG, "-------【显示新浪微博账号绑定】-开启--SDK_BIND_SINA_MODE=" + QuavoToMode.SDK_BIND_SINA_MODE);
            } else {
                QuavoToMode.SDK_BIND_SINA_MODE = false;
                DLog.i(TAG, "-------【显示新浪微博账号绑定】-关闭--SDK_BIND_SINA_MODE=" + QuavoToMode.SDK_BIND_SINA_MODE);
            }
        }
    }
}
