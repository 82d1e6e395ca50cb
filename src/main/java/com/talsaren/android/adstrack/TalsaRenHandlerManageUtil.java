/*
 * Creates one shared Handler on the main looper, stores it in TalsaRen.TalsaRenHandler, and lets
 * other code post Messages whose what picks a UI or SDK action and whose obj carries that action's
 * argument. The actions show or dismiss dialogs and popup windows, rebuild or remove the floating
 * view, copy scanned codes into input fields, start real-name flows, run a JavaScript call in the
 * person-center WebView, and start InMobi or TrackingIO with an app id chosen per action. Cases
 * that need a Context without taking one from msg.obj use the context captured when the handler
 * was created.
 */
package com.talsaren.android.adstrack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.renvonix.TalsaRenFloatViewSharedPreferences;
import com.renvonix.TalsaRenMyfloatView;
import com.inmobi.commons.InMobi;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.outofline.TalsaRenOutOfLine;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.webview.webpersoncenter.TalsaRenWebviewPersonCenter;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckRegCode;
import com.quavoto.authorization.TalsaRenLemonFastLogin;
import com.quavoto.authorization.TalsaRenLemonRealName;
import com.quavoto.authorization.TalsaRenLemonRegist;
import com.quavoto.notice.TalsaRenWelcomeDialog;
import com.quavoto.promotion.TalsaRenLemonPromotion;
import com.quavoto.util.TalsaRenLemonVersionManage;

import java.util.HashMap;
import java.util.regex.Pattern;

public class TalsaRenHandlerManageUtil {
	private static String TAG = "TalsaRenHandlerManage";

	private static String jsStringLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '/' || c == ':' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				// A char is at most 0xFFFF, so the hex string has one to four digits and the loop
				// below only adds leading zeros. A character outside the basic plane arrives as
				// two surrogate chars, each escaped on its own, and JavaScript joins them back
				// into one character.
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.append('\'').toString();
	}
	/**
	 * Builds the handler only while TalsaRen.TalsaRenHandler is null, so later calls change
	 * nothing. The context passed on that first call is the one used by the LoginRegCode, welcome,
	 * real-name, InMobi and TrackingIO cases and by the floating-view preference read.
	 */
	public static void TalsaRen_HandlerManage(final Context context){
		DLog.i(TAG, "此时开始进入LemonGame_HandlerManage");
		if(TalsaRen.TalsaRenHandler==null){
			/** 在主线程里创建handler */     
			DLog.i(TAG, "此时有进入LemonGame_HandlerManage");
			// Binding to the main looper makes handleMessage run on the UI thread whatever thread
			// posts the message, which the dialog, popup, view and WebView calls below rely on.
			TalsaRen.TalsaRenHandler = new Handler(Looper.getMainLooper())
			{
				
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					if(msg!=null){
						switch (msg.what) {
						// For this case and the two below, msg.obj must be of the cast type or a
						// ClassCastException is thrown; a null obj is skipped.
						case TalsaRenHandlerMessageNum.popupwindowDismiss:
							PopupWindow window = (PopupWindow) msg.obj;
							if ((null != window)) {
								window.dismiss();
							}
							break;
						case TalsaRenHandlerMessageNum.dialogDismiss:
							Dialog dialog = (Dialog) msg.obj;
							if ((null != dialog)) {
								dialog.dismiss();
							}
							break;
						case TalsaRenHandlerMessageNum.dialogShow:
							Dialog dialog2=(Dialog)msg.obj;
							if((null!=dialog2)){
								dialog2.show();
							}
							break;
						case TalsaRenHandlerMessageNum.VersionUpdate:
							// When LemonOutOfLine is 0 no update is checked. Otherwise an update
							// check also needs TalsaRenAdstrack.latest_version to be non-null.
							if(TalsaRenOutOfLine.LemonOutOfLine==0){
								DLog.i("info","线下赛不需要版本升级");
							}else{
								DLog.i("info","需要版本升级");
								Context version_update_context = (Context) msg.obj;
								if(TalsaRenAdstrack.latest_version!=null){
									TalsaRenLemonVersionManage.talsaRenVersionManage(version_update_context, TalsaRenAdstrack.latest_version);
								}
								
							}
							break;
						case TalsaRenHandlerMessageNum.NoticeShow:
							Context Notice_Ctx = (Context) msg.obj;
							TalsaRen.lemonNotice(Notice_Ctx);
							break;
						case TalsaRenHandlerMessageNum.MainHandler:
							Context LoginCtx = (Context) msg.obj;
							TalsaRenLemonLoginCenter.lemonLoginCenter(LoginCtx, TalsaRen.iLemonLoginCenterListener);
							break;
						case TalsaRenHandlerMessageNum.floatViewShow:
							DLog.i(TAG, "开始进入Handler重新创建floatView");
							
							if(QuavoToMode.SDK_FLOATVIEW_MODE){
								// msg.obj must be a HashMap with the keys context (an Activity),
								// serverId, rid and channelId.
								HashMap<String, Object> Map_floatview=(HashMap<String, Object>) msg.obj;
								// The Activity comes from the map, while the visibility preference
								// two lines below is read through the handler's captured context.
								Activity floatview_context=(Activity) Map_floatview.get("context");
								String serverId=(String) Map_floatview.get("serverId");
								String roleid=(String) Map_floatview.get("rid");
								String channelid=(String) Map_floatview.get("channelId");
								//判断用户的悬浮窗模式
								boolean showFloatview=TalsaRenFloatViewSharedPreferences.TalsaRenFloatViewGetBool(context, "001");
								DLog.i(TAG, "当前用户的悬浮窗显示设置："+showFloatview);
								//当出现重新再次创建的时候，首先判断用户的设置
								if(showFloatview&&QuavoToMode.SDK_FLOATVIEW_MODE){
									DLog.i(TAG, "开始进入Handler重新创建floatView:"+floatview_context);
									DLog.i(TAG, "开始进入Handler重新创建floatView:"+serverId);
									//关闭再次启动的悬浮窗
									if (null != TalsaRen.floatView) {
										DLog.i(TAG, "开始进入Handler重新创建floatView,之前创建了，先移除");
										TalsaRen.floatView.removeView();
		
									}
									if(floatview_context==null||floatview_context.isFinishing()){
										
									}else{
										DLog.i(TAG, "开始进入Handler重新创建floatView,开始new floatView");
										TalsaRen.floatView = new TalsaRenMyfloatView(floatview_context,serverId,roleid,channelid);
										TalsaRen.floatView.show();
									}
									
									
								}else{
									DLog.i(TAG, "不显示悬浮窗--用户的设置为【永久隐藏悬浮窗】");
								}
								
							}
	
							break;
						case TalsaRenHandlerMessageNum.floatViewDismiss:
							    Activity activity_floatview=(Activity) msg.obj;
								// msg.obj must be a non-null Activity. Removal happens only when
								// that Activity is not finishing. Clearing the field afterwards
								// means a later floatViewShow will not try to remove the view
								// again.
								if (null != TalsaRen.floatView&&!activity_floatview.isFinishing()) {
									DLog.i(TAG, "floatview开始移除");
									TalsaRen.floatView.removeView();
									TalsaRen.floatView = null;
								}
							break;
						case TalsaRenHandlerMessageNum.webviewJs:
							DLog.i(TAG, "webview js我进来了...");
							String js_call = "javascript:" + TalsaRenWebviewPersonCenter.funcJs +"("+jsStringLiteral(TalsaRenWebviewPersonCenter.imageLink)+","+jsStringLiteral(TalsaRenWebviewPersonCenter.Image_name)+")";
							TalsaRenWebviewPersonCenter.mWebView.loadUrl(js_call);
							DLog.i(TAG, js_call);
							break;
						case TalsaRenHandlerMessageNum.LoginRegCode:
							// msg.obj is the description string shown by the activation-code
							// check.
							String limited_reg_desc=(String) msg.obj;
							DLog.i(TAG, "我要开始输入激活码了..");
							TalsaRenCheckRegCode.TalsaRenCheckRegCode(context,limited_reg_desc);
							break;
						case TalsaRenHandlerMessageNum.welcomeMessageShow:
							TalsaRenWelcomeDialog.getInstance().show(context,TalsaRenAdstrack.show_name);
							break;
						case TalsaRenHandlerMessageNum.welcomeMessageCancel:
							TalsaRenWelcomeDialog.getInstance().cancel();
							break;
						case TalsaRenHandlerMessageNum.CodeScan_fastlogin:
							DLog.i(TAG, "扫到二维码之后，显示到textview..fastlogin");
							String code_num=(String) msg.obj;
							// msg.obj is the scanned code. The edit text is a static field of the
							// fast-login screen, so that screen must already have set it.
							TalsaRenLemonFastLogin.edtinvitecode.setText(code_num);
							break;
						case TalsaRenHandlerMessageNum.CodeScan_regist:
							DLog.i(TAG, "扫到二维码之后，显示到textview..regist");
							String regist_code_num=(String) msg.obj;
							TalsaRenLemonRegist.edtRegistCodeNum.setText(regist_code_num);
							break;
						case TalsaRenHandlerMessageNum.RealName:
							String type=(String) msg.obj;
							// Pattern.quote makes "@" a literal separator; e.g. "qq@12345" gives
							// ["qq","12345"]. Because split drops trailing empty strings, "qq@"
							// gives a single element and goes to the else branch.
							String[] strs=type.split(Pattern.quote("@"));//分割字符串
							DLog.i(TAG, "登录的实名认证的strs==》strs："+strs.toString());
							DLog.i(TAG, "登录的实名认证的strs==》strs.length："+strs.length);
							if (strs.length > 1 && (!TextUtils.isEmpty(strs[0]))&&(!TextUtils.isEmpty(strs[1]))) {
								DLog.i(TAG, "登录的实名认证的类型是==》type："+type);
								DLog.i(TAG, "登录的账号没有实名认证，弹出实名认证界面");
								DLog.i(TAG, "实名认证账号："+strs[1]);
								
								// The prefix picks the login type. "login" ignores strs[1] and
								// passes the stored show_name and login_userpwd; the other five
								// pass strs[1] with LOGIN_AUTH_TOKEN. Any other prefix starts no
								// flow.
								if (strs[0].equals("sinaweibo")) {
									TalsaRenLemonRealName.TalsaRenLemonrealname("sinaweibo", context, strs[1], TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.iLemonLoginCenterListener);
								}else if (strs[0].equals("login")) {
									TalsaRenLemonRealName.TalsaRenLemonrealname("login", context, TalsaRenAdstrack.show_name, TalsaRenAdstrack.login_userpwd, TalsaRen.iLemonLoginCenterListener);
								}else if (strs[0].equals("qq")) {
									TalsaRenLemonRealName.TalsaRenLemonrealname("qq", context, strs[1], TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.iLemonLoginCenterListener);
								}else if (strs[0].equals("wechat")) {
									TalsaRenLemonRealName.TalsaRenLemonrealname("wechat", context, strs[1], TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.iLemonLoginCenterListener);
								}else if (strs[0].equals("guest")) {
									TalsaRenLemonRealName.TalsaRenLemonrealname("guest", context, strs[1], TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.iLemonLoginCenterListener);
								}else if (strs[0].equals("mobile")) {
									TalsaRenLemonRealName.TalsaRenLemonrealname("mobile", context, strs[1], TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.iLemonLoginCenterListener);
								}
							}else {
								// strs always has at least one element here, and strs[1] is read
								// only when it exists, so a message without "@" is logged without
								// an index error.
								DLog.i(TAG, "登录的实名认证的类型是==》strs[0]："+strs[0]+"  strs[1]: "+(strs.length > 1 ? strs[1] : ""));
							}
							break;
						case TalsaRenHandlerMessageNum.CodeScan_promotion:
							DLog.i(TAG, "扫到二维码之后，显示到textview.promotion");
							String promotion_code_num=(String) msg.obj;
							TalsaRenLemonPromotion.edtPromotionNum.setText(promotion_code_num);
							// After the code is filled in, an index of 1 reopens the promotion
							// screen with the arguments it kept from its last show call.
							if (TalsaRenLemonPromotion.index==1) {
								TalsaRenLemonPromotion.show(TalsaRenLemonPromotion.contexts, TalsaRenLemonPromotion.types, TalsaRenLemonPromotion.codes, TalsaRenLemonPromotion.messages, TalsaRenLemonPromotion.datas, 
										TalsaRenLemonPromotion.lemon_loginListeners);
							}
							break;
						case TalsaRenHandlerMessageNum.edtTextClear_promotion:
							DLog.i(TAG, "推广码提交服务器后清空输入框");
							// Clears the promotion input field after the code has been sent to the
							// server.
							TalsaRenLemonPromotion.edtPromotionNum.setText("");
							break;
						case TalsaRen.HANDLE_ACTIVATED_MODEL_VIEW:
							// 手机登录激活检查通过后，把登录结果交给游戏
							((com.quavoto.authorization.TalsaRenActivated) msg.obj).complete();
							break;
						case TalsaRenHandlerMessageNum.inmobiMsg:
							//inmobi数据启动
							String action_inmobi=(String) msg.obj;
							// The id stays empty unless a branch sets it. For the open action, an
							// "inmobi" entry without AppId falls back to number1 from the default
							// union_config row, but only if the inmobi_channel column exists. An
							// entry with an AppId uses it, and no entry leaves the id empty. The
							// auto-register and register actions use only their own map's AppId.
							String AppId_inmobi = "";
							if (action_inmobi.equals(TalsaRen.ActionNameOpen)) {
								if (TalsaRen.AdHashMapOpen.containsKey("inmobi")&&(TalsaRen.AdHashMapOpen.get("inmobi").get("AppId")==null)) {
									if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.inmobi_channel)) {
										//此表从union_config表中查inmobi_channel数据以及默认的appid
										HashMap unionConfig_value_open = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.inmobi_channel);
										//从Union_config表中取上号商给的inmobi_channel数据
										AppId_inmobi = unionConfig_value_open.get("number1").toString();
									}
								}else if (TalsaRen.AdHashMapOpen.containsKey("inmobi")) {
									// Reaching this branch with the key present means AppId was
									// non-null, so AppId_inmobi is never null at the equals check
									// below.
									AppId_inmobi = TalsaRen.AdHashMapOpen.get("inmobi").get("AppId");
								}
							}else if (action_inmobi.equals(TalsaRen.ActionNameAutoRegist)) {
								if (TalsaRen.AdHashMapAutoRegist.containsKey("inmobi")&&(TalsaRen.AdHashMapAutoRegist.get("inmobi").get("AppId")!=null)) {
									AppId_inmobi = TalsaRen.AdHashMapAutoRegist.get("inmobi").get("AppId");
								}
							}else if (action_inmobi.equals(TalsaRen.ActionNameRegist)) {
								if (TalsaRen.AdHashMapRegist.containsKey("inmobi")&&(TalsaRen.AdHashMapRegist.get("inmobi").get("AppId")!=null)) {
									AppId_inmobi = TalsaRen.AdHashMapRegist.get("inmobi").get("AppId");
								}
							}
							DLog.i(TAG, "inmobi数据启动："+action_inmobi);
							DLog.i(TAG, "取inmobi数据："+AppId_inmobi);
							// An empty id leaves InMobi uninitialised. Errors from initialize are
							// passed to TalsaRenExceptionUtil so they do not escape handleMessage
							// on the main thread.
							if (!AppId_inmobi.equals("")) {
								try {
									InMobi.initialize(context,AppId_inmobi);
								} catch (Exception e) {
									TalsaRenExceptionUtil.handle(e);
								}
							}
							break;
						case TalsaRenHandlerMessageNum.trackingioMsg:
							//trackingio数据启动
							String action_trackingio=(String) msg.obj;
							// Chosen the same way as the InMobi id, but with the lowercase key
							// "appid" and the trackingio_channel column. Unlike InMobi, initSDK is
							// not wrapped in a try block.
							String appid_trackingio = "";
							if (action_trackingio.equals(TalsaRen.ActionNameOpen)) {
								if (TalsaRen.AdHashMapOpen.containsKey("trackingio")&&(TalsaRen.AdHashMapOpen.get("trackingio").get("appid")==null)) {
									if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.trackingio_channel)) {
										//union_config表中查trackingio_channel数据以及默认的appid
										HashMap unionConfig_value_open = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.trackingio_channel);
										//从Union_config表中取trackingio_channel数据
										appid_trackingio = unionConfig_value_open.get("number1").toString();
									}
								}else if (TalsaRen.AdHashMapOpen.containsKey("trackingio")) {
									appid_trackingio = TalsaRen.AdHashMapOpen.get("trackingio").get("appid");
								}
							}else if (action_trackingio.equals(TalsaRen.ActionNameAutoRegist)) {
								if (TalsaRen.AdHashMapAutoRegist.containsKey("trackingio")&&(TalsaRen.AdHashMapAutoRegist.get("trackingio").get("appid")!=null)) {
									appid_trackingio = TalsaRen.AdHashMapAutoRegist.get("trackingio").get("appid");
								}
							}else if (action_trackingio.equals(TalsaRen.ActionNameRegist)) {
								if (TalsaRen.AdHashMapRegist.containsKey("trackingio")&&(TalsaRen.AdHashMapRegist.get("trackingio").get("appid")!=null)) {
									appid_trackingio = TalsaRen.AdHashMapRegist.get("trackingio").get("appid");
								}
							}
							DLog.i(TAG, "trackingio数据启动："+action_trackingio);
							DLog.i(TAG, "取trackingio数据："+appid_trackingio);
							if(!TextUtils.isEmpty(appid_trackingio))
							{
								//启动trackingio
								ITrackingIO.getInstance(context).initSDK(appid_trackingio);
							}
							break;
						case TalsaRenHandlerMessageNum.ConvMobiReferrer:
							// Only logs the union id and the two ConvMobi values, and only when
							// both values are non-empty.
							if (!TextUtils.isEmpty(TalsaRenAdstrack.ConvMobiSDKM2id)&&!TextUtils.isEmpty(TalsaRenAdstrack.ConvMobiSDKCH)) {
								DLog.i(TAG, "进入到ConvMobiSDK广告");
								DLog.i(TAG, "进入到ConvMobiSDK广告:"+TalsaRen.UNION_ID);
								DLog.i(TAG, "进入到ConvMobiSDK广告:"+TalsaRenAdstrack.ConvMobiSDKM2id);
								DLog.i(TAG, "进入到ConvMobiSDK广告:"+TalsaRenAdstrack.ConvMobiSDKCH);
							}
							break;
						default:
							break;
						}
					}
					
				}
		};
		}
		

	}
}
