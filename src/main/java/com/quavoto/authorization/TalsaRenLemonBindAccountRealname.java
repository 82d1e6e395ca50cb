/*
 * Shows a non-cancelable dialog that collects an account name, password, real name and ID number,
 * then either registers a new account or binds those credentials to a device-based quick account,
 * depending on the type string. A single static entry method builds the dialog, fills its hints
 * and defaults, and attaches two click handlers. The submit handler validates the input and issues
 * asynchronous POST requests. Their callbacks fill the static login fields of TalsaRen, save the
 * credentials into the local account tables and finally report to the caller's listener. The bind
 * path chains two requests: the sign returned by a device quick-registration becomes the sign of
 * the bind request. Dialog and field references are static, so each call replaces them and the
 * handlers read whichever dialog is current when clicked.
 */
package com.quavoto.authorization;

import static com.talsaren.android.TalsaRen.*;
import static com.quavoto.QuavoToMode.SDK_FASTLOGIN_MODE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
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
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.quavoto.activatecode.TalsaRenCheckActivatedListener;
import com.quavoto.util.TalsaRenSetImageLogo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class TalsaRenLemonBindAccountRealname {

	private static final String TAG = "TalsaRenLemonBindAccountRealname";
	/**
	 * Shared across calls and reused while it belongs to the same activity; it is also handed to
	 * TalsaRenHandler as Message.obj whenever the dialog must be dismissed.
	 */
	public static Dialog dialogBindAccount;
	/**
	 * The four input fields are rebound every time the content view is set, so they always refer
	 * to views in the layout currently shown.
	 */
	static EditText edtRegistAccount;
	static EditText edtRegistPassword;
	static EditText edtRegistRealname;
	static EditText edtRegistNum;

	/**
	 * type selects the flow: "regist" or "bind", and any other value sends no request. context
	 * must be an Activity, because it is cast to Activity for the dialog owner, the finishing
	 * check and runOnUiThread.
	 */
	public static void TalsaRenLemonBindAccount(final Context context,
			final ILemonLoginCenterListener lemonloginCenterListener,String token, final String type) {
		// A new Dialog is built only when none exists yet or the previous one is owned by another
		// activity; otherwise the same instance is kept and only its content is replaced.
		if (dialogBindAccount == null || dialogBindAccount.getOwnerActivity() != context) {
			// The theme is looked up by name at runtime; getIdentifier returns 0 when no style of
			// that name exists in the package.
			dialogBindAccount = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogBindAccount.setOwnerActivity((Activity) context);
		}
		dialogBindAccount.setCancelable(false);
		// Setting the content view on every call gives fresh views, so the findViewById lookups
		// below never return views from an earlier call. Layout and ids are resolved by name
		// through the resource helper.
		dialogBindAccount.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_regist_realname"));
		edtRegistAccount = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistaccount"));
		edtRegistPassword = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistpassword"));
		edtRegistRealname = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistrepassword"));
		edtRegistNum = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistre"));
		final Button registsubmit = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistsubmit"));
		ImageButton lemonregistback = (ImageButton) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistback"));
		ImageView logo = (ImageView) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
		// Button text and hints come from the string helper, keyed by name.
		registsubmit.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_regist_submit"));
		edtRegistAccount.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_input_name"));
		edtRegistPassword.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_input_pwd"));
		edtRegistRealname.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_realname"));
		edtRegistNum.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_num"));
		
		// Grey hints and dark grey entered text, applied the same way to all four fields.
		edtRegistAccount.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistPassword.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistRealname.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistNum.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistAccount.setTextColor(Color.rgb(51, 51, 51));
		edtRegistPassword.setTextColor(Color.rgb(51, 51, 51));
		edtRegistRealname.setTextColor(Color.rgb(51, 51, 51));
		edtRegistNum.setTextColor(Color.rgb(51, 51, 51));
		
		// Real name and ID are prefilled from TalsaRenAdstrack defaults. On submit, the ID is
		// passed to TalsaRenUtil.isDefRealname, and the handler stops without a message when that
		// returns true.
		edtRegistRealname.setText(TalsaRenAdstrack.def_realname);
		edtRegistNum.setText(TalsaRenAdstrack.def_idnum);
		TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, logo);
		registsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_regist_selector"));
		logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_eltelio_logo"));
		// Showing a dialog on a finishing activity can throw a window token error, so show is
		// skipped in that case.
		if (!((Activity) context).isFinishing()) {
			dialogBindAccount.show();
		}
		lemonregistback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissal is routed through TalsaRenHandler with the dialog in obj instead of
				// calling dismiss directly.
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialogBindAccount;
				TalsaRenHandler.sendMessage(msg);
				// The saved account count picks the screen to return to: with zero rows the
				// first-login dialog is shown, otherwise the returning-user dialog. Both are
				// static fields of other classes and must already hold dialogs when back is
				// pressed.
				Cursor accountCursor = db.select_lemonaccount();
				int accountCount = accountCursor.getCount();
				accountCursor.close();
				if (accountCount == 0) {
					TalsaRenLemonLoginCenter.dialogLoginCenter.show();
				} else if (accountCount != 0) {
					TalsaRenLemonLoginCenterTwice.dialog.show();
				}
			}
		});
		registsubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is recorded before any validation, so rejected taps are counted as
				// well.
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST_CLICK");
				// Values are trimmed, so a name or password made only of spaces counts as empty.
				final String username = edtRegistAccount.getText().toString().trim();
				final String userpwd = edtRegistPassword.getText().toString().trim();
				final String realname = edtRegistRealname.getText().toString().trim();
				final String idnum = edtRegistNum.getText().toString().trim();
				
				if (TalsaRenUtil.isDefRealname(context, idnum)) {
					return;
				}
				// Name and password must both be non-empty, or the toast in the else branch is
				// shown. The ID must also pass personIdValidation before any request; the real
				// name is not checked here.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpwd)) {
					boolean isValidation = TalsaRenUtil.personIdValidation(idnum);
					if (!isValidation) {
						TalsaRenMyToast.showMessage(context,TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_idnum"));
						return;
					}
					// The progress dialog is started before the switch, and each branch starts it
					// again.
					TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
					switch (type) {
					case "regist":
						
						TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
						Bundle parameters_regist = new Bundle();
				
						parameters_regist.putString("realName", realname);
						parameters_regist.putString("cardId", idnum);
						parameters_regist.putString("username", username);
						parameters_regist.putString("password", userpwd);
						// The device id is preferred for udid, and the MAC address is used when it
						// is null. The same fallback is used for every udid and mob_id in this
						// method.
						if (null != TalsaRenUtil.getLocalDeviceId(context)) {
							parameters_regist.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
						} else {
							parameters_regist.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
						}
						parameters_regist.putString("udid2",LMGooggleID);
						parameters_regist.putString("mac", MAC);
						parameters_regist.putString("product_id", GAME_ID);
						parameters_regist.putString("union_id", UNION_ID);
						parameters_regist.putString("child_union_id", UNION_SUB_ID);
						parameters_regist.putString("game_code", GAMECODE);
						parameters_regist.putString("sdk_version", "3.12.17");
						// http.agent is the JVM's default user-agent property and may be null on
						// some devices.
						parameters_regist.putString("device_model", System.getProperties().getProperty("http.agent"));
						TalsaRen.asyncRequest(API_REGIST_URL,parameters_regist, "POST", 1 ,new IRequestListener() {
					
							@Override
							public void onComplete(int code, String message, final String data) {
								// Progress is stopped first, whatever the outcome.
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
							
								// A non-zero code only shows the server message. Execution still
								// reaches the promotion check below, and the listener is called
								// with that code.
								if(code!=0){
									TalsaRenMyToast.showMessage(context,message);
								}
								if (code == 0) {
									// 调用union配置
									TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameRegist,
											new IInitCallbackListener() {
												@Override
												public void onComplete(int innercode, String msg) {
													DLog.i(TAG,"注册unionconfig：code="+innercode+";msg:"+msg);
												}
											});
									// Dismissal is posted only after a successful registration,
									// before the response is parsed.
									Message msg = new Message();
									msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
									msg.obj = dialogBindAccount;
									TalsaRenHandler.sendMessage(msg);
									try {
										// user_id and sign are required, since getString throws
										// when either is missing and the catch then skips all
										// assignments and database writes. isCanPromotion is
										// optional, and optString yields an empty string when it
										// is absent.
										JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
										final String userid = jsonObject.getString("user_id");
										final String token = jsonObject.getString("sign");
										LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
										// Publishes the new session into TalsaRen's static login
										// fields; persontype marks it as an account of this kind.
										LOGIN_AUTH_USERID = userid;
										LOGIN_AUTH_TOKEN = token;
										LOGIN_AUTH_DATA = data;
										LOGIN_AUTH_PERSONTYPE = "lemon";
										TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
										TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_LOGIN");
										// AdMaster注册回调
										IAdmaster.getInstance(context).trackRegister(TalsaRen.LOGIN_AUTH_USERID, null);
										if (LOGIN_AUTH_USERID != null && !"".equals(LOGIN_AUTH_USERID)) {
											ITrackingIO.getInstance(context).setLoginSuccessBusiness(LOGIN_AUTH_USERID);
										}
										if (LOGIN_AUTH_USERID != null && !"".equals(LOGIN_AUTH_USERID)) {
											ITrackingIO.getInstance(context).setRegisterWithAccountID(LOGIN_AUTH_USERID);
										}
										// When isHaveLemonColumn returns true the credentials are
										// inserted, and when it returns false the existing row is
										// updated. The name is stored in two columns.
										if (db.isHaveLemonColumn(userid)) {
											db.insert_lemonaccount_pwd("lemon", username,username, userpwd, userid);
										} else if (!db.isHaveLemonColumn(userid)) {
											db.updateLemonData("lemon", username, username, userpwd, userid);
										}
										// The second account table is written by count: insert
										// when it has no rows, update otherwise.
										Cursor twiceCursor = db.select_lemonaccountTwice();
										int twiceCount = twiceCursor.getCount();
										twiceCursor.close();
										if (twiceCount == 0) {
											db.insert_lemonaccount_pwdTwice("lemon", username, username,userpwd, userid);
										} else {
											db.updateLemonDataTwice("lemon",username, username, userpwd, userid);
										}
										TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(userid);
									} catch (Exception e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										DLog.i(TAG, ":Parse Json error:" + e.getMessage());
									}
									// Set on every successful code, even when parsing failed.
									TalsaRenAdstrack.show_name = username;
								}
								
								// When the flag is "1" (from this response or, if this response
								// did not set it, an earlier one) the listener runs directly on
								// the UI thread. Otherwise the data first goes through the
								// activation check, and the listener is called from its callback
								// whatever innercode it reports. Both paths report "regist" with
								// the outer code, message and data.
								if (LOGIN_AUTH_ISCANPROMOTION != null && LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
									DLog.i(TAG, "弹出推广员界面.....");
									((Activity) context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											lemonloginCenterListener.onComplete("regist", code, message, data);
										}
									});
								} else {
									TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRenCheckActivatedListener() {
												@Override
												public void onComplete(int innercode, String msg) {
													lemonloginCenterListener.onComplete("regist", code, message,data);
												}
											});
								}
								
							}

							@Override
							public void onIOException(IOException ex) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								lemonloginCenterListener.onComplete(type, -2, ex.getMessage(),"");
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException ex) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								lemonloginCenterListener.onComplete(type, -3, ex.getMessage(),"");
							}

							@Override
							public void onMalformedURLException(
									MalformedURLException ex) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								lemonloginCenterListener.onComplete(type, -4, ex.getMessage(),"");
							}
						});
					
					break;
					// The bind flow first calls API_FREGIST_URL to get a sign for the device
					// account, then sends the entered credentials to BIND_ACCOUNT with that sign.
					case "bind":
						
						TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
						Bundle parameters = new Bundle();
						DLog.i(TAG,"BIND-SDK_FASTLOGIN_MODE="+SDK_FASTLOGIN_MODE);
						// In fast-login mode mob_id is the stored fastlogin_id and the request
						// also carries mac and expand_mark. Otherwise mob_id is the device id or
						// MAC. In both cases the sign is md5 of mob_id followed by GAMECODE and
						// KEY; for mob_id "a1" and GAMECODE "g" the hashed text is "a1g" followed
						// by KEY.
						if (SDK_FASTLOGIN_MODE == true) {
							String db_userid = null;
							int count=0;
							try {
								Cursor fast_login_cursor = db.select_lemonaccount_Cursor_fast();
								DLog.i(TAG,"fast_login_cursor="+fast_login_cursor.getCount());
								// The inner while drains the cursor during the first outer pass,
								// so db_userid ends as the fastlogin_id of the last row. With no
								// rows it stays null, and string concatenation then puts the text
								// "null" into the signed value.
								for (count=0;count<fast_login_cursor.getCount()&&(fast_login_cursor!=null);count++) {
									while (fast_login_cursor.moveToNext()) {
										int nameColumnIndex_type = fast_login_cursor.getColumnIndex("type");
										int nameColumnIndex_userid = fast_login_cursor.getColumnIndex("fastlogin_id");
										fast_login_cursor.getString(nameColumnIndex_type);
										db_userid = fast_login_cursor.getString(nameColumnIndex_userid);
										DLog.i(TAG,"get fast_login_id="+db_userid);
									}
								}
								fast_login_cursor.close();
							}catch(Exception e){
								// Errors while reading the cursor are only handed to the exception
								// helper; the request still goes out with whatever db_userid was
								// read.
								TalsaRenExceptionUtil.handle(e);
							}
							DLog.i(TAG,"db_userid="+db_userid);
							parameters.putString("mac", MAC);
							parameters.putString("mob_id", db_userid);
							parameters.putString("expand_mark", "zenmelin");
							parameters.putString("sign", TalsaRenUtil.md5(db_userid+ GAMECODE + KEY));
						} else {
							String mob_id;
							if (null != TalsaRenUtil.getLocalDeviceId(context)) {
								mob_id=TalsaRenUtil.getLocalDeviceId(context);
								parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
								parameters.putString("sign", TalsaRenUtil.md5(mob_id+ GAMECODE + KEY));
							} else {
								mob_id=TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
								parameters.putString("mob_id",TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
								parameters.putString("sign", TalsaRenUtil.md5(mob_id+ GAMECODE + KEY));
							}
						}

						// Only this first request carries the local IP address.
						parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						if (null != TalsaRenUtil.getLocalDeviceId(context)) {
							parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
						} else {
							parameters.putString("udid",TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
						}
						parameters.putString("udid2",LMGooggleID);
						parameters.putString("product_id", GAME_ID);
						parameters.putString("union_id", UNION_ID);
						parameters.putString("child_union_id", UNION_SUB_ID);
						parameters.putString("game_code", GAMECODE);
						parameters.putString("sdk_version", "3.12.17");
						parameters.putString("device_model",System.getProperties().getProperty("http.agent"));
						TalsaRen.asyncRequest(API_FREGIST_URL, parameters,"POST", 1, new IRequestListener() {
							@Override
							public void onComplete(int code, String message,final String data) {
								
								// user_id is read only so that a response without it throws; sign
								// is kept as the token for the bind request.
								try {
									JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
									jsonObject.getString("user_id");
									final String token = jsonObject.getString("sign");
									// A fresh Bundle that shadows the outer one: it holds the
									// entered credentials plus a mob_id and udid worked out the
									// same way as above, but no ip and no locally computed md5.
									final Bundle parameters = new Bundle();
									parameters.putString("realName", realname);
									parameters.putString("cardId", idnum);
									parameters.putString("username", username);
									parameters.putString("password", userpwd);
									DLog.i(TAG,"BIND-SDK_FASTLOGIN_MODE="+SDK_FASTLOGIN_MODE);
									if (SDK_FASTLOGIN_MODE == true) {
										int count=0;
										String db_userid = null;
										try {
											Cursor fast_login_cursor = db.select_lemonaccount_Cursor_fast();
											DLog.i(TAG,"fast_login_cursor="+fast_login_cursor.getCount());
											for (count=0;count<fast_login_cursor.getCount()&&(fast_login_cursor!=null);count++) {
												while (fast_login_cursor.moveToNext()) {
													int nameColumnIndex_type = fast_login_cursor.getColumnIndex("type");
													int nameColumnIndex_userid = fast_login_cursor.getColumnIndex("fastlogin_id");
													fast_login_cursor.getString(nameColumnIndex_type);
													db_userid = fast_login_cursor.getString(nameColumnIndex_userid);
													DLog.i(TAG,"get fast_login_id="+db_userid);
												}
											}
											fast_login_cursor.close();
										}catch(Exception e){
											TalsaRenExceptionUtil.handle(e);
										}
										DLog.i(TAG,"db_userid="+db_userid);
										parameters.putString("mac", MAC);
										parameters.putString("mob_id", db_userid);
										parameters.putString("expand_mark", "zenmelin");
									} else {
										if (null != TalsaRenUtil.getLocalDeviceId(context)) {
											TalsaRenUtil.getLocalDeviceId(context);
											parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
										} else {
											TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
											parameters.putString("mob_id", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
										}
									}

									if (null != TalsaRenUtil.getLocalDeviceId(context)) {
										TalsaRenUtil.getLocalDeviceId(context);
										parameters.putString("udid",TalsaRenUtil.getLocalDeviceId(context));
									} else {
										TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
										parameters.putString("udid",TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
									}
									// The sign returned by the first request replaces a locally
									// computed signature here.
									parameters.putString("sign", token);
									parameters.putString("product_id", GAME_ID);
									parameters.putString("union_id", UNION_ID);
									parameters.putString("child_union_id", UNION_SUB_ID);
									parameters.putString("game_code", GAMECODE);
									parameters.putString("sdk_version","3.12.17");
								
									TalsaRen.asyncRequest(BIND_ACCOUNT,parameters, "POST", 0, new IRequestListener() {
									
										@Override
										public void onComplete(int code,String message, final String data) {
											// On code 0 the dialog is dismissed and a notice is
											// requested for this context; any other code shows the
											// server message. Parsing and reporting continue in
											// both cases.
											TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
											if(code==0){
												Message msg = new Message();
												msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
												msg.obj = dialogBindAccount;
												TalsaRenHandler.sendMessage(msg);
												Message noticeMsg = new Message();
												noticeMsg.what = TalsaRenHandlerMessageNum.NoticeShow;
												noticeMsg.obj = context;
												TalsaRenHandler.sendMessage(noticeMsg);
												
											}else{
												TalsaRenMyToast.showMessage(context,message);
											}
											try {
												JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
												final String userid = jsonObject.getString("user_id");
												final String token = jsonObject.getString("sign");
												// Same required and optional keys as the
												// registration path. is_regster additionally decides
												// below whether a registration is tracked.
												LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
												final String is_regster = jsonObject.optString("is_regster");
												LOGIN_AUTH_USERID = userid;
												LOGIN_AUTH_TOKEN = token;
												LOGIN_AUTH_DATA = data;
												LOGIN_AUTH_ISREGISTER = is_regster;
												TalsaRenAdstrack.show_name = username;
												TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";
												TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
												// A login is tracked whenever this point is reached.
												// Registration is tracked only when is_regster is
												// "1" and a user id exists.
												IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
												if (LOGIN_AUTH_USERID != null && !"".equals(LOGIN_AUTH_USERID)) {
													ITrackingIO.getInstance(context).setLoginSuccessBusiness(LOGIN_AUTH_USERID);
												}
												if (LOGIN_AUTH_ISREGISTER != null && LOGIN_AUTH_ISREGISTER.equals("1")) {
													if (LOGIN_AUTH_USERID != null && !"".equals(LOGIN_AUTH_USERID)) {
														ITrackingIO.getInstance(context).setRegisterWithAccountID(LOGIN_AUTH_USERID);
													}
												}
												// Credentials are saved exactly as in the
												// registration branch, with the same
												// insert-or-update choices for both tables.
												if (db.isHaveLemonColumn(userid)) {
													db.insert_lemonaccount_pwd("lemon", username ,username ,userpwd, userid);
												} else if (!db.isHaveLemonColumn(userid)) {
													db.updateLemonData("lemon", username ,username, userpwd, userid);
												}
												Cursor twiceCursor = db.select_lemonaccountTwice();
												int twiceCount = twiceCursor.getCount();
												twiceCursor.close();
												if (twiceCount == 0) {
													db.insert_lemonaccount_pwdTwice("lemon", username ,username, userpwd, userid);
												} else {
													db.updateLemonDataTwice("lemon", username,username, userpwd, userid);
												}
											} catch (Exception e) {
												TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
												DLog.i(TAG, ":Parse Json error:" + e.getMessage());
											}
											// Same promotion/activation split as registration, but
											// the result is reported as "login" rather than
											// "bind".
											if (LOGIN_AUTH_ISCANPROMOTION != null && LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
												DLog.i(TAG, "弹出推广员界面.....");
												((Activity) context).runOnUiThread(new Runnable() {
													@Override
													public void run() {
														lemonloginCenterListener.onComplete("login", code, message, data);
													}
												});
											} else {
												TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRenCheckActivatedListener() {
															@Override
															public void onComplete(int innercode, String msg) {
																lemonloginCenterListener.onComplete("login", code, message,data);
															}
														});
											}
										
										}

										// Transport failures of the bind request use the same
										// -2/-3/-4 codes under "login".
										@Override
										public void onIOException(IOException ex) {
											TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
											lemonloginCenterListener.onComplete("login", -2, ex.getMessage(),"");
										}

										@Override
										public void onFileNotFoundException(FileNotFoundException ex) {
											TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
											lemonloginCenterListener.onComplete("login", -3, ex.getMessage(),"");
										}

										@Override
										public void onMalformedURLException(MalformedURLException ex) {
											TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
											lemonloginCenterListener.onComplete("login", -4, ex.getMessage(),"");
										}
									});
								} catch (Exception e) {
									TalsaRenExceptionUtil.handle(e);
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("login", code, message, data);
								}
							}
							// Transport failures of the first request are also reported under
							// "login".
							@Override
							public void onIOException(IOException ex) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								lemonloginCenterListener.onComplete("login", -2, ex.getMessage(),"");
							}

							@Override
							public void onFileNotFoundException(FileNotFoundException ex) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								lemonloginCenterListener.onComplete("login", -3, ex.getMessage(),"");
							}
							@Override
							public void onMalformedURLException(MalformedURLException ex) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								lemonloginCenterListener.onComplete("login", -4, ex.getMessage(),"");
							}
						});
						break;
					// Any other type sends no request.
					default:
						break;
					}
				} else {
					// Shown when the name or password is empty after trimming.
					TalsaRenMyToast.showMessage(context,TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_name_is_null"));
				}
			}
		});

	}
}
