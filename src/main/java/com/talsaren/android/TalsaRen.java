/*
 * Static facade of a game SDK: init copies game and channel identifiers plus device ids into
 * static fields, resolves endpoint URLs and opens the local database, and later calls read those
 * fields. Account and purchase calls build a Bundle and pass it to asyncRequest, which runs the
 * HTTP call on a new thread and reports through listener callbacks on that thread. Successful
 * replies copy user_id and sign into LOGIN_AUTH_USERID and LOGIN_AUTH_TOKEN, which isLogin and
 * later requests reuse. View work such as the float button and login center is posted as Messages
 * to TalsaRenHandler, which this class reads but never assigns.
 */
package com.talsaren.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sysatia.lemonrsa.TalsaRenRsa;
import com.sysatia.lemonrsa.TalsaRenTicket;
import com.renvonix.TalsaRenFloatWebview;
import com.renvonix.TalsaRenMyfloatView;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenHandlerManageUtil;
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
import com.talsaren.android.purchase.alipay.TalsaRenAliPay;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.constant.TalsaRenURLMessage;
import com.talsaren.android.resource.string.TalsaRenCountryEnum;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.resource.string.TalsaRenGlobalVariable;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.view.vedio.TalsaRenVideoViewActivity;
import com.talsaren.android.webview.webbindaccount.TalsaRenWebviewBindAccount;
import com.talsaren.android.webview.webpersoncenter.TalsaRenWebviewPersonCenter;
import com.talsaren.android.webview.webpurchase.TalsaRenWebviewPurchase;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.TalsaRenLemonLogout;
import com.quavoto.QuavoToMode;
import com.quavoto.event.TalsaRenAddEventLog;
import com.quavoto.notice.TalsaRenWelcomeDialog;
import com.galdeno.TalsaRenDBHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRen extends Activity {
	private static final String TAG = "TalsaRen";
	public static final String DEBUG_KEY = "88888888";// 调试模式的Key
	public static final String MOBILE_KEY = "";// 发布版本 此处写Key

	/**
	 * Set by init to the context it was given.
	 */
	public static Context LM_ctx = null;
	public static String ClientVersion = "";// 初始化 大厅Client版本
	public static String FASTLOGIN_ID = "";// 快速登录的初始化
	public static String FASTLOGIN_PASSWORD = "";
	/**
	 * Appended to the md5 sign input in autoRegist and in the guest check of webPurchase; this
	 * class never assigns it, so its value must come from outside this class.
	 */
	public static String KEY = "";// 判断Debug还是Release版本
	public static String BIND_ACCOUNT;
	public static String GAME_ID = "";
	public static String LMGooggleID = "";
	public static String PURCHASE_URL = "";
	public static String PURCHASE_LOG_FILE = "";
	public static String STATISTICS = "";
	public static String ADD_EVENT_LOG = "";
	public static String REQUEST_NOTICE_MSG = "";
	public static TalsaRenDBHelper db;
	public static String REG_Code = "";
	protected static ILoginListener LOGIN_LISTENER = null;
	/**
	 * Set by mwebPurchase to the listener of the latest purchase; this class does not call it, so
	 * results reach it only through code that reads this field.
	 */
	public static IPurchaseListener PURCHASE_LISTENER = null;
	public static String API_REALNAME_URL = "";
	public static String API_REGIST_URL = "";
	public static String API_FREGIST_URL = "";
	public static String API_LOGIN_URL = "";
	// 游客到注册登录用户
	public static String API_PHONE_LOGIN = "";
	public static String API_PHONE_LOGIN_TWICE = "";
	public static String API_PHONE_LOGIN_SEND = "";
	public static String API_PHONE_LOGIN_SEND_VOICE = "";
	public static String API_PHONE_LOGIN_REGIST = "";
	public static String CHECK_USER_INFO;
	public static String GOOGLEPLAY_CALLBACK_URL = "";
	public static String GOOGLEPLAYV3_CALLBACK_URL = "";
	public static String Google_Verify = "";
	public static String API_FIND_PW_URL = "";
	public static String WEB_USERCENTER_URL = "";
	public static String SERVER_LIST = "";
	public static String CHANGE_PWD;
	public static String PAY_MARK = "";
	public static String YK_PAY = "";
	public static String YK_ACCOUNT = "";
	public static String BIND_ACCOUNT_ACTION = "";
	public static String VALIDN = "";
	public static String WEB_MESSAGE_NUM_URL = "";
	public static String WEB_MESSAGE_URL = "";
	public static String WEB_QUESTION_ASK_URL = "";
	public static String WEB_FORUM_URL = "";
	public static String WEB_FaceBook_URL = "";
	public static String WEB_HOME_URL = "";
	public static String EXT_PROMOTER = "";
	public static String IS_BIND_MOB_URL = "";
	public static String IS_GET_GIFT = "";
	public static String ADD_GIFT_DATA = "";
	public static String BIND_MOB_URL = "";
	public static TalsaRenMyfloatView floatView;
	// 个人中心接口SDK对外接口
	public static IWebPersonCenterListener web_Person_CenterListener = null;
	// sdk登陆接口
	public static ILemonLoginCenterListener iLemonLoginCenterListener = null;

	public static ISinaLoginListener iSinaLoginListener = null;
	public static IQQLoginListener iQQLoginListener = null;
	public static ITwitterLoginListener iTwitterLoginListener = null;
	public static ITwitterShareListener iTwitterShareListener = null;
	public static IFaceBookLoginListener iFaceBookLoginListener = null;
	public static IWeixinLoginListener iWeixinLoginListener = null;
	public static IFacebookShareListener iFaceBookShareListener = null;
	public static ISinaShareListener iSinaShareListener = null;
	public static IQQShareListener iQQShareListener = null;
	public static IQQWeiboShareListener iQQWeiboShareListener = null;
	public static ILemonFloatViewListener iLemonFloatViewListener = null;
	public static IGoogleInAppPurchaseV3Listener googleplayv3Listener = null;
	public static IWebfaceBookInvateListener facebookInviteListener = null;
	public static ILemonBindPhoneNumListener bindPhoneNumListener = null;
	/**
	 * These three codes are passed to ad tracking as the action name: open from init,
	 * auto-register from autoRegist and register from regist.
	 */
	public static String ActionNameOpen = "1";// 重新安装后第一次打开统计
	public static String ActionNameAutoRegist = "2";// 游客注册接口中统计
	public static String ActionNameRegist = "3";// 手机注册接口、Facebook注册接口统计
	public static String ADS_CONFIGURATION = "";
	public static String UNION_ID = "";
	public static String UNION_SUB_ID = "";
	public static String UNION_PROMOTION_ID = "";
	public static String GAMECODE = "";
	public static Handler ad_handler = null;
	// facebook具体动作产生统计
	public static Handler facebook_ad_handler = null;
	public static Handler twitterHandler = null;
	public static Handler lemonTwitterHandler = null;
	public static String UpdateApk = "";
	public static String MAC = "";
	public static ILemonRegCodeListener IlemonRegCodeListener;
	public static String LOGIN_AUTH_MOBID = "";
	/**
	 * Filled from user_id in login, regist, bind and autoRegist replies, and sent as uid or
	 * user_id on later requests.
	 */
	public static String LOGIN_AUTH_USERID = "";
	/**
	 * Filled from the sign field of the same replies; a non-empty value is what isLogin treats as
	 * logged in, and it is sent as sign or token on later calls.
	 */
	public static String LOGIN_AUTH_TOKEN = "";
	public static String LOGIN_AUTH_DATA = "";
	public static int LOGIN_AUTH_REALNAME = 0;// 是否实名认证
	/**
	 * Compared with "guest" in webPurchase to decide whether a server check must pass before a
	 * purchase; this class does not set it.
	 */
	public static String LOGIN_AUTH_PERSONTYPE = "";// 自己用
	public static String LOGIN_AUTH_ISCANPROMOTION = "0";// 如果成功后能分享就重置为1
	public static String LOGIN_AUTH_ISREGISTER = "";
	public static String PHONE_LOGIN_SEND_NUM = "";
	public static String PHONE_LOGIN_SEND_CONTENT = "";
	public static String LANG = "";
	// 登录界面选中的账号（类型、账号、密码、用户ID）与设备ID
	public static String TYPE = "";
	public static String ACCOUNT = "";
	public static String PWD = "";
	public static String USERID = "";
	/**
	 * Set in init to the local device id, or to the MAC address when the device id is null.
	 */
	public static String DEVICE_ID = "";
	public static int LOGIN_SUCCESS_CODE = 0;
	public static String LOGIN_AUTH_SUCCESS_MSG = "登录成功";
	public static String LOGIN_AUTH_ACTIVE_SUCCESS_TIP = "";// 激活提示，空时激活输入框可编辑
	public static final int HANDLE_ACTIVATED_MODEL_VIEW = 37;
	// 账号登录请求参数
	public static String LOGIN_AUTH_APPKEY = "LEMON";
	/**
	 * Set to gameId by init.
	 */
	public static String LOGIN_AUTH_APPID = "";
	public static String VERNAME = "3.12.17";
	public static String SDK = "android";
	public static TalsaRenApiRequest apirequest = new TalsaRenApiRequest();

	// 手动数据统计
	public static Map<String, HashMap<String, String>> AdHashMapOpen = new HashMap<String, HashMap<String, String>>();
	public static Map<String, HashMap<String, String>> AdHashMapAutoRegist = new HashMap<String, HashMap<String, String>>();
	public static Map<String, HashMap<String, String>> AdHashMapRegist = new HashMap<String, HashMap<String, String>>();
	// floatview数据参数
	public static String floatViewServerID;
	public static String floatViewchannelID;
	public static String floatViewroleID;
	// 判读floatview是否存在
	public static boolean floatViewIsHave = false;
	/**
	 * Created lazily by lemonSDKonstart and lemonSDKonResume, and cleared in lemonSDKonDestory.
	 */
	public static Handler TalsaRenHandlerStart = null;
	public static Handler TalsaRenHandlerResume = null;
	/**
	 * Main handler for view work: createFlowView, lemonSDKonRestart, removeFlowView,
	 * lemonLoginCenter and talsaRenJpush post to it, so it must be assigned before any of them
	 * run.
	 */
	public static Handler TalsaRenHandler = null;
	public static Handler chartboost_start_handler = null;

	/**
	 * Must run before any other call here. It stores the caller's identifiers in static fields,
	 * derives MAC and device id, resolves URLs for the language and debug flag, opens the database
	 * and starts ad tracking. Request methods read those fields later rather than taking them as
	 * arguments.
	 */
	public static void init(Context context, String lang, String gameId,
			String client_version, String union_id, String union_sub_id,
			String game_code, boolean boolDebug, IInitCallbackListener listener) {
		Log.i(TAG, "Init SDK:3.12.17");
		LANG = lang;// sdk返回给游戏 用于区分哪个国家
		ClientVersion = client_version;
		GAME_ID = gameId;
		GAMECODE = game_code;
		UNION_ID = union_id;
		UNION_SUB_ID = union_sub_id;

		// Read once here and sent as mac by login, webPurchase and webPersonCenter.
		MAC = TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
		LM_ctx = context;
		LOGIN_AUTH_APPID = gameId;
		// Falls back to the MAC address when no device id is available; the same fallback is used
		// for udid in the request methods.
		DEVICE_ID = TalsaRenUtil.getLocalDeviceId(context) != null ? TalsaRenUtil.getLocalDeviceId(context) : MAC;

		// Country is set to ZH_CN whatever lang was passed; lang itself is kept in LANG and used
		// for URL selection below.
		TalsaRenGlobalVariable.getInstance().Country = TalsaRenCountryEnum.ZH_CN;
		TalsaRenGetStringFromResource.getInstance().getItemFromStringArray();
		// Gets lang and the debug flag; the URL fields above start as "" and asyncRequest drops
		// any request whose URL is empty, so requests made before URLs are set do nothing.
		TalsaRenURLMessage.getUrlMessage(lang, boolDebug);
		db = TalsaRenDBHelper.getInsatnce(context);
		// Each table is probed twice, once through each helper method; the booleans are only
		// logged and no branch depends on them.
		boolean accountExists = db.tableIsExist("TABLE_NAME_ACCOUNT");
		boolean lemonAccountExists = db.tableIsExist("TABLE_NAME_LEMON_ACCOUNT");
		boolean lemonAccountTwiceExists = db.tableIsExist("TABLE_NAME_LEMON_ACCOUNTTWICE");
		boolean unionConfigExists = db.tableIsExist("TABLE_NAME_UNIONCONFIG");
		boolean jpushMsgExists = db.tableIsExist("TABLE_NAME_LEMONJPUSHMSG");
		boolean googlePurchaseExists = db.tableIsExist("TABLE_NAME_GOOGLEPURCHASE");
		boolean fastLoginExists = db.tableIsExist("TABLE_NAME_ACCOUNT_FAST_LOGIN");
		DLog.i(TAG, accountExists);
		DLog.i(TAG, lemonAccountExists);
		DLog.i(TAG, lemonAccountTwiceExists);
		DLog.i(TAG, unionConfigExists);
		DLog.i(TAG, jpushMsgExists);
		DLog.i(TAG, googlePurchaseExists);
		DLog.i(TAG, fastLoginExists);
		boolean accountFound = db.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT");
		boolean lemonAccountFound = db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNT");
		boolean lemonAccountTwiceFound = db
				.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNTTWICE");
		boolean unionConfigFound = db.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG");
		boolean jpushMsgFound = db.tableIsExistNotCreateTable("TABLE_NAME_LEMONJPUSHMSG");
		boolean googlePurchaseFound = db.tableIsExistNotCreateTable("TABLE_NAME_GOOGLEPURCHASE");
		boolean fastLoginFound = db.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT_FAST_LOGIN");
		DLog.i(TAG, "_:" + accountFound);
		DLog.i(TAG, "_:" + lemonAccountFound);
		DLog.i(TAG, "_:" + lemonAccountTwiceFound);
		DLog.i(TAG, "_:" + unionConfigFound);
		DLog.i(TAG, "_:" + jpushMsgFound);
		DLog.i(TAG, "_:" + googlePurchaseFound);
		DLog.i(TAG, "_:" + fastLoginFound);
		TalsaRenHandlerManageUtil.TalsaRen_HandlerManage(context);
		// Sends the open action and hands the caller's init listener to ad tracking, so that
		// listener's completion comes from there, not from this method.
		TalsaRenAdstrack.initGet_adsTrack(context, GAME_ID, UNION_ID,
				ActionNameOpen, listener);
		TalsaRenSpecialAD.LMSpecialAD(context);
		TalsaRenAliPay.getInsatnce(context).check(context);
	}

	/**
	 * Must be forwarded from the host activity's onActivityResult; only request code 101011 with
	 * RESULT_OK is handled, and it only logs the "result" extra.
	 */
	public static void lemonSDKonActivityResult(int requestCode,
			int resultCode, Intent data) {
		DLog.i(TAG, "lemonSDKonActivityResult 开始执行");
		switch (requestCode) {
		case 101011:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				DLog.i(TAG,
						"lemonSDKonActivityResult--edtinvitecode="
								+ bundle.getString("result"));
			}
			break;
		}
	}

	/**
	 * Creates TalsaRenHandlerStart once; later calls keep the existing handler. The no-argument
	 * Handler constructor binds to the calling thread's Looper, so this must run on a thread that
	 * has one, such as the main thread. The handler only logs on the start message.
	 */
	public static void lemonSDKonstart(Context context) {
		if (TalsaRenHandlerStart == null) {
			TalsaRenHandlerStart = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case TalsaRenHandlerMessageNum.chartboostStartMsg:
						try {
							DLog.i(TAG, "onstart执行");
							DLog.i(TAG, "chartboost_thread_start:"
									+ Thread.currentThread().getName());
							break;
						} catch (Exception e) {
							break;
						}
					}
				}
			};
		}
	}

	/**
	 * Same lazy pattern as lemonSDKonstart and the same Looper rule; on the ad message the handler
	 * only logs the stored ad key.
	 */
	public static void lemonSDKonResume(Context context) {
		DLog.i(TAG, "lemonOnResume开始执行");
		if (TalsaRenHandlerResume == null) {
			TalsaRenHandlerResume = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case TalsaRenHandlerMessageNum.facebookAdMsg:
						DLog.i(TAG, "lemonOnResume fb 开始执行");
						if (TalsaRenAdstrack.ADKey_fb != null) {
							DLog.i(TAG, "fb ad begin.");
							DLog.i(TAG, "fb ad key：" + TalsaRenAdstrack.ADKey_fb);
						}
						break;
					}
				}
			};
		}
	}

	/**
	 * Rebuilds the float button that lemonSDKonStop took down. It posts floatViewShow only when
	 * the flag is set and all three ids were stored by createFlowView. Any exception is swallowed,
	 * so a missing handler makes this do nothing without notice.
	 */
	public static void lemonSDKonRestart(Context context) {
		try {
			DLog.i(TAG, "开始进入onRestart()方法");
			if (TalsaRen.floatViewIsHave) {
				if (TalsaRen.floatViewServerID != null
						&& TalsaRen.floatViewroleID != null
						&& TalsaRen.floatViewchannelID != null) {
					DLog.i(TAG, "开始进入重新创建floatView");
					DLog.i(TAG, "开始进入重新创建floatView：" + TalsaRen.floatViewServerID);
					DLog.i(TAG, "开始进入重新创建floatView：" + context);
					Message msg = new Message();
					msg.what = TalsaRenHandlerMessageNum.floatViewShow;
					Map<String, Object> clickMap = new HashMap<String, Object>();
					// Same map keys as createFlowView builds, so the two must be kept in step.
					clickMap.put("context", context);
					clickMap.put("serverId", TalsaRen.floatViewServerID);
					clickMap.put("rid", TalsaRen.floatViewroleID);
					clickMap.put("channelId", TalsaRen.floatViewchannelID);
					msg.obj = clickMap;
					TalsaRenHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the float view when the app stops and sets floatViewIsHave so lemonSDKonRestart can
	 * rebuild it from the stored ids; nulling the field lets a later create build a fresh view.
	 */
	public static void lemonSDKonStop(Context context) {
		try {
			if (TalsaRen.floatView != null) {
				TalsaRen.floatViewIsHave = true;
				DLog.i(TAG, "floatview开始消失");
				TalsaRen.floatView.removeView();
				TalsaRen.floatView = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only logs; exceptions are swallowed.
	 */
	public static void lemonSDKonPause(Context context) {
		try {
			DLog.i(TAG, "开始进入onPause()方法");
			if (LANG.equals("520020")) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Tears down in a fixed order: pending handler messages, the float view, both login dialogs,
	 * then the database, which is set to null so init must run again before db is used. All three
	 * handlers are dereferenced without checks, so TalsaRenHandler must be set and lemonSDKonstart
	 * and lemonSDKonResume must have run.
	 */
	public static void lemonSDKonDestory(Context context) {
		DLog.i(TAG, "ondestroy执行");
		TalsaRenHandler.removeMessages(10);
		// Passing null removes every callback and message, including the what 10 messages removed
		// just above.
		TalsaRenHandler.removeCallbacksAndMessages(null);
		TalsaRenHandlerStart.removeCallbacksAndMessages(null);
		TalsaRenHandlerResume.removeCallbacksAndMessages(null);
		if (TalsaRen.floatView != null) {
			DLog.i(TAG, "floatview开始移除");
			TalsaRen.floatView.removeView();
			TalsaRen.floatView = null;
		}
		if (TalsaRenLemonLoginCenter.dialogLoginCenter != null) {
			TalsaRenLemonLoginCenter.dialogLoginCenter.dismiss();
		}
		if (TalsaRenLemonLoginCenterTwice.dialog != null) {
			TalsaRenLemonLoginCenterTwice.dialog.dismiss();
		}
		if (db != null) {
			db.close();
			db = null;
			DLog.i(TAG, "此时设置LemonDB为null");
		}
		try {
			// Wrapped so a failure in the tracking shutdown cannot escape after the rest of the
			// cleanup has run.
			ITrackingIO.getInstance(context).exitSDK();
		} catch (Exception e) {
		}
	}
	// ///////////////////////////////////////////////////////
	// //////////////////动画播放/////////////////////////////
	// ///////////////////////////////////////////////////////

	/**
	 * @param mainActivity
	 *            mainActivity 游戏Activity
	 * @param ScreenOrientationVertical
	 *            true为竖屏，false为横屏
	 */
	public static void playLemonLogo(Context mainActivity,
			Boolean ScreenOrientationVertical) {
		// Starts the logo video activity with the orientation flag as an extra under the
		// activity's key.
		Intent videoIntent = new Intent(mainActivity,
				TalsaRenVideoViewActivity.class);
		videoIntent.putExtra(
				TalsaRenVideoViewActivity.KEY_SCREEN_ORIENTATION,
				ScreenOrientationVertical);
		mainActivity.startActivity(videoIntent);
	}

	/**
	 * Validates, stores and posts a float button request. For LANG "zh-cn3" a forum URL from ad
	 * tracking is required first. The listener is stored before the id check, so it is replaced
	 * even when the call then returns early. The ids are kept so lemonSDKonRestart can rebuild the
	 * button.
	 */
	public static void createFlowView(Context context, String serverId,
			String roleid, String channelId,
			ILemonFloatViewListener lemonFloatViewListener) {
		if (LANG.equals("zh-cn3")) {
			if (TextUtils.isEmpty(TalsaRenAdstrack.game_home_url)) {
				Log.i(TAG, "无论坛地址，创建浮动按钮失败");
				return;
			}
		}
		iLemonFloatViewListener = lemonFloatViewListener;
		if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleid)
				|| TextUtils.isEmpty(channelId)) {
			Log.i(TAG, "创建浮动按钮 统一传入个人参数存在空 serverId  roleid  channelId");
			return;
		} else {
			floatViewServerID = serverId;
			floatViewroleID = roleid;
			floatViewchannelID = channelId;
		}
		DLog.i(TAG, "floatview开始创建");
		Message msg = new Message();
		msg.what = TalsaRenHandlerMessageNum.floatViewShow;
		// lemonSDKonRestart posts a map with these same keys, so the two must change together.
		Map<String, Object> clickMap = new HashMap<String, Object>();
		clickMap.put("context", context);
		clickMap.put("serverId", serverId);
		clickMap.put("rid", roleid);
		clickMap.put("channelId", channelId);
		msg.obj = clickMap;
		TalsaRenHandler.sendMessage(msg);
	}

	/**
	 * Posts floatViewDismiss with the context as obj only when a view exists; otherwise it only
	 * logs.
	 */
	public static void removeFlowView(Context context) {
		DLog.i(TAG, "floatview开始移除");
		if (TalsaRen.floatView == null) {
		} else {
			DLog.i(TAG, "floatview开始移除2");
			Message msg = new Message();
			msg.what = TalsaRenHandlerMessageNum.floatViewDismiss;
			msg.obj = context;
			TalsaRenHandler.sendMessage(msg);
		}
	}

	/**
	 * Reports a received reward: both ids must be non-empty or nothing is sent. It uses plain
	 * mode, ignores every network error and only logs the reply.
	 */
	public static void isUserReceiveAward(String cpunionid,String cpunionsubid){
		DLog.i(TAG,"开始进入上传已领取奖励接口");
		DLog.i(TAG, "union userid:"+cpunionid+"  union pid:"+cpunionsubid);
		if (TextUtils.isEmpty(cpunionid) || TextUtils.isEmpty(cpunionsubid)) {
			DLog.i(TAG, "存在空值，上传中断");
			return;
		}
		Bundle params = new Bundle();
		params.putString("user_id", cpunionid);
		params.putString("pid", cpunionsubid);
		asyncRequest(ADD_GIFT_DATA, params, "POST", 0, new IRequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
			}
			
			@Override
			public void onIOException(IOException ex) {
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
			}
			
			@Override
			public void onComplete(int code, String msg, String data) {
				DLog.i(TAG, "code: "+code+" msg: "+msg+" data:"+data);
			}
		});
	}

	/**
	 * Logs in through ticket mode, so asyncRequest RSA-encrypts the password and checks the reply
	 * signature. Transport failures reach the listener as -2 for IO, -3 for file not found and -4
	 * for a bad URL, each with null data.
	 */
	public static void login(final Context context, String userID,
			String userPassWord, final ILoginListener loginListener) {
		Bundle params = new Bundle();
		params.putString("username", userID);
		params.putString("password", userPassWord);
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			params.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			params.putString("udid",
					TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
		}
		params.putString("mac", TalsaRen.MAC);
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("sdk_version", "3.12.17");
		// http.agent is the system HTTP user agent string, sent here as the device model.
		params.putString("device_model",
				System.getProperties().getProperty("http.agent"));
		asyncRequest(API_LOGIN_URL, params, "POST",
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
					public void onComplete(int code, String msg, String data) {
						// Parsing runs for every code, so any reply whose data holds user_id and
						// sign overwrites the stored session; a parse failure is only logged. The
						// listener then gets the untouched code, msg and data, so on success
						// isLogin is already true inside its callback.
						try {
							JSONObject jsonObject = TalsaRenJsonUtil
									.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							LOGIN_AUTH_USERID = userid;
							LOGIN_AUTH_TOKEN = token;

							if (!TextUtils.isEmpty(LOGIN_AUTH_USERID)) {
								ITrackingIO.getInstance(context)
										.setLoginSuccessBusiness(
												LOGIN_AUTH_USERID);
							}
						} catch (Exception ex) {
							DLog.i(TAG, ":Parse Json error:"
									+ ex.getMessage());
						}
						loginListener.onComplete(code, msg, data);
					}
				});

	}

	/**
	 * Registers a named account in ticket mode with the same error codes as login. Only code 0
	 * sends the register tracking action and updates the session; the listener is called for every
	 * server reply.
	 */
	public static void regist(final Context context, String registUserName,
			String registPassWord, final ILoginListener loginListener) {
		Bundle params = new Bundle();
		params.putString("username", registUserName);
		params.putString("password", registPassWord);
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			params.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			params.putString("udid",
					TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
		}
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("sdk_version", "3.12.17");
		params.putString("device_model",
				System.getProperties().getProperty("http.agent"));
		asyncRequest(API_REGIST_URL, params, "POST",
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
					public void onComplete(int code, String msg, String data) {
						if (code == 0) {
							// 发送统计动作
							TalsaRenAdstrack.initGet_adsTrack(context,
									TalsaRen.GAME_ID, TalsaRen.UNION_ID,
									ActionNameRegist,
									new IInitCallbackListener() {
										@Override
										public void onComplete(int code,
												String msg) {
											DLog.i(TAG, "注册unionconfig："
													+ "code=" + code + ";msg:"
													+ msg);
										}
									});
							try {
								JSONObject jsonObject = TalsaRenJsonUtil
										.parseJson(data);
								String userid = jsonObject.getString("user_id");
								String token = jsonObject.getString("sign");
								LOGIN_AUTH_USERID = userid;
								LOGIN_AUTH_TOKEN = token;
								// Reached only after user id and token are stored; a parse failure
								// skips this reporting, but the listener below is still called.
								IAdmaster.getInstance(context).trackRegister(
										userid, null);
								if (!TextUtils.isEmpty(LOGIN_AUTH_USERID)) {
									ITrackingIO.getInstance(context)
											.setRegisterWithAccountID(
													LOGIN_AUTH_USERID);
								}
							} catch (Exception ex) {
								DLog.i(TAG, ":Parse Json error:"
										+ ex.getMessage());
							}
						}
						loginListener.onComplete(code, msg, data);
					}
				});

	}

	/**
	 * Binds a username and password to the account passed as userID, sent as mob_id and signed
	 * with the current token. It uses plain mode, so the password is sent as given, not
	 * RSA-encrypted.
	 */
	public static void bind(final Context context, String registUserName,
			String registPassWord, String userID,
			final IBindAccountListener bind_accountListener) {
		Bundle params = new Bundle();
		params.putString("mob_id", userID);
		params.putString("username", registUserName);
		params.putString("password", registPassWord);
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("sdk_version", "3.12.17");
		params.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
		params.putString("device_model",
				System.getProperties().getProperty("http.agent"));
		asyncRequest(BIND_ACCOUNT, params, "POST",
				0, new IRequestListener() {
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
					public void onComplete(int code, String msg, String data) {
						// The session fields are overwritten whenever data parses, whatever the
						// code; only code 0 passes data on, and other codes pass an empty string.
						try {
							JSONObject jsonObject = TalsaRenJsonUtil
									.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							LOGIN_AUTH_USERID = userid;
							LOGIN_AUTH_TOKEN = token;
						} catch (Exception ex) {
							DLog.i(TAG, ":Parse Json error:"
									+ ex.getMessage());
						}
						if (code == 0) {
							if (!TextUtils.isEmpty(LOGIN_AUTH_USERID)) {
								ITrackingIO.getInstance(context)
										.setLoginSuccessBusiness(
												LOGIN_AUTH_USERID);
							}
							bind_accountListener.onComplete(code, msg, data);
						} else {
							bind_accountListener.onComplete(code, msg, "");
						}
					}
				});
	}

	/**
	 * Creates a guest account keyed on macAdress in ticket mode. On code 0 it sends the
	 * auto-register tracking action and stores the session as regist does; the listener gets every
	 * reply.
	 */
	public static void autoRegist(final Context context, String macAdress,
			final ILoginListener loginListener) {
		Bundle params = new Bundle();
		params.putString("mob_id", macAdress);
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			params.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			params.putString("udid",
					TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
		}
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("sdk_version", "3.12.17");
		// The sign is md5(macAdress + GAMECODE + KEY); with macAdress "abc", GAMECODE "g1" and KEY
		// "k" the hashed text is "abcg1k".
		params.putString(
				"sign",
				TalsaRenUtil.md5(macAdress + TalsaRen.GAMECODE
						+ TalsaRen.KEY));
		params.putString("device_model",
				System.getProperties().getProperty("http.agent"));
		asyncRequest(API_FREGIST_URL, params, "POST",
				1, new IRequestListener() {
					@Override
					public void onComplete(int code, String msg, String data) {
						if (code == 0) {
							// 发送统计动作
							TalsaRenAdstrack.initGet_adsTrack(context,
									TalsaRen.GAME_ID, TalsaRen.UNION_ID,
									ActionNameAutoRegist,
									new IInitCallbackListener() {
										@Override
										public void onComplete(int code,
												String msg) {
											DLog.i(TAG, "注册unionconfig："
													+ "code=" + code + ";msg:"
													+ msg);
										}
									});
							try {
								JSONObject jsonObject = TalsaRenJsonUtil
										.parseJson(data);
								String userid = jsonObject.getString("user_id");
								String token = jsonObject.getString("sign");
								LOGIN_AUTH_USERID = userid;
								LOGIN_AUTH_TOKEN = token;
								IAdmaster.getInstance(context).trackRegister(
										userid, null);
								if (!TextUtils.isEmpty(LOGIN_AUTH_USERID)) {
									ITrackingIO.getInstance(context)
											.setRegisterWithAccountID(
													LOGIN_AUTH_USERID);

								}
							} catch (Exception ex) {
								DLog.i(TAG, ":Parse Json error:"
										+ ex.getMessage());
							}
						}
						loginListener.onComplete(code, msg, data);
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
	 * True when the token is non-null and non-empty; the user id is not checked.
	 */
	public static boolean isLogin() {
		return !(LOGIN_AUTH_TOKEN == null || LOGIN_AUTH_TOKEN.equals(""));
	}

	

	/**
	 * Asks whether the account has a bound phone number, with a GET of uid and sign. The listener
	 * is kept in a static field and read back when the reply arrives, so a second call before the
	 * first reply routes both replies to the newer listener. Network errors produce no callback.
	 */
	public static void isBindPhoneNum(Context context,
			ILemonBindPhoneNumListener bindPhoneNumListener) {
		TalsaRen.bindPhoneNumListener = bindPhoneNumListener;
		Bundle params = new Bundle();
		params.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
		params.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
		asyncRequest(TalsaRen.IS_BIND_MOB_URL, params, "GET",
				0, new IRequestListener() {
					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
					}

					@Override
					public void onIOException(IOException ex) {
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
					}

					@Override
					public void onComplete(int code, String msg, String data) {
						DLog.i(TAG, "code: " + code + " message: " + msg+" data: "+data);
						TalsaRen.bindPhoneNumListener.oncomplete(code, msg);
					}
				});
	}
	
	
	

	/**
	 * Maps the server code to a Boolean: 0 gives false and 1 gives true. Any other code, and every
	 * network error, produces no callback.
	 */
	public static void isGetGift(final ILemonGetGiftListener getGiftListener){
		Bundle params = new Bundle();
		params.putString("uid", LOGIN_AUTH_USERID);
		params.putString("pid", GAME_ID);
		params.putString("sign", LOGIN_AUTH_TOKEN);
		asyncRequest(IS_GET_GIFT, params, "POST", 0, new IRequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
			}

			@Override
			public void onIOException(IOException ex) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
			}

			@Override
			public void onComplete(int code, String msg, String data) {
				DLog.i(TAG, "code: "+code+" message: "+msg+" data:"+data);
					if (code == 0) {
						getGiftListener.oncomplete(false);
					} else if(code == 1){
						getGiftListener.oncomplete(true);
					}
			}
		});
	}
	
	
	// //////////////////////这里与界面有关 直写//////////////////////////////////////////////////////
	public static void showWebviewBind(Context context) {
		Bundle params = new Bundle();
		params.putString("pid", GAME_ID);
		params.putString("uid", LOGIN_AUTH_USERID);
		params.putString("sign", LOGIN_AUTH_TOKEN);
		params.putString("product_id", GAME_ID);
		final String bindMobURL = TalsaRen.BIND_MOB_URL + "?"
				+ TalsaRenUtil.encodeUrl(params);
		Log.i(TAG, "usercenter url=" + bindMobURL);
		TalsaRenFloatWebview fv = new TalsaRenFloatWebview(
				(Activity) context, bindMobURL);
		fv.show();
	}

	/**
	 * Changes a password in plain mode, so new and old passwords are sent as given. Errors map to
	 * -4, -2 and -3 as in login, and each is printed before the listener is called.
	 */
	public static void changePwd(Context context, String user_name,
			String password, String oldpwd,
			final IChangePwdListener change_pwdListener) {

		Bundle params = new Bundle();
		params.putString("username", user_name);
		params.putString("password", password);
		params.putString("oldpwd", oldpwd);
		params.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
		params.putString("device_model",
				System.getProperties().getProperty("http.agent"));
		DLog.i(TAG, "user_name:" + user_name);

		asyncRequest(TalsaRen.CHANGE_PWD, params, "POST",
				0, new IRequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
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
					public void onComplete(int code, String msg, String data) {
						// An exception thrown by the listener itself is caught and handed to the
						// exception utility so it does not end the request thread.
						try {
							change_pwdListener.onComplete(code, msg);
						} catch (Exception e) {
							TalsaRenExceptionUtil.handle(e);
						}
					}
				});

	}

	/**
	 * Stores the listener in iLemonLoginCenterListener for the code that handles MainHandler, then
	 * posts that message with the caller's context as obj.
	 */
	public static void lemonLoginCenter(Context current,
			ILemonLoginCenterListener lemonLoginCenterListener) {

		iLemonLoginCenterListener = lemonLoginCenterListener;
		DLog.i(TAG, "开始登陆：" + TalsaRenHandler);
		Message msg = new Message();
		msg.what = TalsaRenHandlerMessageNum.MainHandler;
		msg.obj = current;
		TalsaRenHandler.sendMessage(msg);
		return;
	}

	public static void lemonLoginCenterLogout(Context context,
			ILogoutListener lemonLogoutListener) {
		// Delegates to the logout helper; this method does not clear the stored user id or token
		// itself.
		TalsaRenLemonLogout.logout(context, lemonLogoutListener);
	}

	public static void lemonNotice(Context con) {
		TalsaRenWelcomeDialog.getInstance().welcomeStart(0);
	}

	public static void lemonAddEvent(Context con, int EvenCode,
			ILemonAddEventLogListener listener) {
		TalsaRenAddEventLog.talsaRenAddEventLog(con, EvenCode, listener);
	}

	private static void mwebPurchase(Activity context, String pay_ext,
			String item, String server_id,
			IPurchaseListener web_purchaseListener) {
		PURCHASE_LISTENER = web_purchaseListener;
		String mcc = TalsaRenUtil.getLocalSimOperator(context);
		String network = TalsaRenUtil.getLocalNetwordTypeName(context);
		String mac = TalsaRenDeviceMessageUtil
				.getLocalMacAddress(context);
		Bundle params = new Bundle();
		params.putString("item", item);
		params.putString("pid", TalsaRen.GAME_ID);
		params.putString("sid", server_id);
		params.putString("mcc", mcc);
		params.putString("mac", mac);
		params.putString("network", network);
		// pay_ext 格式为 订单号@价格
		if (pay_ext != null && pay_ext.contains("@")) {
			// Pattern.quote makes the split literal; split drops trailing empty strings, so the
			// price part must be non-empty and parse as a float.
			String[] strs = pay_ext.split(Pattern.quote("@"));
			params.putString("pay_ext", strs[0]);
			params.putString("sdk_version", "3.12.17");
			params.putString("union_id", TalsaRen.UNION_ID);
			params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
			params.putString("game_code", TalsaRen.GAMECODE);
			params.putString("lang", TalsaRen.LANG);
			params.putString("isTable",
					String.valueOf(TalsaRenUtil.isTablet(context)));
			params.putString("purchaseState",
					TalsaRenAdstrack.LemonSdkPurchaseState);
			DLog.i(TAG,
					"充值的pay_ext，quote后字符串数组的长度："
							+ strs.length);
			ITrackingIO.getInstance(context).setPaymentStart(strs[0], "APK",
					"CNY", Float.parseFloat(strs[1]));
			// For the four zh-cn variants the SIM operator code is sent as is_mut; three specific
			// codes are replaced by fixed numbers, and any other value, empty included, is sent
			// unchanged.
			if (TalsaRen.LANG.equals("zh-cn")
					|| TalsaRen.LANG.equals("zh-cn2")
					|| TalsaRen.LANG.equals("zh-cn3")
					|| TalsaRen.LANG.equals("zh-cn4")) {
				String is_mut = TalsaRenUtil
						.getLocalSimOperator(context);
				DLog.i(TAG, "当前设备的SIM卡提供商："
						+ is_mut);
				if (is_mut == null || is_mut.equals("")) {

				} else if (is_mut.equals("46001")) {
					is_mut = "10010";
				} else if (is_mut.equals("46002")) {
					is_mut = "10086";
				} else if (is_mut.equals("46003")) {
					is_mut = "10000";
				}
				params.putString("is_mut", is_mut);
			}
			// uid, token and jumpto are written raw ahead of the encoded params, so only the
			// Bundle values go through encodeUrl.
			String purchase_url = TalsaRen.WEB_USERCENTER_URL + "?uid="
					+ TalsaRen.LOGIN_AUTH_USERID + "&token="
					+ TalsaRen.LOGIN_AUTH_TOKEN + "&jumpto=/pay/mpay&"
					+ TalsaRenUtil.encodeUrl(params);
			DLog.i(TAG, "purchase_url:"
					+ purchase_url);
			Intent intent = new Intent(context, TalsaRenWebviewPurchase.class);
			intent.putExtra("purchase_url", purchase_url);
			intent.putExtra("trackingio_billon", strs[0]);
			intent.putExtra("trackingio_price", strs[1]);
			context.startActivity(intent);

		} else {
			DLog.i(TAG,
					"支付的pay_ext格式不对==》订单号@价格");
		}

	}

	/**
	 * Decides whether a purchase can start at once. With guest purchase mode on, or when the
	 * stored person type is empty or anything but "guest", it calls mwebPurchase directly. A guest
	 * account is first checked against YK_PAY: code 0 continues to the purchase, any other code
	 * opens the bind-account activity, and network errors end with no callback.
	 */
	public static void webPurchase(final Activity context, final String pay_ext,
			final String item, final String server_id,
			final IPurchaseListener web_purchaseListener) {
		DLog.i(TAG, "进入充值，是否允许游客充值 ："
				+ QuavoToMode.SDK_GUEST_PUECHASE_MODE);
		DLog.i(TAG, "进入充值，充值账户类型 ：" + TalsaRen.LOGIN_AUTH_PERSONTYPE);
		if (QuavoToMode.SDK_GUEST_PUECHASE_MODE) {
			mwebPurchase(context, pay_ext, item, server_id,
					web_purchaseListener);
		} else {
			if (TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_PERSONTYPE) || !"guest"
					.equals(LOGIN_AUTH_PERSONTYPE)) {
				mwebPurchase(context, pay_ext, item, server_id,
						web_purchaseListener);
			} else {
				// 游客账户需先通过服务器校验，否则跳转绑定账号
				Bundle params = new Bundle();
				params.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);
				// md5(user id + GAMECODE + KEY), the same recipe autoRegist uses with the MAC
				// address in place of the user id.
				params.putString("sign", TalsaRenUtil.md5(
						TalsaRen.LOGIN_AUTH_USERID + TalsaRen.GAMECODE
								+ TalsaRen.KEY));
				params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				if (TalsaRenUtil.getLocalDeviceId(context) != null) {
					params.putString("udid",
							TalsaRenUtil.getLocalDeviceId(context));
				} else {
					params.putString(
							"udid",
							TalsaRenDeviceMessageUtil
									.getLocalMacAddress(context));
				}
				// udid2 carries LMGooggleID, which this class does not set.
				params.putString("udid2", TalsaRen.LMGooggleID);
				params.putString("mac", TalsaRen.MAC);
				params.putString("product_id", TalsaRen.GAME_ID);
				params.putString("union_id", TalsaRen.UNION_ID);
				params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				params.putString("game_code", TalsaRen.GAMECODE);
				params.putString("sdk_version", "3.12.17");
				params.putString("device_model",
						System.getProperties().getProperty("http.agent"));
				asyncRequest(TalsaRen.YK_PAY, params, "POST",
						0, new IRequestListener() {

							@Override
							public void onMalformedURLException(
									MalformedURLException ex) {
							}

							@Override
							public void onIOException(IOException ex) {
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException ex) {
							}

							@Override
							public void onComplete(int code, String msg,
									String data) {
								DLog.i(TAG, "code: " + code + " message: " + msg+" data: "+data);
								// This runs on the request thread, so the purchase or bind
								// activity is started from that thread.
								if (code == 0) {
									mwebPurchase(context, pay_ext, item,
											server_id, web_purchaseListener);
								} else {
									Intent intent = new Intent(context,
											TalsaRenWebviewBindAccount.class);
									context.startActivity(intent);
								}
							}
						});
			}
		}
	}

	/**
	 * Opens the person center activity only when a token is stored; otherwise it logs and returns
	 * without storing or calling the listener. jumpto is sent as an encoded parameter here.
	 */
	public static void webPersonCenter(Context context, String serverId,
			String rid, IWebPersonCenterListener person_centerListener) {
		if (TalsaRen.LOGIN_AUTH_TOKEN != null
				&& !TalsaRen.LOGIN_AUTH_TOKEN.equals("")) {
			TalsaRen.web_Person_CenterListener = person_centerListener;
			String network = TalsaRenUtil.getLocalNetwordTypeName(context);
			Bundle params = new Bundle();
			params.putString("mac", TalsaRen.MAC);
			params.putString("pid", TalsaRen.GAME_ID);
			params.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
			params.putString("serverId", serverId);
			params.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
			params.putString("clientVersion", ClientVersion);
			params.putString("sdk_version", "3.12.17");
			params.putString("rid", rid);
			params.putString("network", network);
			params.putString("product_id", GAME_ID);
			params.putString("jumpto", "/user/email");
			final String personCenter_url = TalsaRen.WEB_USERCENTER_URL + "?"
					+ TalsaRenUtil.encodeUrl(params);
			Intent intent = new Intent(context,
					TalsaRenWebviewPersonCenter.class);
			intent.putExtra("personcenter_url", personCenter_url);
			context.startActivity(intent);
		} else {
			DLog.i(TAG, "直接接入个人中心之前，请保证处于都登录状态");
		}
	}
	
	/**
	 * Floating web view variant of webPersonCenter: it also needs non-empty serverId, roleid and
	 * channelId, stores the float view listener only when all pass, and needs an Activity for the
	 * cast.
	 */
	public static void webPersonCenter_(Context context, String serverId,
			String roleid, String channelId,
			ILemonFloatViewListener iLemonFloatViewListener) {
		if (TextUtils.isEmpty(LOGIN_AUTH_TOKEN)) {
			DLog.i(TAG, "直接进入个人中心之前，请保证处于都登录状态");
		} else {
			if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleid) || TextUtils.isEmpty(channelId)) {
				DLog.i(TAG, "进入游戏单独调用个人中心接口,统一层传值存在空！！");
				DLog.i(TAG, "serverId:"+serverId+" roleid:" + roleid+" channelId:"+channelId);
				return;	
			} else {
				TalsaRen.iLemonFloatViewListener = iLemonFloatViewListener;
				Bundle params = new Bundle();
				// The MAC is read fresh from the device here, while webPersonCenter sends the
				// value stored by init.
				params.putString("mac",TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
				params.putString("uid", LOGIN_AUTH_USERID);
				params.putString("pid", GAME_ID);
				params.putString("product_id", GAME_ID);
				params.putString("serverId", serverId);
				params.putString("rid", roleid);
				params.putString("channelId", channelId);
				params.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
				params.putString("clientVersion", ClientVersion);
				params.putString("sdk_version", "3.12.17");
				params.putString("jumpto", "/user/email");
				final String personCenter_url = TalsaRen.WEB_USERCENTER_URL + "?"
						+ TalsaRenUtil.encodeUrl(params);
				Log.i(TAG, "usercenter url=" + personCenter_url);
				TalsaRenFloatWebview fv = new TalsaRenFloatWebview((Activity)context,personCenter_url);
				fv.show();
			}
		}

	}

	/**
	 * Posts jpushMessageShow with no payload; the context is not used.
	 */
	public static void talsaRenJpush(Context current) {
		Message JpushMsg = new Message();
		JpushMsg.what = TalsaRenHandlerMessageNum.jpushMessageShow;
		TalsaRenHandler.sendMessage(JpushMsg);
	}

	// isTicket 为 0 时直接请求；为 1 时加密密码并以签名 ticket 方式请求
	public static void asyncRequest(final String requestUrl,
			final Bundle parameters, final String httpMethod,
			final int isTicket, final IRequestListener requestListener) {
		// A null or empty URL only logs; no thread starts and no listener method is called.
		if (TextUtils.isEmpty(requestUrl)) {
			DLog.i(TAG, "Async request url is empty.");
		} else {
			new Thread() {
				public void run() {
					try {
						// Plain mode parses the reply into code, message and data and passes them
						// on. isTicket values other than 0 and 1 start a thread that does nothing
						// and calls no listener.
						if (isTicket == 0) {
							String resp = TalsaRenUtil.openUrl(requestUrl,
									httpMethod, parameters, "");
							TalsaRenResponse tyr = new TalsaRenResponse(resp);
							int code = tyr.getCode();
							String message = tyr.getMessage();
							String data = tyr.getData();
							DLog.i(TAG, "非 ticket response："
									+ code);
							DLog.i(TAG, "非 ticket response："
									+ message);
							DLog.i(TAG, "非 ticket response："
									+ data);
							requestListener.onComplete(code, message, data);
						} else if (isTicket == 1) {
							// Ticket mode changes the caller's Bundle: a non-empty password is
							// replaced in place by its RSA-encrypted form, so the Bundle holds the
							// encrypted value after the call.
							TalsaRenTicket ticket = new TalsaRenTicket();
							if (parameters != null) {
								String uid = parameters.getString("uid");
								if (!TextUtils.isEmpty(uid)) {
									ticket.setUid(uid);
								}
								String password = parameters
										.getString("password");
								if (!TextUtils.isEmpty(password)) {
									String Pwd64base = TalsaRenRsa
											.rsaEncrypt(password);
									parameters.remove("password");
									parameters.putString("password", Pwd64base);
								}

							}
							ticket.setParams(parameters);
							Bundle bundleTicket = new Bundle();
							// Only the ticket JSON is sent, as the single field named ticket.
							bundleTicket.putString("ticket", ticket.toJson());
							String Response = TalsaRenUtil.openUrl(
									requestUrl, httpMethod, bundleTicket, "");
							DLog.i(TAG,
									"sendTicket Response:"
											+ Response);
							try {
								JSONObject jsonObject = new JSONObject(Response);
								JSONObject jsonObjectTicket = jsonObject
										.getJSONObject("ticket");// 然后根据模板获取对应的值 ticket
								int _code = jsonObjectTicket.getInt("code");
								String _message = jsonObjectTicket
										.getString("msg");
								String _sdata = jsonObjectTicket
										.getString("ticket_sdata");
								String sign = jsonObjectTicket
										.getString("ticket_sign");
								// Code 130 is returned at once with empty data, before any
								// signature check.
								if (_code == 130) {
									requestListener.onComplete(_code, _message,
											"");
								} else {
									// The expected sign is md5(cert + raw sdata text + code +
									// msg); with cert "c", sdata "{x}", code 0 and msg "ok" the
									// hashed text is "c{x}0ok". The sdata is cut from the raw
									// reply text, not rebuilt from parsed JSON, so its exact
									// characters must match what the server signed.
									String sDataToSign = TalsaRenTicket.extractTicketSdata(Response);
									String mySign = TalsaRenUtil
											.md5(ticket.getCert()
													+ sDataToSign + _code
													+ _message);
									DLog.i(TAG,
											"服务器 md5Source："
									   + sDataToSign + _code + _message);
									DLog.i(TAG,
											"服务器sign："
									   + sign);
									DLog.i(TAG,
											"客户端sign："
									   + mySign);
									if (sign.equals(mySign)) {
										DLog.i(TAG, "验证签名成功");
										JSONObject json_sdata = new JSONObject(
												_sdata);
										String data = json_sdata
												.getString("data");
										DLog.i(TAG, "解析之后得到的data:"
												+ data);
										// A data value of "[]" becomes empty data; anything else
										// must parse as a JSON object and is passed on as that
										// object's string form.
										if (data.equals("[]")) {
											requestListener.onComplete(_code,
													_message, "");
										} else {
											JSONObject json_s = new JSONObject(
													data);
											DLog.i(TAG,
													"json_s:"
															+ json_s);
											requestListener.onComplete(_code,
													_message, json_s.toString());
										}
									} else {
										// A signature mismatch is reported as -1 with empty data.
										_code = -1;
										_message = "验证签名失败";
										DLog.i(TAG, "验证签名失败");
										requestListener.onComplete(_code,
												_message, "");
									}
									DLog.i(TAG, "ticket response："
											+ _code);
									DLog.i(TAG, "ticket response："
											+ _message);
									DLog.i(TAG, "ticket response："
											+ _sdata);
								}
							} catch (Exception e) {
								// A JSON or other failure while reading the reply becomes -1 with
								// the exception message, not a call to the exception callbacks.
								requestListener.onComplete(-1, e.getMessage(),
										"");
							}
						}
					} catch (FileNotFoundException ex) {
						DLog.i(TAG, "onFileNotFoundException:"
								+ ex.getMessage());
						requestListener.onFileNotFoundException(ex);
					} catch (MalformedURLException ex) {
						DLog.i(TAG, "MalformedURLException:"
								+ ex.getMessage());
						requestListener.onMalformedURLException(ex);
					} catch (IOException ex) {
						DLog.i(TAG, "IOException:" + ex.getMessage());
						requestListener.onIOException(ex);
					}
				}
			}.start();
		}
	}

	/**
	 * Like the plain mode of asyncRequest, but the raw reply body goes to the listener unparsed;
	 * an empty URL only logs and starts no thread.
	 */
	public static void asyncRequestWithoutTicket(final String requestUrl,
			final Bundle parameters, final String httpMethod,
			final IRequestWithoutTicketListener requestListener) {
		if (requestUrl.equals("")) {
			DLog.i(TAG, "Async request url is empty.");
		} else {
			new Thread() {
				public void run() {
					try {
						String resp = TalsaRenUtil.openUrl(requestUrl,
								httpMethod, parameters, "");
						requestListener.onComplete(resp);
					} catch (FileNotFoundException ex) {
						DLog.i(TAG, "onFileNotFoundException:"
								+ ex.getMessage());
						requestListener.onFileNotFoundException(ex);
					} catch (MalformedURLException ex) {
						DLog.i(TAG, "MalformedURLException:"
								+ ex.getMessage());
						requestListener.onMalformedURLException(ex);
					} catch (IOException ex) {
						DLog.i(TAG, "IOException:" + ex.getMessage());
						requestListener.onIOException(ex);
					}
				}
			}.start();
		}
	}

	public interface IBindAccountListener {
		void onComplete(int code, String msg, String data);
	}

	/**
	 * Callers report server codes from the reply, and -2, -3 or -4 with null data for IO,
	 * file-not-found and malformed-URL failures.
	 */
	public interface ILoginListener {
		void onComplete(int code, String msg, String data);
	}

	public interface ILogoutListener {
		void onComplete(int code, String msg);
	}

	public interface IPurchaseListener {
		void onComplete(int code, String msg);
	}

	public interface IChangePwdListener {
		void onComplete(int code, String msg);
	}

	/**
	 * asyncRequest calls onComplete for each reply it reads, including -1 for signature or parse
	 * failures, and one of the three exception methods when the connection fails.
	 */
	public interface IRequestListener {
		void onIOException(IOException ex);

		void onFileNotFoundException(FileNotFoundException ex);

		void onMalformedURLException(MalformedURLException ex);

		void onComplete(int code, String msg, String data);
	}

	public interface IRequestUploadFbListener {
		void onComplete(String response);
	}

	public interface IRequestWithoutTicketListener {
		void onIOException(IOException ex);

		void onFileNotFoundException(FileNotFoundException ex);

		void onMalformedURLException(MalformedURLException ex);

		void onComplete(String response);
	}

	public interface ITicketRequestListener {
		void onIOException(IOException ex);

		void onFileNotFoundException(FileNotFoundException ex);

		void onMalformedURLException(MalformedURLException ex);

		void onComplete(TalsaRenTicket ticket);

		void onJSONException(JSONException ex);
	}

	public interface IInitCallbackListener {
		void onComplete(int code, String msg);
	}

	public interface IRequestUploadListener {
		void onComplete(int code, String msg);
	}

	public interface ILemonRegCodeListener {
		void oncomplete(int code, String msg);
	}

	public interface IServerListListener {
		void oncomplete(int code, String msg);
	}

	public interface IPopupwindowLoginCenterListener {
		void onComplete(String userId, int code, String message, String token);
	}

	/**
	 * Stored in iLemonLoginCenterListener by lemonLoginCenter.
	 */
	public interface ILemonLoginCenterListener {
		void onComplete(String userId, int code, String message, String token);
	}

	public interface ILemonAddEventLogListener {
		void onComplete(int code, String msg);
	}

	public interface IWebPersonCenterListener {
		void oncomplete(int code, String msg);
	}

	// Chinese
	public interface ISinaLoginListener {
		void onComplete(int code, String SinaToken, String accessSecret,
				String token);
	}

	public interface IQQLoginListener {
		void onComplete(int code, String QQToken, String accessSecret,
				String token);
	}

	public interface ITwitterLoginListener {
		void onComplete(int code, String TwitterToken, String accessSecret,
				String token);
	}

	public interface ITwitterShareListener {
		void onComplete(int code, String message);
	}

	public interface ILemonBindPhoneNumListener {
		void oncomplete(int code, String message);
	}

	public interface IWebfaceBookInvateListener {
		void oncomplete(int code, String message);
	}

	public interface IWeixinLoginListener {
		void onComplete(int code, String weixinToken, String accessSecret,
				String token);
	}

	public interface IFaceBookLoginListener {
		void onComplete(int code, String message, String data, String token);
	}

	public interface IGoogleInAppPurchaseV3Listener {
		void onComplete(int code, String msg);
	}

	public interface IFacebookShareListener {
		void onComplete(int code, String message);
	}

	// Chinese
	public interface ISinaShareListener {
		void onComplete(int code, String message);
	}

	public interface IQQShareListener {
		void onComplete(int code, String message);
	}

	public interface IQQWeiboShareListener {
		void onComplete(int code, String message);
	}

	/**
	 * Stored in iLemonFloatViewListener by createFlowView and webPersonCenter_.
	 */
	public interface ILemonFloatViewListener {
		void oncomplete(int code, String message);
	}

	public interface IInstagramLoginListener {
		void onComplete(int code, String Instagram_token,
				String Instagram_logout, String data);
	}

	public interface IGooglePlusLoginListener {
		void onComplete(int code, String googleplus_token,
				String googleplus_logout, String data);
	}
	
	/**
	 * Receives true when the server answers code 1 and false for code 0.
	 */
	public interface ILemonGetGiftListener{
		void oncomplete(Boolean hasGift);
	}
	
	public interface ILemonRoleList{
		void onComplete(int code, String message);
	}
	

}
