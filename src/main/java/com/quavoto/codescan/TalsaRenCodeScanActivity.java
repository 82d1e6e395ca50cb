/*
 * Scans a QR code from the live camera preview, hands the decoded text to the SDK's shared
 * handler, and then closes. The surface callbacks own the camera: it is opened and previewed once
 * the preview surface exists, and released when the surface goes away or the activity pauses. Each
 * preview frame goes through decode. The first frame that yields text sets done, posts a message
 * whose kind depends on the type extra, and finishes the activity.
 */
package com.quavoto.codescan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

/**
 * 扫描二维码：从相机预览帧中解码，结果按 type 发给 TalsaRenHandler
 * (fastlogin → 32，regist → 33，promotion → 35) 后关闭。
 */
public class TalsaRenCodeScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "TalsaRenCodeScan";
	private Camera camera;
	private String type;
	/**
	 * Set by the first successful decode, so frames still queued afterwards are ignored and only
	 * one message is sent.
	 */
	private boolean done = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(this, "com_talsaren_codescan_activity_capture"));
		type = getIntent().getStringExtra("type");
		SurfaceView preview = (SurfaceView) findViewById(TalsaRenRhelperUtil.getIdResIDByName(this, "cs_preview_view"));
		preview.getHolder().addCallback(this);
		findViewById(TalsaRenRhelperUtil.getIdResIDByName(this, "cs_imgview_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when the device has no back-facing camera, and the screen
			// then shows no preview. Errors while opening or starting the preview go to the
			// exception handler.
			camera = Camera.open();
			if (camera == null) {
				return;
			}
			camera.setPreviewDisplay(holder);
			// Registering this activity as the preview callback makes every frame arrive in
			// onPreviewFrame.
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (done || data == null) {
			return;
		}
		// The frame size comes from the camera's current preview settings, and decode needs it to
		// read the byte array.
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			onCode(text);
		}
	}

	/** NV21 预览帧的亮度部分即可解码，失败返回 null */
	static String decode(byte[] yuv, int width, int height) {
		try {
			// Only the first width*height bytes, the luminance plane of an NV21 frame, are read.
			// The crop covers the whole frame and no horizontal flip is applied.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}

	void onCode(String text) {
		done = true;
		DLog.i(TAG, "scan " + type + ":" + text);
		Message msg = new Message();
		// A missing or unrecognised type falls through to the regist message kind.
		if ("fastlogin".equals(type)) {
			msg.what = TalsaRenHandlerMessageNum.CodeScan_fastlogin;
		} else if ("promotion".equals(type)) {
			msg.what = TalsaRenHandlerMessageNum.CodeScan_promotion;
		} else {
			msg.what = TalsaRenHandlerMessageNum.CodeScan_regist;
		}
		// The decoded text travels to the handler as the message object.
		msg.obj = text;
		TalsaRen.TalsaRenHandler.sendMessage(msg);
		finish();
	}

	private void closeCamera() {
		if (camera != null) {
			// Clearing the callback before stopping keeps frames from reaching onPreviewFrame on a
			// released camera. Setting camera to null lets a second call, from onPause or
			// surfaceDestroyed, return without work.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause frees the camera while the activity is not in front.
		closeCamera();
	}
}
