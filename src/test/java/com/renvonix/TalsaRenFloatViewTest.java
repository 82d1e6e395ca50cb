/*
 * Exercises the floating icon shown after sign-in. setUp clears the static float dialog, starts
 * TalsaRen, signs in, sets two stored flags true, creates the float view with server, role and
 * channel ids, and waits for the icon. menu taps the icon and one of its buttons and returns the
 * latest dialog. pageOf finds the WebView inside that dialog and reads the URL it loaded. Tests
 * cover the user-centre and message pages, hiding and showing through PlatformSDK, and the
 * hide-forever choice, which stores flag 001 as false.
 */
package com.renvonix;

import static com.talsaren.android.TalsaRenTestSupport.onScreen;
import static com.talsaren.android.TalsaRenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.platform.sdk.PlatformSDK;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenTestSupport;
import com.zenmelin.test.ZenmelinTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ZenmelinTestRunner.class)
public class TalsaRenFloatViewTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// The float dialog is static, so one left by an earlier test would otherwise carry into
		// this one.
		TalsaRenFloatViewShow.dialogFloatview = null;
		activity = TalsaRenTestSupport.start("520201");
		TalsaRenTestSupport.signIn(activity);
		// Both flags start true: setting 002 false makes the messages button show an alert, and
		// hiding forever stores 001 as false.
		TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewSetBool(activity, "001", true);
		TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewSetBool(activity, "002", true);
		// as PlatformSDK.sendRoleInfo with sendtype 1
		TalsaRen.createFlowView(activity, "s7", "r42", "union9", (code, message) -> { });
		// The icon appears asynchronously after createFlowView with roles s7, r42 and union9,
		// which the user-centre URL must later carry as serverId, rid and channelId.
		waitFor(() -> onScreen("lemon_floatimageview") != null);
	}

	/** Taps the icon, then the menu button; returns the dialog or alert that opens. */
	private Dialog menu(String button) throws Exception {
		onScreen("lemon_floatimageview").performClick();
		waitFor(() -> onScreen(button) != null);
		onScreen(button).performClick();
		waitFor(() -> true);
		// The latest dialog is whichever was shown last, which for some buttons is an AlertDialog
		// rather than a page.
		return ShadowDialog.getLatestDialog();
	}

	private static String pageOf(Dialog dialog) {
		// pageOf assumes the dialog holds a WebView; find returns null when it does not.
		return shadowOf(find(dialog.getWindow().getDecorView())).getLastLoadedUrl();
	}

	/**
	 * Depth-first search that returns the first WebView in the tree, or null when there is none.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = find(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	@Test
	public void userCentreOpensWithTheRoleOfTheIcon() throws Exception {
		Dialog page = menu("lemonbtn_top");

		assertTrue(page instanceof TalsaRenFloatWebview);
		Uri url = Uri.parse(pageOf(page));
		// The part before the query must be WEB_USERCENTER_URL, and the query carries setUp's role
		// values plus the current login token.
		assertEquals(TalsaRen.WEB_USERCENTER_URL, url.toString().split("\\?")[0]);
		assertEquals("s7", url.getQueryParameter("serverId"));
		assertEquals("r42", url.getQueryParameter("rid"));
		assertEquals("union9", url.getQueryParameter("channelId"));
		assertEquals(TalsaRen.LOGIN_AUTH_TOKEN, url.getQueryParameter("token"));
	}

	@Test
	public void messagesOpenTheirPageOrSayThereAreNone() throws Exception {
		Dialog page = menu("lemonbtn_bottom");
		assertTrue(page instanceof TalsaRenFloatWebview);
		// With flag 002 true the messages button opens a page at WEB_MESSAGE_URL followed by a
		// query.
		assertTrue(pageOf(page).startsWith(TalsaRen.WEB_MESSAGE_URL + "?"));
		page.dismiss();

		// With 002 false the same button shows an alert holding the no-messages text instead of a
		// page.
		TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewSetBool(activity, "002", false);
		menu("lemonbtn_bottom");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目前没有任何消息", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void hiddenIconComesBackWithItsRoleWhenShownAgain() throws Exception {
		// the union layer hides and shows it as the game goes to the background and back
		PlatformSDK.getInstance().showwindowmanager(activity, false);
		// Hiding removes the icon at once; showing brings it back asynchronously, and the user
		// centre it opens still carries the role ids from setUp.
		assertNull(onScreen("lemon_floatimageview"));
		PlatformSDK.getInstance().showwindowmanager(activity, true);
		waitFor(() -> onScreen("lemon_floatimageview") != null);
		Dialog page = menu("lemonbtn_top");
		assertTrue(page instanceof TalsaRenFloatWebview && page.isShowing());
		assertEquals("r42", Uri.parse(pageOf(page)).getQueryParameter("rid"));
		assertEquals("union9", Uri.parse(pageOf(page)).getQueryParameter("channelId"));
		page.dismiss();

		// The left button removes the icon and clears TalsaRen.floatView, yet
		// showwindowmanager(true) still brings it back.
		menu("lemonbtn_left");
		waitFor(() -> onScreen("lemon_floatimageview") == null);
		assertNull(TalsaRen.floatView);
		PlatformSDK.getInstance().showwindowmanager(activity, true);
		waitFor(() -> onScreen("lemon_floatimageview") != null);
	}

	@Test
	public void hiddenForeverStaysHidden() throws Exception {
		menu("lemonbtn_right");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the right button's alert removes the icon and stores 001 as false.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> onScreen("lemon_floatimageview") == null);
		assertFalse(TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(activity, "001"));

		// With 001 stored false, a fresh createFlowView with the same role shows no icon and
		// leaves floatView null.
		TalsaRen.createFlowView(activity, "s7", "r42", "union9", (code, message) -> { });
		waitFor(() -> true);
		assertNull(onScreen("lemon_floatimageview"));
		assertNull(TalsaRen.floatView);
	}
}
