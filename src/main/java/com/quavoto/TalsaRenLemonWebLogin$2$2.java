package com.quavoto;

import android.content.Context;

import com.quavoto.authorization.TalsaRenLemonLogin;

class TalsaRenLemonWebLogin$2$2 implements Runnable{
		
		

	final TalsaRenLemonWebLogin$2 this$2;

	private final Context context;

	
	TalsaRenLemonWebLogin$2$2(TalsaRenLemonWebLogin$2 paramLemon_login_center_twice_twice, Context paramContext){
		this.this$2 = paramLemon_login_center_twice_twice;
		this.context = paramContext;
	}
		@Override
		public void run() {
			//绑定账号界面
			TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
		}
	}
