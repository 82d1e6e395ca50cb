/*
 * Watches the external image media store and reports newly added screenshots to an
 * OnScreenShotListener. startListen records the start time and registers a ContentObserver on the
 * main Looper. Each change makes handleChange fetch the newest image and filter it by time, repeat
 * and path keyword before calling onSuccess. stopListen unregisters the observer and clears the
 * listener, so later changes are ignored.
 */
package com.lt.shot;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.lt.factory.LtsSdkUnionCode;

/**
 * 监听系统截屏: 观察媒体库的图片, 新加入的截屏图片路径通过 OnScreenShotListener 回调
 */
public class LtsSystemShotScreenListener {

	private static final String TAG = "ltShareSDK_LOG_LtsSystemShotScreenListener";

	/** 截屏文件路径中常见的关键字 */
	private static final String[] KEYWORDS = { "screenshot", "screen_shot", "screen-shot", "screen shot",
			"screencapture", "screen_capture", "screen-capture", "screencap", "截屏" };

	/**
	 * Both callbacks run on the main thread, since the observer's Handler uses the main Looper;
	 * statue holds an LtsSdkUnionCode value.
	 */
	public interface OnScreenShotListener {

		void onSuccess(int statue, String result, String image_path);

		void onError(int statue, String result);
	}

	private final Activity activity;
	private OnScreenShotListener listener;
	private ContentObserver observer;
	private long startTime;
	/**
	 * Path of the last image reported; a later notification whose newest image is this same file
	 * is dropped.
	 */
	private String lastPath;

	private LtsSystemShotScreenListener(Activity activity) {
		this.activity = activity;
	}

	public static LtsSystemShotScreenListener newInstance(Activity activity) {
		return new LtsSystemShotScreenListener(activity);
	}

	public void startListen(OnScreenShotListener listener) {
		this.listener = listener;
		startTime = System.currentTimeMillis();
		observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				handleChange();
			}
		};
		// With true, changes to individual image URIs under the collection also notify the
		// observer.
		activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
				observer);
	}

	public void stopListen() {
		if (observer != null) {
			activity.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
		listener = null;
	}

	/**
	 * 取最新的一张图片, 是监听开始后加入的截屏才回调
	 */
	private void handleChange() {
		if (listener == null) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " desc");
			if (cursor == null) {
				listener.onError(LtsSdkUnionCode.LtsShotFail, "media query failed");
				return;
			}
			if (!cursor.moveToFirst()) {
				return;
			}
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
			Log.i(TAG, "new image: " + path + " date_added: " + dateAdded);
			// date_added 以秒计
			if (path == null || dateAdded < startTime / 1000 || path.equals(lastPath) || !isScreenShot(path)) {
				// startTime is in milliseconds and date_added is in seconds. A startTime of
				// 12345678 gives 12345, so date_added 12344 is skipped and 12345 passes, including
				// an image added earlier within that second.
				return;
			}
			lastPath = path;
			listener.onSuccess(LtsSdkUnionCode.LtsShotSuccess, "success", path);
		} catch (Exception e) {
			listener.onError(LtsSdkUnionCode.LtsShotFail, "media query failed: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The path is lowercased first, so '/Pictures/Screenshots/a.png' matches 'screenshot' while
	 * '/DCIM/Camera/b.jpg' matches nothing.
	 */
	private boolean isScreenShot(String path) {
		String lower = path.toLowerCase();
		for (String keyword : KEYWORDS) {
			if (lower.contains(keyword)) {
				return true;
			}
		}
		return false;
	}
}
