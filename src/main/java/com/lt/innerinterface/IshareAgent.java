package com.lt.innerinterface;

import android.app.Activity;

import com.lt.outinterface.ShareListener;

/**
 * 各分享渠道的统一入口
 */
public interface IshareAgent {

	void init(Activity context);

	void share(ShareInfo shareinfo, ShareListener listener, boolean shareStyle);
}
