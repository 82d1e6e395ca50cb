/*
 * Tests the promotion-code dialog that a guest sees when the product's ground-promotion switch is
 * on, including a code read from a QR image. setUp sets that switch for PRODUCT and starts the SDK
 * with the same product. It registers a promoter whose uid serves as the code, then logs in as a
 * guest until the dialog appears. The scan test builds TalsaRenCodeScanActivity from the intent
 * the dialog started, creates its preview surface by hand and feeds the camera a frame made by
 * frame().
 */
package com.quavoto;

import static com.quavoto.QuavoToTestSupport.click;
import static com.quavoto.QuavoToTestSupport.onScreen;
import static com.quavoto.QuavoToTestSupport.result;
import static com.quavoto.QuavoToTestSupport.text;
import static com.quavoto.QuavoToTestSupport.type;
import static com.quavoto.QuavoToTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavoto.codescan.TalsaRenCodeScanActivity;
import com.talsaren.android.TalsaRen;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.Accounts;
import standin.TalsaRenRoutes;

/**
 * The promotion-code screen after a guest login on a product with ground promotion, and the
 * promoter code read from a QR code by TalsaRenCodeScanActivity.
 */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonPromotionTest {

	private static final String PRODUCT = "530177";
	private Activity activity;
	private String promoter;

	@Before
	public void setUp() throws Exception {
		// The switch is set before start, which is given the same product id.
		TalsaRenRoutes.setSwitch(PRODUCT, "is_ground_promotion", "1");
		activity = QuavoToTestSupport.start(PRODUCT, "1.0");
		QuavoToMode.SDK_FASTLOGIN_MODE = true;
		promoter = Accounts.register("promoter" + System.nanoTime(), "pw1234").uid;
		QuavoToTestSupport.login(activity);
		click("lemonfastlogin");
		waitFor(() -> onScreen("talsaren_promotion_hint") != null);
	}

	@Test
	public void wrongCodeShowsTipsAndAPromoterIsBound() throws Exception {
		type("talsaren_promotion_hint", "abc");
		// A code that matches no promoter brings up a tips dialog; closing it clears the field for
		// another try.
		click("talsaren_promotion_ok");
		click("talsaren_promotion_tips_ok");
		assertEquals("", text("talsaren_promotion_hint"));

		// The promoter's uid is a valid code; the guest login then completes and records it.
		type("talsaren_promotion_hint", promoter);
		click("talsaren_promotion_ok");
		String uid = new JSONObject(result("guest", 0)[3]).getString("user_id");
		assertEquals(promoter, TalsaRenRoutes.promotion(uid));
	}

	@Test
	public void skipGoesOnWithoutAPromoter() throws Exception {
		click("talsaren_promotion_skip");
		waitFor(() -> QuavoToTestSupport.result.get() != null);
		// Skipping still finishes the guest login, with code 0 at index 1 of the result, and
		// records no promoter.
		assertEquals("0", QuavoToTestSupport.result.get()[1]);
		assertNull(TalsaRenRoutes.promotion(TalsaRen.LOGIN_AUTH_USERID));
	}

	@Test
	public void scannedQrCodeIsSentAsThePromoterCode() throws Exception {
		click("talsaren_promotion_sweep");
		// Robolectric records started activities instead of launching them, so the scanner is
		// built here from the recorded intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		TalsaRenCodeScanActivity scan = Robolectric.buildActivity(TalsaRenCodeScanActivity.class, intent).setup().get();
		SurfaceView preview = scan.findViewById(
				scan.getResources().getIdentifier("cs_preview_view", "id", scan.getPackageName()));
		// The fake surface holder does not create a surface by itself, so each callback's
		// surfaceCreated is called by hand before the private camera field is read by reflection.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		java.lang.reflect.Field f = TalsaRenCodeScanActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scan);
		// The preview size matches the 320 by 240 frame passed below, so the frame is read with
		// the right dimensions.
		camera.getParameters().setPreviewSize(320, 240);
		shadowOf(camera).invokePreviewCallback(frame(promoter, 320, 240));
		// A successful decode finishes the scanner, and the decoded text reaches the guest login
		// as its promoter code.
		assertTrue(scan.isFinishing());

		String uid = new JSONObject(result("guest", 0)[3]).getString("user_id");
		assertEquals(promoter, TalsaRenRoutes.promotion(uid));
	}

	/** An NV21 preview frame showing a QR code of the text on white. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// NV21 is a full-size Y plane followed by interleaved chroma at quarter size: 320 x 240 x
		// 3 / 2 = 115200 bytes, the first 76800 being luminance.
		byte[] yuv = new byte[width * height * 3 / 2];
		// Luminance 0xff is white and chroma 0x80 is neutral, so the frame starts as plain white.
		Arrays.fill(yuv, (byte) 0xff);
		Arrays.fill(yuv, width * height, yuv.length, (byte) 0x80);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (qr.get(x, y)) {
					// Dark modules become black; offsets 60 and 20 center the 200 by 200 code,
					// since (320 - 200) / 2 = 60 and (240 - 200) / 2 = 20.
					yuv[(y + 20) * width + x + 60] = 0;
				}
			}
		}
		return yuv;
	}
}
