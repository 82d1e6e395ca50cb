package com.lt.innerinterface;

import com.lt.bean.ShareContent;
import com.lt.outinterface.ShareListener;

/**
 * 分享池请求 (GetPoolShareInfo) 和图片下载 (LTHttpClientUtil) 的结果回调
 */
public interface OnResultCallBack {

	void onResultCallBack(ShareContent content, ShareListener listener);

	/**
	 * @param imgPath 下载后的本地图片路径
	 */
	void onResultCallBack(String imgPath);
}
