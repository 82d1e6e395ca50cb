/*
 * Starts the gallery picker only when external storage is mounted. In any other state it shows the
 * localized no-SD-card text.
 */
package com.talsaren.android.webview.webpersoncenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;

/**
 * 个人中心上传头像：检查SD卡后打开相册选图，结果回到 onActivityResult(REQUEST_CODE)
 */
public class TalsaRenWebPersonCenterUploadPic {
	private static final String TAG = "TalsaRenWebPersonCenterUploadPic";
	/**
	 * This field is public and not final; onActivityResult must compare against the value used
	 * here.
	 */
	public static int REQUEST_CODE = 10101;

	public static void talsaRenCheckSDcard(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			DLog.i(TAG, "打开相册");
			// The context must be an Activity, because the picker is started from it for a result.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		} else {
			TalsaRenMyToast.showMessage(context, TalsaRenGetStringFromResource.getInstance()
					.TalsaRenGetStringFromArray(context, "talsaren_have_no_sdcard"));
		}
	}
}
