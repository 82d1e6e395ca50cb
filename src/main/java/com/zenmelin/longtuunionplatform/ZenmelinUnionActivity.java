/*
 * Bridges a Unity game to a union login and payment SDK and to a separate share SDK, all through
 * one Unity activity. onCreate stores the instance in a static field, initializes the union SDK
 * and registers one listener. Each callback on that listener hands its status code and message to
 * CallUnity, and since those calls declare JSONException, each one is caught and printed. Requests
 * from the game arrive as JSON strings, are read key by key into SDK objects such as RoleInfo and
 * LTProduct, and are then passed on. Lifecycle overrides notify the SDKs before the superclass,
 * and two methods build or apply an APK patch under PatchUtils paths.
 */
package com.zenmelin.longtuunionplatform;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionCallbackCode;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.UnionSDKListener;
import com.eltelio.patch.PatchUtils;
import com.lt.outinterface.InitListener;
import com.lt.outinterface.LtsSdkInterface;
import com.lt.outinterface.ShareListener;
import com.lt.outinterface.ShotListener;
import com.lt.shot.LtsSystemShotScreenListener;
import com.tools.libproject.data.JJJson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

import org.json.JSONException;

public class ZenmelinUnionActivity extends UnityPlayerActivity {

	private static final String TAG = "UnionSDKLog";
	/**
	 * Set only in onCreate, so every static method and getInstance depend on onCreate having run;
	 * before that they see null.
	 */
	private static ZenmelinUnionActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Initialization is started before the listener is registered; both calls read the static
		// activity field assigned just above.
		PlatformInit();
		addCallback();
	}
	
	public static void PlatformInit(){

		LTUnionSDK.getInstance().LTUnionSDKInit(activity);
	}
	
	private static void addCallback() {
		
		// A single listener receives every union SDK event for the life of the process; each
		// callback turns the SDK's status and message into a CallUnity call.
		LTUnionSDK.getInstance().LTUnionSDKListener(
				new UnionSDKListener() {
					
					@Override
					public void LTUnionSDKLoginCallBack(int state, String mag,LTEntity entity) {
						
						// Only the five login codes below are handled; any other state falls to
						// default and Unity is told nothing.
						switch (state){
						case UnionCallbackCode.CODE_LOGIN_SUCCESS:// 登录成功
							
							Log.e(TAG, "LTUnionSDKLoginCallBack登陆成功 :"+mag + " userID="
											+ entity.getUid() + " gameid="
											+ entity.getGameid() + " Channelid="
											+ entity.getChannelid());
							
							try {
								// A successful login passes four values to Unity: user id, token,
								// game id and channel id, read from the entity in that order.
								String UID = entity.getUid();
								String Token = entity.getToken();
								String gameid = entity.getGameid();
								String Channelid = entity.getChannelid();
								CallUnity.PlatformLoginSuccess(UID,Token,gameid,Channelid);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							break;
						case UnionCallbackCode.CODE_LOGIN_FAIL:// 登录失败
							Log.e(TAG, "LTUnionSDKLoginCallBack登陆失败:"+mag);
							try {
								// Failure, cancel, no-permission success and timeout all go
								// through PlatformLoginFaild, and the raw state code is passed
								// along so the game can tell them apart.
								CallUnity.PlatformLoginFaild(mag,state);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							break;
						case UnionCallbackCode.CODE_LOGIN_CANCEL:// 取消登录
							Log.e(TAG, "LTUnionSDKLoginCallBack登陆取消:"+mag);
							try {
								CallUnity.PlatformLoginFaild(mag,state);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							break;
						case UnionCallbackCode.CODE_LOGIN_SUCCESS_NOMAC:// 登录成功但权限未开启
							Log.e(TAG, "LTUnionSDKLoginCallBack登陆成功  权限未开启:"+mag);
							try {
								CallUnity.PlatformLoginFaild(mag,state);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							break;
						case UnionCallbackCode.CODE_LOGIN_TIMEOUT:// 登录超时
							Log.e(TAG, "LTUnionSDKLoginCallBack登陆超时:"+mag);
							try {
								CallUnity.PlatformLoginFaild(mag,state);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							break;

						default:
							break;
						}
					}

					@Override
					public void LTUnionSDKPayCallBack(int statue, String msg) {
						try {
							CallUnity.PlatformPay(msg , statue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void LTUnionSDKLogoutCallBack(int statue, String msg) {
						try {
							CallUnity.PlatformLogout(msg , statue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void LTUnionSDKExitgameCallBack(int statue, String msg) {
						try {
							// Unity is notified first, then the activity finishes and the JVM
							// exits with status 0; if PlatformExit throws JSONException, neither
							// finish nor exit runs.
							CallUnity.PlatformExit(msg , statue);
							activity.finish();
							System.exit(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void LTUnionSDKInitCallBack(int statue, String msg) {
						
						
						// Only CODE_INIT_SUCCESS is acted on, and it reports the current channel
						// to Unity; any other init status is dropped silently.
						switch (statue){
						case UnionCallbackCode.CODE_INIT_SUCCESS:// 初始化成功
							Log.e(TAG, "LTUnionSDKInitCallBack" + " "+ " CODE_INIT_SUCCESS  " + UnionSDKInterface.getInstance().getCurrChannel());
							try {
								CallUnity.PlatformInitSuccess(UnionSDKInterface.getInstance().getCurrChannel());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
			
					}

					@Override
					public void LTUnionSDKDJLoginViewYesOrNo(int code, String msg) {
						
						Log.e(TAG, "LTUnionSDKDJLoginViewYesOrNo 登录界面: code = " +code +"    "+msg);
						
						try {
							CallUnity.PlatformLTLoginRegistGame(code,msg);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void LTUnionSDKBindCallBack(int statue, String msg) {
						
						try {
							CallUnity.PlatformLTBindGame(statue,msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void LTUnionSDKLoginAndRegisterCallBack(int code, String msg) {
						try {
							CallUnity.PlatformLTLoginRegistResult(code,msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void LTUnionSDKFastLoginGetUID(int code, String uid) {
						
						try {
							Log.e(TAG, "LTUnionSDKFastLoginGetUID   code = "+ code +"  uid =  "+ uid);
							// The fast-login uid is sent through the same Unity entry as the
							// login/register result, with the uid in the message slot.
							CallUnity.PlatformLTLoginRegistResult(code,uid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	
	// 无界面绑定
    public void ltUnioSdkShowNoViewBind(String userName , String passWord , boolean type){
    	// Uses the static activity rather than this, so it relies on onCreate having set that
    	// field.
    	LTUnionSDK.getInstance().LTUnionSDKShowNoViewBind(activity,userName,passWord,type);
	}
    
    // 登陆游戏绑定
    public void ltUnioSdkBindbindview(){
    	Log.e(TAG, "ltUnioSdkBindbindview   111" );
    	LTUnionSDK.getInstance().LTUnionSDKShowBindView();
    	Log.e(TAG, "ltUnioSdkBindbindview   222" );
    }
 
    // 判断是否绑定
    public boolean getBind(){
    	
    	// Returns whatever the SDK reports at call time; nothing is cached here.
    	return LTUnionSDK.getInstance().getIsBind();
    } 
    
    
	// 登录
	public void login(){
		LTUnionSDK.getInstance().LTUnionSDKShowLoginView();

	}
	
	/**
	 * 获取当前Activity实例
	 */
	public static ZenmelinUnionActivity getInstance(){
		
		// Returns null until onCreate has run.
		return activity;
	}

	/**
	 * 游戏在创建角色、登录、角色数据发生变化时调用此接口
	 */
	public void setRoleInfo(String rolejson){
		Log.e(TAG, "游戏在创建角色、登录、角色数据发生变化时调用RoleInfo" + rolejson);
		// Every role field is read as a string by key, for example
		// {"rolename":"Ann","rolelevel":"12"} gives setRolename("Ann") and setRolelevel("12"); the
		// keys are case-sensitive and must match the ones written here.
		JJJson RoleJson = new JJJson(rolejson);
		RoleInfo roleinfo = new RoleInfo();
		roleinfo.setSendtype(RoleJson.JsonString("sendtype"));
		roleinfo.setPlayerid(RoleJson.JsonString("playerid"));
		roleinfo.setRolename(RoleJson.JsonString("rolename"));
		roleinfo.setRolelevel(RoleJson.JsonString("rolelevel"));
		roleinfo.setViplevel(RoleJson.JsonString("viplevel"));
		roleinfo.setServerid(RoleJson.JsonString("serverid"));
		roleinfo.setServername(RoleJson.JsonString("servername"));
		roleinfo.setLaborunion(RoleJson.JsonString("laborunion"));
		roleinfo.setRoleCreateTime(RoleJson.JsonString("roleCreateTime"));
		roleinfo.setRoleLevelMTime(RoleJson.JsonString("roleLevelMTime"));
	
		// The filled RoleInfo is handed to the SDK; the game is expected to call this on role
		// creation, login and role changes.
		LTUnionSDK.getInstance().LTUnionSDKRoleInfo(roleinfo);
		Log.e(TAG,"LTUnionSDK.getInstance().LTUnionSDKRoleInfo调用成功->java RoleInfo  111" + roleinfo.getPlayerid() + roleinfo.getRolename() + roleinfo.getRolelevel());
	}

	// 支付
	public void pay(String payjson){
		Log.e(TAG, "游戏进行支付时调用 productInfo" + payjson);
		// All product fields are read as strings, including price, coinNum, buyNum and rate; the
		// server id is read from the lowercase key "serverid", unlike the camel-case keys above
		// it.
		JJJson PayJson = new JJJson(payjson);
		LTProduct product = new LTProduct();
		product.setProductId(PayJson.JsonString("productId"));
		product.setProductName(PayJson.JsonString("productName"));
		product.setProductDesc(PayJson.JsonString("productDesc"));
		product.setPrice(PayJson.JsonString("price"));
		product.setCoinNum(PayJson.JsonString("coinNum"));
		product.setBuyNum(PayJson.JsonString("buyNum"));
		product.setCurrency(PayJson.JsonString("currency"));
		product.setRate(PayJson.JsonString("rate"));
		product.setExtension(PayJson.JsonString("extension"));
		product.setServerId(PayJson.JsonString("serverid"));
		Log.e(TAG, "游戏进行支付时调用  开始支付  productInfo" + product.getProductId() + " " + product.getProductDesc());
		// The result does not come back here; it arrives asynchronously in LTUnionSDKPayCallBack.
		LTUnionSDK.getInstance().LTUnionSDKPay(product);
		Log.e(TAG, "游戏进行支付时调用  支付结束  productInfo" + product.getProductId() + " " + product.getProductDesc());
	}
	
	// 用户中心
	public void userCenter(){
		
		LTUnionSDK.getInstance().LTUnionSDKShowUserCenter();
		
	}

	// 向Unity发送测试消息
	public void test(String _str) 
	{
		// Sends _str to the method "test" on the Unity GameObject named "go".
		UnityPlayer.UnitySendMessage("go", "test", _str);
	}
	
	//悬浮窗的显示隐藏
	public void showFloatWindow(boolean isshow){
		
		LTUnionSDK.getInstance().LTUnionSDKShowWindowManager(isshow);
	}

	//注销
	public void loginout(){
		LTUnionSDK.getInstance().LTUnionSDKLogout();
	}

	//实现该回调方法 在C#中直接调用此回调
    public boolean PlatformIsLTExitGame(){
		// Decides which exit path exitGame takes: true means the SDK shows its own exit view.
		return LTUnionSDK.getInstance().LTUnionSDKIsLTExitGame();

	}
	
    //实现该回调方法 在C#中直接调用此回调
	public void LTUnionSDKIsLTExitGame(){
		
		Log.e(TAG, "LTUnionSDKIsLTExitGameisIsExitGame:--");
		try {
			// The answer is sent to Unity rather than returned, so C# receives it through
			// CallUnity.
			boolean isIsExitGame = PlatformIsLTExitGame();
			Log.e(TAG, "LTUnionSDKIsLTExitGameisIsExitGame:"+isIsExitGame);
			CallUnity.PlatformIsLTExitGame(isIsExitGame);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void exitGame() {
		
		Log.e(TAG, " 如果是第三方退出游戏，得到返回是第三方退出后调用 exitGameisIsExitGame:" + PlatformIsLTExitGame());
		// PlatformIsLTExitGame is queried again on each use, up to three times in this method; if
		// true, the SDK's exit view is shown, and if false the activity finishes and the process
		// exits right here.
		if(PlatformIsLTExitGame()){
			LTUnionSDK.getInstance().LTUnionSDKShowExitgame();
		}else {
			Log.e(TAG, "游戏内部退出游戏，得到返回是第三方退出后调用 exitGameisIsExitGame:" + PlatformIsLTExitGame());
			activity.finish();
        	System.exit(0);
		}
	}
	
	//分享的三个方法
	public static void ShareInit(){
		
		// On complete, the share-support flag is reported to Unity; on fail it is only logged, so
		// Unity gets no support report in that case.
		LtsSdkInterface.getInstance().init(activity, new InitListener() {
			
			@Override
			public void fail(int statue, String result) {
				Log.e(TAG, "code="+statue+"  msg"+result);
			}
			
			@Override
			public void complete(int statue, String result) {
				IsGameSupportShare();
				Log.e(TAG, "code="+statue+"  msg"+result);
			}
		});
	}
	
	public static boolean IsSupportShare(){
		return LtsSdkInterface.getInstance().isSupportShare();
	}
	
	public static void IsGameSupportShare(){
		boolean isShare = IsSupportShare();
		try {
			CallUnity.PlatformIsShare(isShare);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void SharePool_QRCode(String shareJson){
		JJJson share = new JJJson(shareJson);
		
		String product_id = share.JsonString("product_id");
		String taskid = share.JsonString("taskid");
		String channelid = share.JsonString("channelid");
		String bg_img_local_path = share.JsonString("bg_img_local_path");
		// Size, position and r, g, b are read as ints and passed unchanged to the SDK.
		int size = share.JsonInt("size");
		int x = share.JsonInt("x");
		int y = share.JsonInt("y");
		int r = share.JsonInt("r");
		int g = share.JsonInt("g");
		int b = share.JsonInt("b");
		boolean isShowbg = share.JsonBoolean("isShowbg");


		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
		// If external storage is not mounted, the method returns before calling the SDK, and Unity
		// receives no share result.
		if (!sdCardExist) {
			Log.e(TAG, "SharePool_QRCode external storage not mounted");
			return;
		}
		sdDir = Environment.getExternalStorageDirectory();
		// The JSON path is relative to the external storage root, so "share/bg.png" becomes
		// "<root>/share/bg.png".
		bg_img_local_path = sdDir.toString()+"/"+bg_img_local_path;

		Log.e(TAG, "SharePool_QRCode = "+shareJson);
		// Fail, complete and cancel all forward the same status and result to platformShareResult,
		// so Unity must tell the outcomes apart by the status code.
		LtsSdkInterface.getInstance().SharePool_QRCode(product_id,taskid ,channelid, bg_img_local_path, size, x, y, r, g, b, isShowbg, new ShareListener(){

			@Override
			public void fail(int statue, String result) {
				try {
					CallUnity.platformShareResult(statue, result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void complete(int statue, String result) {
				try {
					CallUnity.platformShareResult(statue, result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancle(int statue, String result) {
				try {
					CallUnity.platformShareResult(statue, result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	public void SharePool(String shareJson){
		
		JJJson share = new JJJson(shareJson);
		String product_id = share.JsonString("product_id");
		String taskid = share.JsonString("taskid");
		String channelid = share.JsonString("channelid");
		String title = share.JsonString("title");
		String desc = share.JsonString("desc");
		// Unlike SharePool_QRCode, this image path is passed exactly as given, with no
		// external-storage prefix and no mounted check.
		String img_local_path = share.JsonString("img_local_path");
		
		Log.e(TAG, "SharePool = "+shareJson);
		// All three outcomes are logged and then sent to Unity through the same
		// platformShareResult call.
		LtsSdkInterface.getInstance().SharePool(product_id, taskid, channelid, title, desc ,img_local_path, new ShareListener(){

			@Override
			public void fail(int statue, String result) {
				Log.e(TAG, " sharePool fail");
				Log.e(TAG, "code:" + statue + "\n msg:" + result);
				try {
					CallUnity.platformShareResult(statue, result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void complete(int statue, String result) {
				Log.e(TAG, " sharePool success");
				Log.e(TAG, "code:" + statue + "\n msg:" + result);
				try {
					CallUnity.platformShareResult(statue, result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancle(int statue, String result) {
				Log.e(TAG, " sharePool cancle");
				Log.e(TAG, "code:" + statue + "\n msg:" + result);
				try {
					CallUnity.platformShareResult(statue, result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	public void shotScreen() {
		// Results are only logged; the bitmap variant of complete does nothing, and nothing is
		// reported to Unity.
		LtsSdkInterface.getInstance().shotScreen(activity, new ShotListener() {

			@Override
			public void fail(int statue, String result) {

				Log.e(TAG, "code:" + statue + "\n msg:" + result);
			}

			@Override
			public void complete(Bitmap bitmap, int statue, String result) {

			}

			@Override
			public void complete(int statue, String result) {
				Log.e(TAG, "code:" + statue + "\n msg:" + result);
			}
		});
	}
	
	
	private static void start() {
		// Listens for system screenshots and only logs the saved image path or the error message.
		LtsSdkInterface.getInstance().startShotListen(activity,new LtsSystemShotScreenListener.OnScreenShotListener() {

			@Override
			public void onSuccess(int statue, String result, String image_path) {
				Log.e(TAG, "==============="+image_path);
			}

			@Override
			public void onError(int statue, String result) {
				Log.e(TAG, result);
			}
		});
	}
	
	public void APKMerge(){
		
		try {
			// Merges the installed APK with patch.patch into apk3.apk under the PatchUtils SDK
			// path; the returned code is only logged, and the install below is attempted whatever
			// it is.
			int i = PatchUtils.mergeApk(PatchUtils.getAPKPath(activity), PatchUtils.getSDKPath()+"apk3.apk", PatchUtils.getSDKPath()+"patch.patch");
			
			 Log.e(TAG, "----------------------------------合并 i= "+ i);
			 
			 File apkfile =new File(PatchUtils.getSDKPath()+"apk3.apk");
			 
			 Intent intent =new Intent(Intent.ACTION_VIEW);
			 
			 intent.setDataAndType(Uri.parse("file://"+apkfile.toString()), "application/vnd.android.package-archive");
			 Log.e(TAG, "---------------------------------为这个新apk开启一个新的activity栈"+ i);
			 // NEW_TASK starts the installer in its own task, and then the current process is
			 // killed.
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			 startActivity(intent);
			 android.os.Process.killProcess(android.os.Process.myPid());
			 Log.e(TAG, "---------------------------------关闭旧版本的应用程序的进程 "+ i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void APKBreakUp(){
		 // Runs on a background thread so patch generation does not block the caller; it uses the
		 // installed APK, apk2.apk and patch.patch, the same patch file that APKMerge reads, and
		 // the result is only logged.
		 new Thread(){
	            @Override
	            public void run() {
	            	try {
	            		Log.e(TAG, "----------------------------------patch1");
	            		int i =  PatchUtils.generateApk(PatchUtils.getAPKPath(activity),PatchUtils.getSDKPath()+"apk2.apk",PatchUtils.getSDKPath()+"patch.patch");
	            		Log.e(TAG, "----------------------------------patch2 + i= "+ i);
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            	}
	            }
	        }.start();
	}
	
	public void PlatformBreakpoint(String parms){
		// Forwards parms with an empty string as the SDK's second argument.
		LTUnionSDK.getInstance().LTUnionSDKDataBreakpoint(parms,"");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are added; returning true allows the (empty) options menu to be shown.
		return true;
	}

	// 添加生命周期
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both SDKs see the activity result before the superclass does.
		UnionSDKInterface.getInstance().onActivityResult(requestCode, resultCode,data);
		LtsSdkInterface.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		// Each lifecycle override below notifies UnionSDKInterface first and then calls the
		// superclass.
		UnionSDKInterface.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onStart() {
		UnionSDKInterface.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onResume() {
		UnionSDKInterface.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		UnionSDKInterface.getInstance().onNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	public void onStop() {
		UnionSDKInterface.getInstance().onStop();
		//必须把LtsSdk也加上
		LtsSdkInterface.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		UnionSDKInterface.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		UnionSDKInterface.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		UnionSDKInterface.getInstance().onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		UnionSDKInterface.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		UnionSDKInterface.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}


	@Override
	@SuppressLint("Override") public void onRequestPermissionsResult(int requestCode,
	                                        String[] permissions, int[] grantResults) {
		//必须把LtsSdk也加上
	    LtsSdkInterface.getInstance().onRequestPermissionsResult( requestCode,  permissions,grantResults);
	}
	
	
}
