/*
 * Gives the share tests one starting point and a way to drive the share chooser under Robolectric.
 * start writes the three share app ids into the app's meta-data and installs WeChat and Weibo
 * packages. It also nulls the static instance field of each listed SDK class and resets the QR
 * flags and the results list before it runs init, so each test begins without an earlier test's
 * objects. waitFor and settle pump the main looper while background work runs. chooser, labels and
 * tap find the chooser dialog's grid by resource id names and press one channel, and LISTENER
 * records every share outcome in results.
 */
package com.lt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lt.factory.ResourceLoader;
import com.lt.factory.ShareSDKFactory;
import com.lt.innerinterface.GetPoolShareInfo;
import com.lt.net.LTCreateQRBitmapUtil;
import com.lt.net.LTHttpClientUtil;
import com.lt.outinterface.InitListener;
import com.lt.outinterface.LtsSdkInterface;
import com.lt.outinterface.ShareListener;
import com.lt.sharechannel.TxShareFunction;
import com.lt.sharechannel.WbShareFunction;
import com.lt.sharechannel.WxShareFunction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared set-up of the share tests: the share app ids, the share clients, an initialised SDK. */
class LtTestSupport {

	/** The WeChat client's certificate, as the WeChat open SDK checks it. */
	static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

	/** Results that reached a ShareListener, as "complete 0 msg". */
	static final List<String> results = new ArrayList<String>();

	/**
	 * Each callback appends one line made of kind, status and message, e.g. cancle with status -2
	 * and message cancel gives "cancle -2 cancel", the string LtWxEntryTest asserts; results is
	 * cleared only in start, so it holds every outcome since that test's init.
	 */
	static final ShareListener LISTENER = new ShareListener() {
		public void complete(int statue, String result) {
			results.add("complete " + statue + " " + result);
		}

		public void fail(int statue, String result) {
			results.add("fail " + statue + " " + result);
		}

		public void cancle(int statue, String result) {
			results.add("cancle " + statue + " " + result);
		}
	};

	/** Starts an activity with the share app ids, the WeChat and Weibo clients installed, and runs init. */
	static Activity start(final List<String> initResults) throws Exception {
		// setup runs the activity through create, start and resume, so it has a window and a
		// package manager before meta-data and packages are added to it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle meta = new Bundle();
		meta.putString("ShareTxMAppid", "LTSHARE1101234567");
		meta.putString("ShareWbMAppkey", "LTSHARE2045436852");
		meta.putString("ShareWxMAppid", "LTSHAREwx5c1e6f0d2a3b4c5d");
		// The ids go into the application meta-data that Robolectric's package manager keeps for
		// this package, where any later lookup of this app's application info finds them.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
		// Each client is registered with a version code and one signature built from the given hex
		// text, so code that looks the package up sees it as installed.
		install(activity, "com.tencent.mm", 2000, WECHAT_CERT);
		install(activity, "com.sina.weibo", 10351, "3082");
		// the SDK's singletons outlive a test (and its storage folder): start them again, with plain shares
		for (Class<?> c : new Class<?>[] { ShareSDKFactory.class, LtsSdkInterface.class, GetPoolShareInfo.class,
				LTHttpClientUtil.class, LTCreateQRBitmapUtil.class, TxShareFunction.class, WxShareFunction.class,
				WbShareFunction.class }) {
			// getDeclaredField reaches the private static field by its exact name and throws
			// NoSuchFieldException if a listed class has none, which fails start; null is set on a
			// static field, so no object is needed.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// These statics outlive a test just as the instances do, so a QR share in an earlier test
		// must not leave them set here.
		TxShareFunction.isQR_Code_Share = false;
		WxShareFunction.isQR_Code_Share = false;
		WbShareFunction.isQR_Code_Share = false;
		// Cleared before init so that no outcome from an earlier test reaches this test's
		// assertions.
		results.clear();
		// init's outcome goes to the caller's list as "complete 0" or "fail n", without its
		// message; start returns right after this call and does not wait for the outcome.
		LtsSdkInterface.getInstance().init(activity, new InitListener() {
			public void complete(int statue, String result) {
				initResults.add("complete " + statue);
			}

			public void fail(int statue, String result) {
				initResults.add("fail " + statue);
			}
		});
		return activity;
	}

	/**
	 * The package info carries only a name, a version code and one signature; nothing else is set
	 * on it.
	 */
	private static void install(Activity activity, String pkg, int versionCode, String cert) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.signatures = new Signature[] { new Signature(cert) };
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/**
	 * Polls the condition, idling the main looper and sleeping 10 ms between tries, so posted work
	 * and background threads can finish; once 15 seconds pass with the condition still false it
	 * fails with "timed out". A condition already true returns at once, with no idling.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Idles the main looper for a while, for paths that end in nothing to wait for. */
	static void settle(long millis) throws Exception {
		// Unlike waitFor it always runs for the full time, e.g. settle(200) gives about twenty
		// rounds of looper idling with 10 ms sleeps.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The share chooser's grid if it is on screen, else null. */
	static GridView shownChooser() {
		// ShadowDialog returns the most recent dialog even after it is dismissed, so it must also
		// be showing and have a window before its views are searched.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || d.getWindow() == null) {
			return null;
		}
		// Ids are looked up by name through ResourceLoader; a dialog without this grid, or a grid
		// whose adapter is not set yet, counts as no chooser.
		GridView grid = (GridView) d.getWindow().getDecorView().findViewById(ResourceLoader.getIdByName("id", "lt_gridview"));
		return grid != null && grid.getAdapter() != null ? grid : null;
	}

	/** The share chooser's grid, once it is on screen. */
	static GridView chooser() throws Exception {
		// The Callable only answers true or false, so once it holds the grid is looked up once
		// more to return it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownChooser() != null;
			}
		});
		return shownChooser();
	}

	/**
	 * Each cell is built with getView and no recycled view, and its lt_textView text is read, so
	 * the list keeps the adapter's order, e.g. the five channel names the pool share test expects.
	 */
	static List<String> labels(GridView grid) {
		List<String> labels = new ArrayList<String>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, grid);
			labels.add(((TextView) item.findViewById(ResourceLoader.getIdByName("id", "lt_textView"))).getText().toString());
		}
		return labels;
	}

	/** Taps the channel named label (the player lifts a finger off its button). */
	static void tap(GridView grid, String label) {
		// The channel is found by its label's position, and that cell is built afresh from the
		// adapter; only its image button receives the touch.
		int i = labels(grid).indexOf(label);
		assertTrue(label + " not offered", i >= 0);
		View item = grid.getAdapter().getView(i, null, grid);
		// Only an ACTION_UP at 0,0 is dispatched, with no ACTION_DOWN before it and no
		// performClick, so the tap reaches whatever the button does on a finger lift.
		item.findViewById(ResourceLoader.getIdByName("id", "lt_imageButton"))
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
