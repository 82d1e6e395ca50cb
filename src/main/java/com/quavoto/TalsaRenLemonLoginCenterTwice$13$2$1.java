package com.quavoto;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenLemonLoginCenterTwice$13$2$1 implements TalsaRen.IInitCallbackListener{
	final TalsaRenLemonLoginCenterTwice$13$2 outer;
	TalsaRenLemonLoginCenterTwice$13$2$1(
			TalsaRenLemonLoginCenterTwice$13$2 outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onComplete(int code, String msg) {
		DLog.i("TalsaRenLemonLoginCenterTwice", "快速注册unionconfig：code="+code+";msg:"+msg);
	}
}
