/*
 * Logs in again with a saved account, choosing the request by the account type held in the static
 * person_* fields of TalsaRenLemonLoginCenterTwice. lemonWebLogin fills those fields and then runs
 * onClick, which a button tap can also call directly. When no type is set, onClick first loads the
 * last saved account from the local database. The six types lemon, guest, sinaweibo, wechat, qq
 * and mobile each build their own POST parameter Bundle and send it with TalsaRen.asyncRequest to
 * a per-type listener.
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;

import java.util.HashMap;

/**
 * The account itself is not stored in this object; each onClick reads it from the shared person_*
 * fields, so whatever last wrote them decides what is sent.
 */
public class TalsaRenLemonWebLogin
  implements View.OnClickListener
{
  private final Context context;
  private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

  private final String action;

  public TalsaRenLemonWebLogin(Context context, String action)
  {
    this.context = context;
    this.action = action;
    // The listener is copied from the static TalsaRen.iLemonLoginCenterListener at construction,
    // so a listener set later is not seen by this instance.
    this.lemonloginCenterListener = TalsaRen.iLemonLoginCenterListener;
  }

  // quick login with a saved account: the same requests as the login button, per account type
  public void lemonWebLogin(String account, String pwd, String type, String action, String userId, String os, String model, String deviceId)
  {
    DLog.i("TalsaRenLemonLoginCenterTwice", action + ":" + type + "," + userId + "," + os + "," + model + "," + deviceId);
    // These writes replace whatever account the drop-down last selected, while person_nick keeps
    // its old value. userId, os, model and deviceId only reach the log line above.
    TalsaRenLemonLoginCenterTwice.person_type = type;
    TalsaRenLemonLoginCenterTwice.person_name = account;
    TalsaRenLemonLoginCenterTwice.person_pwd = pwd;
    // person_type is set just before this call, so the database fallback in onClick runs only if
    // the given type is null.
    onClick(null);
  }

  public void onClick(View view)
  {
    TalsaRenBreakPoint.getInstance(this.context).startBreakPoint("SDK_LOGINVIEW_LOGIN_CLICK");
    TalsaRenProgressDialogUtil.getInstance().startProgressDialog(this.context);
    DLog.i("TalsaRenLemonLoginCenterTwice", "person_type1:" + TalsaRenLemonLoginCenterTwice.person_type);
    DLog.i("TalsaRenLemonLoginCenterTwice", "person_type5:" + TalsaRenLemonLoginCenterTwice.person_type);
    // Only a null type triggers the fallback; an empty or unknown type goes on to the type checks
    // and matches none of them.
    if (TalsaRenLemonLoginCenterTwice.person_type == null)
    {
      // fall back to the last saved account
      HashMap<String, String> map = new HashMap<String, String>();
      // The new map is discarded in favour of the query result. Its keys type, nick, name and pwd
      // fill all four fields, and a missing key leaves its field null.
      map = TalsaRen.db.select_lemonaccountTwiceNick();
      TalsaRenLemonLoginCenterTwice.person_type = map.get("type");
      TalsaRenLemonLoginCenterTwice.person_nick = map.get("nick");
      TalsaRenLemonLoginCenterTwice.person_name = map.get("name");
      TalsaRenLemonLoginCenterTwice.person_pwd = map.get("pwd");
      DLog.i("TalsaRenLemonLoginCenterTwice", "默认：" + TalsaRenLemonLoginCenterTwice.person_type);
      DLog.i("TalsaRenLemonLoginCenterTwice", "默认：" + TalsaRenLemonLoginCenterTwice.person_nick);
      DLog.i("TalsaRenLemonLoginCenterTwice", "默认：" + TalsaRenLemonLoginCenterTwice.person_name);
    }
    DLog.i("TalsaRenLemonLoginCenterTwice", "person_type2:" + TalsaRenLemonLoginCenterTwice.person_type);
    if (TalsaRenLemonLoginCenterTwice.lemontextView.getText().toString().trim().length() == 0)
      TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
    DLog.i("TalsaRenLemonLoginCenterTwice", "person_type3:" + TalsaRenLemonLoginCenterTwice.person_type);
    // From here person_type must be non-null. The chain compares it with equals, so each type
    // string must match exactly, case included.
    if (TalsaRenLemonLoginCenterTwice.person_type.equals("lemon"))
    {
      DLog.i("TalsaRenLemonLoginCenterTwice", "person_type4:" + TalsaRenLemonLoginCenterTwice.person_type);
      // Password login: username and password come straight from person_name and person_pwd. The
      // request goes to API_LOGIN_URL, while guest and the third-party types post to
      // API_FREGIST_URL.
      Bundle parameters = new Bundle();
      parameters.putString("username", TalsaRenLemonLoginCenterTwice.person_name);
      parameters.putString("password", TalsaRenLemonLoginCenterTwice.person_pwd);
      DLog.i("TalsaRenLemonLoginCenterTwice", "登录参数:" + TalsaRenLemonLoginCenterTwice.person_name);
      // udid prefers the device id and falls back to the MAC address; the guest branch repeats the
      // same choice.
      if (TalsaRenUtil.getLocalDeviceId(this.context) != null)
        parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(this.context));
      else
        parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(this.context));
      parameters.putString("mac", TalsaRen.MAC);
      parameters.putString("product_id", TalsaRen.GAME_ID);
      parameters.putString("union_id", TalsaRen.UNION_ID);
      parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
      parameters.putString("game_code", TalsaRen.GAMECODE);
      parameters.putString("sdk_version", "3.12.17");
      // device_model is the http.agent system property, as in every branch below.
      parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
      TalsaRen.asyncRequest(TalsaRen.API_LOGIN_URL, parameters, "POST", 1, new TalsaRenLemonWebLoginAccountRequestListener(this, this.context, this.lemonloginCenterListener));
    }
    else if (TalsaRenLemonLoginCenterTwice.person_type.equals("guest"))
    {
      // Guest login sends either a stored fast-login id or a device identifier as mob_id. sign is
      // the MD5 of that same id followed by GAMECODE and KEY, and LOGIN_AUTH_MOBID records the
      // chosen id on each path.
      Bundle parameters = new Bundle();
      DLog.i("TalsaRenLemonLoginCenterTwice", "person_type3:" + TalsaRenLemonLoginCenterTwice.person_type);
      DLog.i("TalsaRenLemonLoginCenterTwice", "SDK_FASTLOGIN_MODE=" + QuavoToMode.SDK_FASTLOGIN_MODE);
      String mob_id;
      // With fast-login mode on, a stored fastlogin_id is preferred. With it off, the last two
      // branches use the device id, or the MAC address when that is null.
      if (QuavoToMode.SDK_FASTLOGIN_MODE)
      {
        String db_userid = null;
        Cursor account = null;
        try
        {
          // The inner while reads the cursor to its end, and db_userid keeps the fastlogin_id of
          // the last row. With rows A then B, db_userid ends as B. Later turns of the for loop
          // find the cursor already exhausted.
          account = TalsaRen.db.select_lemonaccount_Cursor_fast();
          DLog.i("TalsaRenLemonLoginCenterTwice", "fast_login_cursor=" + account.getCount());
          for (int i = 0; (i < account.getCount()) && (account != null); i++)
          {
            while (account.moveToNext())
            {
              int nameColumnIndex_type = account.getColumnIndex("type");
              int nameColumnIndex_userid = account.getColumnIndex("fastlogin_id");
              account.getString(nameColumnIndex_type);
              db_userid = account.getString(nameColumnIndex_userid);
              DLog.i("TalsaRenLemonLoginCenterTwice", "get fast_login_id=" + db_userid);
            }
          }
        }
        catch (Exception e)
        {
          // The exception is handled here and not rethrown. db_userid keeps whatever was read
          // before the failure and may still be null.
          TalsaRenExceptionUtil.handle(e);
        }
        finally
        {
          // The cursor is closed on both the normal path and the exception path.
          if (account != null)
            account.close();
        }
        // A null id falls back to the same device-id logic used when fast-login mode is off. It
        // comes from having no rows, a null column value or a read failure.
        if (db_userid == null)
        {
          DLog.i("TalsaRenLemonLoginCenterTwice", "无法从本地拿到快速登录信息，启用旧版游客登录模式");
          if (TalsaRenUtil.getLocalDeviceId(this.context) != null)
          {
            mob_id = TalsaRenUtil.getLocalDeviceId(this.context);
            TalsaRen.LOGIN_AUTH_MOBID = mob_id;
            parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(this.context));
            // For mob_id "abc" and GAMECODE "g1", the hashed string is "abcg1" followed by KEY.
            parameters.putString("sign", TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
          }
          else
          {
            mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(this.context);
            TalsaRen.LOGIN_AUTH_MOBID = mob_id;
            parameters.putString("mob_id", TalsaRenDeviceMessageUtil.getLocalMacAddress(this.context));
            parameters.putString("sign", TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
          }
        }
        else
        {
          DLog.i("TalsaRenLemonLoginCenterTwice", "db_userid=" + db_userid);
          // Only this path adds expand_mark. It marks the request as a fast-login one, and
          // LOGIN_AUTH_MOBID holds the stored id instead of a device identifier.
          TalsaRen.LOGIN_AUTH_MOBID = db_userid;
          parameters.putString("mob_id", db_userid);
          parameters.putString("expand_mark", "zenmelin");
          parameters.putString("sign", TalsaRenUtil.md5(db_userid + TalsaRen.GAMECODE + TalsaRen.KEY));
        }
      }
      else if (TalsaRenUtil.getLocalDeviceId(this.context) != null)
      {
        mob_id = TalsaRenUtil.getLocalDeviceId(this.context);
        TalsaRen.LOGIN_AUTH_MOBID = mob_id;
        parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(this.context));
        parameters.putString("sign", TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
      }
      else
      {
        mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(this.context);
        TalsaRen.LOGIN_AUTH_MOBID = mob_id;
        parameters.putString("mob_id", TalsaRenDeviceMessageUtil.getLocalMacAddress(this.context));
        parameters.putString("sign", TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
      }
      // These fields are shared by every guest path and are added after mob_id and sign have been
      // chosen.
      parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(this.context));
      if (TalsaRenUtil.getLocalDeviceId(this.context) != null)
        parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(this.context));
      else
        parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(this.context));
      parameters.putString("mac", TalsaRen.MAC);
      parameters.putString("product_id", TalsaRen.GAME_ID);
      parameters.putString("union_id", TalsaRen.UNION_ID);
      parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
      parameters.putString("game_code", TalsaRen.GAMECODE);
      parameters.putString("sdk_version", "3.12.17");
      parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
      // Guest login posts to the same URL as the three third-party types but answers through its
      // own guest listener.
      TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1, new TalsaRenLemonWebLoginGuestRequestListener(this, this.context, this.lemonloginCenterListener));
    }
    else if (TalsaRenLemonLoginCenterTwice.person_type.equals("sinaweibo"))
    {
      // person_name holds the openid, sent both as mob_id and openid, and person_pwd holds the
      // access token. sign hashes person_name, GAMECODE and KEY. Unlike wechat and qq, this branch
      // sends no mac.
      Bundle parameters = new Bundle();
      parameters.putString("mob_id", TalsaRenLemonLoginCenterTwice.person_name);
      parameters.putString("access_token", TalsaRenLemonLoginCenterTwice.person_pwd);
      parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(this.context));
      parameters.putString("expand_mark", "sina");
      parameters.putString("openid", TalsaRenLemonLoginCenterTwice.person_name);
      // Each third-party branch sends its own app key from the static fields of TalsaRenAdstrack
      // as oauth_consumer_key.
      parameters.putString("oauth_consumer_key", TalsaRenAdstrack.sina_key);
      parameters.putString("product_id", TalsaRen.GAME_ID);
      parameters.putString("union_id", TalsaRen.UNION_ID);
      parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
      parameters.putString("game_code", TalsaRen.GAMECODE);
      parameters.putString("sdk_version", "3.12.17");
      parameters.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
      parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
      TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1, new SinaWeiboLoginListener(this.context, this.lemonloginCenterListener));
    }
    else if (TalsaRenLemonLoginCenterTwice.person_type.equals("wechat"))
    {
      // This builds the same parameter set as the qq branch. The two differ only in the key, the
      // expand_mark value and the listener.
      Bundle parameters = new Bundle();
      parameters.putString("mac", TalsaRen.MAC);
      parameters.putString("mob_id", TalsaRenLemonLoginCenterTwice.person_name);
      parameters.putString("openid", TalsaRenLemonLoginCenterTwice.person_name);
      parameters.putString("access_token", TalsaRenLemonLoginCenterTwice.person_pwd);
      parameters.putString("oauth_consumer_key", TalsaRenAdstrack.wechat_key);
      parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(this.context));
      parameters.putString("expand_mark", "wechat");
      parameters.putString("product_id", TalsaRen.GAME_ID);
      parameters.putString("union_id", TalsaRen.UNION_ID);
      parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
      parameters.putString("game_code", TalsaRen.GAMECODE);
      parameters.putString("sdk_version", "3.12.17");
      parameters.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
      parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
      TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1, new WeChatLoginListener(this.context, this.lemonloginCenterListener));
    }
    else if (TalsaRenLemonLoginCenterTwice.person_type.equals("qq"))
    {
      Bundle parameters = new Bundle();
      parameters.putString("mac", TalsaRen.MAC);
      parameters.putString("mob_id", TalsaRenLemonLoginCenterTwice.person_name);
      parameters.putString("openid", TalsaRenLemonLoginCenterTwice.person_name);
      parameters.putString("access_token", TalsaRenLemonLoginCenterTwice.person_pwd);
      parameters.putString("oauth_consumer_key", TalsaRenAdstrack.qq_key);
      parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(this.context));
      parameters.putString("expand_mark", "qq");
      parameters.putString("product_id", TalsaRen.GAME_ID);
      parameters.putString("union_id", TalsaRen.UNION_ID);
      parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
      parameters.putString("game_code", TalsaRen.GAMECODE);
      parameters.putString("sdk_version", "3.12.17");
      parameters.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
      parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
      TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1, new TalsaRenLemonWebLoginQqRequestListener(this, this.context, this.lemonloginCenterListener));
    }
    else if (TalsaRenLemonLoginCenterTwice.person_type.equals("mobile"))
    {
      // Phone login sends the number in phoneNum and the saved token from person_pwd, with no
      // openid or expand_mark, to API_PHONE_LOGIN_TWICE.
      Bundle parameters = new Bundle();
      parameters.putString("mac", TalsaRen.MAC);
      parameters.putString("phoneNum", TalsaRenLemonLoginCenterTwice.person_name);
      parameters.putString("token", TalsaRenLemonLoginCenterTwice.person_pwd);
      parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(this.context));
      parameters.putString("product_id", TalsaRen.GAME_ID);
      parameters.putString("union_id", TalsaRen.UNION_ID);
      parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
      parameters.putString("game_code", TalsaRen.GAMECODE);
      parameters.putString("sdk_version", "3.12.17");
      parameters.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
      parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
      TalsaRen.asyncRequest(TalsaRen.API_PHONE_LOGIN_TWICE, parameters, "POST", 1, new TalsaRenLemonWebLoginMobileRequestListener(this, this.context, this.lemonloginCenterListener));
    }
  }
}
