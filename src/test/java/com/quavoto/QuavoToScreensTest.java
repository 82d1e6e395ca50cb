/*
 * Drives TalsaRen's settings, forgot-password, version-update, welcome-banner and logout screens
 * through QuavoToTestSupport, finding views by resource id name. stored adds one account to both
 * account tables for tests that need a saved account. Each test then opens the login centre and
 * clicks through the views it shows. After each test the mode switches are put back to their
 * defaults.
 */
package com.quavoto;

import static com.quavoto.QuavoToTestSupport.click;
import static com.quavoto.QuavoToTestSupport.onScreen;
import static com.quavoto.QuavoToTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvonix.TalsaRenFloatViewSharedPreferences;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.webview.webfindpwd.TalsaRenLemonMissPasswordObject;
import com.zenmelin.test.ZenmelinTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Settings, forgot password, the version prompt, the welcome banner and logout. */
@RunWith(ZenmelinTestRunner.class)
public class QuavoToScreensTest {

	/**
	 * The same account goes into both tables; with it stored, login is expected to show the screen
	 * holding lemonTwiceEditTextInput, and logout is expected to empty both tables.
	 */
	private Activity stored() throws Exception {
		Activity activity = QuavoToTestSupport.start();
		TalsaRen.db.insert_lemonaccount_pwd("lemon", "玩家乙", "acct2", "pwd2", "2002");
		TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", "玩家乙", "acct2", "pwd2", "2002");
		return activity;
	}

	@After
	public void tearDown() {
		QuavoToTestSupport.restoreSwitches();
	}

	@Test
	public void settingsSaveTheFloatViewAndMessageSwitches() throws Exception {
		Activity activity = stored();
		// Both switches are read first, so the test checks a flip of whatever value an earlier
		// test left saved.
		boolean floatView = TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(activity, "001");
		boolean message = TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(activity, "002");
		QuavoToTestSupport.login(activity);
		click("lemon_setting");
		assertNull(onScreen("lemonTwiceEditTextInput"));
		assertEquals(floatView, ((CheckBox) onScreen("box_floatview")).isChecked());
		click("box_floatview");
		click("box_message");
		// Each click saves its switch at once, while the settings screen is still open.
		assertEquals(!floatView, TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(activity, "001"));
		assertEquals(!message, TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(activity, "002"));

		click("lemonback");
		// Back returns to the stored-account screen, and reopening settings must show the message
		// switch as it was saved.
		assertNotNull(onScreen("lemonTwiceEditTextInput"));
		click("lemon_setting");
		assertEquals(!message, ((CheckBox) onScreen("box_message")).isChecked());
	}

	@Test
	public void forgotPasswordOpensItsPage() throws Exception {
		Activity activity = QuavoToTestSupport.start();
		QuavoToTestSupport.login(activity);
		click("lemonforgetpwd");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TalsaRenLemonMissPasswordObject.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void newerVersionIsOfferedAndOkOpensItsDownload() throws Exception {
		// Game version 0.9 is older than the 1.0 the prompt is expected to name, so the prompt
		// appears after init.
		Activity activity = QuavoToTestSupport.start("530101", "0.9");
		waitFor(() -> onScreen("buttonLayout") != null);
		assertTrue(((TextView) onScreen("message")).getText().toString().contains("1.0"));
		((ViewGroup) onScreen("buttonLayout")).getChildAt(0).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://p.gameportal.example/download/530101/77", view.getDataString());
	}

	@Test
	public void welcomeBannerShowsTheNameForThreeSeconds() throws Exception {
		Activity activity = stored();
		// Registers acct2 with pwd2 in standin.Accounts so that the login click succeeds.
		standin.Accounts.register("acct2", "pwd2");
		QuavoToTestSupport.login(activity);
		click("lemonlogin");
		waitFor(() -> onScreen("tv_account") != null);
		assertEquals("玩家乙", ((TextView) onScreen("tv_account")).getText().toString());
		// idleFor moves the looper clock three seconds ahead, running the banner's delayed removal
		// without any real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(onScreen("tv_account"));
	}

	@Test
	public void logoutRemovesTheStoredAccounts() throws Exception {
		Activity activity = stored();
		AtomicReference<Integer> code = new AtomicReference<Integer>();
		// The next line reads code without waiting, so this expects logout to call back before it
		// returns.
		TalsaRen.lemonLoginCenterLogout(activity, (c, msg) -> code.set(c));
		assertEquals(0, (int) code.get());
		assertEquals(0, TalsaRen.db.select_lemonaccount().getCount());
		assertEquals(0, TalsaRen.db.select_lemonaccountTwice().getCount());
		QuavoToTestSupport.login(activity);
		// With no account left, login shows the fast-login screen, and the second login dialog
		// must not be showing.
		assertNotNull(onScreen("lemonfastlogin"));
		assertFalse(TalsaRenLemonLoginCenterTwice.dialog != null && TalsaRenLemonLoginCenterTwice.dialog.isShowing());
	}
}
