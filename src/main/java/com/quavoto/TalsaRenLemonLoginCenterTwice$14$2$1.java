package com.quavoto;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenLemonLoginCenterTwice$14$2$1 implements TalsaRen.IInitCallbackListener{
		
		

	final TalsaRenLemonLoginCenterTwice$14$2 this$2;

	
	TalsaRenLemonLoginCenterTwice$14$2$1(TalsaRenLemonLoginCenterTwice$14$2 paramLemon_login_center_twice_twice){
		this.this$2 = paramLemon_login_center_twice_twice;
	}
		@Override
		public void onComplete(int initcode, String initmsg) {
			DLog.i("TalsaRenLemonLoginCenterTwice", "快速注册unionconfig：code="+initcode+";msg:"+initmsg);
		}
	}
