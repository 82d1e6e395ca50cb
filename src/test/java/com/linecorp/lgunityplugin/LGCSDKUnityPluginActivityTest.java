/*
 * Drives LGCSDKUnityPluginActivity through its call_native JSON entry point and reads each answer
 * from UnityPlayer.messages as "gameObject|callback|payload". The login helper runs init and then
 * login, and it drains the main looper to catch the extra onGameStart message. Tests then check
 * the 0 or 1 status and the payload of each command. getAggregatedInfo, for example, depends on
 * the login's verify token and on auth not being deleted.
 */
package com.linecorp.lgunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.test.ZenmelinTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ZenmelinTestRunner.class)
public class LGCSDKUnityPluginActivityTest {

	private LGCSDKUnityPluginActivity activity;
	/**
	 * Incremented on each call, so every request has a distinct registTime that its answer echoes.
	 */
	private long time = 1000;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(LGCSDKUnityPluginActivity.class).setup().get();
		// UnityPlayer.messages is a shared static list. Clearing it under its own lock makes
		// indexes start at 0 in each test.
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
	}

	/** Sends one command and returns the answer (the payload, read leniently: serviceId is unquoted). */
	private JSONObject call(String serviceId, String request) throws Exception {
		// Each command must add exactly one message, whose index is the list size before the call.
		int before = UnityPlayer.messages.size();
		JSONObject param = new JSONObject().put("serviceId", serviceId).put("gameObjectName", "LineGO")
				.put("callbackName", "onLine").put("registTime", ++time).put("request", request);
		activity.call_native(param.toString());
		assertEquals(before + 1, UnityPlayer.messages.size());
		return answer(before);
	}

	private JSONObject answer(int index) throws Exception {
		// The limit of 3 keeps any '|' inside the JSON payload in the third part.
		String[] parts = UnityPlayer.messages.get(index).split("\\|", 3);
		assertEquals("LineGO", parts[0]);
		assertEquals("onLine", parts[1]);
		return new JSONObject(parts[2]);
	}

	private JSONObject login() throws Exception {
		JSONObject init = call("init", "{\"appId\":\"LGLP2\",\"configKey\":\"key\",\"connectionTimeout\":\"3000\",\"gcmProjectNumber\":\"\"}");
		assertEquals(0, init.getInt("status"));
		assertEquals("LGLP2", init.getJSONObject("RstMsg").getString("appId"));
		// The init answer echoes the registTime just sent, which is the current value of time.
		assertEquals(time, init.getLong("registTime"));
		JSONObject login = call("login", "{}");
		assertEquals(0, login.getInt("status"));
		assertEquals("", login.getString("RstMsg"));
		int n = UnityPlayer.messages.size();
		// login answers at once and then posts onGameStart to the main looper. Idling delivers
		// that one extra message, whose RstMsg holds the profile and the verifyToken.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(n + 1, UnityPlayer.messages.size());
		JSONObject start = answer(n);
		assertEquals("onGameStart", start.getString("serviceId"));
		assertEquals(0, start.getInt("status"));
		return start.getJSONObject("RstMsg");
	}

	@Test
	public void initAndLoginAnswerUnityAndStartTheGame() throws Exception {
		JSONObject data = login();
		assertTrue(data.getJSONObject("profile").getString("mid").length() > 1);
		assertFalse(data.getString("verifyToken").isEmpty());

		assertEquals(0, call("addListener", "{}").getInt("status"));
		assertEquals(0, call("loginWithoutView", "{\"isLine\":false}").getInt("status"));
		assertEquals(0, call("leadLineLogin", "{}").getInt("status"));
		assertEquals(0, call("showNotice", "{\"requestToServer\":true}").getInt("status"));
		assertEquals(0, call("getNotice", "{\"requestToServer\":false}").getInt("status"));
		assertEquals(0, call("setLANLanguageCode", "{\"languageCode\":\"ja\"}").getInt("status"));
		JSONObject products = call("getProductsInfo", "{\"products\":\"[]\"}");
		// An empty product list answers status 1 with an empty array.
		assertEquals(1, products.getInt("status"));
		assertEquals(0, products.getJSONArray("RstMsg").length());
		JSONObject deleted = call("deleteAuthInfo", "{\"isLine\":true}");
		assertTrue(deleted.getJSONObject("RstMsg").getBoolean("isLine"));
	}

	@Test
	public void verifyBeforeAnyLoginIsAnswered() throws Exception {
		call("init", "{\"appId\":\"LGLP2\",\"configKey\":\"key\",\"connectionTimeout\":\"3000\",\"gcmProjectNumber\":\"\"}");
		JSONObject info = call("getAggregatedInfo", "{\"aggregateCommandOption\":\"verify,getProfile\",\"verifyToken\":\"t1\"}");
		// Before any login, the aggregated call answers status 1.
		assertEquals(1, info.getInt("status"));
	}

	@Test
	public void aggregatedInfoAndPushRegistrationGoThroughNativeSDKCaller() throws Exception {
		JSONObject data = login();
		String token = data.getString("verifyToken");

		// Uses the token from login, so verify and getProfile both succeed and the merged mid
		// matches the login profile.
		JSONObject info = call("getAggregatedInfo", "{\"aggregateCommandOption\":\"verify,getProfile\",\"txid\":\"t1\",\"verifyToken\":\"" + token + "\"}");
		assertEquals(0, info.getInt("status"));
		JSONObject merged = info.getJSONObject("RstMsg");
		assertEquals(0, merged.getJSONObject("error").getInt("code"));
		assertEquals(data.getJSONObject("profile").getString("mid"), merged.getJSONObject("data").getJSONObject("profile").getString("mid"));

		// A token other than the login one gives status 1 and an empty RstMsg.
		JSONObject wrongToken = call("getAggregatedInfo", "{\"aggregateCommandOption\":\"verify\",\"verifyToken\":\"other\"}");
		assertEquals(1, wrongToken.getInt("status"));
		assertEquals("", wrongToken.getString("RstMsg"));

		JSONObject push = call("setClientInfoToPush", "{}");
		assertEquals(0, push.getInt("status"));

		call("deleteAuthInfo", "{\"isLine\":true}");
		// After deleteAuthInfo, getProfile answers status 1 with code 401 in RstMsg.
		JSONObject expired = call("getAggregatedInfo", "{\"aggregateCommandOption\":\"getProfile\"}");
		assertEquals(1, expired.getInt("status"));
		assertEquals(401, expired.getJSONObject("RstMsg").getInt("code"));
	}
}
