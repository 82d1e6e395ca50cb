/*
 * Performs blocking HTTP GET and form-encoded POST requests that return the response body as a
 * string or null, and downloads an image in the background. The download runs on a new thread:
 * getBitmap fetches and decodes the image, saveFile re-encodes it as a JPEG on external storage,
 * and the saved path goes to the callback registered through setOnResultCallBack. The single
 * instance from getInstance holds that callback and the target directory, so the callback should
 * be set before a download finishes, or the path is only logged. Download failures set a share
 * pool state on LtsSdkInterface instead of reaching the callback.
 */
package com.lt.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.lt.innerinterface.OnResultCallBack;
import com.lt.outinterface.LtsSdkInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class LTHttpClientUtil {
	private static final String TAG = "ltShareSDK_LOG_LTHttpClientUtil";
	private static LTHttpClientUtil instance = null;
	/**
	 * This is the external storage root with a trailing slash, so saveFile can append a file name
	 * directly.
	 */
	private String imgLocaPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";
	private OnResultCallBack onResultCallBack;

	public void setOnResultCallBack(OnResultCallBack callback) {
		onResultCallBack = callback;
	}

	private LTHttpClientUtil() {

	}

	/**
	 * The instance is created on the first call, and later calls return the same object, which
	 * keeps the registered callback.
	 */
	public static LTHttpClientUtil getInstance() {
		if (instance == null) {
			instance = new LTHttpClientUtil();
		}
		return instance;
	}

	/**
	 * 封装HTTP GET访问
	 * 
	 * @param Uri
	 * @return response
	 */
	public static String HttpGetRequest(String Uri) {
		// This stays null when the request throws, because both catch blocks swallow the error, so
		// callers only ever see null.
		String response = null;
		HttpClient httpClient = new DefaultHttpClient();
		// This limits only connection setup, to 4000 ms.
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 4000);
		HttpGet httpGet = new HttpGet(Uri);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse != null && !(httpResponse instanceof Exception)) {
				response = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		// This runs after success and after caught failures alike, releasing the connections of
		// the client built for this call.
		httpClient.getConnectionManager().shutdown();
		return response;
	}

	/**
	 * 封装HTTP POST访问
	 * 
	 * @param Uri
	 * @param formparams
	 * @return response
	 */
	public static String HttpPostRequest(String Uri,
			ArrayList<NameValuePair> formparams) {
		String response = null;
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
		HttpPost httpPost = new HttpPost(Uri);
		// With null formparams nothing is sent and null is returned.
		if (formparams != null) {
			try {
				// The pairs are sent as a URL-encoded form body in UTF-8.
				HttpEntity httpEntity = new UrlEncodedFormEntity(formparams,
						HTTP.UTF_8);
				httpPost.setEntity(httpEntity);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse != null && !(httpResponse instanceof Exception)) {
					response = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
		}
		httpClient.getConnectionManager().shutdown();
		return response;
	}

	/**
	 * 解析Uri获得输入流，并下载到本地
	 */
	public void getImgLocaPath(final String urlPath) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// getBitmap returns null on a non-200 status, so getByteCount then throws
					// NullPointerException and the catch below handles it without calling the
					// callback.
					Bitmap bitmap = getBitmap(urlPath);
					Log.i(TAG, "LTHttpClientUtil--> bitmap.size:"
							+ bitmap.getByteCount());

					Log.i(TAG, "LTHttpClientUtil starts save img to local!");

					// The file name is fixed, so each download overwrites the previous image.
					String imgpath = saveFile(bitmap, "share.jpg");
					Log.i(TAG, "LTHttpClientUtil-->The local img path:" + imgpath);
					if (onResultCallBack != null) {
						onResultCallBack.onResultCallBack(imgpath);
					} else {
						Log.i(TAG, "onResultCallBack is null!!!");
					}
				} catch (Exception e) {
					LtsSdkInterface.getInstance().setsharePoolState(true, 7);
				}

			}

		}).start();

	}

	private static Bitmap getBitmap(String path) throws IOException {
		Bitmap bitmap = null;
		Log.i(TAG, "LTHttpClientUtil starts download img by URL!");

		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		try {
			// Only status 200 is decoded. If decodeStream returns null for data that is not an
			// image, the log call below throws.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				Log.i(TAG, "bitmap.size:" + bitmap.getByteCount());
			}
		} finally {
			// This is in finally so the connection is released even when decoding or closing the
			// stream throws.
			conn.disconnect();
		}
		return bitmap;
	}

	private String saveFile(Bitmap bm, String fileName) throws Exception {
		Log.i(TAG, "imgLocalPath : " + imgLocaPath);
		File imgLocalFile = new File(imgLocaPath);
		// mkdir creates only the last directory level and its result is ignored.
		if (!imgLocalFile.exists()) {// 判断sd卡中是否存在文件夹imgLocalPath
			imgLocalFile.mkdir();
		}
		imgLocalFile = new File(imgLocaPath + fileName);
		Log.i(TAG, "fileName : " + fileName);

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(imgLocalFile));
			// The image is written as JPEG at quality 80, whatever the source format.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					throw e;
				}
			}
		}

		// 写文件可能失败，此时返回null
		String local_share = imgLocalFile.exists() ? (imgLocaPath + fileName)
				: null;
		return local_share;
	}

}
