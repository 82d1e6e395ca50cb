package com.lt.innerinterface;

/**
 * 分享类型: 文字, 图片, 网页
 */
public enum ShareType {
	txt, img, web
}
