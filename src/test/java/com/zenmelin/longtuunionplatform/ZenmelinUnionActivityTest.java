package com.zenmelin.longtuunionplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sdk.Interface.LTUnionSDK;
import com.eltelio.patch.PatchUtils;
import com.unity3d.player.UnityPlayer;
import com.zenmelin.test.ZenmelinTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.UnionRoutes;

/**
 * The union layer as Unity drives it through the launcher activity, against the union stand-in.
 */
@RunWith(ZenmelinTestRunner.class)
public class ZenmelinUnionActivityTest {

	@Before
	public void reset() {
		UnionRoutes.reports.clear();
		UnionRoutes.offeredVersion = null;
		LTUnionSDK.entity = null;
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static String lastMessage(String method) {
		synchronized (UnityPlayer.messages) {
			for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
				String line = UnityPlayer.messages.get(i);
				if (line.startsWith("LTUnionSDKUtil|" + method + "|")) {
					return line.substring(line.indexOf('|', 15) + 1);
				}
			}
		}
		return null;
	}

	/** Registers a new LT account without a view, as Unity does, and waits for the union login. */
	private static JSONObject registerAndLogin(ZenmelinUnionActivity activity) throws Exception {
		activity.ltUnioSdkShowNoViewBind("u" + System.nanoTime() % 100000000, "pw123456", false);
		waitFor(() -> lastMessage("onLoginSuccess") != null || lastMessage("onLoginError") != null);
		assertEquals(24, new JSONObject(lastMessage("onLTLoginRegistResult")).getInt("code"));
		assertNotNull(lastMessage("onLoginError"), lastMessage("onLoginSuccess"));
		return new JSONObject(lastMessage("onLoginSuccess"));
	}

	private ZenmelinUnionActivity start() {
		return Robolectric.buildActivity(ZenmelinUnionActivity.class).setup().get();
	}

	@Test
	public void startReportsEachBreakpointOnce() throws Exception {
		ZenmelinUnionActivity activity = start();
		waitFor(() -> UnionRoutes.reportsOf("SDK_INIT_OK").size() == 1);
		activity.PlatformBreakpoint("SDK_CREATE");
		activity.PlatformBreakpoint("GAME_ENTER");
		activity.PlatformBreakpoint("GAME_ENTER");
		waitFor(() -> UnionRoutes.reportsOf("GAME_ENTER").size() == 1);
		Thread.sleep(200);
		for (String event : new String[] { "SDK_CREATE", "SDK_INIT", "SDK_VER_OK", "SDK_INIT_OK", "GAME_ENTER" }) {
			assertEquals(event, 1, UnionRoutes.reportsOf(event).size());
			assertEquals(LTUnionSDK.BreakpointSession, UnionRoutes.reportsOf(event).get(0).get("BreakpointSession"));
			assertEquals("301", UnionRoutes.reportsOf(event).get(0).get("gameid"));
		}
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
	public void registerWithoutViewLogsInThroughUnionServer() throws Exception {
		ZenmelinUnionActivity activity = start();
		JSONObject login = registerAndLogin(activity);
		assertFalse(login.getString("uid").isEmpty());
		assertFalse(login.getString("token").isEmpty());
		assertEquals("1001", login.getString("channelid"));
		assertEquals("301", login.getString("gameid"));
		assertTrue(activity.getBind());
	}

	@Test
	public void payGetsNumberedOrderUnlessBanned() throws Exception {
		ZenmelinUnionActivity activity = start();
		String uid = registerAndLogin(activity).getString("uid");
		activity.setRoleInfo("{\"sendtype\":\"0\",\"playerid\":\"p1\",\"rolename\":\"r\",\"rolelevel\":\"3\",\"serverid\":\"s1\"}");
		activity.pay("{\"productId\":\"g1\",\"price\":\"6\",\"serverid\":\"s1\"}");
		waitFor(() -> !UnionRoutes.reportsOf("SDK_DOPAY").isEmpty());
		String billno = UnionRoutes.reportsOf("SDK_DOPAY").get(0).get("PayOrderId");
		assertEquals(uid, UnionRoutes.orders.get(billno).get("uid"));
		assertEquals("p1", UnionRoutes.orders.get(billno).get("playerid"));
		UnionRoutes.banned.add(uid);
		activity.pay("{\"productId\":\"g1\",\"price\":\"6\",\"serverid\":\"s1\"}");
		waitFor(() -> "该账号已被禁止充值".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(1, UnionRoutes.reportsOf("SDK_DOPAY").size());
	}

	@Test
	public void newerVersionShowsUpdateDialog() throws Exception {
		UnionRoutes.offeredVersion = "9.0";
		ZenmelinUnionActivity activity = start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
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
	public void badRoleInfoShowsToast() throws Exception {
		ZenmelinUnionActivity activity = start();
		activity.setRoleInfo("{\"sendtype\":\"0\",\"playerid\":\"p1\",\"rolelevel\":\"3\",\"serverid\":\"s1\"}");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("角色参数异常:rolename", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payBeforeLoginShowsToast() throws Exception {
		ZenmelinUnionActivity activity = start();
		activity.pay("{\"productId\":\"g1\",\"price\":\"6\",\"serverid\":\"s1\"}");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(UnionRoutes.orders.isEmpty());
	}

	@Test
	public void apkBreakUpAndMergeRoundTrip() throws Exception {
		ZenmelinUnionActivity activity = start();
		File sd = new File(PatchUtils.getSDKPath());
		sd.mkdirs();
		File installed = new File(sd, "installed.apk");
		write(installed, "old apk: classes, resources and the rest".getBytes("UTF-8"));
		activity.getApplicationInfo().sourceDir = installed.getPath();
		byte[] next = "new apk: classes, more resources and the rest".getBytes("UTF-8");
		write(new File(sd, "apk2.apk"), next);
		final File patch = new File(sd, "patch.patch");
		activity.APKBreakUp();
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
