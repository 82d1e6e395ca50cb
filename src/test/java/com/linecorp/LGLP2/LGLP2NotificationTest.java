/*
 * Robolectric tests for LGLP2Notification. sendLocalNotification schedules one RTC_WAKEUP alarm
 * per id, set from now, and firing it posts the stored title and text under that id.
 * cancelLocalNotification removes both the pending alarm and any posted notification, only for the
 * given id.
 */
package com.linecorp.LGLP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.zenmelin.test.ZenmelinTestRunner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(ZenmelinTestRunner.class)
public class LGLP2NotificationTest {

	@Test
	public void scheduledAlarmPostsTheStoredNotificationAndCancelRemovesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		long now = System.currentTimeMillis();
		LGLP2Notification.instance().sendLocalNotification(activity, 1111, "Hearts", "Come back", 60);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// A delay of 60 seconds is 60000 ms; the 5000 ms window covers the time between reading
		// now and scheduling.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 5000);
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1111);
		assertEquals("Hearts", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		LGLP2Notification.instance().cancelLocalNotification(activity, 1111);
		// Cancelling after the alarm has fired must also remove the posted notification.
		assertNull(shadowOf(nm).getNotification(1111));
	}

	@Test
	public void eachIdPostsItsOwnTextAndItsCancelStopsOnlyIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LGLP2Notification.instance().sendLocalNotification(activity, 1, "Hearts", "Full again", 60);
		LGLP2Notification.instance().sendLocalNotification(activity, 2, "Gift", "Open it", 120);
		LGLP2Notification.instance().sendLocalNotification(activity, 3, "Event", "Starts now", 180);
		// Id 3 is cancelled before its alarm fires, so two alarms remain and no notification 3
		// appears.
		LGLP2Notification.instance().cancelLocalNotification(activity, 3);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		// Iterates over a copy because firing removes alarms from the scheduled list.
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
			alarms.fireAlarm(alarm);
		}
		// Firing queues work on the main looper; idle runs it before the notifications are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Full again", shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Open it", shadowOf(nm).getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(shadowOf(nm).getNotification(3));
		LGLP2Notification.instance().cancelLocalNotification(activity, 2);
		assertNull(shadowOf(nm).getNotification(2));
		// After 2 is cancelled, only the notification for id 1 is left.
		assertEquals(1, shadowOf(nm).size());
	}
}
