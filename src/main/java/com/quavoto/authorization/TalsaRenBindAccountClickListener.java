/*
 * Handles the submit button of the account dialog in one of two modes chosen by the type string.
 * "regist" posts the typed username and password, with device and channel fields, to
 * TalsaRen.API_REGIST_URL. "bind" first posts device fields to TalsaRen.API_FREGIST_URL, then uses
 * the sign from that response to post the credentials to TalsaRen.BIND_ACCOUNT. On a parsed
 * response each path writes the user id, token and raw data into TalsaRen's static LOGIN_AUTH_*
 * fields, saves the credentials through TalsaRen.db and fires tracking calls. The result reaches
 * lemonloginCenterListener in one of two ways: through tryLoginCenterAfterBindAccount on the UI
 * thread when isCanPromotion is "1", otherwise through the activation check and
 * lemonHandlerCallBackData.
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
import com.quavoto.activatecode.ITalsaRenCheckActivatedListener;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 共用账号 绑定/注册界面按钮监听
 *
 */

class TalsaRenBindAccountClickListener implements View.OnClickListener {
	
	/**
	 * Used for toasts, string lookups, progress dialogs, tracking singletons and the NoticeShow
	 * message. On the promotion branch it is cast to Activity to call runOnUiThread, so a Context
	 * that is not an Activity would throw ClassCastException there.
	 */
	private final Context context;
	/**
	 * Selects the flow in onClick, "regist" or "bind". Any other value passes validation and then
	 * lands in the default case, which sends no request.
	 */
	private final String type;
	/**
	 * Receives the final outcome. Transport failures call its onComplete directly with "regist" or
	 * "login" and a negative code, while parsed responses reach it through
	 * TalsaRenLemonLoginCenterBindaccount.
	 */
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	/**
	 * Stores the three collaborators unchanged; the edit fields are not read until a click.
	 */
	TalsaRenBindAccountClickListener(Context context, String type, TalsaRen.ILemonLoginCenterListener quavoto)
	{
		this.context = context;
		this.type = type;
		lemonloginCenterListener = quavoto;
	}
	
	/**
	 * Runs the whole submit on each click. It validates the three fields, then builds a Bundle for
	 * the chosen type and hands it to TalsaRen.asyncRequest, whose listener callbacks carry the
	 * rest of the work.
	 */
	@Override
	public void onClick(View v) {
			// The progress dialog is shown before validation, so each early exit below must stop
			// it itself.
			TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST_CLICK");
			TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
			// username is final because the asynchronous callbacks capture it, and userpwd is
			// effectively final for the same reason. All three values are trimmed, so input made
			// only of spaces counts as empty.
			final String username = TalsaRenLemonBindAccount.edtRegistAccount.getText().toString().trim();
			String userpwd = TalsaRenLemonBindAccount.edtRegistPassword.getText().toString().trim();
			String reuserpwd = TalsaRenLemonBindAccount.edtRegistRePassword.getText().toString().trim();
			// Any of the three being empty shows the same talsaren_name_is_null message, whichever
			// field it is, and no request is sent.
			if(TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd) || TextUtils.isEmpty(reuserpwd))
			{
				TalsaRenMyToast.showMessage(context, TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_name_is_null"));
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			}
			else
			{
				// The comparison is made after trimming, so "abc " and "abc" count as the same
				// password.
				if(!userpwd.equals(reuserpwd))
				{
					TalsaRenMyToast.showMessage(context, TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_pwd_isnot_same"));
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				}
			else
				{
				// A switch on a String compares with equals, so type must match exactly, case
				// included; a null type would throw NullPointerException here.
				switch (type) {
				case "regist":
					TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
							
							// Registration fields are the credentials plus device identifiers and
							// the channel values read from TalsaRen's static configuration.
							Bundle parameters_regist = new Bundle();
							parameters_regist.putString("username", username);
							parameters_regist.putString("password", userpwd);
							
							//补充udid信息
							if(TalsaRenUtil.getLocalDeviceId(context)!=null)
							{
								// udid falls back to the local MAC address when getLocalDeviceId
								// returns null. getLocalDeviceId is called twice, once for the
								// test and once for the value.
								parameters_regist.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
							}
							else
							{
								parameters_regist.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
							}
							
							//补充udid2信息
							parameters_regist.putString("udid2",TalsaRen.LMGooggleID);
							//补充产品ID信息
							parameters_regist.putString("product_id",TalsaRen.GAME_ID);
							//补充mac地址
							parameters_regist.putString("mac", TalsaRen.MAC);
							//补充union_id
							parameters_regist.putString("union_id",TalsaRen.UNION_ID);
							//补充 child_union_id
							parameters_regist.putString("child_union_id",TalsaRen.UNION_SUB_ID);
							// game_code is sent here as a plain field. In the bind path the same
							// TalsaRen.GAMECODE is also part of the md5 input for sign.
							parameters_regist.putString("game_code",TalsaRen.GAMECODE);
							// The SDK version goes under the key "v" here, but under
							// "clientVersion" and "sdk_version" in the two bind requests.
							parameters_regist.putString("v", "3.12.17");
							//补充 device_model
							parameters_regist.putString("device_model",System.getProperties().getProperty("http.agent"));
							
							// The 1 passed here matches the API_FREGIST_URL request and differs
							// from the 0 used for BIND_ACCOUNT. The listener methods below run
							// when the request completes or fails.
							TalsaRen.asyncRequest(TalsaRen.API_REGIST_URL ,parameters_regist , "POST" , 1 , new TalsaRen.IRequestListener()
							{
								@Override
								public void onComplete(int code, String message, String data) {
									// The dialog is stopped first, so it closes on success and
									// error codes alike.
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									// A nonzero code shows the server message as a toast. That
									// code still flows on to the promotion check and the listener
									// callback below.
									if(code!=0){
										TalsaRenMyToast.showMessage(context, message);
									}
									// Only code 0 dismisses the dialog, updates the login state
									// and saves the account.
									if (code == 0) {//注册成功
										
										// Reports the register action; its callback only logs, so
										// nothing here waits for it.
										TalsaRenAdstrack.initGet_adsTrack(context,TalsaRen.GAME_ID,TalsaRen.UNION_ID, TalsaRen.ActionNameRegist, new TalsaRen.IInitCallbackListener()
										{

											@Override
											public void onComplete(int rescode,
													String resmsg) {
												DLog.i("TalsaRenLemonLoginCenterBindaccount", "注册unionconfig：code="+rescode+";msg:"+resmsg);
											}
										
										});
										
										// The dialog is closed by posting dialogDismiss to
										// TalsaRen.TalsaRenHandler with the dialog as msg.obj, not
										// by calling it directly from this callback.
										Message msg = new Message();
										msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
										msg.obj = TalsaRenLemonBindAccount.dialogBindAccount;
										TalsaRen.TalsaRenHandler.sendMessage(msg);
										
										JSONObject jsonObject;
										try {
											// user_id and sign are read with getString, which
											// throws JSONException if either is missing and skips
											// every state and database write after it.
											// isCanPromotion and is_regster use optString and
											// become an empty string when absent.
											jsonObject = TalsaRenJsonUtil.parseJson(data);
											String userid = jsonObject.getString("user_id");
								        	String token = jsonObject.getString("sign");
								        	// The promotion check after this block reads this
								        	// static value. If parsing fails before this line, it
								        	// keeps whatever an earlier response stored.
								        	TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
								        	String is_regster = jsonObject.optString("is_regster");
								        	TalsaRen.LOGIN_AUTH_USERID = userid;
								        	TalsaRen.LOGIN_AUTH_TOKEN = token;
								        	TalsaRen.LOGIN_AUTH_DATA = data;
								        	TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
								        	TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";
								        	TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
								        	// Register tracking gets the raw userid, while the two
								        	// ITrackingIO calls below are skipped when the stored
								        	// user id is empty.
								        	IAdmaster.getInstance(context).trackRegister(userid, null);
		                                    //ITrackingIO 渠道统计
								        	if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
								        		ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
								        	}
								        	if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
								        		ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
								        	} 
								        	//存入数据库
								        	if(TalsaRen.db.isHaveLemonColumn(userid))
								    		{
								        		//若此乐元账号未存在数据库
								    			TalsaRen.db.insert_lemonaccount_pwd("lemon", username, username,userpwd, userid);
								    		}
								    		else if(!TalsaRen.db.isHaveLemonColumn(userid))
								    		{
								    			//与上次账号一致则进行更新password
								    			TalsaRen.db.updateLemonData("lemon", username, username, userpwd, userid);
								    		}
								        	
								        	// When isHaveLemonColumn(userid) returns true the
								        	// account row is inserted, otherwise it is updated.
								        	// The second table, read through
								        	// select_lemonaccountTwice, then gets an insert if it
								        	// has no rows or an update if it has any.
								        	Cursor regist_db_Twice = TalsaRen.db.select_lemonaccountTwice();
								        	if(regist_db_Twice.getCount()==0)
								        	{
								        		//数据库里没数据则提交
								        		TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", username, username, userpwd, userid);
								        	}
								        	else
								        	{
								        		//数据库里面有则更新数据
								        		TalsaRen.db.updateLemonDataTwice("lemon", username, username, userpwd, userid);
								        	}
								        	
								        	// The cursor was needed only for its count, so it is
								        	// closed right after the write.
								        	regist_db_Twice.close();
								        	// Last step inside the try, so it runs only if every
								        	// earlier parse and database call succeeded.
								        	TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(userid);
								        	
										} catch (Exception e) {
											TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
											DLog.i("TalsaRenLemonLoginCenterBindaccount", ":Parse Json error:" + e.getMessage());
										}
										// show_name is set from the typed username whenever the
										// code was 0, even if parsing failed.
										TalsaRenAdstrack.show_name = username;
									}
									
									//收到 isCanPromotion（是否是渠道推广员 1是 0 否）的操作
									if(TalsaRen.LOGIN_AUTH_ISCANPROMOTION !=null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){
										//弹出推广员界面
												DLog.i("TalsaRenLemonLoginCenterBindaccount","弹出推广员界面.....");
												((Activity) context).runOnUiThread(
											            new Runnable() {
											                @Override
											                public void run() {
											                	// In the promotion case, code, message and raw data
											                	// go to tryLoginCenterAfterBindAccount on the UI
											                	// thread instead of the activation check. This also
											                	// happens for a nonzero code when the stored flag is
											                	// still "1" from before.
											                	TalsaRenLemonLoginCenterBindaccount.tryLoginCenterAfterBindAccount(context,code,message,data,lemonloginCenterListener);    
											                }
											            }
											        );
													
													
											}else{
												//检查激活状态后回调
												TalsaRenCheckActivated.TalsaRenCheckActivated(data, new ITalsaRenCheckActivatedListener()
												{
													@Override
													public void onCompleteBack(int activatedcode, String activatedmsg)
													{
														// The activation result is not passed on. The
														// listener gets the original request's code, message
														// and data once TalsaRenCheckActivated calls back.
														TalsaRenLemonLoginCenterBindaccount.lemonHandlerCallBackData.TalsaRenCallBackData(lemonloginCenterListener, code, message, data);
													}
													
												});			
											}
								}
									
									@Override
									public void onIOException(IOException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								    	// Transport failures map to fixed codes: -2 for
								    	// IOException, -3 for FileNotFoundException and -4 for
								    	// MalformedURLException. Each reports the exception
								    	// message with empty data.
								    	lemonloginCenterListener.onComplete("regist", -2, e.getMessage(),"");
									}
									@Override
									public void onFileNotFoundException(
											FileNotFoundException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								    	lemonloginCenterListener.onComplete("regist", -3, e.getMessage(),"");
									}
									@Override
									public void onMalformedURLException(
											MalformedURLException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								    	lemonloginCenterListener.onComplete("regist", -4, e.getMessage(),"");
									}
								
						       });
							
					break;
				case "bind"://提交绑定
					// Bind step one builds mob_id and sign from either the fast-login id or the
					// device id, adds the device fields and posts them to API_FREGIST_URL. The
					// typed credentials are sent only in step two.
					Bundle parameters = new Bundle();
					DLog.i("TalsaRenLemonLoginCenterBindaccount", "BIND-SDK_FASTLOGIN_MODE="+QuavoToMode.SDK_FASTLOGIN_MODE);
					// In fast-login mode, mob_id comes from the stored fastlogin_id rather than
					// from the device.
					if(QuavoToMode.SDK_FASTLOGIN_MODE){
					       //去数据库中拿到fast_login_id类型的mob_id值
                        String db_fast_login_id = null;
                        try {
                                // Any exception in this lookup, including a null cursor, goes to
                                // TalsaRenExceptionUtil.handle and leaves db_fast_login_id null.
                                Cursor fast_login_cursor = TalsaRen.db.select_lemonaccount_Cursor_fast();
                                DLog.i("TalsaRenLemonLoginCenterBindaccount","fast_login_cursor="+fast_login_cursor.getCount());
                                // The inner while consumes every row on the first pass, so
                                // db_fast_login_id ends as the fastlogin_id of the last row. With
                                // three rows, moveToNext is already false on the second and third
                                // passes of the for. With zero rows neither loop runs and the
                                // value stays null.
                                for(int i=0;i<fast_login_cursor.getCount()&&fast_login_cursor!=null;i++){
                                    while (fast_login_cursor.moveToNext()) {
                                        int nameColumnIndex_type = fast_login_cursor.getColumnIndex("type");
                                        int nameColumnIndex_fastlogin_id = fast_login_cursor.getColumnIndex("fastlogin_id");
                                        fast_login_cursor.getString(nameColumnIndex_type);
                                        db_fast_login_id = fast_login_cursor.getString(nameColumnIndex_fastlogin_id);
                                      DLog.i("TalsaRenLemonLoginCenterBindaccount","get fast_login_id="+db_fast_login_id);
                                    }
                                }
                                fast_login_cursor.close();
                        } catch (Exception e) {
                            TalsaRenExceptionUtil.handle(e);
                        }
                        DLog.i("TalsaRenLemonLoginCenterBindaccount", "db_userid="+db_fast_login_id);
                        // A null id is stored in the Bundle as null.
                        parameters.putString("mob_id", db_fast_login_id);
                        parameters.putString("expand_mark", "zenmelin");
                        // sign is the md5 of mob_id, GAMECODE and KEY joined in that order. Java
                        // string concatenation turns a null mob_id into the text "null", so a hash
                        // is still computed.
                        String sing = db_fast_login_id+TalsaRen.GAMECODE+TalsaRen.KEY;
                        sing = TalsaRenUtil.md5(sing);
                        parameters.putString("sign",sing);
					}else{
					// Outside fast-login mode, mob_id is the device id, or the local MAC address
					// when that is null. The same value starts the md5 input for sign.
					if(TalsaRenUtil.getLocalDeviceId(context)!=null)
					{
						//补充mob_id信息
						String mob_id = TalsaRenUtil.getLocalDeviceId(context);
						parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
						//加密串补充
						String sing = mob_id+TalsaRen.GAMECODE+TalsaRen.KEY;
						sing = TalsaRenUtil.md5(sing);
						parameters.putString("sign",sing);
					}
					else
					{
						//补充mob_id信息
						String mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
						parameters.putString("mob_id", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
						//加密串补充
						String sing = mob_id+TalsaRen.GAMECODE+TalsaRen.KEY;
						sing = TalsaRenUtil.md5(sing);
						parameters.putString("sign",sing);
					}
				}
					//补充IP信息
					parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
					//补充udid信息
					if(TalsaRenUtil.getLocalDeviceId(context)!=null)
					{
						// udid repeats the device-id-or-MAC choice independently of the fast-login
						// branch, so in fast-login mode mob_id and udid can differ.
						parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
					}
					else
					{
						parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
					}
					
					//补充udid2信息
					parameters.putString("udid2",TalsaRen.LMGooggleID);
					//补充mac地址
					parameters.putString("mac", TalsaRen.MAC);
					//补充产品ID信息
					parameters.putString("product_id",TalsaRen.GAME_ID);
					//补充union_id
					parameters.putString("union_id",TalsaRen.UNION_ID);
					//补充 child_union_id
					parameters.putString("child_union_id",TalsaRen.UNION_SUB_ID);
					parameters.putString("game_code",TalsaRen.GAMECODE);
					parameters.putString("clientVersion", "3.12.17");
					//补充 device_model
					parameters.putString("device_model",System.getProperties().getProperty("http.agent"));
					//提交接口
					TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL ,parameters , "POST" , 1 , new TalsaRen.IRequestListener()
					{
						// Step one's response code is not checked. Success is judged only by
						// whether data parses and holds user_id and sign.
						@Override
						public void onComplete(int code, String message, String data) {
							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									JSONObject jsonObject;
									try {
										// A parse failure, or a missing user_id or sign, jumps to
										// the outer catch, which toasts the server message and
										// reports it to the listener as a "login" result.
										jsonObject = TalsaRenJsonUtil.parseJson(data);
										// user_id is read only so that its absence throws; the
										// value is not kept.
										jsonObject.getString("user_id");
										String token = jsonObject.getString("sign");
										
										// A new Bundle for step two shadows the outer parameters
										// and carries the credentials that step one never sent.
										Bundle parameters;
										parameters = new Bundle();
										parameters.putString("username", username);
										parameters.putString("password", userpwd);
									
										DLog.i("TalsaRenLemonLoginCenterBindaccount", "BIND-SDK_FASTLOGIN_MODE="+QuavoToMode.SDK_FASTLOGIN_MODE);
					                    // The fast-login lookup from step one is repeated rather
					                    // than reused, so the database is read again after the
					                    // first response.
					                    if(QuavoToMode.SDK_FASTLOGIN_MODE){
					                          //去数据库中拿到fast_login_id类型的mob_id值
					                        String db_fast_login_id = null;
					                        try {
					                                Cursor fast_login_cursor = TalsaRen.db.select_lemonaccount_Cursor_fast();
					                                DLog.i("TalsaRenLemonLoginCenterBindaccount","fast_login_cursor="+fast_login_cursor.getCount());
					                                for(int i=0;i<fast_login_cursor.getCount()&&fast_login_cursor!=null;i++){
					                                    while (fast_login_cursor.moveToNext()) {
					                                        int nameColumnIndex_type = fast_login_cursor.getColumnIndex("type");
					                                        int nameColumnIndex_fastlogin_id = fast_login_cursor.getColumnIndex("fastlogin_id");
					                                        fast_login_cursor.getString(nameColumnIndex_type);
					                                        db_fast_login_id = fast_login_cursor.getString(nameColumnIndex_fastlogin_id);
					                                      DLog.i("TalsaRenLemonLoginCenterBindaccount","get fast_login_id="+db_fast_login_id);
					                                    }
					                                }
					                                fast_login_cursor.close();
					                        } catch (Exception e) {
					                            TalsaRenExceptionUtil.handle(e);
					                        }
					                        DLog.i("TalsaRenLemonLoginCenterBindaccount", "db_userid="+db_fast_login_id);
					                        // mac is put here and again below with the same
					                        // TalsaRen.MAC value. Unlike step one, no sign is
					                        // computed from mob_id in this branch.
					                        parameters.putString("mac", TalsaRen.MAC);
					                        parameters.putString("mob_id", db_fast_login_id);
					                        parameters.putString("expand_mark", "zenmelin");
					                    }else{
					                    // This fallback uses TalsaRenUtil.getLocalMacAddress,
					                    // while step one used
					                    // TalsaRenDeviceMessageUtil.getLocalMacAddress.
					                    if(TalsaRenUtil.getLocalDeviceId(context)!=null)
						                   {
					                		//补充mob_id信息
											String mob_id = TalsaRenUtil.getLocalDeviceId(context);
											parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
						                   }
						                   else
						                   {
						                	//补充mob_id信息
											String mob_id = TalsaRenUtil.getLocalMacAddress(context);
											parameters.putString("mob_id",TalsaRenUtil.getLocalMacAddress(context));
						                   }
							            }
					                    
					                  //补充udid信息
										if(TalsaRenUtil.getLocalDeviceId(context)!=null)
										{
											String udid_login = TalsaRenUtil.getLocalDeviceId(context);
											parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
										}
										else
										{
											String udid_login=TalsaRenUtil.getLocalMacAddress(context);
											parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
										}
										
										// sign for step two is the token returned by step one, not
										// a local md5.
										parameters.putString("sign",token);
										//补充产品ID信息
										parameters.putString("product_id",TalsaRen.GAME_ID);
										//补充union_id
										parameters.putString("union_id",TalsaRen.UNION_ID);
										//补充 child_union_id
										parameters.putString("child_union_id",TalsaRen.UNION_SUB_ID);
										parameters.putString("game_code",TalsaRen.GAMECODE);
										parameters.putString("sdk_version", "3.12.17");
										parameters.putString("mac", TalsaRen.MAC);
										// Step two posts the credentials to BIND_ACCOUNT. This
										// nested request starts only after step one's response has
										// parsed.
										TalsaRen.asyncRequest(TalsaRen.BIND_ACCOUNT	 ,parameters , "POST" , 0 , new TalsaRen.IRequestListener()
										{
										
											
											@Override
											public void onComplete(int code, String message, String data) {
												TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
												// On code 0, two handler messages follow:
												// dialogDismiss with the bind dialog, then
												// NoticeShow with the context. Otherwise the server
												// message is toasted, and processing continues
												// anyway.
												if(code == 0){
													//关闭绑定账号界面
													Message msg = new Message();
													msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
													msg.obj = TalsaRenLemonBindAccount.dialogBindAccount;
													TalsaRen.TalsaRenHandler.sendMessage(msg);
													Message mgs_intent = new Message();
													mgs_intent.what=TalsaRenHandlerMessageNum.NoticeShow;
													mgs_intent.obj =context;
													TalsaRen.TalsaRenHandler.sendMessage(mgs_intent);
											   }	else{
												   TalsaRenMyToast.showMessage(context, message);
											   }
												// The response is parsed whatever the code. When a
												// failure response lacks user_id, the catch only
												// logs and skips the state and database writes.
												try {
													JSONObject jsonObject;
													jsonObject = TalsaRenJsonUtil.parseJson(data);
													String userid = jsonObject.getString("user_id");
									            	String token = jsonObject.getString("sign");
									            	TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
									            	String is_regster = jsonObject.optString("is_regster");
									            	TalsaRen.LOGIN_AUTH_USERID = userid;
									            	TalsaRen.LOGIN_AUTH_TOKEN = token;
									            	TalsaRen.LOGIN_AUTH_DATA = data;
									            	TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
									            	// Unlike the register path, show_name is set inside
									            	// the try, so a parse failure leaves it unchanged.
									            	TalsaRenAdstrack.show_name = username;
									            	//保存登陆类型
									            	TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";	
									            	//存入数据库
									            	if(TalsaRen.db.isHaveLemonColumn(userid))
										    		{
									            		//若此乐元账号未存在数据库
									            		TalsaRen.db.insert_lemonaccount_pwd("lemon", username, username, userpwd, userid);
										    		}
									            	else if(!TalsaRen.db.isHaveLemonColumn(userid))
										    		{
									            		//与上次账号一致则进行更新password
									            		TalsaRen.db.updateLemonData("lemon", username, username, userpwd, userid);
										    		}
									            	// The same two-table save as in registration, using
									            	// the typed username and password and the returned
									            	// userid.
									            	Cursor regist_db_Twice = TalsaRen.db.select_lemonaccountTwice();
										        	if(regist_db_Twice.getCount()==0)
										        	{
										        		//数据库里没数据则提交
										        		TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", username, username, userpwd, userid);
										        	}
										        	else
										        	{
										        		//数据库里面有则更新数据
										        		TalsaRen.db.updateLemonDataTwice("lemon", username, username, userpwd, userid);
										        	}
										        	regist_db_Twice.close();
												} catch (Exception e) {
													TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
													DLog.i("TalsaRenLemonLoginCenterBindaccount", ":Parse Json error:" + e.getMessage());
												}
												// The breakpoint and trackLogin run after the try
												// whatever the parse result. They use
												// LOGIN_AUTH_USERID, which still holds the previous
												// value if this response did not parse.
												TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
												//admaster点击登陆跟踪
												IAdmaster.getInstance(context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
												//ITrackingIO 渠道统计
									        	if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
									        		ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
									        	}
									        	 //若是注册账号 才进行注册操作
									        	if(TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")){
									        		//ITrackingIO 渠道统计
									        		if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
									        			// Register tracking here runs only when is_regster
									        			// is "1", whereas the register path calls it
									        			// whenever the user id is not empty.
									        			ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
									        		} 
									        	} 
									        //收到是否推广员的判断
												if(TalsaRen.LOGIN_AUTH_ISCANPROMOTION !=null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){
															//弹出推广员界面
															DLog.i("TalsaRenLemonLoginCenterBindaccount", "弹出推广员界面.....");
															((Activity) context).runOnUiThread(
															            new Runnable() {
															                @Override
															                public void run() {
															                	// Promotion case for bind. As in registration, the
															                	// flag is the static one and may have been left by
															                	// an earlier response.
															                	TalsaRenLemonLoginCenterBindaccount.tryLoginCenterAfterBindAccount(context,code,message,data,lemonloginCenterListener);    
															                }
															            }
															        );
															
																
														}else{
															//检查激活状态后回调
															TalsaRenCheckActivated.TalsaRenCheckActivated(data, new ITalsaRenCheckActivatedListener()
															{
																@Override
																public void onCompleteBack(int activatedcode, String activatedmsg)
																{
                    												// Reports the BIND_ACCOUNT response, not step one's,
                    												// once the activation check calls back.
                    												TalsaRenLemonLoginCenterBindaccount.lemonHandlerCallBackData.TalsaRenCallBackData(lemonloginCenterListener, code, message, data);
																}
																
															});			
													}
											}
								        	
									
									@Override
									public void onIOException(IOException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										// Step-two transport failures report "login" with the same
										// -2, -3 and -4 mapping used elsewhere.
										lemonloginCenterListener.onComplete("login", -2, e.getMessage(),"");
									}
									@Override
									public void onFileNotFoundException(
											FileNotFoundException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										lemonloginCenterListener.onComplete("login", -3, e.getMessage(),"");
										
									}
									@Override
									public void onMalformedURLException(
											MalformedURLException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										lemonloginCenterListener.onComplete("login", -4, e.getMessage(),"");
									}
				
			       });
									} catch (Exception e) {
										// Reached when step one's data cannot be parsed or lacks
										// user_id or sign, or when building step two throws. The
										// server's own code, message and data go to the listener.
										TalsaRenExceptionUtil.handle(e);
										TalsaRenMyToast.showMessage(context, message);
										lemonloginCenterListener.onComplete("login", code, message, data);
									}
								}
									// Step-one transport failures stop the dialog here, since no
									// later callback will run for this click.
									@Override
									public void onIOException(IOException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										lemonloginCenterListener.onComplete("login", -2, e.getMessage(),"");
									}
									@Override
									public void onFileNotFoundException(
											FileNotFoundException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										lemonloginCenterListener.onComplete("login", -3, e.getMessage(),"");
									}
									@Override
									public void onMalformedURLException(
											MalformedURLException e) {
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										lemonloginCenterListener.onComplete("login", -4, e.getMessage(),"");
									}
				
			       });
            	break;
            default:
            	break;
            }
		}
	}
	}
}
