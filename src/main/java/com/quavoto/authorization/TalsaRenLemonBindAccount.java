/*
 * Builds and shows a translucent dialog where the player types an account name, a password and the
 * password again, then registers a new account or binds that account to the device's fast-login
 * identity, depending on the type string passed in. The dialog sits in a static field and is
 * reused while its owner Activity stays the same. Its input fields are also static, so the click
 * listeners read the current layout. On success, a response fills TalsaRen's static LOGIN_AUTH_*
 * fields, saves the credentials to the local account tables and fires tracking calls. Each submit
 * ends in a promotion screen or an activation check that reports to the listener.
 */
package com.quavoto.authorization;

import static com.talsaren.android.TalsaRen.LOGIN_AUTH_DATA;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_ISCANPROMOTION;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_ISREGISTER;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_PERSONTYPE;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_TOKEN;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_USERID;
import static com.talsaren.android.TalsaRen.TalsaRenHandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRen.ILemonLoginCenterListener;
import com.talsaren.android.TalsaRen.IRequestListener;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.webview.webfindpwd.TalsaRenLemonMissPasswordObject;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnWechat;
import com.quavoto.util.TalsaRenSetImageLogo;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class TalsaRenLemonBindAccount {
	/**
	 * Replaced only when null or when its owner Activity differs from the context passed in, so
	 * repeated calls from one Activity reuse one Dialog; it travels as msg.obj in the
	 * dialogDismiss messages sent to TalsaRenHandler.
	 */
	public static Dialog dialogBindAccount = null;
	private static final String TAG = "TalsaRenLemonLoginCenterBindaccount";
	/**
	 * Static so the submit listener reads whichever layout the latest call set; each call
	 * reassigns all three fields after setContentView.
	 */
	static EditText edtRegistAccount; // 注册用户名编辑框
	static EditText edtRegistPassword;// 注册密码编辑框
	static EditText edtRegistRePassword;// 注册重复密码编辑框
	/*绑定账号*/
	public static void TalsaRenLemonBindAccount(final Context context,final ILemonLoginCenterListener lemonloginCenterListener, String token, final String type) {
		// Shows the dialog and wires its buttons; nothing goes to the server until Submit is
		// clicked. context must be an Activity, since it is cast for setOwnerActivity, isFinishing
		// and runOnUiThread, and type picks the submit path, "regist" or "bind".
		Log.i("sdk", "into-TalsaRenLemonBindAccount");
		// getOwnerActivity is compared by reference, so a different Activity instance, even of the
		// same class, gets a newly built Dialog.
		if (dialogBindAccount == null || dialogBindAccount.getOwnerActivity() != context) {
			// The style is looked up by name at run time; getIdentifier returns 0 when the host
			// package has no such style.
			dialogBindAccount = new Dialog(context, context.getResources() 
					.getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogBindAccount.setOwnerActivity((Activity) context);
		}
		// Not cancelable, so the system back key and outside taps leave it open; the back image
		// button below is the way out.
		dialogBindAccount.setCancelable(false);
		// setContentView runs on every call, even for a reused dialog, so the findViewById lookups
		// below get fresh views and all listeners are attached anew.
		dialogBindAccount.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_bind"));
		edtRegistAccount = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistaccount"));
		edtRegistPassword = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistpassword"));
		edtRegistRePassword = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistrepassword"));
		Button registsubmit = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistsubmit"));
		ImageButton lemonregistback = (ImageButton) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistback"));
		Button btnForgetPwd = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonforgetpwd"));
		ImageView logo = (ImageView) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
		Button btnsinaweibofacebookLogin = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonsinaweibofacebooklogin"));
		Button btnqqLogin = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonqqweibogooglelogin"));
		Button btnwechatLogin = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemontwitterlogin"));
		// Labels and hints are fetched by key from TalsaRenGetStringFromResource at run time
		// rather than taken from layout text.
		registsubmit.setText(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_regist_submit"));
		edtRegistAccount.setHint(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_input_name"));
		edtRegistPassword.setHint(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_input_pwd"));
		edtRegistRePassword.setHint(TalsaRenGetStringFromResource
				.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_input_repwd"));
		// Hint text is a mid grey (143,143,143) and typed text a darker grey (51,51,51), the same
		// on all three fields.
		edtRegistAccount.setHintTextColor(Color.rgb(143, 143, 143)); // 设置输入框提示字体颜色
		edtRegistPassword.setHintTextColor(Color.rgb(143, 143, 143)); // 设置输入框提示字体颜色
		edtRegistRePassword.setHintTextColor(Color.rgb(143, 143, 143)); // 设置输入框提示字体颜色
		edtRegistAccount.setTextColor(Color.rgb(51, 51, 51)); // 设置输入框文字颜色
		edtRegistPassword.setTextColor(Color.rgb(51, 51, 51)); // 设置输入框文字颜色
		edtRegistRePassword.setTextColor(Color.rgb(51, 51, 51)); // 设置输入框文字颜色
		// Sizes the logo view before its background drawable is set a few lines below.
		TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, logo);
		registsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_regist_selector"));
		logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_eltelio_logo"));
		btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_weixin_selector"));
		btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
		btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qq_selector"));
		// Showing a dialog for a finishing Activity can throw a window token error, so show is
		// skipped then; the listeners below are attached either way.
		if (!((Activity) context).isFinishing()) {
			dialogBindAccount.show();
		}
		// Starts the password recovery Activity on top; this dialog stays open behind it.
		btnForgetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_FINDPWD_CLICK");
				Intent intent = new Intent(context, TalsaRenLemonMissPasswordObject.class);
				context.startActivity(intent);
			}
		});
		// Each provider button logs a breakpoint and starts that provider's flow with the action
		// "login" and the same listener, so its result reaches the caller without going through
		// the submit code.
		btnsinaweibofacebookLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_SINA _CLICK");
				TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context, "login",lemonloginCenterListener);
			}
		});

		btnqqLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_QQ _CLICK");
				TalsaRenLemonBtnQQ.TalsaRenLemonbtnqq(context, "login",lemonloginCenterListener);
			}
		});

		btnwechatLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_WECHAT_CLICK");
				
				TalsaRenLemonBtnWechat.TalsaRenLemonbtnwechat(context,"login", lemonloginCenterListener);
			}
		});
		/*
		 * 返回事件
		 */
		lemonregistback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dismiss request is posted with msg.what dialogDismiss, so the dialog closes
				// when TalsaRenHandler processes the message, not at this line.
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialogBindAccount;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				// The saved lemon accounts decide what reappears: zero rows reopens the login
				// center dialog; one or more reopens TalsaRenLemonLoginCenterTwice.dialog only
				// when that field is not null, else nothing is shown.
				Cursor accountCursor = TalsaRen.db.select_lemonaccount();
				int accountCount = accountCursor.getCount();
				// Closed right after counting so the cursor is not held open while dialogs are
				// shown.
				accountCursor.close();
				if (accountCount == 0)
					TalsaRenLemonLoginCenter.dialogLoginCenter.show();
				else if (accountCount != 0
						&& TalsaRenLemonLoginCenterTwice.dialog != null)
					TalsaRenLemonLoginCenterTwice.dialog.show();
			}
		});

		/*
		 * 注册提交事件
		 */
		registsubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST_CLICK");
				// The spinner starts before validation, so each early return below must stop it
				// again.
				TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
				// Values are trimmed, so a field of only spaces counts as empty; username and
				// userpwd are final because both async callbacks read them later.
				final String username = edtRegistAccount.getText().toString().trim();
				final String userpwd = edtRegistPassword.getText().toString().trim();
				String reuserpwd = edtRegistRePassword.getText().toString().trim();

				// Example: account "abc", password "123" and an empty repeat field fail here with
				// the name-is-null message, even though only the repeat is missing.
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd)
						|| TextUtils.isEmpty(reuserpwd)) {
					TalsaRenMyToast.showMessage(context,
							TalsaRenGetStringFromResource.getInstance()
									.TalsaRenGetStringFromArray(context,
											"talsaren_name_is_null"));
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					return;
				} 
				// Exact, case-sensitive comparison after trimming: "Abc1" against "abc1" is
				// rejected with the mismatch message.
				if (!userpwd.equals(reuserpwd)) {
					TalsaRenMyToast.showMessage(context,
							TalsaRenGetStringFromResource.getInstance()
									.TalsaRenGetStringFromArray(context, "talsaren_pwd_isnot_same"));
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					return;
				}

				// A String switch compares with equals, so type must be exactly "regist" or
				// "bind".
				switch (type) {
				case "regist":
					TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
					// Registration payload: the typed credentials plus device and channel
					// identifiers read from TalsaRen's static fields.
					Bundle parameters_regist = new Bundle();
					parameters_regist.putString("username",username);
					parameters_regist.putString("password", userpwd);

					// udid is the local device id, or the MAC address from
					// TalsaRenDeviceMessageUtil when that id is null.
					if (TalsaRenUtil.getLocalDeviceId(context)!=null)
						parameters_regist.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
					else
						parameters_regist.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));

					parameters_regist.putString("udid2",TalsaRen.LMGooggleID);
					parameters_regist.putString("product_id", TalsaRen.GAME_ID);
					parameters_regist.putString("mac", TalsaRen.MAC);
					parameters_regist.putString("union_id", TalsaRen.UNION_ID);
					parameters_regist.putString("child_union_id", TalsaRen.UNION_SUB_ID);
					parameters_regist.putString("game_code", TalsaRen.GAMECODE);
					// The SDK version goes under the key "v" here, but as "clientVersion" and
					// "sdk_version" in the bind requests.
					parameters_regist.putString("v", "3.12.17");
					// device_model carries the http.agent system property, the runtime's default
					// HTTP user agent; getProperty returns null when it is unset.
					parameters_regist.putString("device_model",System.getProperties().getProperty("http.agent"));

					TalsaRen.asyncRequest( TalsaRen.API_REGIST_URL, parameters_regist, "POST", 1,
							new IRequestListener() {

								// Listener error codes: -3 file not found, -2 other I/O failure,
								// -4 malformed URL; each passes the action "regist", the exception
								// message as msg and empty data.
								@Override
								public void onFileNotFoundException(java.io.FileNotFoundException ex) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("regist",-3,ex.getMessage(),"");
								}

								@Override
								public void onIOException(IOException ex) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("regist",-2,ex.getMessage(),"");
								}

								@Override
								public void onMalformedURLException(MalformedURLException ex) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("regist",-4,ex.getMessage(),"");
								}

								@Override
								public void onComplete(int errcode, String msg, String data) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									// A nonzero errcode only toasts the server message and skips
									// the success block, but the promotion or activation step at
									// the end still runs.
									if (errcode != 0) {
										TalsaRenMyToast.showMessage(context, msg);
									} 
									if (errcode == 0) {
										// Registration ad tracking fires before the response is
										// parsed, so it runs even if the JSON lacks user_id.
										TalsaRenAdstrack.initGet_adsTrack(
												context,
												TalsaRen.GAME_ID,
												TalsaRen.UNION_ID,
												TalsaRen.ActionNameRegist,
												new RegistAdsTrackCallback(this));
										// The dialog is dismissed before parsing, so a parse
										// failure below leaves it closed.
										Message msg2 = new Message();
										msg2.what = TalsaRenHandlerMessageNum.dialogDismiss;
										msg2.obj = dialogBindAccount;
										TalsaRenHandler.sendMessage(msg2);
										try {
											// getString throws when user_id or sign is missing,
											// skipping the LOGIN_AUTH_* assignments, database
											// writes and the conversion event; optString gives ""
											// for a missing isCanPromotion or is_regster.
											JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
											String userid = jsonObject.getString("user_id");
											String token = jsonObject.getString("sign");
											LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
											String is_regster = jsonObject.optString("is_regster");

											// These TalsaRen statics are shared state, overwritten
											// on each successful parse and read again below for
											// tracking and the promotion check.
											LOGIN_AUTH_USERID = userid;
											LOGIN_AUTH_TOKEN = token;
											LOGIN_AUTH_DATA = data;
											LOGIN_AUTH_ISREGISTER = is_regster;
											// "lemon" is the same literal passed as the first
											// argument of the database writes below.
											LOGIN_AUTH_PERSONTYPE = "lemon";
											
											TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
											IAdmaster.getInstance(context).trackRegister(userid, null);
											// userid comes from getString and is non-null here,
											// but may still be "", which both guards skip.
											if(!TextUtils.isEmpty(LOGIN_AUTH_USERID)){
											ITrackingIO.getInstance(context).setLoginSuccessBusiness(LOGIN_AUTH_USERID);
											}
											if(!TextUtils.isEmpty(LOGIN_AUTH_USERID)){
												ITrackingIO.getInstance(context).setRegisterWithAccountID(LOGIN_AUTH_USERID);	
											}
											 
											if (TalsaRen.db.isHaveLemonColumn(userid))
												TalsaRen.db.insert_lemonaccount_pwd("lemon",
														username, username, userpwd, userid);
											else if (!TalsaRen.db
													.isHaveLemonColumn(userid))
												TalsaRen.db.updateLemonData("lemon",
														username, username, userpwd, userid);
											// An empty second account table gets an insert; any
											// existing rows lead to updateLemonDataTwice with the
											// same five values.
											Cursor twiceCursor = TalsaRen.db
													.select_lemonaccountTwice();
											int twiceCount = twiceCursor.getCount();
											twiceCursor.close();
											if (twiceCount == 0)
												TalsaRen.db.insert_lemonaccount_pwdTwice(
														"lemon", username, username, userpwd,
														userid);
											else
												TalsaRen.db.updateLemonDataTwice("lemon",
														username, username, userpwd, userid);
											
											// Last in the try, so any earlier exception skips the
											// conversion event.
											TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(userid);
										} catch (Exception e) {
											// Parse or database errors only stop the spinner and
											// log; the promotion or activation step below still
											// runs with the raw data.
											TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
											DLog.i(TAG,":Parse Json error:" + e.getMessage());
										}
										// show_name takes the typed username whenever errcode was
										// 0, whether or not parsing succeeded.
										TalsaRenAdstrack.show_name = username;
									}
									//判断是否可以分享推广
									if (errcode == 0 && LOGIN_AUTH_ISCANPROMOTION != null && LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
										// The promotion screen opens only when errcode is 0 and
										// isCanPromotion is "1"; LOGIN_AUTH_ISCANPROMOTION is
										// static, so after a failed parse it holds whatever an
										// earlier response set.
										DLog.i(TAG,"弹出推广员界面.....");
										((Activity) context).runOnUiThread(new RegistPromotionRunnable(this,context, errcode, msg,data,lemonloginCenterListener));
									} 
								    else {
										// Every other outcome, including a nonzero errcode, goes
										// to TalsaRenCheckActivated with the raw data and a
										// callback built with the listener, errcode, msg and data.
										TalsaRenCheckActivated.TalsaRenCheckActivated(data,new RegistActivatedCallback(this,lemonloginCenterListener,errcode, msg, data));
									}
								}
							});
					break;
				// Two requests: a fast-register call returns a user_id and sign for this device's
				// mob_id, then a bind call sends the typed name and password under that sign.
				case "bind":
	
					Bundle parameters = new Bundle();
					// mob_id names the device identity sent to fast-register; sign is
					// TalsaRenUtil.md5 of that id followed by GAMECODE and KEY.
					String mob_id="";
					DLog.i(TAG,"BIND-SDK_FASTLOGIN_MODE="+QuavoToMode.SDK_FASTLOGIN_MODE);
					// In fast-login mode the id is read from the local fast-login table instead of
					// the hardware.
					if (QuavoToMode.SDK_FASTLOGIN_MODE){
						String db_type = null;
						String db_pwd = null;
						String db_userid = null;
						try{
							// The while loop walks every row, so db_userid ends as the
							// fastlogin_id of the last row, and later passes of the outer for find
							// the cursor exhausted; with no rows db_userid stays null and is sent
							// as mob_id.
							Cursor c = TalsaRen.db.select_lemonaccount_Cursor_fast();
							DLog.i(TAG,"fast_login_cursor="+c.getCount());
							for(int i=0;i<c.getCount();i++){
								if(c!= null){
									while(c.moveToNext()){
										int nameColumnIndex_type = c.getColumnIndex("type");
										int nameColumnIndex_userid = c.getColumnIndex("fastlogin_id");
										db_type = c.getString(nameColumnIndex_type);
										db_userid = c.getString(nameColumnIndex_userid);
										DLog.i(TAG,"get fast_login_id="+db_userid);
										}
									}
								}
							c.close();
						 }catch(Exception e){
								// Any exception while reading is handed to TalsaRenExceptionUtil,
								// and the request still goes out with whatever db_userid held.
								TalsaRenExceptionUtil.handle(e);
							}

						DLog.i(TAG, "db_userid=" + db_userid);
						parameters.putString("mob_id", db_userid);
						// expand_mark is sent only in fast-login mode.
						parameters.putString("expand_mark", "zenmelin");
						parameters.putString("sign", TalsaRenUtil.md5(db_userid
								+ TalsaRen.GAMECODE + TalsaRen.KEY));
					} else {
  
						// Outside fast-login mode, mob_id is the device id, or the MAC address
						// when that id is null, and sign is hashed from the same value: a device
						// id "X1" gives md5("X1" + GAMECODE + KEY).
						if (TalsaRenUtil.getLocalDeviceId(context)!=null) {
							mob_id = TalsaRenUtil.getLocalDeviceId(context);
							parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
							parameters.putString("sign", TalsaRenUtil.md5(mob_id+ TalsaRen.GAMECODE+ TalsaRen.KEY));
						} else {
							mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
							parameters.putString("mob_id", TalsaRenDeviceMessageUtil.getLocalMacAddress(context)); 
							parameters.putString("sign", TalsaRenUtil.md5(mob_id
									+ TalsaRen.GAMECODE + TalsaRen.KEY));
						}  
					}
  
				
					parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));// 字符串（用户客户端的ip）
			
					// udid is filled the same way in both modes, so in fast-login mode mob_id and
					// udid can differ.
					if (TalsaRenUtil.getLocalDeviceId(context)!=null)
						parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
					else
						parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
					parameters.putString("udid2",TalsaRen.LMGooggleID);
					parameters.putString("mac", TalsaRen.MAC);// 字符串（手机的mac地址：可空字段）
					parameters.putString("product_id", TalsaRen.GAME_ID);// 字符串（ 产品唯一标识 ）
					parameters.putString("union_id", TalsaRen.UNION_ID);// 字符串（ 渠道唯一标识 ）
					parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);// 渠道子ID
					parameters.putString("game_code", TalsaRen.GAMECODE);// 字符串（ 游戏ID ）
					parameters.putString("clientVersion","3.12.17");
					parameters.putString("device_model",System.getProperties().getProperty("http.agent"));
					// Failure callbacks here report the action "login", not "bind", with the same
					// -3, -2 and -4 codes.
					TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters,
							"POST", 1, new IRequestListener() {

								@Override
								public void onFileNotFoundException(java.io.FileNotFoundException ex) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("login",-3,ex.getMessage(),"");
								}

								@Override
								public void onIOException(IOException ex) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("login",-2,ex.getMessage(),"");
								}

								@Override
								public void onMalformedURLException(MalformedURLException ex) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("login",-4,ex.getMessage(),"");
								}

								@Override
								public void onComplete(int errcode, String msg,
										final String data) {
									// errcode is not checked before parsing; if the data lacks
									// user_id or sign, the outer catch passes errcode, msg and
									// data to the listener unchanged.
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									try {
										JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
										String userid = jsonObject.getString("user_id");
										String token = jsonObject.getString("sign");
										// This mob_id and this Bundle shadow the outer ones; the
										// Bundle becomes the bind request.
										String mob_id="";
										Bundle parameters = new Bundle();
										// The trimmed credentials captured before the first
										// request.
										parameters.putString("username", username);// 字符串（用户名）
										parameters.putString("password", userpwd);// 字符串（密码）
										
										DLog.i(TAG,"BIND-SDK_FASTLOGIN_MODE="+QuavoToMode.SDK_FASTLOGIN_MODE);
										// The same fast-login table read as before the first
										// request, repeated to fill mob_id for the bind call.
										if (QuavoToMode.SDK_FASTLOGIN_MODE){
											String db_type = null;
											String db_pwd = null;
											String db_userid = null;
											try{
												Cursor c = TalsaRen.db.select_lemonaccount_Cursor_fast();
												DLog.i(TAG,"fast_login_cursor="+c.getCount());
												for(int i=0;i<c.getCount();i++){
													if(c!= null){
														while(c.moveToNext()){
															int nameColumnIndex_type = c.getColumnIndex("type");
															int nameColumnIndex_userid = c.getColumnIndex("fastlogin_id");
															db_type = c.getString(nameColumnIndex_type);
															db_userid = c.getString(nameColumnIndex_userid);
															DLog.i(TAG,"get fast_login_id="+db_userid);
														}
													}
												}
												c.close();
											 }catch(Exception e){
													TalsaRenExceptionUtil.handle(e);
												}
	
											DLog.i(TAG, "db_userid=" + db_userid);
											parameters.putString("mac", TalsaRen.MAC);
											parameters.putString("mob_id", db_userid);
											parameters.putString("expand_mark", "zenmelin");
										} else {
											// Outside fast-login mode the MAC fallback here comes
											// from TalsaRenUtil.getLocalMacAddress, while the
											// first request used TalsaRenDeviceMessageUtil's.
											if (TalsaRenUtil.getLocalDeviceId(context)!=null) {
												mob_id = TalsaRenUtil.getLocalDeviceId(context);
												parameters.putString("mob_id",TalsaRenUtil.getLocalDeviceId(context)); 
											} else {
												mob_id = TalsaRenUtil.getLocalMacAddress(context);
												parameters.putString("mob_id", TalsaRenUtil.getLocalMacAddress(context)); 
											} 	 
										}
 

										// udid is the device id or, when that is null, the MAC
										// address.
										if (TalsaRenUtil.getLocalDeviceId(context)!=null ) {
											mob_id = TalsaRenUtil.getLocalDeviceId(context);
											parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context)); 
										}
										else {
											mob_id = TalsaRenUtil.getLocalMacAddress(context);
											parameters.putString("udid",TalsaRenUtil.getLocalMacAddress(context)); 
										} 
	
										// The bind request's sign is the one fast-register
										// returned, not a local md5.
										parameters.putString("sign", token);
										parameters.putString("product_id", TalsaRen.GAME_ID);// 字符串（ 产品唯一标识 ）
										parameters.putString("union_id",TalsaRen.UNION_ID);// 字符串（ 渠道唯一标识 ）
										parameters.putString("child_union_id",TalsaRen.UNION_SUB_ID);// 渠道号
										parameters.putString("game_code", TalsaRen.GAMECODE);// 字符串（ 游戏ID ）
										parameters.putString("sdk_version", "3.12.17");
										parameters.putString("mac", TalsaRen.MAC);

										// Second POST, to BIND_ACCOUNT, passing 0 as the fourth
										// argument where both earlier requests pass 1.
										TalsaRen.asyncRequest(TalsaRen.BIND_ACCOUNT, parameters,"POST", 0,
														new IRequestListener() {

															@Override
															public void onFileNotFoundException(java.io.FileNotFoundException ex) {
																TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
																lemonloginCenterListener.onComplete("login",-3,ex.getMessage(),"");
															}

															@Override
															public void onIOException(IOException ex) {
																TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
																lemonloginCenterListener.onComplete("login",-2,ex.getMessage(),"");
															}

															@Override
															public void onMalformedURLException(MalformedURLException ex) {
																TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
																lemonloginCenterListener.onComplete("login",-4,ex.getMessage(),"");
															}

															@Override
															public void onComplete(int errcode, String msg,String data) {
																TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
																// On success two handler messages go out in order:
																// dismiss this dialog, then NoticeShow with the
																// context as msg.obj. On failure only msg is
																// toasted, and the code below still runs.
																if (errcode == 0) {
																	Message msg2 = new Message();
																	msg2.what = TalsaRenHandlerMessageNum.dialogDismiss;
																	msg2.obj = dialogBindAccount;
																	TalsaRen.TalsaRenHandler.sendMessage(msg2);
																	Message msg6 = new Message();
																	msg6.what = TalsaRenHandlerMessageNum.NoticeShow;
																	msg6.obj = context;
																	TalsaRen.TalsaRenHandler.sendMessage(msg6);
																} else {
																	TalsaRenMyToast.showMessage(context, msg);
																}
																// Parsing runs even for a nonzero errcode; a
																// response without user_id or sign makes the catch
																// only log, and the LOGIN_AUTH_* fields keep their
																// earlier values.
																try {
																	JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
																	String userid = jsonObject.getString("user_id");
																	String token = jsonObject.getString("sign");
																	LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
																	String is_regster = jsonObject.optString("is_regster");
																	LOGIN_AUTH_USERID = userid;
																	LOGIN_AUTH_TOKEN = token;
																	LOGIN_AUTH_DATA = data;
																	LOGIN_AUTH_ISREGISTER = is_regster;
																	TalsaRenAdstrack.show_name = username;
																	LOGIN_AUTH_PERSONTYPE = "lemon";
																   		if (TalsaRen.db.isHaveLemonColumn(userid)){
																			TalsaRen.db.insert_lemonaccount_pwd("lemon",username, username, userpwd, userid);
																   	}
																	else if (!TalsaRen.db.isHaveLemonColumn(userid))
																			TalsaRen.db.updateLemonData("lemon",username, username, userpwd, userid);
																	Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
																	int twiceCount = twiceCursor.getCount();
																	twiceCursor.close();
																	if (twiceCount == 0)
																			TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", username,username, userpwd, userid);
																	else
																			TalsaRen.db.updateLemonDataTwice(
																							"lemon", username, username,userpwd, userid);
																} catch (Exception e) {
																	TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
																	DLog.i(TAG,":Parse Json error:" + e.getMessage());
																}

																// Runs after the parse whatever its outcome and uses
																// LOGIN_AUTH_USERID, so after a failed parse the
																// tracking uses the previous value; the breakpoint
																// name matches the register path.
																TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
																IAdmaster.getInstance(context).trackLogin(LOGIN_AUTH_USERID, null);
																if(!TextUtils.isEmpty(LOGIN_AUTH_USERID)){
																ITrackingIO.getInstance(context).setLoginSuccessBusiness(LOGIN_AUTH_USERID);
																}
																
																// Registration tracking fires only when is_regster
																// was "1" and a user id is present, so binding an
																// existing account is tracked only as a login.
																if( LOGIN_AUTH_ISREGISTER != null) {
																	if( LOGIN_AUTH_ISREGISTER.equals("1") && !TextUtils.isEmpty(LOGIN_AUTH_USERID))
																		ITrackingIO.getInstance(context).setRegisterWithAccountID(LOGIN_AUTH_USERID);
																}
																// Same promotion rule as registration; otherwise the
																// activation check gets this bind response's
																// errcode, msg and data, including on failure.
																if (errcode == 0 && LOGIN_AUTH_ISCANPROMOTION != null && LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
																	DLog.i(TAG,"弹出推广员界面.....");
																	((Activity) context).runOnUiThread(new BindPromotionRunnable(this,context, errcode, msg,data,lemonloginCenterListener));
																} else {
																	TalsaRenCheckActivated.TalsaRenCheckActivated(data,new BindActivatedCallback(this,lemonloginCenterListener, errcode, msg, data));
																}
															}
														});
									} catch (Exception e) {
										// Reached when the fast-register response cannot be parsed
										// or building the bind request throws; the listener gets
										// the fast-register errcode, msg and data under "login".
										TalsaRenExceptionUtil.handle(e);
										lemonloginCenterListener.onComplete("login", errcode, msg, data);
									}
								}
							});
					break;
				default:
					break;

				}

			}
		});
	}
}
