/*
 * Drives Weibo sign-in, cancel and binding through a web authorization dialog. Tapping the Weibo
 * button or calling the bind entry point shows a TalsaRenLemonSinaHttpAuthorizationObject dialog
 * whose WebView loads the authorize page. signInOnPage reads client_id and redirect_uri from that
 * page's URL and posts the user's credentials to the authorize endpoint. It pulls the callback
 * link out of the returned HTML and hands it to the WebView's client as a page start. Outcomes
 * come back through the shared listener results and the local account table.
 */
package com.quavoto.authorization;

import static com.quavoto.authorization.OAuthTestSupport.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenTestSupport;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonSinaTest {

	/**
	 * Depth-first search for the first WebView in the tree; the loop condition rechecks instanceof
	 * ViewGroup, so a leaf that is not a WebView ends at once and yields null.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/**
	 * Returns the first shown dialog that is the Weibo authorization dialog, or null when none has
	 * been shown.
	 */
	private static Dialog sinaDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof TalsaRenLemonSinaHttpAuthorizationObject) {
				return d;
			}
		}
		return null;
	}

	/** Plays the Weibo authorisation page in the dialog's WebView: the user signs in, the page goes to the callback. */
	private static void signInOnPage(Dialog dialog, String user) throws Exception {
		// The page URL is the last one the WebView loaded, so this must run after the dialog has
		// started loading the authorize page.
		WebView web = webView(dialog.getWindow().getDecorView());
		Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
		// The password is "pw" followed by the user name, so for user abc it posts pwabc.
		String answer = OAuthTestSupport.post("https://api.weibo.com/oauth2/authorize", "client_id",
				page.getQueryParameter("client_id"), "redirect_uri", page.getQueryParameter("redirect_uri"),
				"response_type", "code", "userId", user, "passwd", "pw" + user);
		// Only the first href in the reply is taken as the callback; find() is not checked, so a
		// reply without an href makes group(1) throw IllegalStateException.
		Matcher callback = Pattern.compile("href=\"([^\"]+)\"").matcher(answer);
		callback.find();
		// The WebView does not follow the link itself; its client is told directly that the
		// callback URL started loading, with no favicon.
		shadowOf(web).getWebViewClient().onPageStarted(web, callback.group(1), null);
	}

	@Test
	public void weiboButtonSignsInStoresTheAccountAndReportsSinaweibo() throws Exception {
		Activity activity = OAuthTestSupport.start("540301");
		OAuthTestSupport.openLoginCenter(activity);
		OAuthTestSupport.tap(activity, "lemonsinaweibofacebooklogin");
		Dialog dialog = sinaDialog();
		signInOnPage(dialog, "微博玩家");
		OAuthTestSupport.waitForResult();

		// The Weibo success report has type sinaweibo, code 0 and an empty message, hence the
		// trailing space in the expected string.
		assertEquals(Arrays.asList("sinaweibo 0 "), results);
		String uid = new JSONObject(OAuthTestSupport.lastData).getString("user_id");
		Cursor c = TalsaRen.db.select_lemonaccount();
		c.moveToFirst();
		assertEquals("sinaweibo", c.getString(c.getColumnIndex("type")));
		assertEquals("微博玩家", c.getString(c.getColumnIndex("nick")));
		// The account column holds the Weibo identity, which the server maps under the sina type
		// to the uid the game was given.
		assertEquals(uid, Accounts.identity(c.getString(c.getColumnIndex("account")), "sina").uid);
		// The dialog may close after the report arrives, so the test polls until it stops showing.
		TalsaRenTestSupport.waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void backOnTheWeiboPageAsksThenReportsOne() throws Exception {
		Activity activity = OAuthTestSupport.start("540301");
		OAuthTestSupport.openLoginCenter(activity);
		OAuthTestSupport.tap(activity, "lemonsinaweibofacebooklogin");
		Dialog dialog = sinaDialog();

		// Back opens a confirmation alert instead of closing at once; the looper runs so the alert
		// appears, and its positive button confirms.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Confirming reports code 1 with message cmd_OnBackPressed and closes the dialog.
		assertEquals(Arrays.asList("sinaweibo 1 cmd_OnBackPressed"), results);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bindTabBindsTheWeiboIdentityAndItLogsInAgain() throws Exception {
		Activity activity = OAuthTestSupport.start("540301");
		TalsaRenTestSupport.signIn(activity);
		String uid = TalsaRen.LOGIN_AUTH_USERID;

		// the bind-account screen's Weibo tab
		TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(activity, "bind", null);
		signInOnPage(sinaDialog(), "微博绑定");
		// The bind call gets a null listener, so completion is awaited through the local account
		// table.
		TalsaRenTestSupport.waitFor(() -> TalsaRen.db.select_lemonaccount().getCount() > 0);

		Cursor c = TalsaRen.db.select_lemonaccount();
		c.moveToFirst();
		assertEquals("sinaweibo", c.getString(c.getColumnIndex("type")));
		assertEquals(uid, c.getString(c.getColumnIndex("user_id")));
		// The stored row keeps the signed-in uid, and the server maps the Weibo identity to that
		// same uid.
		assertEquals(uid, Accounts.identity(c.getString(c.getColumnIndex("account")), "sina").uid);

		// the returning player's screen logs the Weibo-bound account in again
		OAuthTestSupport.openLoginCenter(activity);
		// With a stored account, the reopened login centre shows the lemonlogin button, which logs
		// the Weibo-bound account in.
		TalsaRenTestSupport.onScreen("lemonlogin").performClick();
		OAuthTestSupport.waitForResult();
		// The list must hold only this login's report, so neither signIn nor the bind may have
		// added to the shared results.
		assertEquals(Arrays.asList("sinaweibo 0 登录成功"), results);
		assertEquals(uid, new JSONObject(OAuthTestSupport.lastData).getString("user_id"));
	}
}
