package com.lt.shot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.lt.factory.LtsSdkUnionCode;
import com.lt.outinterface.ShotListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 游戏内截屏: 把当前窗口画到位图上, 存为 JPEG 后回调
 */
public class LtsShotScreenFunction {

	private static final String TAG = "ltShareSDK_LOG_LtsShotScreenFunction";

	private static LtsShotScreenFunction instance;

	private LtsShotScreenFunction() {
	}

	public static LtsShotScreenFunction getInstance() {
		if (instance == null) {
			instance = new LtsShotScreenFunction();
		}
		return instance;
	}

	/**
	 * 在UI线程截取 activity 的窗口, 保存为 <sd卡>/lt_shot_screen.jpg; 成功时回调位图和路径
	 */
	public void shotScreen(final Activity activity, final ShotListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = activity.getWindow().getDecorView();
				if (view.getWidth() <= 0 || view.getHeight() <= 0) {
					listener.fail(LtsSdkUnionCode.LtsShotFail, "screen not ready");
					return;
				}
				Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lt_shot_screen.jpg";
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(new File(path)));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
				} catch (Exception e) {
					Log.i(TAG, "save shot failed: " + e);
					listener.fail(LtsSdkUnionCode.LtsShotFail, "save failed: " + e.getMessage());
					return;
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (Exception e) {
						}
					}
				}
				Log.i(TAG, "shot saved: " + path);
				listener.complete(bitmap, LtsSdkUnionCode.LtsShotSuccess, path);
				listener.complete(LtsSdkUnionCode.LtsShotSuccess, path);
			}
		});
	}
}
