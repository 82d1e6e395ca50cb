/*
 * Checks that a WeChat share started from the pool chooser ends at the game's listener and in a
 * share report once the app's WXEntryActivity receives WeChat's answer.
 */
package com.lt;

import static com.lt.LtTestSupport.LISTENER;
import static com.lt.LtTestSupport.chooser;
import static com.lt.LtTestSupport.results;
import static com.lt.LtTestSupport.tap;
import static com.lt.LtTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltelio.xxaxc.zenmelin.wxapi.WXEntryActivity;
import com.lt.outinterface.LtsSdkInterface;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.ShareRoutes;

@RunWith(ZenmelinTestRunner.class)
public class LtWxEntryTest {

	@Test
	public void weChatShareAnswerReachesTheListenerAndIsReported() throws Exception {
		final Activity activity = LtTestSupport.start(new ArrayList<String>());
		// The report count is taken before sharing, so the new report is found by index whatever
		// earlier tests posted.
		final int reports = ShareRoutes.reports.size();
		LtsSdkInterface.getInstance().SharePool("1001", "2", "c7", "", "", "", LISTENER);
		tap(chooser(), "微信好友");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity removes the intent that was only peeked at above; the test
		// expects command type 2, the same type the response below gives.
		Intent toWeChat = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		assertEquals(2, toWeChat.getIntExtra("_wxapi_command_type", 0));

		// WeChat answers the app's WXEntryActivity with a share (type 2) response
		BaseResp resp = new BaseResp() {
			public int getType() {
				return 2;
			}
		};
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// The activity is only built, not created, and onResp is called on it directly; the
		// user-cancel code arrives at LISTENER as "cancle -2 cancel", and the report for it
		// carries status 2.
		Robolectric.buildActivity(WXEntryActivity.class).get().onResp(resp);
		assertEquals(Arrays.asList("cancle -2 cancel"), results);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShareRoutes.reports.size() > reports;
			}
		});
		Map<String, String> report = ShareRoutes.reports.get(reports);
		assertEquals("weixin", report.get("share_type"));
		assertEquals("2", report.get("share_status"));
	}
}
