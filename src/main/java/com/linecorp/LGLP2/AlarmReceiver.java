package com.linecorp.LGLP2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.eltelio.xxaxc.zenmelin.R;

/**
 * Runs when the alarm set by LGLP2Notification fires and posts the local notification built from
 * the values saved in "pref".
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("LINEPOP2", "onReceive");
		// Notification 객체를 등록하거나 삭제할 때 NotificationManager 사용
		NotificationManager notiManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		
		// PendingIntent 는 앱의 실행 Activity 가 실행되도록 함. 
		Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()); 
		// Tapping the notification opens the app's launch activity. FLAG_UPDATE_CURRENT reuses the
		// one PendingIntent for request code 0.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Notification 설정
		NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context);
		
		// Title and message are read when the alarm fires, so a later sendLocalNotification call
		// with the same ID overwrites what an earlier alarm shows.
		int id = intent.getIntExtra("id", 1111);
		SharedPreferences pref = context.getSharedPreferences("pref", 0);
		String title = pref.getString("title" + id, "LINE POP2");
		// With no saved message the text is empty.
		String message = pref.getString("message" + id, "");
		
		compatBuilder.setSmallIcon(R.drawable.app_banner); // 아이콘
		compatBuilder.setTicker("LINE POP2"); 				// 이곳에 ticker 값을 넘겨주면 됨.
		compatBuilder.setContentTitle(title); 			// 타이틀
		compatBuilder.setContentText(message); 			// 내용
		compatBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		compatBuilder.setContentIntent(pendingIntent); 		// 노티 실행 시 호출할 intent 값
		compatBuilder.setAutoCancel(true); 					// 노티 실행 시 자동으로 없어지게 함.
		compatBuilder.setWhen(System.currentTimeMillis()); 	// 노티 출력 시 시간 세팅 용도로 사용.
			
		// The caller's notification ID, 1111 for an alarm that carries none.
		notiManager.notify(id, compatBuilder.build());
	}

}
