/*
 * Tests the real-name form that follows an account login when real-name mode is on. setUp
 * registers a fresh account, logs in through the account form and waits for the form's ID-number
 * field; each test then submits or backs out. tearDown restores the mode switches.
 * TalsaRenLemonRealName reopens the form through the SDK handler, so the back button can be tried
 * again with a second switch.
 */
package com.quavoto;

import static com.quavoto.QuavoToTestSupport.click;
import static com.quavoto.QuavoToTestSupport.onScreen;
import static com.quavoto.QuavoToTestSupport.result;
import static com.quavoto.QuavoToTestSupport.text;
import static com.quavoto.QuavoToTestSupport.type;
import static com.quavoto.QuavoToTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.database.Cursor;

import com.talsaren.android.TalsaRen;
import com.zenmelin.test.ZenmelinTestRunner;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Accounts;
import standin.TalsaRenRoutes;

/** The real-name screen after an account login, when the stand-in has no real name for the account. */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonRealNameTest {

	private String name;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = QuavoToTestSupport.start();
		QuavoToMode.SDK_REALNAME_MODE = true;
		name = "real" + System.nanoTime();
		Accounts.register(name, "pw1234");
		QuavoToTestSupport.login(activity);
		click("lemonlogin");
		type("lemonloginaccount", name);
		type("lemonloginpassword", "pw1234");
		click("lemonloginsubmit");
		// The form appears asynchronously, so wait for its ID field before the tests type into it.
		waitFor(() -> onScreen("lemonnum") != null);
	}

	@After
	public void tearDown() {
		QuavoToTestSupport.restoreSwitches();
	}

	@Test
	public void submitSendsNameAndIdNumber() throws Exception {
		type("lemonname", "李四");
		type("lemonnum", "11010519491231002X");
		click("lemonsubmit");

		result("login", 0);
		assertArrayEquals(new String[] { "李四", "11010519491231002X" },
				TalsaRenRoutes.realName(Accounts.byName(name).uid));
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		c.moveToFirst();
		assertEquals(name, c.getString(c.getColumnIndex("account")));
		// After submitting, the account and its password are in the last-account table.
		assertEquals("pw1234", c.getString(c.getColumnIndex("pwd")));
		// the login form closes and the welcome banner greets the account
		waitFor(() -> onScreen("tv_account") != null);
		assertNull(onScreen("lemonloginsubmit"));
		// Read only after the wait, since the banner shows up some time after the form closes.
		assertEquals(name, text("tv_account"));
	}

	@Test
	public void backRefusesTheLoginUnlessTheSwitchAllowsIt() throws Exception {
		click("lemonback");
		// With the default switches, backing out reports the login with code -1.
		result("login", -1);

		// With the can-login switch on, backing out completes the login with code 0; the form is
		// reopened first because the previous back closed it.
		QuavoToMode.SDK_REALNAME_CAN_LOGIN_MODE = true;
		TalsaRenLemonRealName();
		click("lemonback");
		result("login", 0);

		// the account stored on closing logs in again from the returning player's screen
		QuavoToTestSupport.login(activity);
		click("lemonlogin");
		// No real name was recorded, so logging in again from the returning screen stops at the
		// real-name form once more.
		waitFor(() -> onScreen("lemonnum") != null);
	}

	/** Opens the screen again as message 34 does. */
	private void TalsaRenLemonRealName() throws Exception {
		// Clears the previous result so the next result() sees only what the reopened form
		// reports.
		QuavoToTestSupport.result.set(null);
		android.os.Message m = new android.os.Message();
		m.what = 34;
		// The message carries the login type and the account name joined by @, e.g. login@real123.
		m.obj = "login@" + name;
		TalsaRen.TalsaRenHandler.sendMessage(m);
		waitFor(() -> onScreen("lemonnum") != null);
	}
}
