package com.lt.outinterface;

import android.graphics.Bitmap;

/**
 * 截屏结果: 成功 LtsShotSuccess (0), 失败 LtsShotFail (-1)
 */
public interface ShotListener {

	/**
	 * @param result 截图保存的本地路径
	 */
	void complete(int statue, String result);

	void complete(Bitmap bitmap, int statue, String result);

	void fail(int statue, String result);
}
