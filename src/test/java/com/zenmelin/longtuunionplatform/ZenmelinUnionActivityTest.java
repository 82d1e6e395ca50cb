/*
 * Robolectric tests of ZenmelinUnionActivity, the launcher activity that Unity calls into, run
 * against local routes for the union server and accounts. Results come back as Unity messages
 * stored in UnityPlayer.messages as 'object|method|payload' lines. lastMessage reads the newest
 * payload for a method, and clearMessages empties the list so later waits see only new replies.
 * Each test resets the route state, the LTUnionSDK entity and the float view. start() then clears
 * the static role info and waits for onLTInitSuccessResult. The tests cover init breakpoints and
 * version checks, dialog and view-less login, binding, role info, payment, sharing and the APK
 * patch round trip.
 */
package com.zenmelin.longtuunionplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.UnionSDKInterface;
import com.eltelio.patch.PatchUtils;
import com.quavoto.authorization.TalsaRenLemonSinaHttpAuthorizationObject;
import com.renvonix.TalsaRenFloatWebview;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenDJ;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.webview.webpurchase.TalsaRenWebviewPurchase;
import com.unity3d.player.UnityPlayer;
import com.zenmelin.test.ZenmelinTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.StandInServer;
import standin.UnionRoutes;

/**
 * The union layer as Unity drives it through the launcher activity, against the union stand-in.
 */
@RunWith(ZenmelinTestRunner.class)
public class ZenmelinUnionActivityTest {

	@Before
	public void reset() {
		// All of this is static, so without the reset the reports, offered version, SDK entity,
		// float view and messages of one test would leak into the next.
		UnionRoutes.reports.clear();
		UnionRoutes.offeredVersion = null;
		LTUnionSDK.entity = null;
		TalsaRen.floatView = null;
		clearMessages();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// The condition is checked before the first idle, so one that already holds returns
		// without running the looper. The wait fails with 'timed out' after 10 s.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static String lastMessage(String method) {
		// The list is locked because other threads may append messages while the test reads it.
		synchronized (UnityPlayer.messages) {
			for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
				// A limit of 3 keeps a payload that contains '|' whole. For
				// 'obj|onLoginSuccess|{"uid":"7"}', line[1] is the method and line[2] is the JSON.
				// Scanning from the end returns the newest match, or null if there is none.
				String[] line = UnityPlayer.messages.get(i).split("\\|", 3);
				if (line[1].equals(method)) {
					return line[2];
				}
			}
		}
		return null;
	}

	private static void clearMessages() {
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
	}

	/** The view of this id name in the dialog on top (the channel's login screens are dialogs), else null. */
	private static View view(String name) {
		// Returns null while there is no top dialog or it is hidden, so waiting for a non-null
		// view also waits for its dialog to show.
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null
				: d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
	}

	/** The player registers a new account in the channel's login centre on screen; returns the union uid. */
	private static String registerInLoginCentre() throws Exception {
		// Opens the register form in the login centre, fills a random account name ('c' plus up to
		// 8 digits) and matching passwords, then submits.
		waitFor(() -> view("lemonregist") != null);
		view("lemonregist").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) view("lemonregistaccount")).setText("c" + System.nanoTime() % 100000000);
		((EditText) view("lemonregistpassword")).setText("pw123456");
		((EditText) view("lemonregistrepassword")).setText("pw123456");
		view("lemonregistsubmit").performClick();
		// The wait ends on either outcome. A failed login then shows the error payload as the
		// assertion message instead of a timeout.
		waitFor(() -> lastMessage("onLoginSuccess") != null || lastMessage("onLoginError") != null);
		assertNotNull(lastMessage("onLoginError"), lastMessage("onLoginSuccess"));
		return new JSONObject(lastMessage("onLoginSuccess")).getString("uid");
	}

	/**
	 * getDeclaredField searches only the object's own class, not its superclasses.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Registers a new LT account without a view, as Unity does, and waits for the union login. */
	private static JSONObject registerAndLogin(ZenmelinUnionActivity activity, String name) throws Exception {
		// With false the call registers a new account, and the register result must be code 24.
		// The same call with true logs an existing account in, as in the new-install test.
		activity.ltUnioSdkShowNoViewBind(name, "pw123456", false);
		waitFor(() -> lastMessage("onLoginSuccess") != null || lastMessage("onLoginError") != null);
		assertEquals(24, new JSONObject(lastMessage("onLTLoginRegistResult")).getInt("code"));
		assertNotNull(lastMessage("onLoginError"), lastMessage("onLoginSuccess"));
		return new JSONObject(lastMessage("onLoginSuccess"));
	}

	private ZenmelinUnionActivity start() throws Exception {
		// roleinfo is a private static on LTUnionSDK. Clearing it by reflection stops a role set
		// in an earlier test from passing this test's role checks.
		Field role = LTUnionSDK.class.getDeclaredField("roleinfo");
		role.setAccessible(true);
		role.set(null, null);
		ZenmelinUnionActivity activity = Robolectric.buildActivity(ZenmelinUnionActivity.class).setup().get();
		// Building the activity starts init. start() returns only after Unity has been told init
		// succeeded.
		waitFor(() -> lastMessage("onLTInitSuccessResult") != null);
		return activity;
	}

	@Test
	public void startReportsEachBreakpointOnce() throws Exception {
		ZenmelinUnionActivity activity = start();
		waitFor(() -> UnionRoutes.reportsOf("SDK_INIT_OK").size() == 1);
		// SDK_CREATE is sent here and GAME_ENTER twice. The loop below still expects one report of
		// each event.
		activity.PlatformBreakpoint("SDK_CREATE");
		activity.PlatformBreakpoint("GAME_ENTER");
		activity.PlatformBreakpoint("GAME_ENTER");
		waitFor(() -> UnionRoutes.reportsOf("GAME_ENTER").size() == 1);
		// The pause gives a late duplicate report time to arrive before the counts are checked.
		Thread.sleep(200);
		for (String event : new String[] { "SDK_CREATE", "SDK_INIT", "SDK_VER_OK", "SDK_INIT_OK", "GAME_ENTER" }) {
			assertEquals(event, 1, UnionRoutes.reportsOf(event).size());
			// Every breakpoint report must carry the SDK's BreakpointSession and game id 301.
			assertEquals(LTUnionSDK.BreakpointSession, UnionRoutes.reportsOf(event).get(0).get("BreakpointSession"));
			assertEquals("301", UnionRoutes.reportsOf(event).get(0).get("gameid"));
			// the time since the SDK started, not a clock reading
			long tdoa = Long.parseLong(UnionRoutes.reportsOf(event).get(0).get("TDOA"));
			assertTrue(event + " " + tdoa, tdoa >= 0 && tdoa < 600000);
		}
		// No version is offered in this test, so no out-of-date report may appear.
		assertTrue(UnionRoutes.reportsOf("SDK_VER_OUT").isEmpty());
	}

	@Test
	public void startTellsUnityInitSucceeded() throws Exception {
		start();
		waitFor(() -> lastMessage("onLTInitSuccessResult") != null);
		JSONObject init = new JSONObject(lastMessage("onLTInitSuccessResult"));
		assertTrue(init.getBoolean("msg"));
		assertEquals("1001", init.getString("channelID"));
	}

	@Test
	public void payGetsNumberedOrderUnlessBanned() throws Exception {
		ZenmelinUnionActivity activity = start();
		String uid = registerAndLogin(activity, "u" + System.nanoTime() % 100000000).getString("uid");
		// Paying needs role info first. The order stored under the reported PayOrderId must carry
		// the login uid and the playerid p1 from this role.
		activity.setRoleInfo("{\"sendtype\":\"0\",\"playerid\":\"p1\",\"rolename\":\"r\",\"rolelevel\":\"3\",\"serverid\":\"s1\"}");
		activity.pay("{\"productId\":\"g1\",\"price\":\"6\",\"serverid\":\"s1\"}");
		waitFor(() -> !UnionRoutes.reportsOf("SDK_DOPAY").isEmpty());
		String billno = UnionRoutes.reportsOf("SDK_DOPAY").get(0).get("PayOrderId");
		assertEquals(uid, UnionRoutes.orders.get(billno).get("uid"));
		assertEquals("p1", UnionRoutes.orders.get(billno).get("playerid"));
		// After the uid is banned the server refuses the next order. The alert shows the refusal
		// text, and the SDK_DOPAY count stays at 1.
		UnionRoutes.banned.add(uid);
		activity.pay("{\"productId\":\"g1\",\"price\":\"6\",\"serverid\":\"s1\"}");
		waitFor(() -> "该账号已被禁止充值".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(1, UnionRoutes.reportsOf("SDK_DOPAY").size());
	}

	@Test
	public void newerVersionShowsUpdateDialog() throws Exception {
		// With 9.0 offered, start shows an update dialog that cannot be cancelled. Its button
		// opens offeredUrl with ACTION_VIEW, SDK_VER_OUT is reported and SDK_INIT_OK is not.
		UnionRoutes.offeredVersion = "9.0";
		ZenmelinUnionActivity activity = start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		// The dialog's own view is a LinearLayout with the message text at child 0 and the update
		// button at child 1.
		LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
		assertTrue(((TextView) layout.getChildAt(0)).getText().toString().startsWith("发现新版本"));
		((Button) layout.getChildAt(1)).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(UnionRoutes.offeredUrl, intent.getDataString());
		assertEquals(1, UnionRoutes.reportsOf("SDK_VER_OUT").size());
		assertTrue(UnionRoutes.reportsOf("SDK_INIT_OK").isEmpty());
	}

	@Test
	public void roleInfoIsCheckedAndSendtype1ShowsFloatViewThatUnityHides() throws Exception {
		ZenmelinUnionActivity activity = start();
		// This role info lacks rolename, so a toast names the missing field and no float view is
		// made. The complete info that follows, with sendtype 1, creates the float view.
		activity.setRoleInfo("{\"sendtype\":\"1\",\"playerid\":\"p1\",\"rolelevel\":\"3\",\"serverid\":\"s1\"}");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("角色参数异常:rolename", ShadowToast.getTextOfLatestToast());
		assertNull(TalsaRen.floatView);
		activity.setRoleInfo("{\"sendtype\":\"1\",\"playerid\":\"p1\",\"rolename\":\"r\",\"rolelevel\":\"3\",\"serverid\":\"s1\"}");
		waitFor(() -> TalsaRen.floatView != null);
		// false removes the float view, which sets TalsaRen.floatView to null, and true shows it
		// again.
		activity.showFloatWindow(false);
		waitFor(() -> TalsaRen.floatView == null);
		activity.showFloatWindow(true);
		waitFor(() -> TalsaRen.floatView != null);
	}

	@Test
	public void payBeforeLoginShowsToast() throws Exception {
		ZenmelinUnionActivity activity = start();
		// The order count is taken first, so the assertion shows that paying before login added no
		// order.
		int orders = UnionRoutes.orders.size();
		activity.pay("{\"productId\":\"g1\",\"price\":\"6\",\"serverid\":\"s1\"}");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, UnionRoutes.orders.size());
	}

	@Test
	public void bindViewBindsOnFirstLoginAndLoginCentreLogsInAgain() throws Exception {
		ZenmelinUnionActivity activity = start();
		// The activity starts unbound. The bind view binds on the first login made through the
		// login centre.
		assertFalse(activity.getBind());
		activity.ltUnioSdkBindbindview();
		String uid = registerInLoginCentre();
		assertTrue(new JSONObject(lastMessage("onLTBindGame")).getBoolean("isBind"));
		assertTrue(activity.getBind());
		JSONObject login = new JSONObject(lastMessage("onLoginSuccess"));
		assertFalse(login.getString("token").isEmpty());
		assertEquals("301", login.getString("gameid"));
		assertEquals("1001", login.getString("channelid"));
		// Logout reports code 9, and the exit-game query answers false afterwards.
		activity.loginout();
		waitFor(() -> lastMessage("onLogoutCallback") != null);
		assertEquals(9, new JSONObject(lastMessage("onLogoutCallback")).getInt("code"));
		activity.LTUnionSDKIsLTExitGame();
		assertFalse(new JSONObject(lastMessage("onIsLTExitGame")).getBoolean("isLTExitGame"));
		// Messages are cleared so the next onLoginSuccess, with the same uid, comes from this
		// second login. The missing onLTBindGame then shows that no second bind took place.
		clearMessages();
		activity.login();
		waitFor(() -> view("lemonlogin") != null);
		view("lemonlogin").performClick();
		waitFor(() -> lastMessage("onLoginSuccess") != null);
		assertEquals(uid, new JSONObject(lastMessage("onLoginSuccess")).getString("uid"));
		assertNull(lastMessage("onLTBindGame"));

		// the union authentication fails, then the second login fails: each is a login error
		StandInServer.route("union.example/union/login", r -> {
			throw new java.io.IOException("down");
		});
		String key = TalsaRenDJ.KEY;
		try {
			// In the first pass the union login route throws. register() then restores the routes
			// and the product key is replaced, so the second pass fails for the key instead. Both
			// passes must give error code 5.
			for (int i = 0; i < 2; i++) {
				activity.loginout();
				clearMessages();
				activity.login();
				waitFor(() -> view("lemonlogin") != null);
				view("lemonlogin").performClick();
				waitFor(() -> lastMessage("onLoginError") != null);
				assertEquals(5, new JSONObject(lastMessage("onLoginError")).getInt("code"));
				assertNull(lastMessage("onLoginSuccess"));
				UnionRoutes.register();
				TalsaRenDJ.KEY = "not the product's key";
			}
		} finally {
			// Restores the routes and the product key even when an assertion fails, so later tests
			// keep a working server and key.
			UnionRoutes.register();
			TalsaRenDJ.KEY = key;
		}
	}

	@Test
	public void leavingWeiboSignInIsLoginError() throws Exception {
		ZenmelinUnionActivity activity = start();
		activity.login();
		waitFor(() -> view("lemonsinaweibofacebooklogin") != null);
		// the config's language gives the Chinese screen: WeChat and forgotten password shown
		assertEquals(View.VISIBLE, view("lemontwitterlogin").getVisibility());
		assertEquals(View.VISIBLE, view("lemonforgetpwd").getVisibility());
		// Pressing back in the Weibo authorization dialog brings up an alert. Its positive button
		// gives up, and the login ends with error code 5 and no success message.
		view("lemonsinaweibofacebooklogin").performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TalsaRenLemonSinaHttpAuthorizationObject);
		ShadowDialog.getLatestDialog().onBackPressed();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lastMessage("onLoginError") != null);
		assertEquals(5, new JSONObject(lastMessage("onLoginError")).getInt("code"));
		assertNull(lastMessage("onLoginSuccess"));
	}

	@Test
	public void fastLoginReportsLTUidThenLogsIn() throws Exception {
		ZenmelinUnionActivity activity = start();
		// With loginConfig's talsaren entry at "0", login creates an LT account without a screen.
		// It reports code 26 with the new uid in msg, and that uid must belong to a stored account
		// before the union login succeeds.
		UnionSDKInterface.getInstance().loginConfig.put("talsaren", "0");
		activity.login();
		waitFor(() -> lastMessage("onLoginSuccess") != null || lastMessage("onLoginError") != null);
		JSONObject fast = new JSONObject(lastMessage("onLTLoginRegistResult"));
		assertEquals(26, fast.getInt("code"));
		assertNotNull(Accounts.byUid(fast.getString("msg")));
		assertFalse(new JSONObject(lastMessage("onLoginSuccess")).getString("uid").isEmpty());
	}

	@Test
	public void noViewLoginBindsTheSameLTAccountOnANewInstall() throws Exception {
		ZenmelinUnionActivity activity = start();
		String name = "n" + System.nanoTime() % 100000000;
		String uid = registerAndLogin(activity, name).getString("uid");
		assertTrue(activity.getBind());
		// A wrong password with true is a failed login with code 23.
		activity.ltUnioSdkShowNoViewBind(name, "wrong", true);
		waitFor(() -> lastMessage("onLoginError") != null);
		assertEquals(23, new JSONObject(lastMessage("onLTLoginRegistResult")).getInt("code"));
		// a new install: no preferences, a new process
		activity.getSharedPreferences("LTUnion", 0).edit().clear().commit();
		TalsaRenDJ.LOGIN_AUTH_USERID = "";
		clearMessages();
		activity.ltUnioSdkShowNoViewBind(name, "pw123456", true);
		waitFor(() -> lastMessage("onLTBindGame") != null);
		assertEquals(22, new JSONObject(lastMessage("onLTLoginRegistResult")).getInt("code"));
		assertTrue(new JSONObject(lastMessage("onLTBindGame")).getBoolean("isBind"));
		waitFor(() -> lastMessage("onLoginSuccess") != null);
		assertEquals(uid, new JSONObject(lastMessage("onLoginSuccess")).getString("uid"));
	}

	@Test
	public void payAfterChannelLoginGoesToWebPurchaseAndEndsUnpaid() throws Exception {
		ZenmelinUnionActivity activity = start();
		activity.login();
		registerInLoginCentre();
		// Without role info the pay call stops at a toast. After setRoleInfo the same call opens
		// the web purchase activity.
		activity.pay("{\"productId\":\"g1\",\"price\":\"6\",\"serverid\":\"s1\"}");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("角色信息异常", ShadowToast.getTextOfLatestToast());
		activity.setRoleInfo("{\"sendtype\":\"0\",\"playerid\":\"p1\",\"rolename\":\"r\",\"rolelevel\":\"3\",\"serverid\":\"s1\"}");
		activity.pay("{\"productId\":\"g1\",\"price\":\"6\",\"serverid\":\"s1\"}");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent purchase = shadowOf(activity).getNextStartedActivity();
		assertEquals(TalsaRenWebviewPurchase.class.getName(), purchase.getComponent().getClassName());
		TalsaRenWebviewPurchase page = Robolectric.buildActivity(TalsaRenWebviewPurchase.class, purchase).setup().get();
		// Reads the purchase page's private WebView and calls the Alipay bridge method with an
		// order id, price and product, as the page would. The pay callback must then report code
		// 12.
		Object bridge = shadowOf((WebView) field(page, "mWebView")).getJavascriptInterface("_script_2_java_");
		Method alipay = bridge.getClass().getMethod("alipayInAppPurchase", String.class, String.class, String.class, String.class);
		alipay.setAccessible(true);
		alipay.invoke(bridge, "3010000000001", "6", "g1", "g1");
		waitFor(() -> lastMessage("onPayCallback") != null);
		assertEquals(12, new JSONObject(lastMessage("onPayCallback")).getInt("code"));
		// The user centre opened afterwards takes serverId s1 and rid p1 from the role info.
		activity.userCenter();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TalsaRenFloatWebview);
		String center = shadowOf((WebView) field(ShadowDialog.getLatestDialog(), "mWebView")).getLastLoadedUrl();
		assertTrue(center, center.contains("serverId=s1") && center.contains("rid=p1"));
	}

	@Test
	public void activityResultReachesQQLogin() throws Exception {
		ZenmelinUnionActivity activity = start();
		// Registering a package named com.tencent.mobileqq makes the QQ client look installed
		// before the QQ button is pressed.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(activity.getPackageManager()).installPackage(qq);
		activity.login();
		waitFor(() -> view("lemonqqweibogooglelogin") != null);
		view("lemonqqweibogooglelogin").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the QQ client: the user grants the app a token, and QQ returns to the activity
		URLConnection c = new URL("https://graph.qq.com/oauth2.0/authorize?client_id=" + TalsaRenAdstrack.qq_key + "&user=zed").openConnection();
		JSONObject grant = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		activity.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("openid", grant.getString("openid"))
				.putExtra("access_token", grant.getString("access_token")));
		// the QQ login signs the QQ identity in at the channel's server
		waitFor(() -> Accounts.identity(grant.getString("openid"), "qq") != null);
		// Either outcome ends the wait. The test asserts only that the QQ identity was signed in
		// at the server.
		waitFor(() -> lastMessage("onLoginSuccess") != null || lastMessage("onLoginError") != null);
	}

	@Test
	public void shareCallsAnswerLTShareSDKUtil() throws Exception {
		ZenmelinUnionActivity activity = start();
		// ShareInit is static and answers OnIsSupprtShare with msg true.
		ZenmelinUnionActivity.ShareInit();
		assertTrue(new JSONObject(lastMessage("OnIsSupprtShare")).getBoolean("msg"));
		activity.SharePool("{\"product_id\":\"301\",\"taskid\":\"2\",\"channelid\":\"1001\",\"title\":\"t\",\"desc\":\"d\"}");
		waitFor(() -> view("lt_gridview") != null && ((GridView) view("lt_gridview")).getAdapter() != null);
		GridView grid = (GridView) view("lt_gridview");
		// The first grid item is taken as the QQ entry. An ACTION_UP touch on its button starts
		// the share, and request code 10103 returns the result, which must give code 0.
		View qq = grid.getAdapter().getView(0, null, grid);
		qq.findViewById(activity.getResources().getIdentifier("lt_imageButton", "id", activity.getPackageName()))
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		activity.onActivityResult(10103, Activity.RESULT_OK, new Intent());
		waitFor(() -> lastMessage("OnShareResult") != null);
		assertEquals(0, new JSONObject(lastMessage("OnShareResult")).getInt("code"));
	}

	@Test
	public void apkBreakUpAndMergeRoundTrip() throws Exception {
		ZenmelinUnionActivity activity = start();
		// The installed APK is faked by pointing sourceDir at a small file in the SDK path.
		// APKBreakUp must produce patch.patch from it and apk2.apk. APKMerge must then produce
		// apk3.apk with apk2's exact bytes and start an install intent with the package-archive
		// type.
		File sd = new File(PatchUtils.getSDKPath());
		sd.mkdirs();
		File installed = new File(sd, "installed.apk");
		write(installed, "old apk: classes, resources and the rest".getBytes("UTF-8"));
		activity.getApplicationInfo().sourceDir = installed.getPath();
		byte[] next = "new apk: classes, more resources and the rest".getBytes("UTF-8");
		write(new File(sd, "apk2.apk"), next);
		final File patch = new File(sd, "patch.patch");
		activity.APKBreakUp();
		// The patch is written in the background. The wait ends once the file has bytes, and the
		// 100 ms pause gives the write time to finish before merging.
		waitFor(() -> patch.length() > 0);
		Thread.sleep(100);
		activity.APKMerge();
		assertArrayEquals(next, Files.readAllBytes(new File(sd, "apk3.apk").toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	private static void write(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}
}
