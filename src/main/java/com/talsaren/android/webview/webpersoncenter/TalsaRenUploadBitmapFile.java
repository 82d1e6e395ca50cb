/*
 * Uploads a bitmap as one JPEG part of a multipart/form-data POST on a new thread. It then passes
 * the raw response text to the listener on that worker thread. Any exception is logged and
 * reported as an empty string.
 */
package com.talsaren.android.webview.webpersoncenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 multipart/form-data 上传图片，在子线程中执行，原样回调服务器响应
 */
public class TalsaRenUploadBitmapFile {
	private static final String TAG = "TalsaRenUploadBitmapFile";
	private static final String BOUNDARY = "----TalsaRenUploadBoundary";

	/**
	 * @param fileKey 图片在表单中的字段名
	 */
	public static void asyncRequestUpload(Context context, final String url, final Bitmap bitmap,
			final String fileKey, final TalsaRen.IRequestUploadFbListener listener) {
		new Thread() {
			public void run() {
				String response = "";
				try {
					ByteArrayOutputStream image = new ByteArrayOutputStream();
					// Quality 90 of 100; the whole JPEG is buffered in memory first.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
						OutputStream os = conn.getOutputStream();
						try {
							// The part header, the image bytes and the closing boundary must go in
							// this order. The closing line adds "--" after the boundary to end the
							// body.
							os.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey
									+ "\"; filename=\"" + fileKey + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
							os.write(image.toByteArray());
							os.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
						} finally {
							os.close();
						}
						// The response is read only after the output stream has been closed.
						response = TalsaRenUtil.readText(conn.getInputStream());
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					DLog.i(TAG, "upload error:" + e.getMessage());
				}
				listener.onComplete(response);
			}
		}.start();
	}
}
