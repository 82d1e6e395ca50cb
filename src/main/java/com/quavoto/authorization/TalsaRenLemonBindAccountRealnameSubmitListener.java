/*
 * Handles the submit button of the account form that pairs a user name and password with a real
 * name and ID number. After local checks, type chooses one of two chains. "regist" posts once to
 * API_REGIST_URL. "bind" posts to API_FREGIST_URL to get a sign token, then posts to BIND_ACCOUNT
 * with it. A successful reply fills the static TalsaRen login fields, triggers tracking, saves the
 * credentials through TalsaRen.db and dismisses the form via TalsaRenHandler. Both chains end by
 * passing the raw reply through TalsaRenCheckActivated before the listener hears of it. Transport
 * errors go straight to the listener with -2, -3 or -4.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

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
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * The context is cast to Activity on the promotion path, so it must be one. type picks the request
 * chain and also labels most callbacks.
 */
class TalsaRenLemonBindAccountRealnameSubmitListener implements View.OnClickListener {
	private final Context context;
	private final String type;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	
	/**
	 * All three values are fixed at construction, so one instance always runs the same chain.
	 */
	TalsaRenLemonBindAccountRealnameSubmitListener(Context context, String type, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.context = context;
		this.type = type;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}

	@Override
	public void onClick(View v) {
		// The click is counted before any validation, so rejected submissions are counted too.
		TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST_CLICK");
		
		// The four inputs come from static EditTexts on TalsaRenLemonBindAccountRealname, so that
		// form must be built before a click. Each value is trimmed.
		String username = TalsaRenLemonBindAccountRealname.edtRegistAccount.getText().toString().trim();
		String userpwd = TalsaRenLemonBindAccountRealname.edtRegistPassword.getText().toString().trim();
		String realname = TalsaRenLemonBindAccountRealname.edtRegistRealname.getText().toString().trim();
		String idnum = TalsaRenLemonBindAccountRealname.edtRegistNum.getText().toString().trim();
		// When TalsaRenUtil.isDefRealname returns true for the ID number, the click stops here,
		// and this method shows no toast.
		if(TalsaRenUtil.isDefRealname(context, idnum)) return;
		
		// Only username and password are checked for emptiness; the real name may be empty.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd)) {
			TalsaRenMyToast.showMessage(context, TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_name_is_null"));
			return;
		} 
		
		// The ID number must pass personIdValidation before any request is sent.
		boolean result = TalsaRenUtil.personIdValidation(idnum);
		if (!result) {
			// 身份证验证不合法
			TalsaRenMyToast.showMessage(context, TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_idnum"));
			return;
		}
		
		// Each case starts the progress dialog again after this call. Every reply path and error
		// path below stops it.
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
			
		// Only "regist" and "bind" send a request. Any other type ends once the progress dialog
		// has started.
		switch (type) {
			case "regist":
				TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
				/******* 关联账号时的注册接口：由客户端传给服务器版 **************************************************************************************************/
				Bundle parameters_regist = new Bundle();
				// Registration sends the form values together with device and channel fields in
				// one request.
				parameters_regist.putString("realName", realname);
				parameters_regist.putString("cardId", idnum);
				parameters_regist.putString("username", username);
				parameters_regist.putString("password", userpwd);
				// The device id is preferred. When getLocalDeviceId returns null, the MAC address
				// is used as udid.
				if (TalsaRenUtil.getLocalDeviceId(context) != null) {
					parameters_regist.putString("udid", TalsaRenUtil.getLocalDeviceId(context));// 手机IMEI
				} else {
					parameters_regist.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));// MAC
				}
				parameters_regist.putString("udid2", TalsaRen.LMGooggleID); // google redid
				parameters_regist.putString("mac", TalsaRen.MAC);// MAC
				parameters_regist.putString("product_id", TalsaRen.GAME_ID);
				parameters_regist.putString("union_id", TalsaRen.UNION_ID);
				parameters_regist.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters_regist.putString("game_code", TalsaRen.GAMECODE);
				parameters_regist.putString("sdk_version", "3.12.17"); // SDK版本号
				// System.getProperties().getProperty returns null when http.agent is unset, so
				// device_model may be null.
				parameters_regist.putString("device_model", System.getProperties().getProperty("http.agent"));	
				// 注册
				TalsaRen.asyncRequest(TalsaRen.API_REGIST_URL, parameters_regist, "POST", 1, new TalsaRen.IRequestListener() {
					@Override
					public void onComplete(int code, String msg, String response) {
						// The dialog is stopped first, so no reply path leaves it running.
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						
						// A failed registration shows the server message but still goes on to the
						// promotion and activation steps below.
						if (code != 0)
							TalsaRenMyToast.showMessage(context, msg);
						// This block runs only for code 0. Ads tracking for the registration
						// action only logs on success and does nothing on error.
						if (code == 0) {
							
							//资源回调
							TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameRegist, new TalsaRenAdsTrackInfoListener() {
								@Override
								public void initSuccess() {
									DLog.i("TalsaRenLemonBindAccountRealname", "goMeasureTask.......");
								}
								
								@Override
								public void initError() {
									
								}
							});
							
							// The form is dismissed through TalsaRenHandler, with the static
							// dialogBindAccount as the message object.
							Message msg_finish = new Message();
							msg_finish.what = TalsaRenHandlerMessageNum.dialogDismiss;
							msg_finish.obj = TalsaRenLemonBindAccountRealname.dialogBindAccount;
							TalsaRen.TalsaRenHandler.sendMessage(msg_finish);
							
							try {
								// getString throws when user_id or sign is missing, and the catch
								// then logs and skips every later step in this block. For example,
								// a reply without sign leaves LOGIN_AUTH_USERID and the saved
								// account untouched.
								JSONObject jsonObject = TalsaRenJsonUtil.parseJson(response);
								String userid = jsonObject.getString("user_id");
								String token = jsonObject.getString("sign");
								// optString gives "" for a missing key, so only an explicit "1"
								// opens the promotion path.
								TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");	// 1 推广   0或空不弹出展示
								TalsaRen.LOGIN_AUTH_USERID = userid;
								TalsaRen.LOGIN_AUTH_TOKEN = token;
								TalsaRen.LOGIN_AUTH_DATA = response;
								// Login state is shared through static fields on TalsaRen.
								TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";
								//断点统计
								TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
								//断点统计
								TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_LOGIN");
								//AdMasterSDK 用户注册统计接口
								IAdmaster.getInstance(context).trackRegister(TalsaRen.LOGIN_AUTH_USERID,null);
								// The tracking calls run only when the user id is not empty.
								if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
									ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
								}
								// 注册成功后自动关联账号
								if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
									ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
								}
								// When isHaveLemonColumn returns true, insert_lemonaccount_pwd
								// runs; when it returns false, updateLemonData runs. The else-if
								// queries again instead of reusing the first answer.
								if (TalsaRen.db.isHaveLemonColumn(userid)) { // 如果数据库里面没有该用户的数据，则执行插入
									TalsaRen.db.insert_lemonaccount_pwd("lemon", username, username, userpwd, userid);
								} else if (!TalsaRen.db.isHaveLemonColumn(userid)) { // 如果数据库里面有该用户的数据，则更新数据库中的数据
									TalsaRen.db.updateLemonData("lemon", username, username, userpwd, userid);
								}
								
								//检查数据库是否有数据
								Cursor twice_cursor = TalsaRen.db.select_lemonaccountTwice();
								// The second record set is written the same way: a count of 0
								// means insert, otherwise update. The cursor is closed before
								// either write.
								int twice_count = twice_cursor.getCount();
								twice_cursor.close();
								if(twice_count==0){
									//插入数据
									TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", username, username, userpwd, userid);
								}else{
									TalsaRen.db.updateLemonDataTwice("lemon", username, username, userpwd, userid);
								}
								
								//SPECIAL AD 调用第三方广告平台的注册统计接口
								TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(userid);
							} catch (Exception e) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								DLog.i("TalsaRenLemonBindAccountRealname",":Parse Json error:" + e.getMessage());
							}
							// This is set after the try, so it happens even when parsing failed.
							TalsaRenAdstrack.show_name = username;
						}
						
						// This check runs whatever the reply code. This reply set the static flag
						// only if code was 0 and parsing reached that line; otherwise the flag
						// holds whatever an earlier login left.
						if(TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){	// 弹出推广员界面
							// A flag of "1" moves the activation check onto the UI thread through
							// runOnUiThread. Otherwise the check runs on the thread that delivered
							// this reply.
							DLog.i("TalsaRenLemonBindAccountRealname", "弹出推广员界面.....");
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									//SPECIAL AD SDK初始化后调用激活提交接口
									TalsaRenCheckActivated.TalsaRenCheckActivated(response, new TalsaRenProCallBackListener(context) {
										@Override
										public void onSuccess(int resultCode, String resultMsg, String content) {
											// The listener gets the registration request's own
											// code and msg, not resultCode or resultMsg.
											lemonloginCenterListener.onComplete("regist", code, msg, response);
										}
									});
								}
							});
						} else {	// 不弹
							//SPECIAL AD SDK初始化后调用激活提交接口
							TalsaRenCheckActivated.TalsaRenCheckActivated(response, new TalsaRenProCallBackListener(context) {
								@Override
								public void onSuccess(int resultCode, String resultMsg, String content) {
									lemonloginCenterListener.onComplete("regist", code, msg, response);
								}
							});
						}
					}

					@Override
					public void onIOException(IOException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						// I/O errors end the registration with -2 and empty data. The two handlers
						// below use -3 for file-not-found and -4 for a malformed URL.
						String value = "regist"; // 注册动作
						int state = -2;
						String describe = e.getMessage();
						lemonloginCenterListener.onComplete(value, state, describe, "");
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						String value = "regist"; // 注册动作
						int state = -3;
						String describe = e.getMessage();
						lemonloginCenterListener.onComplete(value, state, describe, "");
					}
					
					@Override
					public void onMalformedURLException(MalformedURLException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						String value = "regist"; // 注册动作
						int state = -4;
						String describe = e.getMessage();
						lemonloginCenterListener.onComplete(value, state, describe, "");
					}
				});
			break;
				
			// Binding takes two requests: a quick registration that returns a token, then the bind
			// itself.
			case "bind":
				TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
				/******* 关联账号时的注册接口：由服务器传给客户端版 **************************************************************************************************/
				Bundle parameters = new Bundle();
				// mob_id and sign depend on the mode. Fast-login mode uses the stored
				// fastlogin_id; otherwise the device id is used, or the MAC when there is none.
				// sign is md5(mob_id + GAMECODE + KEY). Example: mob_id "abc" and GAMECODE "g1"
				// hash "abcg1" followed by KEY.
				String mob_id = "";
				DLog.i("TalsaRenLemonBindAccountRealname","BIND-SDK_FASTLOGIN_MODE="+QuavoToMode.SDK_FASTLOGIN_MODE);
				if(QuavoToMode.SDK_FASTLOGIN_MODE){
					String db_type = null, db_pwd = null, db_userid = null;
					try {
						// The while loop walks every row, so db_userid ends as the last row's
						// fastlogin_id, or null when there are no rows. After the first pass the
						// cursor sits at its end, so further passes of the for loop read nothing.
						Cursor fast_login_cursor = TalsaRen.db.select_lemonaccount_Cursor_fast();
						DLog.i("TalsaRenLemonBindAccountRealname","fast_login_cursor="+fast_login_cursor.getCount());
						for(int i=0; i<fast_login_cursor.getCount(); i++){
							if(fast_login_cursor!=null){
								while(fast_login_cursor.moveToNext()){
									int nameColumnIndex_type = fast_login_cursor.getColumnIndex("type");
									int nameColumnIndex_userid = fast_login_cursor.getColumnIndex("fastlogin_id");
									db_type=fast_login_cursor.getString(nameColumnIndex_type);
									db_userid=fast_login_cursor.getString(nameColumnIndex_userid);
									DLog.i("TalsaRenLemonBindAccountRealname","get fast_login_id="+db_userid);
								}
							}
						}
						fast_login_cursor.close();
					} catch (Exception e2) {
						// If the exception comes before any row is read, db_userid stays null.
						// String concatenation then hashes the text "null" + GAMECODE + KEY.
						TalsaRenExceptionUtil.handle(e2);
					}
					
					DLog.i("TalsaRenLemonBindAccountRealname","db_userid="+db_userid);
					// Fast-login mode also sends mac and expand_mark.
					parameters.putString("mac", TalsaRen.MAC);
					parameters.putString("mob_id", db_userid);		// 快速登陆
					parameters.putString("expand_mark", "zenmelin");		// 快速登陆
					parameters.putString("sign", TalsaRenUtil.md5(db_userid+ TalsaRen.GAMECODE + TalsaRen.KEY));
				}else if (TalsaRenUtil.getLocalDeviceId(context) != null) {
					mob_id = TalsaRenUtil.getLocalDeviceId(context); // 手机IMEI
					parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context)); // IMEI
					parameters.putString("sign", TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
				} else {
					mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(context); // MAC
					parameters.putString("mob_id", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
					parameters.putString("sign", TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
				}
				// The remaining fields are shared by both modes. udid again prefers the device id
				// over the MAC.
				parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				if (TalsaRenUtil.getLocalDeviceId(context) != null) {
					parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));// 手机IMEI
				} else {
					parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));// MAC
				}
				parameters.putString("udid2", TalsaRen.LMGooggleID);							// google redid
				parameters.putString("product_id", TalsaRen.GAME_ID);
				parameters.putString("union_id", TalsaRen.UNION_ID);
				parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters.putString("game_code", TalsaRen.GAMECODE);
				parameters.putString("sdk_version", "3.12.17"); // SDK版本号
				parameters.putString("device_model", System.getProperties().getProperty("http.agent"));// 手机型号
				
				// This reply's code is not checked. A reply that lacks user_id or sign ends in the
				// catch below.
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1, new TalsaRen.IRequestListener() {
					@Override
					public void onComplete(int code, String msg, String response) {
						// 根据注册后得到的sign值和user_id值到LemonGame关联账号
						try {
							JSONObject jsonObject = TalsaRenJsonUtil.parseJson(response);
							// user_id is read only so that a missing key throws. sign becomes the
							// token for the bind request.
							jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							
							// A fresh Bundle, named like the outer one, carries the form values
							// instead of the first request's fields.
							Bundle parameters = new Bundle();
							parameters.putString("realName", realname);
							parameters.putString("cardId", idnum);
							parameters.putString("username", username);
							parameters.putString("password", userpwd);
							
							
							String mob_id = "";
							DLog.i("TalsaRenLemonBindAccountRealname","BIND-SDK_FASTLOGIN_MODE="+QuavoToMode.SDK_FASTLOGIN_MODE);
							// The mob_id choice is the same as above, but sign is the first
							// reply's token rather than an md5.
							if(QuavoToMode.SDK_FASTLOGIN_MODE){
								String db_type = null, db_pwd = null, db_userid = null;
								try {
									Cursor fast_login_cursor = TalsaRen.db.select_lemonaccount_Cursor_fast();
									DLog.i("TalsaRenLemonBindAccountRealname","fast_login_cursor="+fast_login_cursor.getCount());
									for(int i=0; i<fast_login_cursor.getCount(); i++){
										if(fast_login_cursor!=null){
											while(fast_login_cursor.moveToNext()){
												int nameColumnIndex_type = fast_login_cursor.getColumnIndex("type");
												int nameColumnIndex_userid = fast_login_cursor.getColumnIndex("fastlogin_id");
												
												db_type=fast_login_cursor.getString(nameColumnIndex_type);
												db_userid=fast_login_cursor.getString(nameColumnIndex_userid);
												DLog.i("TalsaRenLemonBindAccountRealname","get fast_login_id="+db_userid);
											}
										}
									}
									fast_login_cursor.close();
								} catch (Exception e2) {
									TalsaRenExceptionUtil.handle(e2);
								}
								
								DLog.i("TalsaRenLemonBindAccountRealname","db_userid="+db_userid);
								parameters.putString("mac", TalsaRen.MAC);
								parameters.putString("mob_id", db_userid);		// 快速登陆
								parameters.putString("expand_mark", "zenmelin");		// 快速登陆
								
							}else if (TalsaRenUtil.getLocalDeviceId(context) != null) {
								mob_id = TalsaRenUtil.getLocalDeviceId(context); // 手机IMEI
								parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context)); // IMEI
							} else {
								mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(context); // MAC
								parameters.putString("mob_id", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
							}
							
							// udid prefers the device id and falls back to the MAC.
							if (TalsaRenUtil.getLocalDeviceId(context) != null) {
								mob_id = TalsaRenUtil.getLocalDeviceId(context); // 手机IMEI
								parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));// 手机IMEI
							} else {
								mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(context); // MAC
								parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));// MAC
							}
							// The first reply's sign authorises the bind.
							parameters.putString("sign", token);
							parameters.putString("product_id", TalsaRen.GAME_ID);
							parameters.putString("union_id", TalsaRen.UNION_ID);
							parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
							parameters.putString("game_code", TalsaRen.GAMECODE);
							parameters.putString("sdk_version", "3.12.17"); // SDK版本号
							// 关联
							TalsaRen.asyncRequest(TalsaRen.BIND_ACCOUNT, parameters, "POST", 0, new TalsaRen.IRequestListener() {
								@Override
								public void onComplete(int code, String msg, String response) {
									
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									// On success the form is dismissed, then a NoticeShow message
									// carrying the context follows, both through TalsaRenHandler.
									if (code == 0) {
										Message msg_finish = new Message();
										msg_finish.what = TalsaRenHandlerMessageNum.dialogDismiss;
										msg_finish.obj = TalsaRenLemonBindAccountRealname.dialogBindAccount;
										TalsaRen.TalsaRenHandler.sendMessage(msg_finish);
										
										Message msg_noticefinish = new Message();
										msg_noticefinish.what = TalsaRenHandlerMessageNum.NoticeShow;
										msg_noticefinish.obj = context;
										TalsaRen.TalsaRenHandler.sendMessage(msg_noticefinish);
									}
									
									if (code != 0)
										TalsaRenMyToast.showMessage(context, msg);
									
									try {
										// Parsing does not depend on code. A reply without user_id
										// or sign goes to the catch and only logs.
										JSONObject jsonObject = TalsaRenJsonUtil.parseJson(response);
										String userid = jsonObject.getString("user_id");
										String token = jsonObject.getString("sign");
										TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");	// 1 推广   0或空不弹出展示
										// optString gives "" when the key is absent. Only "1"
										// triggers the registration tracking call below.
										String is_regster = jsonObject.optString("is_regster");			// 1 注册成功   空没有数据
										
										TalsaRen.LOGIN_AUTH_USERID = userid;
										TalsaRen.LOGIN_AUTH_TOKEN = token;
										TalsaRen.LOGIN_AUTH_DATA = response;
										TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
										
										// Unlike registration, show_name is set inside the try, so
										// a parse failure leaves it unchanged.
										TalsaRenAdstrack.show_name = username;
										TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";
										
										// The breakpoint is the registration one, but the AdMaster
										// call below counts a login.
										TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
										//AdMasterSDK 用户登录统计接口
										IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID,null);
										if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
											ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
										}
										// 注册成功
										if(TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1") && !TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
											// Registration tracking needs is_regster "1" and a
											// non-empty user id.
											ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
										}
										// Credentials are saved the same way as after
										// registration.
										if (TalsaRen.db.isHaveLemonColumn(userid)) { // 如果数据库里面没有该用户的数据，则执行插入
											TalsaRen.db.insert_lemonaccount_pwd("lemon", username, username, userpwd, userid);
										} else if (!TalsaRen.db.isHaveLemonColumn(userid)) { // 如果数据库里面有该用户的数据，则更新数据库中的数据
											TalsaRen.db.updateLemonData("lemon", username, username, userpwd, userid);
										}
										
										//检查数据库是否有数据
										Cursor twice_cursor = TalsaRen.db.select_lemonaccountTwice();
										int twice_count = twice_cursor.getCount();
										twice_cursor.close();
										if(twice_count==0){
											//插入数据
											TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", username, username, userpwd, userid);
										}else{
											TalsaRen.db.updateLemonDataTwice("lemon", username, username, userpwd, userid);
										}
										
									} catch (Exception e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										DLog.i("TalsaRenLemonBindAccountRealname",":Parse Json error:" + e.getMessage());
									}
									
									// This ending matches the registration chain: promotion, then
									// the activation check. It is labelled "bind" and carries the
									// bind request's code and msg.
									if(TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){	// 弹出推广员界面
										DLog.i("TalsaRenLemonBindAccountRealname", "弹出推广员界面.....");
										((Activity) context).runOnUiThread(new Runnable() {
											@Override
											public void run() {												
												//SPECIAL AD SDK初始化后调用激活提交接口
												TalsaRenCheckActivated.TalsaRenCheckActivated(response, new TalsaRenProCallBackListener(context) {
													@Override
													public void onSuccess(int resultCode, String resultMsg, String content) {
														lemonloginCenterListener.onComplete("bind", code, msg, response);
													}
												});
											}
										});
									} else {	// 不弹
										//SPECIAL AD SDK初始化后调用激活提交接口
										TalsaRenCheckActivated.TalsaRenCheckActivated(response, new TalsaRenProCallBackListener(context) {
											@Override
											public void onSuccess(int resultCode, String resultMsg, String content) {
												lemonloginCenterListener.onComplete("bind", code, msg, response);
											}
										});
									}
								}

								@Override
								public void onIOException(IOException e) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									// Bind request failures are reported under type "login", with
									// -2, -3 or -4 and empty data.
									lemonloginCenterListener.onComplete("login", -2, e.getMessage(), "");
								}
								
								@Override
								public void onFileNotFoundException(FileNotFoundException e) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("login", -3, e.getMessage(), "");
								}
								
								@Override
								public void onMalformedURLException(MalformedURLException e) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									lemonloginCenterListener.onComplete("login", -4, e.getMessage(), "");
								}
							});
							
						} catch (Exception e) {
							// Any exception from the first reply, or from building the bind
							// request, reports the first request's code, msg and response under
							// "login".
							TalsaRenExceptionUtil.handle(e);
							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
							lemonloginCenterListener.onComplete("login", code, msg, response);
						}
					}
					
					@Override
					public void onIOException(IOException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						// Failures of the first request are reported the same way as failures of
						// the bind request.
						lemonloginCenterListener.onComplete("login", -2, e.getMessage(), "");
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						lemonloginCenterListener.onComplete("login", -3, e.getMessage(), "");
					}
					
					@Override
					public void onMalformedURLException(MalformedURLException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						lemonloginCenterListener.onComplete("login", -4, e.getMessage(), "");
					}
				});
				break;
		}
	}
}
