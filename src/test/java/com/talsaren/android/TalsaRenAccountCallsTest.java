/*
 * Calls TalsaRen's account methods directly on a signed-in session and checks the codes or
 * messages their listeners receive. answer gives each call an AtomicReference to fill from its
 * listener and polls until it is set. setUp starts TalsaRen and keeps the user name signIn returns
 * for the password tests.
 */
package com.talsaren.android;

import static com.talsaren.android.TalsaRenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.renvonix.TalsaRenFloatWebview;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.TalsaRenRoutes;

/** TalsaRen's public calls that the program itself doesn't make. */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenAccountCallsTest {

	private Activity activity;
	private String name;

	@Before
	public void setUp() throws Exception {
		activity = TalsaRenTestSupport.start("520501");
		name = TalsaRenTestSupport.signIn(activity);
	}

	/** Makes the call and waits for the answer its listener is given. */
	private static Object answer(Consumer<AtomicReference<Object>> call) throws Exception {
		AtomicReference<Object> result = new AtomicReference<Object>();
		call.accept(result);
		// A listener that never fires, or that sets null, keeps this polling, so each listener
		// stores a non-null code or message.
		waitFor(() -> result.get() != null);
		return result.get();
	}

	@Test
	public void changePwdNeedsTheOldPassword() throws Exception {
		// A wrong old password gets 103; the password signIn used gets 0, and login with the new
		// password then succeeds with 0.
		assertEquals(103, answer(r -> TalsaRen.changePwd(activity, name, "new999", "wrong", (code, msg) -> r.set(code))));
		assertEquals(0, answer(r -> TalsaRen.changePwd(activity, name, "new999", "pw1234", (code, msg) -> r.set(code))));
		assertEquals(0, answer(r -> TalsaRen.login(activity, name, "new999", (code, msg, data) -> r.set(code))));
	}

	@Test
	public void changePwdReportsANetworkError() throws Exception {
		String url = TalsaRen.CHANGE_PWD;
		// CHANGE_PWD is a mutable static URL; an .invalid host cannot resolve, so the request
		// fails and the listener gets -2, and finally restores the saved URL for later tests.
		TalsaRen.CHANGE_PWD = "https://nohost.invalid/changepwd";
		try {
			assertEquals(-2, answer(r -> TalsaRen.changePwd(activity, name, "new999", "pw1234", (code, msg) -> r.set(code))));
		} finally {
			TalsaRen.CHANGE_PWD = url;
		}
	}

	@Test
	public void giftShowsAsReceivedOnceReported() throws Exception {
		assertEquals(false, answer(r -> TalsaRen.isGetGift(r::set)));
		TalsaRen.isUserReceiveAward(TalsaRen.LOGIN_AUTH_USERID, TalsaRen.GAME_ID);
		// Each poll makes a fresh isGetGift call, so this waits until the server reports the award
		// recorded by isUserReceiveAward for the current user and game.
		waitFor(() -> (Boolean) answer(r -> TalsaRen.isGetGift(r::set)));
	}

	@Test
	public void phoneEventAndLogoutCallsGetTheirAnswers() throws Exception {
		assertEquals(0, answer(r -> TalsaRen.isBindPhoneNum(activity, (code, msg) -> r.set(code))));
		assertEquals(0, answer(r -> TalsaRen.lemonAddEvent(activity, 1005, (code, msg) -> r.set(code))));
		// Event 1005 must leave a server record of the code followed by the current uid; logout is
		// checked by its message, not its code.
		assertTrue(TalsaRenRoutes.events().contains("1005 " + TalsaRen.LOGIN_AUTH_USERID));
		assertEquals("注销成功", answer(r -> TalsaRen.lemonLoginCenterLogout(activity, (code, msg) -> r.set(msg))));
	}

	@Test
	public void bindPhonePageOpensForTheAccount() throws Exception {
		TalsaRen.showWebviewBind(activity);
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page instanceof TalsaRenFloatWebview);
		// webIn finds the WebView in the dialog's view tree; its URL is BIND_MOB_URL with uid and
		// a sign equal to the login token.
		Uri url = Uri.parse(shadowOf(TalsaRenWebScreensTest.webIn(page.getWindow().getDecorView())).getLastLoadedUrl());
		assertEquals(TalsaRen.BIND_MOB_URL, url.toString().split("\\?")[0]);
		assertEquals(TalsaRen.LOGIN_AUTH_USERID, url.getQueryParameter("uid"));
		assertEquals(TalsaRen.LOGIN_AUTH_TOKEN, url.getQueryParameter("sign"));
	}
}
