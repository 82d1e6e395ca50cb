/*
 * Robolectric test that an INSTALL_REFERRER broadcast sent to this app's package reaches its
 * receiver. The receiver's InMobi log line must be 'referrer ' followed by the referrer extra.
 */
package com.talsaren.android.adstrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenmelin.test.ZenmelinTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(ZenmelinTestRunner.class)
public class TalsaRenADReceiverTest {

	@Test
	public void installReferrerReachesInMobi() {
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra("referrer", "utm_source=line");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper delivers the broadcast before the log is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("referrer utm_source=line", ShadowLog.getLogsForTag("InMobi").get(0).msg);
	}
}
