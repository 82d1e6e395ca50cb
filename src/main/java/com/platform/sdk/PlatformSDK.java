/*
 * Connects the TalsaRen platform calls to the LTUnionSDK callback interface, as a lazily created
 * singleton. initSDK stores the configuration and the activity, then starts TalsaRen. login turns
 * the platform's JSON result into a Bean and hands a userid and token to the union layer.
 * sendRoleInfo caches the role and its server and player ids, and can create the floating view.
 * pay and accountcenter read that cached data. The expected order is initSDK, then login, then
 * sendRoleInfo, before pay or accountcenter.
 */
package com.platform.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.bh.sdk.IActivityListener;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.SDKConfigData;
import com.bh.sdk.UnionCallbackCode;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;
import com.talsaren.android.TalsaRen;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

	private static final String TAG = "PlatformSDK_LT";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PlatformSDK instance;
	/**
	 * Set by initSDK and used by sendRoleInfo when it creates the floating view.
	 */
	private Activity activity;
	private String LTgameID;
	private String language;
	/**
	 * Set only by sendRoleInfo. pay reads its server id, so sendRoleInfo must run before pay.
	 */
	RoleInfo roleinfo;
	/**
	 * roleId and serverId stay null until sendRoleInfo runs, and accountcenter passes them on as
	 * they are.
	 */
	public String roleId;
	public String serverId;

	
	private PlatformSDK() {
	}

	public static PlatformSDK getInstance() {
		if (instance == null) {
			instance = new PlatformSDK();
		}
		return instance;
	}

	/*
	 * 解析SDK配置参数
	 */
	private void parseSDKParams(SDKConfigData params) {
		// Both values are read by the config keys shown and later handed to TalsaRen.init.
		LTgameID = params.getString("LTgameID");
		language = params.getString("language");
	}

	public void initSDK(final Activity context, SDKConfigData params) {
		// Params must be parsed first. initSDK(context) passes language and LTgameID to
		// TalsaRen.init, and both are null if never parsed.
		parseSDKParams(params);
		initSDK(context);
	}

	public void initSDK(final Activity context) {
		// Every lifecycle hook only logs, except onActivityResult.
		LTUnionSDK.getInstance().LTsetActivityCallback(new IActivityListener() {

			@Override
			public void onStop() {
				 Log.i("UnionSDK_LOG", "onStop");
			}

			@Override
			public void onStart() {
				 Log.i("UnionSDK_LOG", "onStart");
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				 Log.i("UnionSDK_LOG", "onSaveInstanceState");
			}

			@Override
			public void onResume() {
				 Log.i("UnionSDK_LOG", "onResume");
			}

			@Override
			public void onRestart() {
				 Log.i("UnionSDK_LOG", "onRestart");
			}

			@Override
			public void onPause() {
				 Log.i("UnionSDK_LOG", "onPause");
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				 Log.i("UnionSDK_LOG", "onNewIntent");
			}

			@Override
			public void onDestroy() {
				 Log.i("UnionSDK_LOG", "onDestroy");
			}

			@Override
			public void onConfigurationChanged(
					Configuration newConfig) {
				 Log.i("UnionSDK_LOG", "onConfigurationChanged");
			}

			@Override
			public void onBackPressed() {
				 Log.i("UnionSDK_LOG", "onBackPressed");
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				 Log.i("UnionSDK_LOG", "onActivityResult");
				 // Forwards activity results so the QQ login button can finish its flow.
				 TalsaRenLemonBtnQQ.onActivityResult(requestCode, resultCode, data);
			}
		});
		
		activity = context;
		
		 TalsaRen.init(context, language,
				LTgameID, SDKTools.GetVersionName(context),
				SDKTools.GetCPSID(context), "", "Eltelio_China_Android", false,
				new TalsaRen.IInitCallbackListener() {
					@Override
					public void onComplete(int code, String message) {
						// Only code 0 is reported. Any other init result sends no callback to the
						// union layer.
						if (code == 0) {
							//初始化回调
							LTUnionSDK.getInstance().LTUnionSDKInitCallBack(UnionCallbackCode.CODE_INIT_SUCCESS, "");
						}
					}
				});
	}

	/*
	 * sdk登录
	 */
	public void login(Activity context) {
		TalsaRen.lemonLoginCenter(context,new TalsaRen.ILemonLoginCenterListener() {
					@Override
					public void onComplete(String type, int code, String msg, String data) {
						    Log.i("UnionSDKLog", "---->onComplete");
						    Log.e("UnionSDKLog.zenmelin", "======type="+type+"code="+code+"msg="+msg);
						if (code == 0) {
							Bean bean = new Bean();
							// A missing required key throws at that key, and login is then
							// reported as failed.
							try {
								JSONObject beanObj = new JSONObject(data);
								bean.setSign(beanObj.getString("sign"));
								bean.setUser_name(beanObj.getString("user_name"));
								bean.setUser_id(beanObj.getString("user_id"));
								// optString gives an empty string when field_expand_int_02 or
								// activated is absent, so those two keys are optional.
								bean.setField_expand_int_02(beanObj.optString("field_expand_int_02"));
								bean.setNeed_bind(beanObj.getString("need_bind"));
								bean.setExpand_user_name(beanObj.getString("expand_user_name"));
								bean.setActivated(beanObj.optString("activated"));

							} catch (JSONException e) {
								e.printStackTrace();
								LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_FAIL, "", null);
								return;
							}
							// Only the sign and user id are passed on, as the "userid" and "token"
							// parameters.
							String sid = bean.getSign();
							String uid = bean.getUser_id();
							ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                            
							params.add(new BasicNameValuePair("userid", uid));
							params.add(new BasicNameValuePair("token",sid));
		
							LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_SUCCESS, "",params);

						} else {
                            Log.e("UnionSDKLog.zenmelin", "loginfail");
								LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_FAIL, "", null);
							
						    }

					}
				});

	}

	/*
	 * 支付
	 */
    public void pay(Activity context, LTProduct data)
    {
		// If the platform user is not logged in, nothing is called and no pay callback is sent.
		if (TalsaRen.isLogin()) {
			// The order string is CPS id, "|", order id, "@", price: for example CPS id 100, order
			// A1 and price 6 give "100|A1@6". The channel product id is used unless it is an empty
			// string, in which case the game's own product id is sent.
			TalsaRen.webPurchase(context,
					SDKTools.GetCPSID(context)+"|"+data.getOrderId()+"@"+data.getPrice(),
					"".equals(UnionSDKInterface.getInstance().getChannelProductid(data.getProductId())) ? data.getProductId() : UnionSDKInterface.getInstance().getChannelProductid(data.getProductId()),
					String.valueOf(roleinfo.getServerid()),
					new TalsaRen.IPurchaseListener() {
						@Override
						public void onComplete(int code, String ext) {
							// Code 0 reports success and code 1 reports failure. Any other code
							// sends no callback.
							switch (code) {
							case 0:
								LTUnionSDK.getInstance().LTUnionSDKPayCallBack(UnionCallbackCode.CODE_PAY_SUCCESS, "");
								break;
							case 1:
								LTUnionSDK.getInstance().LTUnionSDKPayCallBack(UnionCallbackCode.CODE_PAY_FAIL, "");
								break;
							default:
								break;
							}
						}
					});
		}
	}
	
	//退出相关
	public boolean isltexitgame(){
		// Always returns false.
		return false;
	}
	public void exitgame(final Activity context) {
		
	}

	public void logout(final Activity context) {
		// Only reports logout (9) to the union layer; no TalsaRen call is made.
		LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(UnionCallbackCode.CODE_LOGOUT_SUCCESS, "");
 
	}

	/*
	 * 上传游戏数据
	 * sendtype = 1 时创建悬浮窗
	 */
	public void sendRoleInfo(RoleInfo roleinfo, LTEntity entity) {
		// The role and its ids are cached for pay, accountcenter and the floating-view calls.
		this.roleinfo = roleinfo;
		serverId = roleinfo.getServerid();
		roleId = roleinfo.getPlayerid();
		// Only send type 1 creates the floating view. It uses the activity stored by initSDK, not
		// one passed in here.
		if(Integer.valueOf(roleinfo.getSendtype()) == 1){
            Log.e("UnionSDKLog.zenmelin", "createFlowView");
        	TalsaRen.createFlowView(activity,roleinfo.getServerid(),roleinfo.getPlayerid(),UnionSDKInterface.getInstance().getCurrChannel(),new TalsaRen.ILemonFloatViewListener(){

				@Override
				public void oncomplete(int code, String message) {
					Log.e("UnionSDKLog.zenmelin", "code=="+code+"====="+"message=="+message);
				}
        		
        	});
        }
	}
	
	public void showwindowmanager(final Activity context,boolean isshow){
		if(isshow){
			// Recreates only a view this method hid earlier (floatViewIsHave) that has a known
			// server id. Message 10 carries context, serverId, rid and channelId to TalsaRen's
			// handler.
			if(TalsaRen.floatViewIsHave && TalsaRen.floatViewServerID != null){
				Log.i(TAG, "开始进入重新创建floatView");
				Log.i(TAG, "开始进入重新创建floatView："+TalsaRen.floatViewServerID);
				Log.i(TAG, "开始进入重新创建floatView："+context);
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.floatViewShow;
				HashMap<String,Object> floatViewMap = new HashMap<String,Object>();
				floatViewMap.put("context", context);
				floatViewMap.put("serverId", TalsaRen.floatViewServerID);
				floatViewMap.put("rid", TalsaRen.floatViewroleID);
				floatViewMap.put("channelId", TalsaRen.floatViewchannelID);
				msg.obj = floatViewMap;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
			}
		}else{
			// Hiding sets floatViewIsHave so a later call with isshow true can recreate the view.
			// If removeView throws, the exception is printed and floatView stays set.
			try {
				if(TalsaRen.floatView !=null){
					TalsaRen.floatViewIsHave = true;
					TalsaRen.floatView.removeView();
					TalsaRen.floatView = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void accountcenter(final Activity context) {
		// webPersonCenter 个人中心
		Log.d("UnionSDKLog.zenmelin","accountcenter");
        // serverId and roleId are whatever sendRoleInfo last stored, or null if it has not run.
        TalsaRen.webPersonCenter_(context, serverId, roleId, UnionSDKInterface.getInstance().getCurrChannel(),new TalsaRen.ILemonFloatViewListener(){

			@Override
			public void oncomplete(int code, String message) {
			}
        	
        });

	}

	
}
