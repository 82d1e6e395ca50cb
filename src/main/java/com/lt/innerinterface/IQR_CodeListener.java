package com.lt.innerinterface;

/**
 * 二维码图片合成的结果回调
 */
public interface IQR_CodeListener {

	/**
	 * @param imgPath 合成后的图片路径, 失败时为null
	 * @param type 分享渠道 (0 QQ, 1 QQ空间, 2 微博, 3 微信好友, 4 朋友圈)
	 */
	void onQR_CodeResultCallBack(String imgPath, int type);
}
