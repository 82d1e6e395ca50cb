/*
 * Exercises the SDK's public calls under Robolectric: init, pool shares to QQ and Weibo, a QR-code
 * share drawn on a background image, screen shots, screenshot listening, and the failed-pool and
 * no-network paths. Every test begins with LtTestSupport.start, and setUp also clears
 * ShareRoutes.poolError, which tests set to make the pool request fail. Share outcomes are read
 * from LtTestSupport.results, and reports from ShareRoutes.reports at the index counted before
 * each share. Native graphics mode gives real bitmap decoding, so pixel colours can be checked.
 */
package com.lt;

import static com.lt.LtTestSupport.LISTENER;
import static com.lt.LtTestSupport.chooser;
import static com.lt.LtTestSupport.results;
import static com.lt.LtTestSupport.settle;
import static com.lt.LtTestSupport.tap;
import static com.lt.LtTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lt.chanelsharecback.WBShareActivity;
import com.lt.outinterface.LtsSdkInterface;
import com.lt.outinterface.ShotListener;
import com.lt.shot.LtsSystemShotScreenListener;
import com.zenmelin.test.ZenmelinTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.ShareRoutes;

@RunWith(ZenmelinTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LtsSdkInterfaceTest {

	/**
	 * Receives init's outcome from start; JUnit makes a new test object, and so a new list, for
	 * each test.
	 */
	private final List<String> init = new ArrayList<String>();
	private Activity activity;
	private File ext;

	@Before
	public void setUp() throws Exception {
		activity = LtTestSupport.start(init);
		// Share images are written here as share.jpg and QR_share.jpg, and the tests read them
		// back from this folder.
		ext = Environment.getExternalStorageDirectory();
		ShareRoutes.poolError = false;
	}

	@After
	public void tearDown() {
		// poolError is static, so it is cleared after each test as well; a test that fails with it
		// set does not leave it on for other test classes.
		ShareRoutes.poolError = false;
	}

	@Test
	public void initCompletesAndShareIsSupported() {
		// start returns right after calling init, so this expects init to have completed before
		// start returned.
		assertEquals(Arrays.asList("complete 0"), init);
		assertTrue(LtsSdkInterface.getInstance().isSupportShare());
	}

	@Test
	public void poolShareDownloadsTheImageAndSharesToQQ() throws Exception {
		int reports = ShareRoutes.reports.size();
		LtsSdkInterface.getInstance().SharePool("1001", "2", "c7", "", "", "", LISTENER);
		GridView grid = chooser();
		// The expected order is both QQ entries, then Weibo, then both WeChat entries.
		assertEquals(Arrays.asList("QQ好友", "QQ空间", "新浪微博", "微信好友", "朋友圈"), LtTestSupport.labels(grid));
		// By the time the chooser is on screen the pool image is already saved as share.jpg; the
		// test expects it to be 200 pixels wide.
		Bitmap img = BitmapFactory.decodeFile(new File(ext, "share.jpg").getPath());
		assertEquals(200, img.getWidth());

		tap(grid, "QQ好友");
		// QQ answers the host activity, which hands the result to the SDK
		LtsSdkInterface.getInstance().onActivityResult(10103, Activity.RESULT_OK, new Intent());
		assertEquals(Arrays.asList("complete 0 success."), results);
		// The report repeats the product id given to SharePool and marks the QQ share with status
		// 0; known is expected to be "true".
		Map<String, String> report = awaitReport(reports);
		assertEquals("qq", report.get("share_type"));
		assertEquals("0", report.get("share_status"));
		assertEquals("1001", report.get("product_id"));
		assertEquals("true", report.get("known"));
	}

	@Test
	public void qrPoolShareDrawsTheCodeOnTheBackgroundAndWeiboAnswers() throws Exception {
		// A plain 300 by 300 blue background, saved as PNG so its colour is stored exactly.
		Bitmap bg = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bg.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(new File(ext, "qr_bg.png"));
		bg.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		int reports = ShareRoutes.reports.size();
		// The pixel checks below read these numbers as a code 120 pixels square at 40,60 drawn in
		// rgb 0,160,0; the meaning of true is not checked here.
		LtsSdkInterface.getInstance().SharePool_QRCode("1001", "1", "c7", new File(ext, "qr_bg.png").getPath(), 120,
				40, 60, 0, 160, 0, true, LISTENER);
		tap(chooser(), "新浪微博");
		final File qr = new File(ext, "QR_share.jpg");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent toWeibo = shadowOf(activity).getNextStartedActivity();
		// The intent is addressed to the Weibo package and carries the image as bytes in an extra.
		assertEquals("com.sina.weibo", toWeibo.getPackage());
		assertNotNull(toWeibo.getByteArrayExtra("_weibo_message_image"));

		byte[] bytes = java.nio.file.Files.readAllBytes(qr.toPath());
		Bitmap shared = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The shared image keeps the background's 300 width; colours are compared within a
		// tolerance because JPEG is lossy.
		assertEquals(300, shared.getWidth());
		assertClose(Color.BLUE, shared.getPixel(20, 20));
		// 40 + 130 = 170 lies right of the code's edge at 40 + 120 = 160, so this pixel must still
		// be background.
		assertClose(Color.BLUE, shared.getPixel(40 + 130, 60 + 60));
		// inside the code: white light modules, and dark ones in the given colour
		assertClose(Color.WHITE, shared.getPixel(41, 61));
		boolean dark = false;
		// Scans row 80, 20 pixels into the code, from x 40 to 159 across its width, and stops at
		// the first pixel close to rgb 0,160,0.
		for (int x = 40; x < 160 && !dark; x++) {
			dark = isClose(Color.rgb(0, 160, 0), shared.getPixel(x, 60 + 20));
		}
		assertTrue(dark);

		// Weibo answers by starting the app's WBShareActivity
		Intent answer = new Intent(activity, WBShareActivity.class);
		answer.putExtra("_weibo_resp_errcode", 0);
		answer.putExtra("_weibo_resp_errstr", "ok");
		Robolectric.buildActivity(WBShareActivity.class, answer).create();
		assertEquals(Arrays.asList("complete 0 ok"), results);
		Map<String, String> report = awaitReport(reports);
		assertEquals("weibo", report.get("share_type"));
		assertEquals("0", report.get("share_status"));
	}

	@Test
	public void shotScreenSavesTheWindow() throws Exception {
		// Two callbacks are expected, the bitmap and then the saved file's path, so index 0 is
		// cast to Bitmap and index 1 to String.
		final List<Object> shot = new ArrayList<Object>();
		LtsSdkInterface.getInstance().shotScreen(activity, new ShotListener() {
			public void complete(int statue, String result) {
				shot.add(result);
			}

			public void complete(Bitmap bitmap, int statue, String result) {
				shot.add(bitmap);
			}

			public void fail(int statue, String result) {
				shot.add("fail " + result);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shot.size() == 2;
			}
		});
		Bitmap bitmap = (Bitmap) shot.get(0);
		// The shot covers the whole decor view, so its width matches the window's.
		assertEquals(activity.getWindow().getDecorView().getWidth(), bitmap.getWidth());
		assertTrue(new File((String) shot.get(1)).length() > 0);
	}

	@Test
	public void shotListenReportsANewScreenshotUntilStopped() throws Exception {
		// rows keeps each inserted image in insertion order; query ignores its arguments and
		// returns all rows newest first.
		final MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED });
		ContentProvider media = new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(rows.getColumnNames());
				for (rows.moveToLast(); !rows.isBeforeFirst(); rows.moveToPrevious()) {
					c.addRow(new Object[] { rows.getString(0), rows.getLong(1) });
				}
				return c;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues v) {
				rows.addRow(new Object[] { v.getAsString(MediaStore.Images.Media.DATA), v.getAsLong(MediaStore.Images.Media.DATE_ADDED) });
				// notifyChange on the images URI lets any content observer registered for it hear
				// of the insert.
				getContext().getContentResolver().notifyChange(uri, null);
				return uri;
			}

			public int delete(Uri uri, String s, String[] a) {
				return 0;
			}

			public int update(Uri uri, ContentValues v, String s, String[] a) {
				return 0;
			}
		};
		// Registers the provider under MediaStore's authority, so the activity's resolver sends
		// image queries and inserts to it.
		ContentProviderController.of(media).create(MediaStore.AUTHORITY);
		final List<String> paths = new ArrayList<String>();
		LtsSdkInterface.getInstance().startShotListen(activity, new LtsSystemShotScreenListener.OnScreenShotListener() {
			public void onSuccess(int statue, String result, String image_path) {
				paths.add(image_path);
			}

			public void onError(int statue, String result) {
				paths.add("error " + result);
			}
		});
		// A camera photo and then a screenshot are added; only the path under Screenshots is
		// reported, and the camera photo gives no callback.
		addImage("/sdcard/DCIM/Camera/IMG_1.jpg");
		addImage("/sdcard/Pictures/Screenshots/Screenshot_2.png");
		settle(200);
		assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots/Screenshot_2.png"), paths);

		// After onStop a third screenshot is added, and the list must still hold one path.
		LtsSdkInterface.getInstance().onStop();
		addImage("/sdcard/Pictures/Screenshots/Screenshot_3.png");
		settle(200);
		assertEquals(1, paths.size());
	}

	private void addImage(String path) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, path);
		// DATE_ADDED counts seconds, so the current time in milliseconds is divided by 1000.
		v.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	@Test
	public void poolErrorSharesNothing() throws Exception {
		// With the pool request failing there is nothing to wait for, so settle runs 1.5 seconds;
		// no chooser, no share request and no listener callback are expected.
		ShareRoutes.poolError = true;
		int shares = ShareRoutes.shares.size();
		LtsSdkInterface.getInstance().SharePool("1001", "2", "c7", "", "", "", LISTENER);
		settle(1500);
		assertNull(LtTestSupport.shownChooser());
		assertEquals(shares, ShareRoutes.shares.size());
		assertTrue(results.isEmpty());
	}

	@Test
	public void aShareAfterAPoolErrorShowsTheChooser() throws Exception {
		ShareRoutes.poolError = true;
		LtsSdkInterface.getInstance().SharePool("1001", "2", "c7", "", "", "", LISTENER);
		settle(1500);
		// The second call checks that a failed pool request still lets the next SharePool show the
		// chooser.
		ShareRoutes.poolError = false;
		LtsSdkInterface.getInstance().SharePool("1001", "2", "c7", "", "", "", LISTENER);
		assertNotNull(chooser());
	}

	@Test
	public void noNetworkShowsAToastAndAsksNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection; the share is expected to show the no-network
		// toast and send no share request.
		shadowOf(cm).setActiveNetworkInfo(null);
		int shares = ShareRoutes.shares.size();
		LtsSdkInterface.getInstance().SharePool("1001", "2", "c7", "", "", "", LISTENER);
		settle(300);
		assertEquals("未连接网络", ShadowToast.getTextOfLatestToast());
		assertEquals(shares, ShareRoutes.shares.size());
	}

	/**
	 * Waits for the first report after index before and returns it; reports below that index
	 * belong to earlier shares.
	 */
	private static Map<String, String> awaitReport(final int before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShareRoutes.reports.size() > before;
			}
		});
		return ShareRoutes.reports.get(before);
	}

	/**
	 * Each RGB channel must differ by less than 40 and alpha is ignored, e.g. 0x0000FF and
	 * 0x0A0AF0 are close, while 0x0000FF and 0x3000FF are not (a red difference of 48).
	 */
	private static boolean isClose(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	private static void assertClose(int expected, int actual) {
		// The failure message gives both colours in hex, alpha included.
		assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), isClose(expected, actual));
	}
}
