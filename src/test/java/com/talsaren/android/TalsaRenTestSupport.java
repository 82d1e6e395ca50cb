package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.galdeno.TalsaRenDBHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;

/** Starts TalsaRen as PlatformSDK does (init, then an account) for the web-screen tests. */
public final class TalsaRenTestSupport {

	private static int nextName = 1;

	private TalsaRenTestSupport() {
	}

	/** A game activity with TalsaRen initialised for the product. */
	public static Activity start(String gameId) throws Exception {
		TalsaRenDBHelper.Insatance = null;
		// a new handler for this test's application (the first one keeps its context)
		TalsaRen.TalsaRenHandler = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final AtomicReference<Integer> code = new AtomicReference<Integer>();
		TalsaRen.init(activity, "zh-cn", gameId, "1.0", "77", "", "Eltelio_China_Android", false,
				new TalsaRen.IInitCallbackListener() {
					@Override
					public void onComplete(int c, String msg) {
						code.set(c);
					}
				});
		waitFor(() -> code.get() != null);
		assertEquals(0, (int) code.get());
		return activity;
	}

	/** Registers and signs in a new platform account; returns its name (password "pw1234"). */
	public static String signIn(Activity activity) throws Exception {
		String name = "web" + System.nanoTime() % 100000 + "_" + (nextName++);
		final AtomicReference<Integer> code = new AtomicReference<Integer>();
		TalsaRen.regist(activity, name, "pw1234", (c, msg, data) -> code.set(c));
		waitFor(() -> code.get() != null);
		assertEquals(0, (int) code.get());
		TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";
		return name;
	}

	/** Signs in a new guest account (fplay) and keeps its id, as the fast login does. */
	public static void signInGuest(Activity activity) throws Exception {
		String mobId = "device" + System.nanoTime();
		TalsaRen.db.insert_lemonaccount_fastlogin("fastlogin", mobId);
		final AtomicReference<Integer> code = new AtomicReference<Integer>();
		TalsaRen.autoRegist(activity, mobId, (c, msg, data) -> code.set(c));
		waitFor(() -> code.get() != null);
		assertEquals(0, (int) code.get());
		TalsaRen.LOGIN_AUTH_PERSONTYPE = "guest";
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The view of this id name in the windows on screen (the top one first), else null. */
	public static View onScreen(String idName) {
		int id = org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
		String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View root = WindowManagerGlobal.getInstance().getRootView(names[i]);
			View v = root == null ? null : root.findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}
}
