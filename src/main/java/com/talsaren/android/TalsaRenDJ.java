/*
 * Static entry points for a game SDK's account flows: guest fast login, account login,
 * registration, binding, password change and the login-center handoff. Each flow fills a Bundle
 * with device, game and union fields, usually adds an md5 sign built with KEY, and hands it to
 * asyncRequest. asyncRequest posts the Bundle on a new thread, either plainly or as a ticket whose
 * password field is RSA-encrypted, and checks the signed reply before the listener sees it.
 * Results go into shared static fields such as LOGIN_AUTH_USERID and LOGIN_AUTH_TOKEN, which
 * isLogin, getUserid, bind and changePwd read later. In this class GAME_ID and GAMECODE are
 * assigned only by the two fast-login methods, and fastLogin runs reinit first so that db is open.
 */
package com.talsaren.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sysatia.lemonrsa.TalsaRenRsa;
import com.sysatia.lemonrsa.TalsaRenTicket;
import com.talsaren.android.adstrack.TalsaRenAdstrackDJ;
import com.talsaren.android.https.HttpDnsDJ;
import com.talsaren.android.resource.TalsaRenHandlerMessageNumDJ;
import com.talsaren.android.utils.DLogDJ;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtilDJ;
import com.talsaren.android.utils.TalsaRenExceptionUtilDJ;
import com.talsaren.android.utils.TalsaRenJsonUtilDJ;
import com.talsaren.android.utils.TalsaRenMyToastDJ;
import com.talsaren.sqlite.TalsaRenDBHelperDJ;
import com.quavoto.TalsaRenLemonLogoutDJ;
import com.quavoto.QuavoToModeDJ;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class works as a process-wide holder of configuration, session
 * state and callbacks; none of its members use an Activity instance.
 */
public class TalsaRenDJ extends Activity {
	public static final String DEBUG_KEY = "88888888";
	public static final String MOBILE_KEY = "";

	public static Context LM_ctx; 
	public static String CHECK_USER_INFO;
	public static String CHANGE_PWD; //修改密码地址
	public static String BIND_ACCOUNT;
	public static String floatViewServerID; // 浮动窗口显示角色的serverid
	public static String ClientVersion = "";// 版本号

	private static String IAPCID = "13";

	public static String FASTLOGIN_ID = "";
	public static String FASTLOGIN_PASSWORD = "";
	/**
	 * Appended last to each md5 sign built here, so changing it changes every sign this class
	 * sends. For example, mob_id "u1" with GAMECODE "9" and KEY "k" is signed as md5 of "u19k".
	 */
	public static String KEY = "YOUR_PRODUCT_KEY";
	private static final String TAG = "TalsaRenDJ";
	public static int HTTPORSDK = 1;
	/**
	 * Set to the gameid argument by fastLogin and fastLoginTwice, which assign GAMECODE the same
	 * value at the same point. It is sent as domain, product_id and game_code.
	 */
	public static String GAME_ID = "";
	public static String LMGooggleID = "";
	public static String PURCHASE_URL = ""; // 充值购买channelpay地址
	public static String PURCHASE_LOG_FILE = ""; // 充值失败日志
	public static String ADD_EVENT_LOG = ""; // 事件记录日志
	public static String REQUEST_NOTICE_MSG = "";
	public static String REG_Code = "";

	protected static ILoginListener LOGIN_LISTENER = null;
	public static IPurchaseListener PURCHASE_LISTENER = null;
	public static IGoogleInAppPurchaseV3Listener googleplayv3Listener = null;

	public static String API_REALNAME_URL = ""; // 实名的接口地址

	public static String API_REGIST_URL = "";

	public static String API_FREGIST_URL = "";

	public static String API_LOGIN_URL = "";

	/**
	 * Holds the raw need_bind string from the last successful fastLogin reply. It is stored before
	 * being parsed as an integer, so a non-numeric value is still kept here.
	 */
	public static String NEED_BIND = "";
	public static String GOOGLEPLAY_CALLBACK_URL = "";
	public static String GOOGLEPLAYV3_CALLBACK_URL = "";
	public static String Google_Verify = "";

	public static String API_FIND_PW_URL = "";
	// 个人中心地址
	public static String WEB_USERCENTER_URL = "";
	// 一级页面游戏区服地址
	public static String SERVER_LIST = "";
	// 点入游戏后充值标识
	public static String PAY_MARK = "";
	// 用户未读消息数量url
	public static String WEB_MESSAGE_NUM_URL = "";
	// 用户未读消息列表url
	public static String WEB_MESSAGE_URL = "";
	// 个人中心跳转问答地址
	public static String WEB_QUESTION_ASK_URL = "";
	// 问跳转交流地址
	public static String WEB_FORUM_URL = "";

	// facebook分享地址
	public static String WEB_FaceBook_URL = "";
	// 个人中心跳转至首页地址
	public static String WEB_HOME_URL = "";
	public static IWebPersonCenterListener web_Person_CenterListener = null;

	/**
	 * Stored by lemonLoginCenter for whichever handler services the MainHandler message. The other
	 * flows take their listener as a parameter instead of reading this field.
	 */
	public static ILemonLoginCenterListener iLemonLoginCenterListener = null;
	public static ILemonFloatViewListener iLemonFloatViewListener = null;
	public static IWebfaceBookInvateListener facebookInviteListener = null;
	/**
	 * Action code that fastLogin passes to initGet_adsTrack. The other two action codes are not
	 * referenced in this class.
	 */
	public static String ActionNameOpen = "1";
	public static String ActionNameAutoRegist = "2";
	public static String ActionNameRegist = "3";

	public static String ADS_CONFIGURATION = "http://sdk.example/apimob/unionConfig";

	/**
	 * Sent as union_id by fastLogin, login, regist and autoRegist, with UNION_SUB_ID as
	 * child_union_id. fastLogin also passes UNION_ID to the ad-track init.
	 */
	public static String UNION_ID = "";
	public static String UNION_SUB_ID = "";
	public static String GAMECODE = "";
	/** 开屏广告 */
	public static Map<String, HashMap<String, String>> AdHashMapOpen = new HashMap<String, HashMap<String, String>>(); // 自定义广告
	/** 自注册广告 */
	public static Map<String, HashMap<String, String>> AdHashMapAutoRegist = new HashMap<String, HashMap<String, String>>(); // 自定义广告
	/** 我注册广告 */
	public static Map<String, HashMap<String, String>> AdHashMapRegist = new HashMap<String, HashMap<String, String>>(); // 自定义广告

	
	public static Handler ad_handler = null;
	public static String UpdateApk = "";  //版本更新ApkUrl
	public static String MAC = "";
	/**
	 * Overwritten by any login, bind or fastLogin reply that parses with user_id, and by regist
	 * and autoRegist only when code is 0. bind sends this value as userId and signs it, so bind
	 * depends on an earlier login.
	 */
	public static String LOGIN_AUTH_USERID = "";
	public static String LOGIN_AUTH_USERID_CID = ""; // ChannelID
	/**
	 * Filled from the reply's sign field. isLogin treats any non-empty value as logged in, and
	 * changePwd sends it as its own sign.
	 */
	public static String LOGIN_AUTH_TOKEN = "";
	public static String LOGIN_AUTH_DATA = "";
	public static int LOGIN_AUTH_REALNAME = 0;
	public static String LOGIN_AUTH_USERNAME = "";

	/* 配置文件 */
	public static String SPname = "LtSdk";
	/**
	 * In-memory copy of the is_bind preference. reinit loads it with default "1", bind sets it to
	 * "0" on success, and savePreferences writes whatever it currently holds.
	 */
	public static String SPstate = "1";

	/**
	 * Chooses the guest display name that fastLogin saves. It must stay non-null because equals is
	 * called on it directly.
	 */
	public static String LANG = "";
	
	public static boolean floatViewIsHave = false;
	/**
	 * fastLogin reads its id-mode flag from QuavoToModeDJ, not from this field.
	 */
	public static boolean SDK_FASTLOGIN_MODE = false;
	/**
	 * When true, fastLogin initialises HttpDnsDJ inside the init callback, before it builds its
	 * request.
	 */
	public static boolean SDK_HTTP_DNS_MODE = false;
	
	/**
	 * Opens the shared database helper into db and logs whether each of seven account tables
	 * exists, using two separate checks per table. fastLogin calls this first, which also reopens
	 * db after lemonSDKonDestory has nulled it.
	 */
	private static void reinit(Context context) {
		Log.i(TAG, "Init SDK:1.3.12");
		db = TalsaRenDBHelperDJ.getInsatnce(context);
		boolean b1 = db.tableIsExist("TABLE_NAME_ACCOUNT_DJ");
		boolean b2 = db.tableIsExist("TABLE_NAME_LEMON_ACCOUNT_DJ");
		boolean b3 = db.tableIsExist("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ");
		boolean b4 = db.tableIsExist("TABLE_NAME_UNIONCONFIG_DJ");
		boolean b5 = db.tableIsExist("TABLE_NAME_LEMONJPUSHMSG_DJ");
		boolean b6 = db.tableIsExist("TABLE_NAME_GOOGLEPURCHASE_DJ");
		boolean b7 = db.tableIsExist("TABLE_NAME_ACCOUNT_FAST_LOGIN_DJ");
		DLogDJ.i(TAG, b1);
		DLogDJ.i(TAG, b2);
		DLogDJ.i(TAG, b3);
		DLogDJ.i(TAG, b4);
		DLogDJ.i(TAG, b5);
		DLogDJ.i(TAG, b6);
		DLogDJ.i(TAG, b7);
		boolean _b1 = db.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT_DJ");
		boolean _b2 = db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNT_DJ");
		boolean _b3 = db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ");
		boolean _b4 = db.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG_DJ");
		boolean _b5 = db.tableIsExistNotCreateTable("TABLE_NAME_LEMONJPUSHMSG_DJ");
		boolean _b6 = db.tableIsExistNotCreateTable("TABLE_NAME_GOOGLEPURCHASE_DJ");
		boolean _b7 = db.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT_FAST_LOGIN_DJ");
		
		DLogDJ.i(TAG, "_:" + _b1);
		DLogDJ.i(TAG, "_:" + _b2);
		DLogDJ.i(TAG, "_:" + _b3);
		DLogDJ.i(TAG, "_:" + _b4);
		DLogDJ.i(TAG, "_:" + _b5);
		DLogDJ.i(TAG, "_:" + _b6);
		DLogDJ.i(TAG, "_:" + _b7);
		
		// On a fresh install getPreferences returns the default "1". Saving it straight back means
		// later reads find a stored value instead of relying on the default.
		SPstate = getPreferences(context, "is_bind");
		savePreferences(context,"is_bind");
	}
	
	/**
	 * 向sharedpreferences中写入数据
	 * */
	private static void savePreferences( Context context,String is_bind) {
		// 获取SharedPreferences对象
		Context ctx = context;
		// The is_bind parameter is only the preference key; the value written is always SPstate,
		// so callers must set SPstate first. commit writes synchronously and returns whether the
		// save succeeded, which is ignored here.
		SharedPreferences sp = ctx.getSharedPreferences(SPname,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(is_bind, SPstate);
		editor.commit();
	}
	
	/**
	 * 获取SharedPreferences 中的数据
	 * */
	static String getPreferences( Context context,String is_bind) {
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(SPname,
				Context.MODE_PRIVATE);
		// A missing key reads as "1", the same as SPstate's initial value, so a fresh install and
		// an unbound account send the same user_isbind.
		return sp.getString(is_bind, "1");
	}
	
	
	/**
	 * 联网明快快速登录
	 */
	public static void fastLoginTwice( final Context context,String gameid,
			String openid,String channelName, final ILemonLoginCenterListener lemonloginCenterListener) {
		
        // Logs in with an identifier the caller already holds: openid becomes mob_id and
        // channelName becomes expand_mark. If any of the three arguments is null or empty, the
        // method only logs and the listener is never called.
        DLogDJ.i(TAG, "DJfastLoginTwice -->Union gameid :" + gameid+"  Union openid :"+openid+"  Union channelName :"+channelName);
		if(!TextUtils.isEmpty(gameid) && !TextUtils.isEmpty(openid) && !TextUtils.isEmpty(channelName)){
		GAME_ID = gameid;
		GAMECODE = gameid;
		Bundle parameters = new Bundle();
		parameters.putString("mac",TalsaRenDeviceMessageUtilDJ
				.getLocalMacAddress(context));
		parameters.putString("mob_id", openid);
		// fastlogin--在movile要登陆的渠道需要渠道ID;
		parameters.putString("expand_mark", channelName);
		parameters.putString("domain",GAME_ID);
		parameters.putString("product_id",GAME_ID);
		// Game_code(gameid)
		parameters.putString("game_code",GAME_ID);
		parameters.putString("ip",TalsaRenUtilDJ.getLocalIpAddress(context));
		parameters.putString("sdk_version", "1.3.12");
		parameters.putString("user_isbind", getPreferences(context, "is_bind"));

		// udid falls back to the MAC address when no device id is available. Every flow here uses
		// the same fallback.
		String strUdid = TalsaRenUtilDJ.getLocalDeviceId(context);
		if (strUdid != null) {
			parameters.putString("udid", TalsaRenUtilDJ.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",TalsaRenDeviceMessageUtilDJ
					.getLocalMacAddress(context));
		}

		/**  判断系统版本和设备型号*/
		String device_model =System.getProperties().getProperty("http.agent");
		parameters.putString("device_model", device_model);

		// The sign is md5 of openid, GAMECODE and KEY joined without separators. With openid "u1",
		// gameid "9" and KEY "k" it is md5 of "u19k".
		String String_ms = openid+ GAMECODE + KEY ;
		String mds = TalsaRenUtilDJ.md5(String_ms);
		parameters.putString("sign", mds);

		// Transport failures reach the listener with loginType "guest": -2 for IOException, -3 for
		// a missing resource and -4 for a bad URL. Server replies pass through with an empty
		// loginType. No token or account is stored by this method.
		asyncRequest("http://sdk.example/apimob/djfplay", parameters, "POST",
				1, new IRequestListener() {

					@Override
					public void onIOException(IOException ex) {
						lemonloginCenterListener.onComplete("guest", -2, ex.getMessage(),
								"");
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						lemonloginCenterListener.onComplete("guest", -3, ex.getMessage(),
								"");
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						lemonloginCenterListener.onComplete("guest", -4, ex.getMessage(),
								"");
					}

					@Override
					public void onComplete(int code, String msg, String data) {
						// The listener is notified first; a toast follows only when the code is
						// non-zero and the message is non-empty.
						lemonloginCenterListener.onComplete("", code, msg, data);
						if (code != 0
								&& !TextUtils.isEmpty(msg)) {
								TalsaRenMyToastDJ.showMessage(context,msg);
						}
					}
				});
		}else{
			DLogDJ.i(TAG, "Union send gameid ||openid || channelName is null !!!");
		}
	}
	
	
	/**
	 * 联网明快快速登录
	 */
	public static void fastLogin( final Context context,String gameid
			,String channelid, final ILemonLoginCenterListener lemonloginCenterListener) {
		// Runs reinit, then does the whole login inside the ad-track init callback, so nothing is
		// sent until init reports code 0. A non-zero init code goes to the listener with loginType
		// "" and null data. Empty gameid or channelid only logs, and the listener is not called.
		DLogDJ.i(TAG, "DJfastLogin --> Union gameid :" + gameid+"  Union channelid :"+channelid);
		reinit(context);
		TalsaRenAdstrackDJ.initGet_adsTrack(context, gameid, UNION_ID,ActionNameOpen, new IInitCallbackListener() {
					
					@Override
					public void onComplete(int code, String message) {
						if (code == 0){
		
							if(!TextUtils.isEmpty(gameid) && !TextUtils.isEmpty(channelid)){ 
							if(SDK_HTTP_DNS_MODE){
								HttpDnsDJ.getInstance(context).initSDK();
							}
							
							GAME_ID = gameid;
							GAMECODE = gameid;
							Bundle parameters = new Bundle();
							// 先去本地数据库lemon表查询有没有存在的id
							// 若不存在就重新生成
							String mob_id = "";
							
							  if (!mob_id.equals("352005048247251") && !mob_id.equals("00000000000000")) {
									String db_userid = null;
									try {
										// The while loop walks every row, so when several rows
										// exist the last fastlogin_id wins; after the first outer
										// pass the cursor is exhausted. Any exception here leaves
										// db_userid null, which makes the code generate a new id
										// below.
										Cursor fast_login_cursor = db.select_lemonaccount_Cursor_fast();
										DLogDJ.i(TAG, "fast_login_cursor="+ fast_login_cursor.getCount());
												
												for (int i = 0; i < fast_login_cursor.getCount(); i++) {
													if (fast_login_cursor == null) {
														break;
													}
													
													while (fast_login_cursor.moveToNext()) {
														int nameColumnIndex_userid = fast_login_cursor.getColumnIndex("fastlogin_id");
														db_userid = fast_login_cursor.getString(nameColumnIndex_userid);
														DLogDJ.i(TAG, "get fast_login_id="+db_userid);
													}
												}
												fast_login_cursor.close();
										} catch (Exception e) {
												// 捕获异常
												TalsaRenExceptionUtilDJ.handle(e);
										}
										// No stored id was found, so one is built from the device
										// id (or MAC), a random number and a timestamp.
										if (db_userid == null) {
											// Six Math.random() terms scaled by 10 up to 1000000
											// are summed and truncated to int, giving 0 to
											// 1111109. If every draw were 0.5, the value would be
											// 5+50+500+5000+50000+500000 = 555555.
											String number = String
													.valueOf((int) (Math
															.random()
															* 10
															+ Math.random()
															* 100
															+ Math.random()
															* 1000
															+ Math.random()
															* 10000
															+ Math.random()
															* 100000 + Math
															.random() * 1000000));
											// Produces two digits each for year, month, day, hour,
											// minute and second, then milliseconds padded to at
											// least two digits, all in the device's default time
											// zone.
											SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmssSS");
											Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
											String timestamp = formatter.format(curDate);
											if (TalsaRenUtilDJ.getLocalDeviceId(context) != null) {
												mob_id = TalsaRenUtilDJ.getLocalDeviceId(context);
											} else {
												mob_id =TalsaRenDeviceMessageUtilDJ
																.getLocalMacAddress(context);
											}
								
													
											String new_id = mob_id + number + timestamp;
											// new_id2 depends only on device, game and channel:
											// mob_id "d1", GAME_ID "5" and channelid "3" give
											// "d1_5_3". The old mode therefore yields the same
											// FASTLOGIN_ID on each call for that device, while
											// new_id changes with the random number and the time.
											String new_id2 = mob_id +"_"+GAME_ID+"_"+channelid;
											String fplay_password_num = 	TalsaRenUtilDJ.getRundomNum(10);
											DLogDJ.i(TAG, "mob_id=" + mob_id);
											DLogDJ.i(TAG, "number=" + number);
											DLogDJ.i(TAG, "timestamp=" + timestamp);
											DLogDJ.i(TAG, "new_id=" + new_id);
											DLogDJ.i(TAG, "fplay_password_num="+ fplay_password_num);
										
											// The new mode hashes new_id and sends, as
											// fplay_password, that hash followed by
											// getRundomNum(10). The old mode hashes new_id2 and
											// sends no fplay_password.
											if (QuavoToModeDJ.SDK_FASTLOGIN_MODE) {
												FASTLOGIN_PASSWORD = TalsaRenUtilDJ.md5(new_id) + fplay_password_num;
												FASTLOGIN_ID = TalsaRenUtilDJ.md5(new_id);
												parameters.putString("fplay_password",FASTLOGIN_PASSWORD);								
												DLogDJ.i(TAG, "TalsaRen.FASTLOGIN_ID:"+ FASTLOGIN_ID);
												DLogDJ.i(TAG, "TalsaRen.fastlogin 进入快速登录new模式"+ FASTLOGIN_ID);
											}else{
												//老快速登录版本模式
												FASTLOGIN_ID = TalsaRenUtilDJ.md5(new_id2);
												DLogDJ.i(TAG, "TalsaRen.FASTLOGIN_ID:"+ FASTLOGIN_ID);
												DLogDJ.i(TAG, "TalsaRen.fastlogin 进入快速登录老版本模式"+ FASTLOGIN_ID);
											}
											// mac carries the device id whenever one exists, not
											// necessarily the MAC address.
											parameters.putString("mob_id",FASTLOGIN_ID);
											parameters.putString("mac", mob_id);
											parameters.putString("expand_mark","xx");
											
											parameters.putString("user_isbind",getPreferences(context,"is_bind"));
											// The sign covers the generated FASTLOGIN_ID, then
											// GAMECODE, then KEY.
											String mds2 = FASTLOGIN_ID+GAMECODE+KEY;
											String mds = TalsaRenUtilDJ.md5(mds2);
											parameters.putString("sign",mds);
											DLogDJ.i(TAG, "原1：" +FASTLOGIN_ID+GAMECODE);
											DLogDJ.i(TAG, "sign1:" +mds);
										} else {
											// A stored id is reused as mob_id and signed as md5 of
											// db_userid, GAMECODE and KEY. FASTLOGIN_ID is not
											// reassigned on this path.
											DLogDJ.i(TAG, "db_userid="+ db_userid);
											parameters.putString("mob_id", db_userid);
											mob_id = TalsaRenUtilDJ.getLocalDeviceId(context) != null ? TalsaRenUtilDJ.getLocalDeviceId(context) : TalsaRenDeviceMessageUtilDJ.getLocalMacAddress(context);
											parameters.putString("mac", mob_id);
											parameters.putString("expand_mark","xx");
										
											String String_ms = db_userid + GAMECODE+ KEY;
												
											String mds = TalsaRenUtilDJ	.md5(String_ms);
											parameters.putString("sign", mds);  
											DLogDJ.i(TAG, "原2：" +FASTLOGIN_ID+GAMECODE);  
											DLogDJ.i(TAG, "sign2:" +TalsaRenUtilDJ.md5(FASTLOGIN_ID+GAMECODE+KEY)); 
										}
							
							// The fields from here on are added for both the generated-id and
							// stored-id paths.
							parameters.putString("ip", TalsaRenUtilDJ.getLocalIpAddress(context));

							if (TalsaRenUtilDJ.getLocalDeviceId(context) != null) {
								parameters.putString("udid", TalsaRenUtilDJ.getLocalDeviceId(context));
							} else {
								parameters.putString("udid",TalsaRenDeviceMessageUtilDJ.getLocalMacAddress(context));
							}
							
							parameters.putString("domain", GAME_ID);
							parameters.putString("product_id", GAME_ID);

							parameters.putString("union_id", UNION_ID);
							parameters.putString("child_union_id", UNION_SUB_ID);

							// Game_code(gameid)
							parameters.putString("game_code", GAME_ID);
							parameters.putString("sdk_version", "1.3.12");

							String device_model =System.getProperties().getProperty("http.agent");
							parameters.putString("device_model", device_model);

							// As in fastLoginTwice, transport errors reach the listener as "guest"
							// with -2, -3 or -4.
							asyncRequest("http://sdk.example/apimob/djfplay", parameters,
									"POST", 1,
									new IRequestListener() {
										
										@Override
										public void onIOException(IOException ex) {
											lemonloginCenterListener.onComplete("guest", -2, ex.getMessage(),
													"");
										}
					
										@Override
										public void onFileNotFoundException(
												FileNotFoundException ex) {
											lemonloginCenterListener.onComplete("guest", -3, ex.getMessage(),
													"");
										}
					
										@Override
										public void onMalformedURLException(
												MalformedURLException ex) {
											lemonloginCenterListener.onComplete("guest", -4, ex.getMessage(),
													"");
										}

										@Override
										public void onComplete(int code, String message, String data) {
											DLogDJ.i(TAG, "code: " + code + " msg:"+ message + " data:" + data);
											// The listener gets the raw reply before the data is
											// parsed and saved, so during the call
											// LOGIN_AUTH_TOKEN and the database still hold their
											// previous values.
											lemonloginCenterListener.onComplete("", code, message, data);
											if (code != 0 && TextUtils.isEmpty(message)) {
												TalsaRenMyToastDJ.showMessage(context,message);
											}
											if (code == 0) {
												try {
													JSONObject jsonObject = TalsaRenJsonUtilDJ
															.parseJson(data);
													String need_bind_str = jsonObject
															.getString("need_bind");
													NEED_BIND = need_bind_str;
													// Parsed only as a check. A non-numeric need_bind
													// throws, which skips the token fields and the
													// account save, although NEED_BIND already holds the
													// raw string.
													Integer.parseInt(need_bind_str);
													String userid = jsonObject
															.getString("user_id");
													String token = jsonObject
															.getString("sign");
													LOGIN_AUTH_USERID = userid;
													LOGIN_AUTH_TOKEN = token;
													LOGIN_AUTH_DATA = data;
													TalsaRenAdstrackDJ.show_name = "游客" + userid;
				
													// The display name depends on LANG: "zh-tw" with
													// user_id "42" gives "遊客42", the listed
													// simplified-Chinese tags give "游客42", and any other
													// value gives "Guest42".
													StringBuilder sb = new StringBuilder();
													
													if (LANG.equals("zh-cn") || LANG.equals("zh-cn2") || LANG.equals("zh-cn3") || LANG.equals("zh-cn4") || LANG.equals("zh-sg")  ) {
														sb.append("游客").append(userid);
													} else if (LANG.equals("zh-tw")) {
														sb.append("遊客").append(userid);
													} else {
														sb.append("Guest").append(userid);
													}
				
												/* 服务器返回"系统检测"开头的消息时不保存帐号 */
					
					if (!TextUtils.isEmpty(message) && !message.startsWith("系统检测")) {
													// When isHaveLemonColumn(userid) returns true, a
													// guest row and a fastlogin row holding FASTLOGIN_ID
													// are inserted. Otherwise updateLemonData is called
													// with the new token, and FASTLOGIN_ID is not
													// recorded.
													if (db.isHaveLemonColumn(userid)) {
														db.insert_lemonaccount_pwd("guest",
																sb.toString(),"guest", LOGIN_AUTH_TOKEN,userid);
														db.insert_lemonaccount_fastlogin("fastlogin", FASTLOGIN_ID);
													} else if (!db.isHaveLemonColumn(userid)) {
														db.updateLemonData("guest", sb.toString(),"guest", LOGIN_AUTH_TOKEN,userid);
													}
												}
												} catch (Exception ex) {
													// Parse and database errors are only logged, because
													// the listener has already been called.
													DLogDJ.i(TAG,":Parse Json error:" + ex.getMessage());
												}
											} else {
												// For a non-zero code the server message is shown as
												// a toast.
												TalsaRenMyToastDJ.showMessage(context,message);
											}
											
											if(lemonloginCenterListener==null)
											{
												DLogDJ.i(TAG, "lemonloginCenterListener is null");
											}
										}
									});
							  }
							}
							else{
								DLogDJ.i(TAG, "Union send gameid || channelid is null !!!");
								DLogDJ.i(TAG, "Union gameid :" + gameid+"  Union channelid :"+channelid);
							}
							
		}else{
				lemonloginCenterListener.onComplete("", code, message, null);
			}
					}
				});
	}

	public static void lemonSDKonPause(Context context) {
		try {
			DLogDJ.i(TAG, "开始进入onPause()方法");
			if (LANG.equals("520020")) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Drops every pending message and callback from the three shared handlers, then closes the
	 * database and nulls db. The handlers must be assigned before this runs, because they are used
	 * without a null check. In this class only fastLogin reopens db afterwards, through reinit.
	 */
	public static void lemonSDKonDestory(Context context) {
		DLogDJ.i(TAG, "ondestroy执行");
		TalsaRenHandler.removeCallbacksAndMessages(null);
		TalsaRenHandlerStart.removeCallbacksAndMessages(null);
		TalsaRenHandlerResume.removeCallbacksAndMessages(null);
		if (db!=null) {
			db.close();
			db = null;
			DLogDJ.i(TAG, "此时设置LemonDB为null");
		}
	}

	/**
	 * Release 登录 username,password
	 * */

	public static void login(final Context context, String username,
			String password, final ILoginListener loginListener) {

		// The request goes through the ticket path, where a non-empty password is RSA-encrypted
		// before sending.
		Bundle parameters = new Bundle();
		parameters.putString("username", username);
		parameters.putString("password", password);
		String strUdid = TalsaRenUtilDJ.getLocalDeviceId(context);
		if (strUdid != null) {
			parameters.putString("udid",
					TalsaRenUtilDJ.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",
					TalsaRenDeviceMessageUtilDJ.getLocalMacAddress(context));
		}
		parameters.putString("mac",
				TalsaRenDeviceMessageUtilDJ.getLocalMacAddress(context));
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("sdk_version", "1.3.12");

		String device_model =System.getProperties().getProperty("http.agent");
		parameters.putString("device_model", device_model);

		asyncRequest("http://sdk.example/apimob/login", parameters, "POST",
				1, new IRequestListener() {

					// Transport failures give the listener -2, -3 or -4 with null data, the same
					// codes used by every flow here.
					@Override
					public void onIOException(IOException ex) {
						loginListener.onComplete(-2, ex.getMessage(), null);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						loginListener.onComplete(-3, ex.getMessage(), null);
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						loginListener.onComplete(-4, ex.getMessage(), null);
					}

					@Override
					public void onComplete(int code, String msg, String data) {
						// Runs whatever the code is. A reply whose data lacks user_id makes
						// getString throw, so the stored fields keep their previous values; the
						// listener is called afterwards in every case.
						try {
							JSONObject jsonObject = TalsaRenJsonUtilDJ
									.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							LOGIN_AUTH_USERID = userid;
							LOGIN_AUTH_TOKEN = token;
						} catch (Exception ex) {
							DLogDJ.i(TAG,":Parse Json error:" + ex.getMessage());
						}
						loginListener.onComplete(code, msg, data);
					}
				});
	}

	/** Release 注册(regist) username,password */

	public static void regist(final Context context, String username,
			String password, final ILoginListener loginListener) {

		// Builds the same request as login except that no mac is sent. Here the session fields are
		// updated only when code is 0.
		Bundle parameters = new Bundle();
		parameters.putString("username", username);
		parameters.putString("password", password);
		String strUdid = TalsaRenUtilDJ.getLocalDeviceId(context);
		if (strUdid != null) {
			parameters.putString("udid",
					TalsaRenUtilDJ.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",
					TalsaRenDeviceMessageUtilDJ.getLocalMacAddress(context));
		}
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("sdk_version", "1.3.12");
		String device_model =System.getProperties().getProperty("http.agent");
		parameters.putString("device_model", device_model);

		asyncRequest("http://sdk.example/apimob/regist", parameters, "POST",
				1, new IRequestListener() {

					@Override
					public void onIOException(IOException ex) {
						loginListener.onComplete(-2, ex.getMessage(), null);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						loginListener.onComplete(-3, ex.getMessage(), null);
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						loginListener.onComplete(-4, ex.getMessage(), null);
					}

					@Override
					public void onComplete(int code, String message, String data) {
						if (code == 0) {
							try {
								JSONObject jsonObject = TalsaRenJsonUtilDJ
										.parseJson(data);
								String userid = jsonObject.getString("user_id");
								String token = jsonObject.getString("sign");
								LOGIN_AUTH_USERID = userid;
								LOGIN_AUTH_TOKEN = token;
							} catch (Exception ex) {
								DLogDJ.i(TAG,":Parse Json error:" + ex.getMessage());
							}
						}
						loginListener.onComplete(code, message, data);
					}
				});
	}

	/**
	 * Turns a null or empty user id into "", so callers never receive null.
	 */
	public static String getUserid() {
		String result = "";
		if (!TextUtils.isEmpty(LOGIN_AUTH_USERID)) {
			result = LOGIN_AUTH_USERID;
		}
		return result;
	}

	/**
	 * Release 绑定账号(openid、access_token、cid、sign)
	 * */

	public static void bind(final Context context, String openid,
			String access_token, String cid, String sign,
			final IBindAccountListener bind_accountListener) {
		// Links the current account to an external identity. The caller's sign is passed through
		// unchanged, while accoutSign is computed here from the stored user id.
		DLogDJ.i(TAG, "openid:" + openid + " cid:" + cid);		
		DLogDJ.i(TAG, "TalsaRen.LOGIN_AUTH_USERID:" + LOGIN_AUTH_USERID);
		Bundle parameters = new Bundle();
		parameters.putString("mac", MAC);
		parameters.putString("userId", LOGIN_AUTH_USERID);
		parameters.putString("openId", openid);
		parameters.putString("access_token", access_token);
		parameters.putString("expand_mark", cid);
		// Game_id
		parameters.putString("product_id", GAME_ID);
		// Game_code
		parameters.putString("game_code", GAMECODE);
		parameters.putString("sdk_version", "1.3.12");
		// 签名
		parameters.putString("sign", sign);
		
		// accoutSign is md5 of the user id joined with KEY and then trimmed: user "42" with KEY
		// "k" hashes "42k". trim only strips whitespace at the ends of the joined string.
		String signString = LOGIN_AUTH_USERID + KEY;
		parameters.putString("accoutSign", TalsaRenUtilDJ.md5(signString
				.trim()));
		String device_model =System.getProperties().getProperty("http.agent");
		parameters.putString("device_model", device_model);
		asyncRequest("http://sdk.example/apimob/newAccount", parameters, "POST",
				1, new IRequestListener() {

					@Override
					public void onIOException(IOException ex) {
						bind_accountListener.onComplete(-2, ex.getMessage(),
								null);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						bind_accountListener.onComplete(-3, ex.getMessage(),
								null);
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						bind_accountListener.onComplete(-4, ex.getMessage(),
								null);
					}

					@Override
					public void onComplete(int code, String message, String data) {
						DLogDJ.i(TAG, "BindListener_onComplete  " + "code:"
								+ code + " msg:" + message + " data:" + data);
						// The reply fields replace the session fields before the code is checked,
						// so any reply that carries user_id and sign overwrites them.
						try {
							JSONObject jsonObject = TalsaRenJsonUtilDJ
									.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							LOGIN_AUTH_USERID = userid;
							LOGIN_AUTH_TOKEN = token;
						} catch (Exception ex) {
							DLogDJ.i(TAG,":Parse Json error:" + ex.getMessage());
						}
	
						// On success the listener runs before SPstate becomes "0" and is saved, so
						// the is_bind preference changes only after the callback returns. On
						// failure the listener receives "" as data.
						if (code == 0) {
							bind_accountListener.onComplete(code, message, data);
							SPstate = "0";
							savePreferences(context, "is_bind");
						} else {
							bind_accountListener.onComplete(code, message, "");
						}
					}
				});
	}

	/**
	 * Release 获取快速注册数据 udid(设备唯一码)
	 */

	public static void autoRegist(final Context context, String udid,
			final ILoginListener loginListener) {
		// The udid argument becomes mob_id and is signed with GAMECODE and KEY. The URL is
		// API_FREGIST_URL; while it is empty, asyncRequest starts nothing and the listener is
		// never called.
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", udid);
		parameters.putString("ip", TalsaRenUtilDJ.getLocalIpAddress(context));

		String strUdid = TalsaRenUtilDJ.getLocalDeviceId(context);
		if (strUdid != null) {
			parameters.putString("udid",
					TalsaRenUtilDJ.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",
					TalsaRenDeviceMessageUtilDJ.getLocalMacAddress(context));
		}

		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		// Game_code(gameid)
		parameters.putString("game_code", GAMECODE);

		parameters.putString("sdk_version", "1.3.12");
		String String_ms = udid + GAMECODE + KEY;
		String mds = TalsaRenUtilDJ.md5(String_ms);
		parameters.putString("sign", mds);

		String device_model =System.getProperties().getProperty("http.agent");
		parameters.putString("device_model", device_model);

		asyncRequest(API_FREGIST_URL, parameters, "POST",
				1, new IRequestListener() {

					@Override
					public void onComplete(int code, String message, String data) {
						if (code == 0) {
							try {
								JSONObject jsonObject = TalsaRenJsonUtilDJ
										.parseJson(data);
								String userid = jsonObject.getString("user_id");
								String token = jsonObject.getString("sign");
								LOGIN_AUTH_USERID = userid;
								LOGIN_AUTH_TOKEN = token;
							} catch (Exception ex) {
								DLogDJ.i(TAG,":Parse Json error:" + ex.getMessage());
							}
						}
						loginListener.onComplete(code, message, data);
					}

					@Override
					public void onIOException(IOException ex) {
						loginListener.onComplete(-2, ex.getMessage(), null);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						loginListener.onComplete(-3, ex.getMessage(), null);
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						loginListener.onComplete(-4, ex.getMessage(), null);
					}
				});
	}

	/**
	 * Release 获取登录状态(user_id)
	 */

	public static boolean isLogin() {
		// Only checks that a token is held; it does not ask the server whether the token is still
		// valid.
		return LOGIN_AUTH_TOKEN != null && !LOGIN_AUTH_TOKEN.equals("");
	}

	/**
	 * Release 修改帐户 username,oldpwd,password
	 */
	public static void changePwd(final Context context, String user_name,
			String password, String oldpwd,
			final IChangePwdListener change_pwdListener) {
		// Sends the current LOGIN_AUTH_TOKEN as the sign, so it expects a prior login. CHANGE_PWD
		// has no initial value and must be assigned before this is called, because asyncRequest
		// calls equals on the URL.
		Bundle parameters = new Bundle();
		parameters.putString("username", user_name);
		parameters.putString("password", password);
		parameters.putString("oldpwd", oldpwd);
		parameters.putString("sign", TalsaRenDJ.LOGIN_AUTH_TOKEN);
		String device_model =System.getProperties().getProperty("http.agent");
		parameters.putString("device_model", device_model);
		DLogDJ.i(TAG, "user_name:" + user_name);
		asyncRequest(CHANGE_PWD, parameters, "POST",
				1, new IRequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						// Each failure prints its stack trace and reports -4, -2 or -3 with the
						// message only, since IChangePwdListener has no data parameter.
						ex.printStackTrace();
						change_pwdListener.onComplete(-4, ex.getMessage());
					}

					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
						change_pwdListener.onComplete(-2, ex.getMessage());
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						ex.printStackTrace();
						change_pwdListener.onComplete(-3, ex.getMessage());
					}

					@Override
					public void onComplete(int code, String message, String data) {
						// The reply data is dropped. Any exception thrown by the listener goes to
						// TalsaRenExceptionUtilDJ instead of escaping the worker thread.
						try {
							change_pwdListener.onComplete(code, message);
						} catch (Exception e) {
							// 捕获异常
							TalsaRenExceptionUtilDJ.handle(e);
						}
					}
				});

	}

	/**
	 * 道聚城SDK登录入口
	 */

	public static void lemonLoginCenter(Context context,
			final ILemonLoginCenterListener lemonLoginCenterListener) {

		// Keeps the listener in a static field for the handler, then posts a MainHandler message
		// whose obj is the context. TalsaRenHandler is not assigned in this class and must be set
		// before this call. sendMessage returns at once, and the handler processes the message
		// later on its own thread.
		iLemonLoginCenterListener = lemonLoginCenterListener;
		DLogDJ.i(TAG, "开始登陆：" + TalsaRenHandler);

		Message msg = new Message();
		msg.what = TalsaRenHandlerMessageNumDJ.MainHandler;
		msg.obj = context;
		TalsaRenHandler.sendMessage(msg);
	}

	/** 道聚城SDK登出入口 **/

	public static void lemonLoginCenterLogout(Context context,
			ILogoutListener lemonLogoutListener) {
		// Delegates entirely to TalsaRenLemonLogoutDJ.logout.
		TalsaRenLemonLogoutDJ.logout(context, lemonLogoutListener);
	}

	public static void lemonNotice(Context context) {
	}

	/**
	 * 发送http请求
	 * 
	 * @param requestUrl
	 *            请求地址
	 * @param parameters
	 *            请求参数
	 * @param httpMethod
	 *            请求方式 post / get
	 * @param isTicket
	 *            是否要对数据做票签加密 / 固定传1 可开票(默认) / 0 也 可以选择不需要ticket的接口
	 * @param requestListener
	 *            请求回调函数
	 */
	public static void asyncRequest(final String requestUrl,
			final Bundle parameters, final String httpMethod,
			final int isTicket, final IRequestListener requestListener) {
		// Returns at once; the network work and every listener callback run on a new thread, not
		// the caller's. requestUrl must not be null, since equals is called on it. An empty URL,
		// or an isTicket other than 0 or 1, produces no callback at all.
		DLogDJ.i(TAG, "httpMethod : " + httpMethod + "  requestUrl:" + requestUrl
				+ "  isTicket:" + isTicket);
		DLogDJ.i(TAG, "TalsaRenAdstrack.LemonRsaORNot : " + TalsaRenAdstrackDJ.LemonRsaORNot);
		
		if (!requestUrl.equals("")) {
			new Thread() {
				public void run() {
					try {
						// Plain path: the raw response is parsed by TalsaRenResponseDJ into a
						// code, message and data, with no signature check.
						if (isTicket == 0) {
							String resp = TalsaRenUtilDJ.openUrl(requestUrl,
									httpMethod, parameters, "");
							TalsaRenResponseDJ lemonResponse = new TalsaRenResponseDJ(
									resp);
							int code = lemonResponse.getCode();
							String message = lemonResponse.getMessage();
							String data = lemonResponse.getData();
							DLogDJ.i(TAG, "非 ticket response：" + code);
							DLogDJ.i(TAG, "非 ticket response：" + message);
							DLogDJ.i(TAG, "非 ticket response：" + data);
							requestListener.onComplete(code, message, data);
						} else if (isTicket == 1) {
							// Ticket path: a non-empty password in parameters is replaced by its
							// RSA-encrypted form, which alters the caller's Bundle. The parameters
							// are then serialised into one JSON string and sent as the single
							// field ticket.
							TalsaRenTicket ticket = new TalsaRenTicket();
							if (parameters != null) {
								String uid = parameters.getString("uid");
								if (TextUtils.isEmpty(uid)) {
									ticket.setUid(uid);
								}
								String password = parameters.getString("password");
								if (!TextUtils.isEmpty(password)) {
									String Pwd64base = TalsaRenRsa.rsaEncrypt(password);
									parameters.remove("password");
									parameters.putString("password", Pwd64base);
								}
							}

							ticket.setParams(parameters);

							Bundle ticketBundle = new Bundle();
							ticketBundle.putString("ticket", ticket.toJson());

							String _ticketresponse = TalsaRenUtilDJ.openUrl(
									requestUrl, httpMethod, ticketBundle, "");
							DLogDJ.i(TAG, "sendTicket Response:" + _ticketresponse);

							try {
								// The reply must be an object whose ticket member holds code, msg,
								// ticket_sdata and ticket_sign. A missing key or malformed JSON
								// ends in the catch below, which reports -1 with the exception
								// message.
								JSONObject jsonObject = new JSONObject(_ticketresponse);
								JSONObject jsonObjectTicket = jsonObject.getJSONObject("ticket");
								int _code = jsonObjectTicket.getInt("code");
								String _message = jsonObjectTicket.getString("msg");
								String _sdata = jsonObjectTicket.getString("ticket_sdata");
								String sign = jsonObjectTicket.getString("ticket_sign");
								// Code 130 is passed through with empty data, without checking the
								// signature.
								if (_code == 130) {
									requestListener.onComplete(_code, _message, "");
								} else {

									/***************************** 反解sdata **************************/
									String sDataToSign = TalsaRenTicket.extractTicketSdata(_ticketresponse);
									// The signature input is the ticket's cert, then the sdata
									// text extracted from the raw response, then the code and
									// message. For cert "c", sdata "{}", code 0 and msg "ok", the
									// input is md5 of "c{}0ok".
									String mySign = TalsaRenUtilDJ.md5(ticket.getCert()+ sDataToSign + _code + _message);
									DLogDJ.i(TAG, "服务器 md5Source：" + sDataToSign + _code + _message);
									DLogDJ.i(TAG, "服务器sign：" + sign);
									DLogDJ.i(TAG, "客户端sign：" + mySign);
									if (sign.equals(mySign)) {
										DLogDJ.i(TAG, "验证签名成功");
										
										JSONObject json_sdata = new JSONObject(_sdata);
										String data = json_sdata.getString("data");
										DLogDJ.i(TAG,"解析之后得到的data:"+data);
										// An empty JSON array in data is reported as empty data.
										// Otherwise data must parse as a JSON object, and it is
										// re-serialised before reaching the listener.
										if(data.equals("[]")){
											requestListener.onComplete(_code, _message, "");
										}else{
										JSONObject json_s = new JSONObject(data);
										DLogDJ.i(TAG,"json_s:"+json_s);
										
										requestListener.onComplete(_code, _message,json_s.toString());
										}
									} else {
										// 验证签名不匹配
										_code = -1;
										_message = "验证签名失败";
										DLogDJ.i(TAG, "验证签名失败");
										requestListener.onComplete(_code, _message, "");
									}

									DLogDJ.i(TAG, "ticket response：" + _code);
									DLogDJ.i(TAG, "ticket response：" + _message);
									DLogDJ.i(TAG, "ticket response：" + _sdata);
								}
							} catch (Exception e) {
								requestListener.onComplete(-1, e.getMessage(),
										"");
							}
						}
					} catch (FileNotFoundException ex) {
						DLogDJ.i(TAG,"onFileNotFoundException:" + ex.getMessage());
						requestListener.onFileNotFoundException(ex);
					} catch (MalformedURLException ex) {
						DLogDJ.i(TAG,"MalformedURLException:" + ex.getMessage());
						requestListener.onMalformedURLException(ex);
					} catch (IOException ex) {
						DLogDJ.i(TAG,"IOException:" + ex.getMessage());
						requestListener.onIOException(ex);
					}
				};
			}.start();
		}
	}

	/**
	 * sdk内部向指定服务器提交http请求
	 * 
	 * @param requestUrl
	 *            请求地址
	 * @param parameters
	 *            请求参数
	 * @param httpMethod
	 *            请求方式 post / get
	 * @param requestListener
	 *            请求回调函数
	 */
	public static void asyncRequestWithoutTicket(final String requestUrl,
			final Bundle parameters, final String httpMethod,
			final IRequestWithoutTicketListener requestListener) {
		// Unlike asyncRequest, an empty URL is logged. Otherwise a new thread hands the listener
		// the raw response string, with no code parsing, ticket or signature check.
		if (requestUrl.equals("")) {
			DLogDJ.i(TAG,"Async request url is empty.");
		} else {
			new Thread() {
				public void run() {
					try {
						String resp = TalsaRenUtilDJ.openUrl(requestUrl,
								httpMethod, parameters, "");
						requestListener.onComplete(resp);
					} catch (FileNotFoundException ex) {
						DLogDJ.i(TAG,"onFileNotFoundException:" + ex.getMessage());
						requestListener.onFileNotFoundException(ex);
					} catch (MalformedURLException ex) {
						DLogDJ.i(TAG,"MalformedURLException:" + ex.getMessage());
						requestListener.onMalformedURLException(ex);
					} catch (IOException ex) {
						DLogDJ.i(TAG,"IOException:" + ex.getMessage());
						requestListener.onIOException(ex);
					}
				};
			}.start();
		}
	}


	public static ILemonRegCodeListener IlemonRegCodeListener = null;

	public static Handler lemonTwitterHandler;
	/**
	 * Not assigned in this class. lemonLoginCenter posts to TalsaRenHandler, and lemonSDKonDestory
	 * clears all three handlers.
	 */
	public static Handler TalsaRenHandler;
	public static Handler TalsaRenHandlerStart;
	public static Handler TalsaRenHandlerResume;
	/**
	 * Shared database helper, set by reinit and closed and nulled by lemonSDKonDestory. fastLogin
	 * reads it inside the ad-track callback.
	 */
	public static TalsaRenDBHelperDJ db;

	public static Handler twitterHandler = null;
	public static Handler facebook_ad_handler = null;

	// Chartboost 初始化
	public static Handler chartboost_start_handler = null;

	// 绑定账号回调接口
	public interface IBindAccountListener {
		/**
		 * data is the reply on success and "" on a server error; transport errors pass null.
		 */
		abstract void onComplete(int code, String msg, String data);
	}

	// 修改密码回调接口
	public interface IChangePwdListener {
		/**
		 * Receives only the server code and message; transport errors arrive as -2, -3 or -4.
		 */
		abstract void onComplete(int code, String msg);
	}

	// google支付接口
	public interface IGoogleInAppPurchaseV3Listener {
		abstract void onComplete(int code, String msg);
	}

	/** 初始化的回调接口 */
	public interface IInitCallbackListener {
		/**
		 * fastLogin continues with the login only when code is 0.
		 */
		abstract void onComplete(int code, String msg);
	}

	// googleplus login回调接口
	public interface IGooglePlusLoginListener {
		abstract void onComplete(int code, String msg, String data, String extra);
	}

	// 游戏角色信息上报存根
	public interface ILemonRoleList {
		abstract void onComplete(int code, String msg);
	}

	// 游戏内事件记录回调接口
	public interface ILemonAddEventLogListener {
		abstract void onComplete(int code, String msg);
	}

	// facebook login回调接口
	public interface IFaceBookLoginListener {
		abstract void onComplete(int code, String msg, String data, String extra);
	}

	// Instagram login回调接口
	public interface IInstagramLoginListener {
		abstract void onComplete(int code, String msg, String data, String extra);
	}

	// 微信登陆回调接口
	public interface IWeixinLoginListener {
		abstract void onComplete(int code, String msg, String data, String extra);
	}

	// 新浪登陆回调
	public interface ISinaLoginListener {
		abstract void onComplete(int code, String msg, String data, String extra);
	}

	// QQ登陆回调
	public interface IQQLoginListener {
		abstract void onComplete(int code, String msg, String data, String extra);
	}

	// Twitter登陆回调
	public interface ITwitterLoginListener {
		abstract void onComplete(int code, String msg, String data, String extra);
	}

	// SharesuccessFulQQ
	public interface IQQShareListener {
		abstract void onComplete(int code, String msg);
	}

	// SharesuccessFulwb
	public interface ISinaShareListener {
		abstract void onComplete(int code, String msg);
	}

	// SharesuccessFultwitter
	public interface ITwitterShareListener {
		abstract void onComplete(int code, String msg);
	}

	// SharesuccessFuldFacebook
	public interface IFacebookShareListener {
		abstract void onComplete(int code, String msg);
	}

	// SharesuccessFuldQQ微博
	public interface IQQWeiboShareListener {
		abstract void onComplete(int code, String msg);
	}

	// facebook邀请好友
	public interface IWebfaceBookInvateListener {
		abstract void oncomplete(int code, String msg);
	}

	// 道聚城登入界面回调函数
	public interface ILemonLoginCenterListener {
		// 登入界面回调函数 @loginType 注册类型 ("guest"、"fastlogin"、"") @code 返回码
		// @message 提示信息 @data返回的数据
		abstract void onComplete(String loginType, int code, String message,
				String data);

	}

	// 悬浮窗口回调
	public interface ILemonFloatViewListener {
		abstract void oncomplete(int code, String message);
	}

	// 游戏内注册监听.mark
	public interface ILemonRegCodeListener {
		abstract void oncomplete(int code, String message);
	}

	// 登录回调接口
	public interface ILoginListener {
		/**
		 * Shared by login, regist and autoRegist. data is null for transport errors and the raw
		 * reply data otherwise.
		 */
		abstract void onComplete(int code, String msg, String data);
	}

	// 登出回调接口
	public interface ILogoutListener {
		abstract void onComplete(int code, String msg);
	}

	/**
	 * 登入弹窗回调函数
	 */
	public interface IPopupwindowLoginCenterListener {
		abstract void onComplete(String loginType, int code, String message,
				String data);

	}

	// 支付回调接口
	public interface IPurchaseListener {
		abstract void onComplete(int code, String msg);
	}

	// http请求回调接口
	public interface IRequestListener {
		/**
		 * code is the server's value, or -1 for ticket parse and signature failures; transport
		 * errors arrive through the three exception methods instead.
		 */
		abstract void onComplete(int code, String msg, String data);

		abstract void onFileNotFoundException(FileNotFoundException ex);

		abstract void onIOException(IOException ex);

		abstract void onMalformedURLException(MalformedURLException ex);
	}

	public interface IRequestUploadFbListener {
		abstract void onComplete(String response);
	}

	public interface IRequestUploadListener {
		abstract void onComplete(int code, String msg);
	}

	// 不带ticket的http请求回调接口
	public interface IRequestWithoutTicketListener {
		/**
		 * response is the raw body returned by openUrl, unparsed.
		 */
		abstract void onComplete(String response);

		abstract void onFileNotFoundException(FileNotFoundException ex);

		abstract void onIOException(IOException ex);

		abstract void onMalformedURLException(MalformedURLException ex);
	}

	// 游戏服信息listener
	public interface IServerListListener {
		abstract void oncomplete(int code, String message);
	}

	// ticket请求回调接口
	public interface ITicketRequestListener {
		abstract void onComplete(TalsaRenTicket ticket);

		abstract void onFileNotFoundException(FileNotFoundException ex);

		abstract void onIOException(IOException ex);

		abstract void onJSONException(JSONException ex);

		abstract void onMalformedURLException(MalformedURLException ex);
	}

	/**
	 * 个人中心页面回调
	 */
	public interface IWebPersonCenterListener {
		abstract void oncomplete(int code, String message);
	}
}
