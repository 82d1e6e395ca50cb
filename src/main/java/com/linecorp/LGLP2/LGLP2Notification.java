package com.linecorp.LGLP2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

/**
 * Local Notification
 */
@SuppressLint("InlinedApi")
public class LGLP2Notification {
	
	/**
	 * Created lazily on the first instance() call and kept for the life of the process.
	 */
	private static LGLP2Notification m_instance;
	
	public static LGLP2Notification instance() {
		if (m_instance == null) {
			m_instance = new LGLP2Notification();
		}
		return m_instance;
	}
	
	/**
	 * 로칼에서 notification 설정.
	 * @param activity 
	 * @param notificationId 취소 시 사용할 고유값 ID. 별도로 취소하지 않을 경우 없어도 무방.
	 * @param contentTitle notification 타이틀
	 * @param contentText  notification 내용 
	 * @param time notification 보여지는 시간을 time 값을 이용. time 값(초)을 현재 시간을 기준으로 더함
	 */
	public void sendLocalNotification(Activity activity, int notificationId, String contentTitle, String contentText, int time) {
		Log.d("LINEPOP2", "sendLocalNotification " + activity);
		
		// 알람 시 실질적인 동작을 하는 broadcastreceiver 를 실행시키기 위해 intent 생성
		// AlarmReceiver 파일은 BroadcastReceiver 를 상속받아서 onReceive를 override해서 사용하도록 함.
		Intent intent = new Intent(activity.getApplicationContext(), AlarmReceiver.class);		
		// Lets the broadcast reach the receiver even while the app is in the stopped state.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("id", notificationId);
		
		// 알림에 보여질 제목과 내용 저장
		SharedPreferences pref = activity.getSharedPreferences("pref",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("title" + notificationId, contentTitle);
		editor.putString("message" + notificationId, contentText);
		// commit() writes synchronously, so title and message are stored before the alarm can
		// fire.
		editor.commit(); 		
		
		// 위에서 설정한 intent를 pendingintent 를 block 에 설정, alarm manager에 등록
		PendingIntent appIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), notificationId, intent, 0);		
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTimeInMillis(System.currentTimeMillis()); 	
		// Example: time 3600 fires one hour from now. Zero or a negative value gives a time
		// already past, which fires right away.
		calendar.add(Calendar.SECOND, time); // time 초 뒤에 실행
		AlarmManager alarms = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE); 
		alarms.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), appIntent);
	}
	
	/**
	 * notification을 취소
	 * @param activity
	 * @param notificationId
	 */
	public void cancelLocalNotification(Activity activity, int notificationId) {		
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE); 		
		// A pending alarm of this ID is cancelled too.
		Intent intent = new Intent(activity.getApplicationContext(), AlarmReceiver.class);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		PendingIntent appIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_NO_CREATE);
		if (appIntent != null) {
			((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(appIntent);
			appIntent.cancel();
		}
		nm.cancel(notificationId);
	}
	
	/**
	 * 모든 notification 취소
	 * @param activity
	 */
	public void cancelAllNotification(Activity activity) {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE); 		
		nm.cancelAll();
	}
}
