/*
 * Drives the guest button on the first-time login screen and checks what gets stored locally
 * afterward. Each test starts the activity with fast-login mode on, opens login and clicks
 * lemonfastlogin. It then hands the guest result to storedGuest, which ties the saved
 * fastlogin_id, the uid in the result and the last-account row together.
 */
package com.quavoto;

import static com.quavoto.QuavoToTestSupport.click;
import static com.quavoto.QuavoToTestSupport.result;
import static com.quavoto.QuavoToTestSupport.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import com.talsaren.android.TalsaRen;
import com.zenmelin.test.ZenmelinTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Accounts;
import standin.TalsaRenRoutes;

/** Guest login from the first-time screen (TalsaRenLemonFastLogin). */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonFastLoginTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = QuavoToTestSupport.start();
		// Set before login() runs in each test, so the screen it opens is built with guest login
		// enabled.
		QuavoToMode.SDK_FASTLOGIN_MODE = true;
	}

	/** The guest account the stand-in made for the stored fast-login id, checked against the result. */
	private String storedGuest(String[] r) throws Exception {
		// Reads the fast-login id the SDK saved; Accounts.guest for that id must give the same uid
		// that r[3], the JSON data of the result, reports.
		Cursor fast = TalsaRen.db.select_lemonaccount_Cursor_fast();
		fast.moveToFirst();
		String fastId = fast.getString(fast.getColumnIndex("fastlogin_id"));
		String uid = Accounts.guest(fastId).uid;
		assertEquals(uid, new JSONObject(r[3]).getString("user_id"));
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		c.moveToFirst();
		// The last-account row must be a guest whose nickname is 游客 followed by the uid, e.g. uid
		// 1001 gives 游客1001.
		assertEquals("guest", c.getString(c.getColumnIndex("type")));
		assertEquals("游客" + uid, c.getString(c.getColumnIndex("nick")));
		return uid;
	}

	@Test
	public void guestAccountIsStoredWithItsFastLoginId() throws Exception {
		QuavoToTestSupport.login(activity);
		click("lemonfastlogin");
		storedGuest(result("guest", 0));
	}

	@Test
	public void inviteCodeDialogSendsTheCode() throws Exception {
		// Invite-code mode adds a code field to the guest flow, so the code is typed and submitted
		// before the result arrives.
		QuavoToMode.SDK_CODE_MODE = true;
		QuavoToTestSupport.login(activity);
		click("lemonfastlogin");
		type("lemon_invite_code", "Q42");
		click("lemonloginsubmit");
		String uid = storedGuest(result("guest", 0));
		// TalsaRenRoutes.promotion returns the code recorded for this uid, showing that Q42 was
		// sent with this guest's login.
		assertEquals("Q42", TalsaRenRoutes.promotion(uid));
	}
}
