/*
 * Posts a notification when the scheduled broadcast from LPAOSNotifcation.sendLocalNotification
 * arrives. The intent's id extra selects the title and message saved earlier in the "pref"
 * preferences under "title"+id and "message"+id. The same id becomes the notification id, so a
 * later post with that id replaces the shown one. Tapping the notification opens the app's launch
 * activity and dismisses the notification.
 */
package com.example.linepopaosnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.eltelio.xxaxc.zenmelin.R;

public class LPAOSAlarmReceiver  extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent startIntent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which is refreshed to the current launch intent each time.
        PendingIntent pendingObj2 = PendingIntent.getActivity(context, 0, startIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context);
        String pNameDefault = "小熊爱消除";
        SharedPreferences preferences = context.getSharedPreferences("pref", 0);
        // Falls back to 1111 when the intent has no id extra, so the keys title1111 and
        // message1111 are read.
        int nId = intent.getIntExtra("id",1111);
        String title = preferences.getString("title" + nId,pNameDefault);
        String message = preferences.getString("message" + nId,"");

        compatBuilder.setSmallIcon(R.drawable.app_banner); // status bar icon
        compatBuilder.setTicker(pNameDefault);
        compatBuilder.setContentTitle(title);
        compatBuilder.setContentText(message);
        compatBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        compatBuilder.setContentIntent(pendingObj2);
        compatBuilder.setAutoCancel(true);
        compatBuilder.setWhen(System.currentTimeMillis());
        Notification noti = compatBuilder.build();

        notiManager.notify(nId, noti);
    }

}
