package com.linecorp.LGLP2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.nhn.npush.NPushBaseIntentService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Push Notification 처리 클래스
 *
 */
public class NPushIntentService extends NPushBaseIntentService {
    /**
     * Shared by every call, and incrementAndGet runs before use, so the first push gets ID 2, the
     * next 3, and so on; each push therefore posts its own notification.
     */
    static AtomicInteger atomicInteger = new AtomicInteger(1);

    @Override
    public void onRegistered(Context context, String regId, int pushType) {
    }

    @Override
    protected void onError(Context context, String errorId, int pushType) {
    }

    @Override
    protected void onMessage(Context context, Intent intent, String msg, int pushType) {
        setNotification(context, intent, msg);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId, int pushType) {
    }


    /**
     * NPush Notification을 표시하도록 한다.
     *
     * @param context
     * @param intent
     *         NPush Server에서 전달한 Intent
     * @param msg
     *         NPush Server에서 전달한 Message
     */
    public static void setNotification(Context context, Intent intent, String msg) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "NPush_GCM");
        // The timed acquire releases the wake lock by itself after 5000 ms, so no release call
        // follows.
        wl.acquire(5000);

        String trackId = "";

        if (intent.getExtras().toString().length() > 0) {
            trackId = intent.getExtras().getString("trackId");
        }
        if (trackId == null) {
            trackId = "";
        }
        String appId = "LGLP2";
        String uriString = appId + "://?trtype=push&trid=" + trackId;
        String title = "[LINEPOP2]";

        Intent pushDisplayIntent = new Intent(Intent.ACTION_VIEW);

        // 해당 App 으로 전달할 uri 지정.
        pushDisplayIntent.setData(Uri.parse(uriString));
        // Intents that differ in their data URI are separate PendingIntents even with request code
        // 0, so pushes with different trackIds keep their own tap targets.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pushDisplayIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification Manager 획득.
        NotificationManager notiMgr = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        // Notification Builder 사용.
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context);

        Resources res = context.getResources();

        // 설정된 Title이 없을 경우 App Name Resource를 읽어 들이도록 한다.
        if (title.isEmpty()) {
            int resId = res.getIdentifier("app_name", "string", context.getPackageName());
            title = context.getString(resId);
        }

        // Notification 생성 설정.
        int smallIconRes = res.getIdentifier(context.getPackageName() + ":drawable/ic_stat", null, null);

        notiBuilder.setSmallIcon(smallIconRes);
        notiBuilder.setTicker(title);
        notiBuilder.setWhen(System.currentTimeMillis());
        // A fixed count of 99 is shown, not the number of pushes received.
        notiBuilder.setNumber(99);
        notiBuilder.setContentTitle(title);
        // The expanded view shows the whole message, while setContentText below supplies the
        // single collapsed line.
        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.bigText(msg);
        notiBuilder.setStyle(notiStyle);

        notiBuilder.setContentText(msg); // 설정 오류시 요게 사용됨.
        notiBuilder.setContentIntent(contentIntent);
        notiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // Auto-cancel removes the notification once the user taps it.
        notiBuilder.setAutoCancel(true);

        // Notification 추가.
        notiMgr.notify(atomicInteger.incrementAndGet(), notiBuilder.build());
    }
}
