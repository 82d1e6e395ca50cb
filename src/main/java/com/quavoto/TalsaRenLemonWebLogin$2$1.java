package com.quavoto;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenLemonWebLogin$2$1 implements TalsaRen.IInitCallbackListener{
		
		

	final TalsaRenLemonWebLogin$2 this$2;

	
	TalsaRenLemonWebLogin$2$1(TalsaRenLemonWebLogin$2 paramLemon_login_center_twice_twice){
		this.this$2 = paramLemon_login_center_twice_twice;
	}
		@Override
		public void onComplete(int initcode, String initmsg) {
			DLog.i("TalsaRenLemonLoginCenterTwice", "快速注册unionconfig：code="+initcode+";msg:"+initmsg);
		}
	}
