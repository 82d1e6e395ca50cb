/*
 * Types into the bind screen's fields and taps its buttons to turn a guest session into a named
 * account or a phone account, in landscape. setUp signs in a guest, clears the static success
 * dialog, builds TalsaRenWebviewBindAccount, and waits for the captcha image before any test
 * types. Helpers look views up by resource name through getIdentifier, so ids are resolved from
 * the screen's own package.
 */
package com.talsaren.android;

import static com.talsaren.android.TalsaRenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsaren.android.webview.webbindaccount.TalsaRenWebviewBindAccount;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.TalsaRenRoutes;

@RunWith(ZenmelinTestRunner.class)
@Config(qualifiers = "land")
public class TalsaRenBindAccountTest {

	private TalsaRenWebviewBindAccount screen;

	@Before
	public void setUp() throws Exception {
		android.app.Activity game = TalsaRenTestSupport.start("520401");
		TalsaRenTestSupport.signInGuest(game);
		// The success dialog is static, so clearing it keeps a dialog from an earlier test from
		// satisfying this test's wait.
		TalsaRenWebviewBindAccount.bindSuccessDialog = null;
		screen = Robolectric.buildActivity(TalsaRenWebviewBindAccount.class).setup().get();
		// the captcha image from the server
		ImageView captcha = screen.findViewById(id("com_talsaren_webview_bind_identifycode_iv"));
		// The captcha image arrives asynchronously from the server, and the phone test types that
		// captcha, so the screen must have fetched it first.
		waitFor(() -> captcha.getDrawable() != null);
	}

	private int id(String name) {
		// getIdentifier returns 0 when no id has that name.
		return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
	}

	private void type(String field, String text) {
		((EditText) screen.findViewById(id(field))).setText(text);
	}

	private void tap(String button) throws Exception {
		screen.findViewById(id(button)).performClick();
		waitFor(() -> true);
	}

	@Test
	public void platformAccountBindsTheGuestAndIsStored() throws Exception {
		String guest = TalsaRen.LOGIN_AUTH_USERID;
		// The name ends in the last six digits of nanoTime, for example 123456789012 gives
		// bind789012, so repeated runs pick differing names.
		String name = "bind" + System.nanoTime() % 1000000;
		type("com_talsaren_webview_bind_account_edt", name);
		type("com_talsaren_webview_bind_password_edt", "pw5678");
		type("com_talsaren_webview_bind_password2_edt", "pw5678");
		tap("com_talsaren_webview_bind_ok1");
		// A successful bind changes the person type to lemon while the user id stays the guest's.
		waitFor(() -> "lemon".equals(TalsaRen.LOGIN_AUTH_PERSONTYPE));

		assertEquals(guest, TalsaRen.LOGIN_AUTH_USERID);
		waitFor(() -> TalsaRenWebviewBindAccount.bindSuccessDialog.isShowing());
		// The bound name is stored as the account in the second account table, and logging in with
		// it and the new password returns 0.
		Cursor stored = TalsaRen.db.select_lemonaccountTwice();
		assertTrue(stored.moveToFirst());
		assertEquals(name, stored.getString(stored.getColumnIndex("account")));
		final AtomicReference<Integer> login = new AtomicReference<Integer>();
		TalsaRen.login(screen, name, "pw5678", (code, msg, data) -> login.set(code));
		waitFor(() -> login.get() != null);
		assertEquals(0, (int) login.get());
	}

	@Test
	public void phoneTabSendsTheCodeAndBindsThePhone() throws Exception {
		// The number is 139 plus eight zero-padded digits of nanoTime; for example 5000000123
		// leaves 123, giving 13900000123.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		tap("com_talsaren_webview_phone");
		// The captcha typed is the last one the server issued, as TalsaRenRoutes recorded it.
		type("com_talsaren_webview_bind_imgcode_edt", TalsaRenRoutes.lastCaptcha());
		type("com_talsaren_webview_bind_phonenum_edt", phone);
		tap("com_talsaren_webview_bind_sendnum");
		// Sending makes the server record an SMS code for this phone, and the test waits until
		// that code exists.
		waitFor(() -> TalsaRenRoutes.smsCode(phone) != null);

		type("com_talsaren_webview_bind_identifycode_edt", TalsaRenRoutes.smsCode(phone));
		type("com_talsaren_webview_bind_phpassword1_edt", "pw9999");
		type("com_talsaren_webview_bind_phpassword2_edt", "pw9999");
		tap("com_talsaren_webview_bind_ok2");
		// A phone bind changes the person type to mobile, after which isBindPhoneNum answers 1 for
		// the session.
		waitFor(() -> "mobile".equals(TalsaRen.LOGIN_AUTH_PERSONTYPE));

		final AtomicReference<Integer> bound = new AtomicReference<Integer>();
		TalsaRen.isBindPhoneNum(screen, (code, msg) -> bound.set(code));
		waitFor(() -> bound.get() != null);
		assertEquals(1, (int) bound.get());
	}

	@Test
	public void mismatchedPasswordsAndEmptyNameAreRefused() throws Exception {
		type("com_talsaren_webview_bind_account_edt", "someone");
		type("com_talsaren_webview_bind_password_edt", "pw1");
		type("com_talsaren_webview_bind_password2_edt", "pw2");
		tap("com_talsaren_webview_bind_ok1");
		// Differing passwords are refused with a toast, and nothing is bound.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type("com_talsaren_webview_bind_account_edt", "");
		// The first password field still holds pw1, so now only the empty name is wrong, and the
		// session stays guest.
		type("com_talsaren_webview_bind_password2_edt", "pw1");
		tap("com_talsaren_webview_bind_ok1");
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("guest", TalsaRen.LOGIN_AUTH_PERSONTYPE);
	}
}
