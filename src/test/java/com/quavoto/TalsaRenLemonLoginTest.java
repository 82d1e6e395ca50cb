/*
 * Tests account-and-password login from the first-time screen. setUp registers a fresh account
 * through Accounts and opens the account form, so each test starts with empty fields. Results are
 * checked against what Accounts and TalsaRenRoutes hold, TalsaRen's static login fields and the
 * last-account table.
 */
package com.quavoto;

import static com.quavoto.QuavoToTestSupport.click;
import static com.quavoto.QuavoToTestSupport.onScreen;
import static com.quavoto.QuavoToTestSupport.result;
import static com.quavoto.QuavoToTestSupport.toast;
import static com.quavoto.QuavoToTestSupport.type;
import static com.quavoto.QuavoToTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

/** Account login from the first-time screen (TalsaRenLemonLogin) and the activation check after it. */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonLoginTest {

	private Activity activity;
	private String name;

	@Before
	public void setUp() throws Exception {
		activity = QuavoToTestSupport.start();
		name = "acct" + System.nanoTime();
		Accounts.register(name, "pw1234");
		QuavoToTestSupport.login(activity);
		// On the first-time screen lemonlogin opens the account form whose fields the tests fill.
		click("lemonlogin");
	}

	@Test
	public void rightPasswordLogsInAndStoresTheAccount() throws Exception {
		type("lemonloginaccount", name);
		type("lemonloginpassword", "pw1234");
		click("lemonloginsubmit");

		String[] r = result("login", 0);
		String uid = Accounts.byName(name).uid;
		assertEquals(uid, new JSONObject(r[3]).getString("user_id"));
		// A successful login also sets TalsaRen's static uid and token to the account's values.
		assertEquals(uid, TalsaRen.LOGIN_AUTH_USERID);
		assertEquals(Accounts.byName(name).token, TalsaRen.LOGIN_AUTH_TOKEN);
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		c.moveToFirst();
		assertEquals(name, c.getString(c.getColumnIndex("account")));
		assertEquals("pw1234", c.getString(c.getColumnIndex("pwd")));
		// The form closes on success, so its submit button is no longer found.
		assertEquals(null, onScreen("lemonloginsubmit"));
	}

	@Test
	public void emptyFieldAndWrongPasswordGiveTheirToasts() throws Exception {
		type("lemonloginaccount", name);
		// The password is still empty here, so the form shows the empty-field toast.
		click("lemonloginsubmit");
		toast("账号或密码不能为空");

		type("lemonloginpassword", "wrong");
		click("lemonloginsubmit");
		toast("用户名或密码错误");
		// Neither failure reports a result to the game.
		assertNull(QuavoToTestSupport.result.get());
	}

	@Test
	public void accountThatNeedsActivationAsksForACode() throws Exception {
		// Marks the account as needing activation, so login stops at the activation-code prompt.
		TalsaRenRoutes.requireActivation(Accounts.byName(name).uid);
		type("lemonloginaccount", name);
		type("lemonloginpassword", "pw1234");
		click("lemonloginsubmit");
		waitFor(() -> onScreen("lemonregcodeedit") != null);

		type("lemonregcodeedit", "ABC123");
		click("lemonregcodebtnsure");
		// An unknown code gets the wrong-code toast and no result, so the login does not complete.
		toast("激活码错误");
		assertNull(QuavoToTestSupport.result.get());
	}
}
