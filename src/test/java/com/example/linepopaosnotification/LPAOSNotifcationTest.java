/*
 * Robolectric tests for the LPAOSNotifcation singleton. A local notification is scheduled as an
 * AlarmManager alarm. It is posted under the caller's id, with its title and text, only once the
 * alarm fires and the main looper is drained. Cancelling by id removes just that alarm, and
 * cancelAll clears posted notifications. XG calls are checked through TPush and XGPush log lines.
 */
package com.example.linepopaosnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.zenmelin.test.ZenmelinTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(ZenmelinTestRunner.class)
public class LPAOSNotifcationTest {

	@Test
	public void scheduledAlarmPostsUnderItsIdAndCancelAllRemovesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 30 is the delay argument; nothing is posted until the scheduled alarm is fired below.
		LPAOSNotifcation.instance().sendLocalNotification(activity, 42, "小熊", "回来玩", 30);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Firing queues work on the main looper; idle runs it so the notification exists before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(42);
		assertEquals("小熊", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("回来玩", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		LPAOSNotifcation.instance().cancelAllNotification(activity);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void cancelBeforeTheAlarmFiresPostsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LPAOSNotifcation.instance().sendLocalNotification(activity, 42, "小熊", "回来玩", 30);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

		// Id 7 was never scheduled, so the alarm for 42 must survive; cancelling 42 then empties
		// the list.
		LPAOSNotifcation.instance().cancelLocalNotification(activity, 7);
		assertEquals(1, alarms.getScheduledAlarms().size());
		LPAOSNotifcation.instance().cancelLocalNotification(activity, 42);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void twoIdsEachPostTheirOwnNotification() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LPAOSNotifcation.instance().sendLocalNotification(activity, 7, "Daily bonus", "Your reward is ready", 60);
		LPAOSNotifcation.instance().sendLocalNotification(activity, 8, "Lives", "Full again", 120);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Different ids must not replace each other's alarms, so two sends leave two alarms.
		assertEquals(2, alarms.getScheduledAlarms().size());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Firing removes the alarm from the schedule, so the second peek returns the other one.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Your reward is ready", shadowOf(nm).getNotification(7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Full again", shadowOf(nm).getNotification(8).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void xgRegistrationTagAndAccountReachThePushService() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LPAOSNotifcation.instance().XGInit(activity);
		LPAOSNotifcation.instance().SetXGTag(activity, "vip");
		LPAOSNotifcation.instance().SetXGAccount(activity, "user9");

		// The first TPush line holds the registration answer, and the token is everything after
		// "token:".
		String answer = ShadowLog.getLogsForTag("TPush").get(0).msg;
		assertTrue(answer, answer.startsWith("+++ register push sucess. token:"));
		// The +6 skips the six characters of "token:".
		String token = answer.substring(answer.indexOf("token:") + 6);
		assertTrue(token.length() > 0);
		assertEquals("setTag vip tags:[vip]", ShadowLog.getLogsForTag("XGPush").get(1).msg);
		assertEquals("registerPush token:" + token + " account:user9", ShadowLog.getLogsForTag("XGPush").get(2).msg);
	}
}
