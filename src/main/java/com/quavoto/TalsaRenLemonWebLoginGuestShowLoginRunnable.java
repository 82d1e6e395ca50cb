/*
 * Opens the bind-account login screen for a guest whose reply had need_bind 0. The guest listener
 * posts this object to the UI thread, and run passes the static
 * TalsaRenLemonLoginCenter.ilemonLoginCenterListener.
 */
package com.quavoto;

import android.content.Context;

import com.quavoto.authorization.TalsaRenLemonLogin;

class TalsaRenLemonWebLoginGuestShowLoginRunnable implements Runnable{
		
		

	final TalsaRenLemonWebLoginGuestRequestListener outer;

	private final Context context;

	
	TalsaRenLemonWebLoginGuestShowLoginRunnable(TalsaRenLemonWebLoginGuestRequestListener paramLemon_login_center_twice_twice, Context paramContext){
		this.outer = paramLemon_login_center_twice_twice;
		this.context = paramContext;
	}
		@Override
		public void run() {
			//绑定账号界面
			TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
		}
	}
