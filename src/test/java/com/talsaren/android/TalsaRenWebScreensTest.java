/*
 * Robolectric tests for the web screens TalsaRen opens after a platform sign-in: the user-centre
 * dialog, the purchase activity, the guest bind redirect, the person-centre image upload and load
 * timer, the forgotten-password page and the logo video. Each test starts product 520301 with a
 * newly registered account. A test then drives a page by reading the URL its WebView last loaded
 * and by calling methods of its JavaScript bridge through reflection, as the page script would.
 * Listener codes collect in results in arrival order. tearDown puts PayTask.resultStatus back to
 * 6001 because one test sets it to 9000.
 */
package com.talsaren.android;

import static com.talsaren.android.TalsaRenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.renvonix.TalsaRenFloatWebview;
import com.talsaren.android.view.vedio.TalsaRenVideoViewActivity;
import com.talsaren.android.webview.webfindpwd.TalsaRenLemonMissPasswordObject;
import com.talsaren.android.webview.webpersoncenter.TalsaRenWebviewPersonCenter;
import com.talsaren.android.webview.webpurchase.TalsaRenWebviewPurchase;
import com.zenmelin.test.ZenmelinTestRunner;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(ZenmelinTestRunner.class)
public class TalsaRenWebScreensTest {

	private Activity activity;
	/**
	 * Codes passed to the screens' listeners, in arrival order; tests check them by index.
	 */
	private final List<Object> results = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		activity = TalsaRenTestSupport.start("520301");
		TalsaRenTestSupport.signIn(activity);
	}

	@After
	public void tearDown() {
		// resultStatus is static, so restoring 6001 keeps the 9000 set in the Alipay test from
		// making payments in later tests succeed.
		PayTask.resultStatus = "6001";
	}

	/**
	 * Depth-first search for the first WebView in a view tree, or null if there is none. For a
	 * view that is not a ViewGroup, the loop condition is false at once.
	 */
	static WebView webIn(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webIn(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/** The page's call of the JavaScript interface "_script_2_java_". */
	static void js(WebView web, String method, Object... args) throws Exception {
		// Takes the object registered under that bridge name and calls the first declared method
		// with the same name and argument count. Argument types are not compared, so same-count
		// overloads resolve to whichever one getDeclaredMethods lists first.
		Object bridge = shadowOf(web).getJavascriptInterface("_script_2_java_");
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				// Needed when the bridge class or method is not public; without it invoke throws
				// IllegalAccessException.
				m.setAccessible(true);
				m.invoke(bridge, args);
				return;
			}
		}
		// A misspelt or absent bridge method fails the test instead of being skipped silently.
		throw new NoSuchMethodException(method);
	}

	@Test
	public void userCentrePageReportsCloseFinishAndLogout() throws Exception {
		String uid = TalsaRen.LOGIN_AUTH_USERID;
		String token = TalsaRen.LOGIN_AUTH_TOKEN;
		// Each pass opens a new user-centre page, so each bridge call closes its own dialog. The
		// three codes land in results at indexes 0, 1 and 2 in this order.
		for (String call : new String[] { "doClose", "doFinish", "LM_Logout" }) {
			// as PlatformSDK.accountcenter
			TalsaRen.webPersonCenter_(activity, "s7", "r42", "union9", (code, message) -> results.add(code));
			// The user centre appears as a TalsaRenFloatWebview dialog, not a started activity, so
			// it is read from the latest dialog.
			Dialog page = ShadowDialog.getLatestDialog();
			assertTrue(page instanceof TalsaRenFloatWebview && page.isShowing());
			WebView web = webIn(page.getWindow().getDecorView());
			Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
			// Splitting at the first '?' compares only the base URL. The query must carry the
			// signed-in uid and token plus the server id and role id passed in.
			assertEquals(TalsaRen.WEB_USERCENTER_URL, url.toString().split("\\?")[0]);
			assertEquals(uid, url.getQueryParameter("uid"));
			assertEquals(token, url.getQueryParameter("token"));
			assertEquals("s7", url.getQueryParameter("serverId"));
			assertEquals("r42", url.getQueryParameter("rid"));

			js(web, call);
			assertFalse(page.isShowing());
		}
		// doClose reports 3, doFinish 4 and LM_Logout 0, and only the logout leaves the account
		// signed out.
		assertEquals(3, results.get(0));
		assertEquals(4, results.get(1));
		assertEquals(0, results.get(2));
		assertFalse(TalsaRen.isLogin());
	}

	/** Starts the purchase as PlatformSDK.pay does; returns the purchase page. */
	private TalsaRenWebviewPurchase purchase() throws Exception {
		// The extension 'cps|A100@6' should reach the page as pay_ext 'cps|A100', the part before
		// '@'.
		TalsaRen.webPurchase(activity, "cps|A100@6", "gem60", "s7", (code, msg) -> results.add(code));
		// The purchase activity is started asynchronously. The test waits for a queued intent,
		// then builds the activity from it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(TalsaRenWebviewPurchase.class, intent).setup().get();
	}

	@Test
	public void purchasePageHandsTheOrderToAlipay() throws Exception {
		TalsaRenWebviewPurchase page = purchase();
		WebView web = webIn(page.getWindow().getDecorView());
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("/pay/mpay", url.getQueryParameter("jumpto"));
		assertEquals("cps|A100", url.getQueryParameter("pay_ext"));
		assertEquals(TalsaRen.LOGIN_AUTH_TOKEN, url.getQueryParameter("token"));

		// With resultStatus at 6001 the Alipay call reports code 1 and the page finishes.
		js(web, "alipayInAppPurchase", "A100", "6", "gem60", "60 gems");
		waitFor(() -> !results.isEmpty());
		assertEquals(1, results.get(0));
		assertTrue(page.isFinishing());

		// 9000 makes the next payment succeed. The second purchase, on a new page with order A101,
		// puts 0 at index 1.
		PayTask.resultStatus = "9000";
		page = purchase();
		js(webIn(page.getWindow().getDecorView()), "alipayInAppPurchase", "A101", "6", "gem60", "60 gems");
		waitFor(() -> results.size() == 2);
		assertEquals(0, results.get(1));
	}

	@Test
	public void guestIsSentToBindBeforePaying() throws Exception {
		// A guest is sent to the bind-account activity before paying. The listener is not called,
		// so results stays empty.
		TalsaRenTestSupport.signInGuest(activity);
		TalsaRen.webPurchase(activity, "cps|A102@6", "gem60", "s7", (code, msg) -> results.add(code));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("com.talsaren.android.webview.webbindaccount.TalsaRenWebviewBindAccount",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(results.isEmpty());
	}

	@Test
	public void personCentreUploadsThePickedImageForThePage() throws Exception {
		TalsaRen.webPersonCenter(activity, "s7", "r42", (code, msg) -> results.add(code));
		// No wait is needed here because the person-centre intent is already queued when
		// webPersonCenter returns.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		TalsaRenWebviewPersonCenter page = Robolectric.buildActivity(TalsaRenWebviewPersonCenter.class, intent).setup().get();
		WebView web = webIn(page.getWindow().getDecorView());
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TalsaRen.WEB_USERCENTER_URL + "?"));

		// External storage is reported mounted before the upload call, which then asks for an
		// image with ACTION_PICK.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		js(web, "doUploadImage", "setAvatar", "head.jpg");
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri image = Uri.parse("content://media/external/images/1");
		// The picked content URI is given these bytes through the shadow content resolver, so the
		// page can read the image and upload it.
		shadowOf(page.getContentResolver()).registerInputStream(image,
				new ByteArrayInputStream(android.util.Base64.decode(
						"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0)));
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
				.matches("javascript:setAvatar\\('http://p\\.gameportal\\.example/upload/\\d+\\.jpg','head\\.jpg'\\)"));
	}

	/** The live load-timeout timers (java.util.Timer threads). */
	private static java.util.Set<Thread> timers() {
		// java.util.Timer names its threads 'Timer-' plus a number by default. Only live ones are
		// kept, so sets taken before and after can be compared.
		java.util.Set<Thread> out = new java.util.HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-") && t.isAlive()) {
				out.add(t);
			}
		}
		return out;
	}

	@Test
	public void aRedirectInThePersonCentreLeavesOneLoadTimer() throws Exception {
		TalsaRen.webPersonCenter(activity, "s7", "r42", (code, msg) -> results.add(code));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		TalsaRenWebviewPersonCenter page = Robolectric.buildActivity(TalsaRenWebviewPersonCenter.class, intent).setup().get();
		WebView web = webIn(page.getWindow().getDecorView());
		java.util.Set<Thread> before = timers();
		// Two page starts in a row act as a redirect. After both, the test expects exactly one new
		// live timer thread, not one per start.
		shadowOf(web).getWebViewClient().onPageStarted(web, TalsaRen.WEB_USERCENTER_URL, null);
		shadowOf(web).getWebViewClient().onPageStarted(web, TalsaRen.WEB_USERCENTER_URL + "?page=2", null);
		// The pause gives a cancelled timer's thread time to end before the count.
		Thread.sleep(500);
		java.util.Set<Thread> now = timers();
		now.removeAll(before);
		assertEquals(1, now.size());
		// Ends the redirected load as the WebView would once the page arrives.
		shadowOf(web).getWebViewClient().onPageFinished(web, TalsaRen.WEB_USERCENTER_URL + "?page=2");
	}

	@Test
	public void forgotPasswordPageDialsItsPhoneLinks() throws Exception {
		TalsaRenLemonMissPasswordObject page = Robolectric.buildActivity(TalsaRenLemonMissPasswordObject.class).setup().get();
		WebView web = webIn(page.getWindow().getDecorView());
		assertEquals(TalsaRen.API_FIND_PW_URL, shadowOf(web).getLastLoadedUrl());

		// true means the page handled the tel: link itself, by starting ACTION_DIAL with the same
		// URI instead of loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	@Test
	public void logoVideoFitsTheScreenAndFinishesAtItsEnd() throws Exception {
		// Raw resource names. The vertical logo is played with true; the horizontal one is played
		// with false after switching to landscape.
		String[] raws = { "com_lemon_logo_vertical", "com_lemon_logo_horizontal" };
		for (String raw : raws) {
			if (raw.endsWith("horizontal")) {
				// The qualifiers stay landscape for the rest of the test; the vertical pass runs
				// first for that reason.
				RuntimeEnvironment.setQualifiers("land");
			}
			TalsaRen.playLemonLogo(activity, !raw.endsWith("horizontal"));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			TalsaRenVideoViewActivity logo = Robolectric.buildActivity(TalsaRenVideoViewActivity.class, intent).setup().get();
			VideoView video = findVideo(logo.getWindow().getDecorView());
			int id = logo.getResources().getIdentifier(raw, "raw", logo.getPackageName());
			// The VideoView must point at the raw resource through its android.resource URI, built
			// from the package name and the resource id.
			assertEquals("android.resource://" + logo.getPackageName() + "/" + id, shadowOf(video).getVideoURIString());
			assertFalse(logo.isFinishing());
			// Calling the completion listener by hand ends playback. The activity is finishing
			// only after that.
			shadowOf(video).getOnCompletionListener().onCompletion(null);
			assertTrue(logo.isFinishing());
		}
	}

	/**
	 * Same depth-first search as webIn, but for the first VideoView, or null.
	 */
	private static VideoView findVideo(View v) {
		if (v instanceof VideoView) {
			return (VideoView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			VideoView w = findVideo(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}
}
