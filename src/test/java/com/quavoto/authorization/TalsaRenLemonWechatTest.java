/*
 * Drives WeChat sign-in and binding. Tapping the WeChat button or calling the bind entry point
 * starts an intent to the WeChat package. grant posts that request's appid and state to the WeChat
 * authorize endpoint to get a code. It then creates the app's WXEntryActivity with an auth
 * response carrying that code, which is how the answer reaches the SDK. Further tests cover the
 * progress dialog across two activities and the toast shown when WeChat is absent.
 */
package com.quavoto.authorization;

import static com.quavoto.authorization.OAuthTestSupport.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;

import com.eltelio.xxaxc.zenmelin.wxapi.WXEntryActivity;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnWechat;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenTestSupport;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonWechatTest {

	private static Activity start(String... installed) throws Exception {
		Activity activity = OAuthTestSupport.start("540201", installed);
		// the SDK object is made once per process, with the activity of its first request
		TalsaRenLemonWechatHttpAuthorizationObject.api = null;
		return activity;
	}

	/** Plays WeChat: the user grants the request it got, and WeChat answers the app's WXEntryActivity with the code. */
	private static String grant(Activity activity, String user) throws Exception {
		// getNextStartedActivity takes the launch intent off the shadow's queue; it must target
		// the WeChat package with command type 1, the same type the response below carries.
		Intent toWeChat = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWeChat.getPackage());
		assertEquals(1, toWeChat.getIntExtra("_wxapi_command_type", 0));
		// The request's appid and state go to the server with the user name, and only the returned
		// code travels back in the response.
		JSONObject reply = OAuthTestSupport.postJson("https://api.weixin.qq.com/sns/oauth2/authorize", "appid",
				toWeChat.getStringExtra("_wxapi_appid"), "user", user, "state",
				toWeChat.getStringExtra("_wxapi_sendauth_req_state"));
		// The response is addressed to WXEntryActivity with error code 0 and the code as the token
		// extra; creating that activity is what delivers it to the SDK.
		Intent answer = new Intent(activity, WXEntryActivity.class).putExtra("_wxapi_command_type", 1)
				.putExtra("_wxapi_errcode", 0).putExtra("_wxapi_sendauth_resp_token", reply.getString("code"));
		Robolectric.buildActivity(WXEntryActivity.class, answer).create();
		return reply.getString("code");
	}

	@Test
	public void wechatButtonSignsInStoresTheAccountAndReportsWechat() throws Exception {
		Activity activity = start("com.tencent.mm");
		OAuthTestSupport.openLoginCenter(activity);
		OAuthTestSupport.tap(activity, "lemontwitterlogin");
		grant(activity, "微信玩家");
		OAuthTestSupport.waitForResult();

		// Success reports type wechat with code 0, and the user_id from lastData is what the
		// stored account must map to.
		assertEquals(Arrays.asList("wechat 0 登录成功"), results);
		String uid = new JSONObject(OAuthTestSupport.lastData).getString("user_id");
		Cursor c = TalsaRen.db.select_lemonaccount();
		c.moveToFirst();
		assertEquals("wechat", c.getString(c.getColumnIndex("type")));
		assertEquals("微信玩家", c.getString(c.getColumnIndex("nick")));
		// The account column holds the WeChat identity, which the server maps under the wechat
		// type to the uid the game received.
		assertEquals(uid, Accounts.identity(c.getString(c.getColumnIndex("account")), "wechat").uid);
	}

	@Test
	public void aSpinnerLeftOnAClosedScreenIsNotShownAgainOnTheNext() throws Exception {
		Activity first = start("com.tencent.mm");
		OAuthTestSupport.openLoginCenter(first);
		OAuthTestSupport.tap(first, "lemontwitterlogin");
		// Tapping WeChat shows a progress dialog before any answer; the first activity is then
		// finished while it is still pending.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		first.finish();

		// A second activity must show its own spinner, and it must be showing; if the first
		// activity's spinner were reused, assertNotSame would fail.
		Activity next = start("com.tencent.mm");
		OAuthTestSupport.openLoginCenter(next);
		OAuthTestSupport.tap(next, "lemontwitterlogin");
		Dialog nextSpinner = ShadowDialog.getLatestDialog();
		assertTrue(nextSpinner instanceof ProgressDialog && nextSpinner.isShowing());
		assertNotSame(spinner, nextSpinner);
	}

	@Test
	public void withoutWechatInstalledOnlyItsToastShows() throws Exception {
		// No packages are installed, so the tap must only toast; getNextStartedActivity returns
		// null when nothing was started.
		Activity activity = start();
		OAuthTestSupport.openLoginCenter(activity);
		OAuthTestSupport.tap(activity, "lemontwitterlogin");

		assertEquals("请先安装微信客户端再尝试登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void bindTabBindsTheWechatIdentityToTheSignedInAccount() throws Exception {
		Activity activity = start("com.tencent.mm");
		TalsaRenTestSupport.signIn(activity);
		String uid = TalsaRen.LOGIN_AUTH_USERID;

		// the bind-account screen's WeChat tab
		TalsaRenLemonBtnWechat.TalsaRenLemonbtnwechat(activity, "bind", null);
		grant(activity, "微信绑定");
		// The bind call gets a null listener, so completion is awaited through the local account
		// table.
		TalsaRenTestSupport.waitFor(() -> TalsaRen.db.select_lemonaccount().getCount() > 0);

		Cursor c = TalsaRen.db.select_lemonaccount();
		c.moveToFirst();
		assertEquals("wechat", c.getString(c.getColumnIndex("type")));
		assertEquals(uid, c.getString(c.getColumnIndex("user_id")));
		// The stored row keeps the signed-in uid, and the server maps the WeChat identity to that
		// same uid.
		assertEquals(uid, Accounts.identity(c.getString(c.getColumnIndex("account")), "wechat").uid);
	}
}
