/*
 * Robolectric tests for TalsaRen.init against routes that serve a product's union config. A
 * successful init sends a report carrying the game's action, union id and client version, sets the
 * QuavoToMode switches and stores per-channel keys in the database. A refused config passes the
 * server's code and message to the listener and leaves the switches as they were. Each test clears
 * the database helper singleton and builds a fresh activity before calling init.
 */
package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galdeno.TalsaRenDBHelper;
import com.quavoto.QuavoToMode;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.TalsaRenRoutes;

@RunWith(ZenmelinTestRunner.class)
public class TalsaRenInitTest {

	private Activity activity;

	@Before
	public void setUp() {
		// Drops the shared database helper left by an earlier test so init does not reuse it.
		TalsaRenDBHelper.Insatance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Init as PlatformSDK.initSDK calls it; returns {code, msg} once the listener has run. */
	private Object[] init(String gameId) throws Exception {
		final AtomicReference<Object[]> result = new AtomicReference<Object[]>();
		TalsaRen.init(activity, "zh-cn", gameId, "1.0", "77", "", "Eltelio_China_Android", false,
				new TalsaRen.IInitCallbackListener() {
					@Override
					public void onComplete(int code, String msg) {
						result.set(new Object[] { code, msg });
					}
				});
		// The listener may run later on the main looper or on another thread. The loop idles the
		// main looper every 10 ms until a result is set or 10 s pass. On timeout the method
		// returns null.
		long deadline = System.currentTimeMillis() + 10000;
		while (result.get() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle runs work posted alongside the callback, so the switches and rows exist
		// before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return result.get();
	}

	@Test
	public void initAppliesTheUnionConfig() throws Exception {
		Object[] result = init("520101");

		assertEquals(0, result[0]);
		Map<String, String> report = null;
		// Keeps the last report whose domain equals the game id, so reports from other products'
		// inits in the same run are skipped.
		for (Map<String, String> r : TalsaRenRoutes.reports()) {
			if ("520101".equals(r.get("domain"))) {
				report = r;
			}
		}
		assertEquals("1", report.get("action"));
		assertEquals("77", report.get("union_id"));
		assertEquals("1.0", report.get("clientVersion"));

		assertTrue(QuavoToMode.SDK_BIND_WECHAT_MODE);
		assertTrue(QuavoToMode.SDK_BIND_QQ_MODE);
		assertFalse(QuavoToMode.SDK_GUEST_PUECHASE_MODE);
		assertTrue(QuavoToMode.SDK_PHONE_LOGIN_MODE);

		// The expected values come from the same config the route served for 520101. The qq key
		// and secret must land in number1 and number2, and the weibo callback URL in number3.
		JSONObject config = new JSONObject(TalsaRenRoutes.config("520101"));
		HashMap qq = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.qq_channel);
		assertEquals(config.getJSONObject("qq").getString("key"), qq.get("number1"));
		assertEquals(config.getJSONObject("qq").getString("secret"), qq.get("number2"));
		HashMap weibo = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.sina_channel);
		assertEquals(config.getJSONObject("weibo").getString("callbackurl"), weibo.get("number3"));
		// a channel with no row prints no numbers and throws nothing
		TalsaRenDBHelper.getStringFromMap(TalsaRenUnionConfig.segment, "no such channel", "", "", "");
	}

	@Test
	public void refusedConfigGivesItsCodeAndNoSwitches() throws Exception {
		TalsaRenRoutes.suspend("520102", "5", "产品已停用");
		// Set to true beforehand so the assertion below shows that a refused init leaves the
		// switch untouched.
		QuavoToMode.SDK_BIND_QQ_MODE = true;

		Object[] result = init("520102");

		assertEquals(5, result[0]);
		assertEquals("产品已停用", result[1]);
		assertTrue(QuavoToMode.SDK_BIND_QQ_MODE);
	}
}
