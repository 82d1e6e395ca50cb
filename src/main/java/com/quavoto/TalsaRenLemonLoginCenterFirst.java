/*
 * Attaches click handlers to the login-center buttons kept as static fields on
 * TalsaRenLemonLoginCenter, so lemonLoginCenterFirst must run after those views are set; only the
 * phone button is null-checked. Each handler records a named breakpoint event and then starts one
 * flow: social login, fast login, account login, phone login, registration or password recovery.
 * Before starting the next screen, most handlers close the login dialog by posting a dialogDismiss
 * message to TalsaRen.TalsaRenHandler. QuavoToMode flags choose between flow variants.
 */
package com.quavoto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.outofline.TalsaRenOutOfLine;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.webview.webfindpwd.TalsaRenLemonMissPasswordObject;
import com.quavoto.authorization.TalsaRenLemonBindAccount;
import com.quavoto.authorization.TalsaRenLemonBindAccountRealname;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnWechat;
import com.quavoto.authorization.TalsaRenLemonFastLogin;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.TalsaRenLemonRegist;

/**
 * 控制 调用按钮
 * 
 * 
 */
public class TalsaRenLemonLoginCenterFirst {

	/**
	 * Log tag passed to every DLog call in the handlers below.
	 */
	private static final String TAG = "TalsaRenLemonLoginCenterFirst";

	//前端交互
	public static void lemonLoginCenterFirst(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		
		// 微博
		TalsaRenLemonLoginCenter.btnsinaweiboLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each handler reports its own event name before doing anything else, so the event
				// is logged even when the flow later refuses or fails.
				TalsaRenBreakPoint.getInstance(context)
						.startBreakPoint("SDK_LOGINVIEW_UNION_SINA _CLICK");
				// The social helpers get the mode string "login" and the listener passed in here.
				// The fast-login, account-login and register-with-code paths use the static
				// TalsaRenLemonLoginCenter.ilemonLoginCenterListener instead.
				TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context,
						"login", lemonloginCenterListener);
			}
		});

		// QQ
		TalsaRenLemonLoginCenter.btnqqLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context)
						.startBreakPoint("SDK_LOGINVIEW_UNION_QQ _CLICK");
				TalsaRenLemonBtnQQ.TalsaRenLemonbtnqq(context, "login",
						lemonloginCenterListener);
			}
		});

		// 微信
		TalsaRenLemonLoginCenter.btnwechatLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context)
						.startBreakPoint("SDK_LOGINVIEW_UNION_WECHAT_CLICK");
				TalsaRenLemonBtnWechat.TalsaRenLemonbtnwechat(context,
						"login", lemonloginCenterListener);
			}
		});

		// 快速登录
		TalsaRenLemonLoginCenter.btnFastLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context)
						.startBreakPoint("SDK_LOGINVIEW_QUICK_CLICK");
				// The dialog travels in msg.obj, so closing it is left to whatever TalsaRenHandler
				// does with dialogDismiss rather than being done directly in this click.
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				// The flag is read when the button is clicked, not when the listener is attached,
				// so a later change to SDK_CODE_MODE still changes which fast-login entry runs.
				if (QuavoToMode.SDK_CODE_MODE) {
					TalsaRenLemonFastLogin.TalsaRenLemonFastlogin(context,
							TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
					DLog.i(TAG,"SDK_CODE_MODE【true】新版界面，有邀请码");
				} else {
					TalsaRenLemonFastLogin.fastLogin(context,
							TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
					DLog.i(TAG,"SDK_CODE_MODE【false】旧版界面，无邀请码");
				}
			}
		});
		
		// Unlike the other flags, this one is checked only once, when the listeners are attached.
		// If it is false then, or the button is null, the phone button gets no handler.
		if (QuavoToMode.SDK_PHONE_LOGIN_MODE){
		    if(TalsaRenLemonLoginCenter.btnPhoneLogin != null) {
                TalsaRenLemonLoginCenter.btnPhoneLogin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DLog.d(TAG, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&7");
                        // This path hides the keyboard and dialog through a utility instead of
                        // posting the dismiss message.
                        QuavoToUtils.hideKeyboardAndDialog(context, TalsaRenLemonLoginCenter.dialogLoginCenter);
                        try {
                            TalsaRenPhoneLogin talsaRenPhoneLogin = new TalsaRenPhoneLogin(context);
                            // getDeclaredMethod also finds a non-public setLoginCenterListener,
                            // and setAccessible lets invoke call it even so.
                            Method method = TalsaRenPhoneLogin.class.getDeclaredMethod("setLoginCenterListener", TalsaRen.ILemonLoginCenterListener.class);
                            method.setAccessible(true);
                            // Any reflection failure below is only printed. The dialog has already
                            // been hidden by then and nothing else happens on that click.
                            method.invoke(talsaRenPhoneLogin, lemonloginCenterListener);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
		}

		// 账号登录
		TalsaRenLemonLoginCenter.btnUserLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context)
						.startBreakPoint("SDK_LOGINVIEW_LOGIN_CLICK");
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				// 登录
				TalsaRenLemonLogin.TalsaRenLemonlogin(context,
						TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
			}
		});

		// 账号注册
		TalsaRenLemonLoginCenter.btnUserRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context)
						.startBreakPoint("SDK_LOGINVIEW_REGIST_CLICK");
				// A LemonOutOfLine value of 0 only shows a toast and leaves the dialog open. Any
				// other value dismisses the dialog and goes on to registration.
				if (TalsaRenOutOfLine.LemonOutOfLine == 0) {
					TalsaRenMyToast.showMessage(context, "抱歉,此功能暂未对外开放!");
				} else {
					Message msg = new Message();
					msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
					msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
					TalsaRen.TalsaRenHandler.sendMessage(msg);
					if (QuavoToMode.SDK_CODE_MODE) {
						DLog.i(TAG,"register === QuavoToMode.SDK_CODE_MODE"+QuavoToMode.SDK_CODE_MODE);
						TalsaRenLemonRegist.TalsaRenLemonRegist(context,
								TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
					} else {
                        // Without invite codes, registration goes through a bind-account screen.
                        // The real-name variant is used when its flag is set. Both get an empty
                        // string and the mode "regist".
                        if (QuavoToMode.SDK_REALNAME_MODE_REGISTER) {
                            DLog.i(TAG,"register === QuavoToMode.SDK_REALNAME_MODE_REGISTER"+QuavoToMode.SDK_REALNAME_MODE_REGISTER);
                            TalsaRenLemonBindAccountRealname.TalsaRenLemonBindAccount(context,
                                    lemonloginCenterListener, "", "regist");
                        } else {
                            DLog.i(TAG,"register == > bind");
                            TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context,
                                    lemonloginCenterListener, "", "regist");
                        }
					}
				}
			}
		});

		// 找回密码
		TalsaRenLemonLoginCenter.btnForgetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context)
						.startBreakPoint("SDK_LOGINVIEW_FINDPWD_CLICK");
				// Password recovery opens its own screen without posting a dismiss message for the
				// login dialog.
				Intent intent = new Intent(context, TalsaRenLemonMissPasswordObject.class);
				context.startActivity(intent);

			}
		});

	}

}
