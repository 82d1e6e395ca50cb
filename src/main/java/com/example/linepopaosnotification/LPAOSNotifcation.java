/*
 * Gives an activity one shared entry point for three jobs: registering with the XGPushManager push
 * service, scheduling and cancelling local notifications, and reading the device's wlan MAC
 * address. Scheduling writes the title and message into the "pref" preferences and sets an
 * RTC_WAKEUP alarm, whose broadcast LPAOSAlarmReceiver turns into a notification. The same
 * notificationId serves as the preference key suffix, the PendingIntent request code and the
 * posted notification id, which is how cancelLocalNotification finds both the alarm and the shown
 * notification. The MAC lookup tries WifiInfo, then the wlan0 network interface, then a sysfs
 * file.
 */
package com.example.linepopaosnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;

public class LPAOSNotifcation {

	private static LPAOSNotifcation m_instance;
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static LPAOSNotifcation instance() {
		if(null == m_instance) {
			m_instance = new LPAOSNotifcation();
		}
		return m_instance;
	}

	public void XGInit(Activity activity) {
		Context ct = activity.getApplicationContext(); 
		boolean isDebug=false;
		XGPushConfig.enableDebug(ct, isDebug);
		//判断调试模式是否启动，上线时请关掉调试模式
		Log.e("SetXGTag","XGInit----LPAOSNotifcation---onCreate-------"+isDebug);
		// Registers the device with debug logging off; the callback only logs the token or error
		// code, so the caller gets no result back.
		XGPushManager.registerPush(ct, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("TPush", "+++ register push sucess. token:" + data);
            }
            @Override
            	public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
            }
        });
	}

	public void SetXGTag(Activity activity,String tag) {
		Log.e("SetXGTag","tag:"+tag);
		final Context context = activity.getApplicationContext(); 
		XGPushManager.setTag(context,tag);
	}

	public void SetXGAccount(Activity activity,String userNum) {
		Log.e("SetXGTag","userNum:"+userNum);
		final Context context = activity.getApplicationContext(); 
		// Registers again, passing userNum as the account argument.
		XGPushManager.registerPush(context,userNum);
	}

	public void sendLocalNotification(Activity 	activity, int notificationId, String contentTitle, String contentText, int time ) {
		try {
	    	final Intent intent = new Intent(activity.getApplicationContext(), LPAOSAlarmReceiver.class);
	        // Lets the alarm's broadcast reach the receiver even when the app is in the stopped
	        // state.
	        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	        intent.putExtra("id", notificationId);
	        SharedPreferences preferences = activity.getSharedPreferences("pref", 0);
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putString("title" + notificationId, contentTitle);
	        editor.putString("message" + notificationId, contentText);
	        // commit writes synchronously, so the texts are stored before the alarm can fire and
	        // the receiver reads them; reusing an id overwrites the earlier texts.
	        editor.commit();

	        // The request code is the notification id, so each id gets its own PendingIntent, and
	        // scheduling the same id again replaces its pending alarm instead of adding a second
	        // one.
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(),notificationId,
	        		intent,0);

	        Calendar calendar = Calendar.getInstance();  
	        calendar.setTimeInMillis(System.currentTimeMillis());
	        // time counts seconds from now: 3600 sets the alarm one hour ahead, while zero or a
	        // negative value puts it in the past, which the alarm service fires at once.
	        calendar.add(Calendar.SECOND, time);
	        AlarmManager alarms = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
	        alarms.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),pendingIntent);
	      } catch (Exception e) {
	       Log.e("LINEPOP2", e.toString());
	      }
	}

	public void cancelLocalNotification(Activity activity, int notificationId) {
		Intent intent = new Intent(activity.getApplicationContext(), LPAOSAlarmReceiver.class);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// FLAG_NO_CREATE returns null instead of creating an intent when nothing was scheduled for
		// this receiver and request code, so only an existing alarm is cancelled.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), notificationId,
				intent, PendingIntent.FLAG_NO_CREATE);
		if (pendingIntent != null) {
			AlarmManager alarms = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
			alarms.cancel(pendingIntent);
			pendingIntent.cancel();
		}
		NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Also removes the notification if it has already been posted, because the receiver posts
		// it under the same id.
		nm.cancel(notificationId);
	}

	public void cancelAllNotification(Activity activity) {
		NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears only shown notifications; alarms that have not fired yet still post theirs later.
		nm.cancelAll();
	}
	
	private static final String fileAddressMac = "/sys/class/net/wlan0/address";
	private static final String marshmallowMacAddress = "02:00:00:00:00:00";	
	public String getMacAddress(Activity activity){
		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = "";
		if (wifiInfo!=null)
		{
		    macAddress = wifiInfo.getMacAddress();
		    // Only the fixed placeholder compared here triggers the fallbacks; any other value
		    // from WifiInfo is returned unchanged, and an empty string is returned when there is
		    // no WifiInfo.
		    if(marshmallowMacAddress.equals(macAddress)){
		    	macAddress = GetNetworkInterfaceMacaddress();
		    	if(macAddress.equals("")){
		    		try
		    	    {
		    			// Reached only when the interface lookup gave an empty string; an
		    			// exception here is logged and the empty string is kept.
		    			macAddress = GetMacaddressByFile(wifiManager);
		    	    }
		    	    catch(Exception e)
		    	    {
		    	      Log.e("getMacAddress macAddress", e.toString());
		    	    }
		    	}
		    }
		}
		return macAddress;
	}

	public String GetNetworkInterfaceMacaddress(){
    	try{
    		Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                // 在基于android平台中，无线局域网络的接口名称通常为wlan0
                if(intf.getName().equalsIgnoreCase("wlan0")){
                  byte[] byts = intf.getHardwareAddress();
                  // A missing hardware address yields an empty string, as do the absence of any
                  // wlan0 interface and a SocketException.
                  if(byts == null)
                	  return "";
                  StringBuilder res1 = new StringBuilder();
                  // Each byte becomes two lowercase hex digits plus a colon, and the trailing
                  // colon is then dropped: bytes 0x0a and 0xff give 0a:ff.
                  for (byte b : byts) 
                    res1.append(String.format("%02x:",b));
                  
                  if (res1.length() > 0)
                	  res1.deleteCharAt(res1.length() - 1);
                  return res1.toString();
                }
            }
            return "";
    	} catch (SocketException e) {
     	  Log.e("WifiPreference macAddress", e.toString());
        }
    	return "";
    }

	public String GetMacaddressByFile(WifiManager wifiMan) throws Exception {
        String a_sRet = "";
        // The state is read before Wi-Fi is forced on so that it can be restored afterwards: Wi-Fi
        // stays on only if it was fully enabled before, and otherwise it is switched off again,
        // even if it was still turning on.
        int wifiState = wifiMan.getWifiState();

        wifiMan.setWifiEnabled(true);
        File fl = new File(fileAddressMac);
        FileInputStream fin = new FileInputStream(fl);
        a_sRet = crunGetStringFromStream(fin);
        fin.close();

        boolean enabled = WifiManager.WIFI_STATE_ENABLED == wifiState;
        wifiMan.setWifiEnabled(enabled);
        return a_sRet;
    }

    public String crunGetStringFromStream(InputStream a_crunIs) throws Exception {
        String sRet="";
        // Reads the whole stream as UTF-8 in 2048-char chunks into one string and closes the
        // stream even if reading fails; a null stream gives an empty string.
        if (a_crunIs != null) {

            Writer curwter = new StringWriter();

            char[] curBuffer = new char[2048];
            try {
                Reader curReader = new BufferedReader(new InputStreamReader(a_crunIs, "UTF-8"));
                int counter;
                while ((counter = curReader.read(curBuffer)) != -1) {
                    curwter.write(curBuffer, 0, counter);
                }
            } finally {
                a_crunIs.close();
            }

            sRet= curwter.toString();
        }
        return sRet;
    }
}
