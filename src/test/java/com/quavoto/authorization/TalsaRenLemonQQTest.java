/*
 * Drives QQ sign-in, cancel and binding end to end. Each test starts TalsaRen with the QQ client
 * package installed, then opens the login centre or calls the bind entry point. It captures the
 * intent the SDK starts for result, and grant posts that intent's client_id to the QQ authorize
 * URL to obtain an openid and access token. The answer goes back through
 * TalsaRenLemonBtnQQ.onActivityResult with the captured request code. Outcomes are read from
 * OAuthTestSupport's shared results list and lastData, and from the local account table.
 */
package com.quavoto.authorization;

import static com.quavoto.authorization.OAuthTestSupport.results;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenTestSupport;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import standin.Accounts;

@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonQQTest {

	/** Plays the QQ client: signs the QQ user in for the app the SDK named; the answer the client gives. */
	private static Intent grant(ShadowActivity.IntentForResult toQQ, String user) throws Exception {
		// The client_id the SDK put on its outgoing intent is the app the server signs the user in
		// for; the reply's openid and access_token become the extras of the result intent, as the
		// QQ client would return them.
		JSONObject reply = OAuthTestSupport.postJson("https://graph.qq.com/oauth2.0/authorize", "client_id",
				toQQ.intent.getStringExtra("client_id"), "response_type", "token", "user", user);
		return new Intent().putExtra("openid", reply.getString("openid")).putExtra("access_token",
				reply.getString("access_token"));
	}

	/**
	 * The looper is run first so a launch posted by the click handler has happened;
	 * getNextStartedActivityForResult takes that launch off the shadow's queue, and it must target
	 * the QQ client package.
	 */
	private static ShadowActivity.IntentForResult toQQ(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
		return sent;
	}

	@Test
	public void qqButtonSignsInStoresTheAccountAndReportsQq() throws Exception {
		Activity activity = OAuthTestSupport.start("540101", "com.tencent.mobileqq");
		OAuthTestSupport.openLoginCenter(activity);
		OAuthTestSupport.tap(activity, "lemonqqweibogooglelogin");
		ShadowActivity.IntentForResult sent = toQQ(activity);
		Intent answer = grant(sent, "qq玩家");

		// PlatformSDK hands the activity result on to the QQ button
		TalsaRenLemonBtnQQ.onActivityResult(sent.requestCode, Activity.RESULT_OK, answer);
		// The report arrives asynchronously, so the test polls until the listener has added an
		// entry before asserting.
		OAuthTestSupport.waitForResult();

		assertEquals(Arrays.asList("qq 0 登录成功"), results);
		// The user_id handed to the game must be the uid the server's account record holds for
		// this openid under the qq type.
		String uid = new JSONObject(OAuthTestSupport.lastData).getString("user_id");
		assertEquals(uid, Accounts.identity(answer.getStringExtra("openid"), "qq").uid);
		// The first row of the local account table must hold type qq, the nick passed to grant and
		// the same user_id.
		Cursor c = TalsaRen.db.select_lemonaccount();
		c.moveToFirst();
		assertEquals("qq", c.getString(c.getColumnIndex("type")));
		assertEquals("qq玩家", c.getString(c.getColumnIndex("nick")));
		assertEquals(uid, c.getString(c.getColumnIndex("user_id")));
	}

	@Test
	public void cancelledQqSignInReportsMinusOne() throws Exception {
		Activity activity = OAuthTestSupport.start("540101", "com.tencent.mobileqq");
		OAuthTestSupport.openLoginCenter(activity);
		OAuthTestSupport.tap(activity, "lemonqqweibogooglelogin");
		ShadowActivity.IntentForResult sent = toQQ(activity);

		// The test asserts without waiting, so the cancel report, code -1, is expected by the time
		// onActivityResult returns, with no account row written.
		TalsaRenLemonBtnQQ.onActivityResult(sent.requestCode, Activity.RESULT_CANCELED, null);

		assertEquals(Arrays.asList("qq -1 Authorization cancel."), results);
		assertEquals(0, TalsaRen.db.select_lemonaccount().getCount());
	}

	@Test
	public void bindTabBindsTheQqIdentityToTheSignedInAccount() throws Exception {
		Activity activity = OAuthTestSupport.start("540101", "com.tencent.mobileqq");
		TalsaRenTestSupport.signIn(activity);
		// The signed-in session's user id is captured before binding so the QQ identity can be
		// checked against it.
		final String uid = TalsaRen.LOGIN_AUTH_USERID;

		// the bind-account screen's QQ tab
		TalsaRenLemonBtnQQ.TalsaRenLemonbtnqq(activity, "bind", null);
		ShadowActivity.IntentForResult sent = toQQ(activity);
		Intent answer = grant(sent, "qq绑定");
		TalsaRenLemonBtnQQ.onActivityResult(sent.requestCode, Activity.RESULT_OK, answer);
		// The bind call gets a null listener, so completion is observed by polling the local
		// account table for a row.
		TalsaRenTestSupport.waitFor(() -> TalsaRen.db.select_lemonaccount().getCount() > 0);

		// The server must map the QQ openid to the already signed-in uid, and the stored row keeps
		// the openid in its account column.
		assertEquals(uid, Accounts.identity(answer.getStringExtra("openid"), "qq").uid);
		Cursor c = TalsaRen.db.select_lemonaccount();
		c.moveToFirst();
		assertEquals("qq", c.getString(c.getColumnIndex("type")));
		assertEquals(answer.getStringExtra("openid"), c.getString(c.getColumnIndex("account")));
		assertEquals(uid, c.getString(c.getColumnIndex("user_id")));
	}
}
