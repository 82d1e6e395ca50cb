/*
 * Checks that NPushIntentService turns a received push intent into exactly one notification. The
 * notification has a fixed title, the msg extra as its text and a nonzero small icon. Its content
 * intent carries a data URI with trtype=push and the trackId.
 */
package com.linecorp.LGLP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nhn.npush.NPushBaseIntentService;
import com.zenmelin.test.ZenmelinTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(ZenmelinTestRunner.class)
public class LGLP2PushNotificationTest {

	@Test
	public void pushMessagePostsANotification() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(NPushBaseIntentService.ACTION_RECEIVE);
		intent.putExtra("msg", "Your lives are full");
		intent.putExtra("trackId", "tk7");
		// create then startCommand delivers the ACTION_RECEIVE intent the way a normal service
		// start would.
		Robolectric.buildService(NPushIntentService.class, intent).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may be posted asynchronously, so the loop polls for up to 5 seconds. It
		// drains the main looper every 10 ms until a notification appears.
		long deadline = System.currentTimeMillis() + 5000;
		while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("[LINEPOP2]", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your lives are full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(n.getSmallIcon().getResId() != 0);
		// The trackId extra must come back as the trid query value in the opened intent's data.
		assertEquals("LGLP2://?trtype=push&trid=tk7",
				shadowOf(n.contentIntent).getSavedIntent().getData().toString());
	}
}
