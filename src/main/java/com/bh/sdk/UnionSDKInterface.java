/*
 * Lazily created singleton that sits between the game and the SDK components.
 * initAllConfigs(Context) loads developInfo and loginConfig from ComponentFactory.
 * UnionSDKInit(Activity) stores the Activity and starts the user, pay and test components. The
 * getters read keys from developInfo and fall back to "" or 0 when the config or key is missing.
 * The UnionSDK*CallBack methods forward status codes to one UnionSDKListener, and the lifecycle
 * methods forward to one IActivityListener; each does nothing when its receiver is unset.
 */
package com.bh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bh.sdk.components.UnionSDKPayInterface;
import com.bh.sdk.components.UnionSDKTestInterface;
import com.bh.sdk.components.UnionSDKUserInterface;
import com.bh.sdk.utils.SDKTools;

import java.util.Map;

public class UnionSDKInterface {

	/**
	 * Shared instance; getInstance creates it on first use and returns the same object afterwards.
	 */
	private static UnionSDKInterface instance = null;

	/**
	 * Activity given to UnionSDKInit; it stays null until then, and runOnMainThread uses it only
	 * when mainThreadHandler is null.
	 */
	private Activity context = null;
	private Context contt = null;
	private Application application = null;
	public static final int TESTIN = 3;

	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_PAY = 2;
	/**
	 * The only receiver of forwarded SDK results; while it is null, every UnionSDK*CallBack method
	 * drops its event without error.
	 */
	private UnionSDKListener listener = null;
	private static String channel = "";
	private IActivityListener activityCallback = null;
	/**
	 * Bound to the main Looper when the singleton is built, so anything posted through it runs on
	 * the UI thread whichever thread calls runOnMainThread.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, getGameID reads LTGameID through SDKTools.getMetaData and getCurrChannel returns
     * "2001"; neither one consults developInfo.
     */
    public boolean IsBeta = false;

    /**
     * Filled by initAllConfigs; before that call every getter sees null and returns its default.
     */
    private SDKConfigData developInfo = null;
    /**
     * Maps a channel name to a string that getChannleConfig parses as an int; it has no null
     * guard, so initAllConfigs must run before that method.
     */
    public Map<String, String> loginConfig = null;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private UnionSDKInterface() {
	}

	public static UnionSDKInterface getInstance() {
		if (instance == null) {
			instance = new UnionSDKInterface();
		}
		return instance;
	}

	/**
	 * 获取所有插入的子工程信息
	 * 
	 * @return
	 */
	public SDKConfigData getSDKParams() {
		return developInfo;
	}
	
	
	/**
	 * 当前渠道在登陆配置中的值为0时返回true
	 * 
	 * @return
	 */
	public boolean getChannleConfig() {
		// Example: if the current channel name maps to "0" the result is true, and "1" gives
		// false. A name with no entry gives false, and a value that is not an integer throws
		// NumberFormatException from parseInt.
		boolean b = false;
		if (loginConfig.containsKey(getChannelName())) {
			int a = Integer.parseInt(loginConfig.get(getChannelName()));
			b = a == 0 ? true : false;
		}
		return b;
	}


    /**
     * 获取商户名称
     *
     * @return
     */
    public String getMerchantName() {
        String result = "";
        // Checking contains first means an unloaded config or a missing key leaves the
        // empty-string default; the getters below follow the same pattern.
        if (developInfo != null && developInfo.contains("BHMerchantName")) {
            result = developInfo.getString("BHMerchantName");
        }
        return result;
    }

    /**
     * 获取商户电话
     *
     * @return
     */
    public String getMerchantPhone() {
        String result = "";
        if (developInfo != null && developInfo.contains("BHMerchantPhone")) {
            result = developInfo.getString("BHMerchantPhone");
        }
        return result;
    }


    /**
     * 获取LT游戏id
     *
     * @return
     */
    public String getLTGameID() {
        String result = "";
        if (developInfo != null && developInfo.contains("LTgameID")) {
            result = developInfo.getString("LTgameID");
        }
        return result;
    }

    /**
     * 获取游戏id
     *
     * @return
     */
    public String getGameID() {
        String result = "";
        // In beta mode the value comes from the Application stored by setApplication, so
        // setApplication has to be called before this.
        if (IsBeta) {
            result=SDKTools.getMetaData(getApplication(),"LTGameID");
        } else if (developInfo != null && developInfo.contains("BHgameid")) {
            result = developInfo.getString("BHgameid");
        }
        return result;
    }

    /**
     * 获取游戏名称
     *
     * @return
     */
    public String getGameName() {
        String result = "";
        if (developInfo != null && developInfo.contains("BHgamename")) {
            result = developInfo.getString("BHgamename");
        }
        return result;
    }

    /**
     * 获取包里的gameid
     *
     * @return
     */
    public String getPackGameID() {
        String result = "";
        if (developInfo != null && developInfo.contains("GameID")) {
            result = developInfo.getString("GameID");
        }
        return result;
    }

    /**
     * 获取渠道号
     *
     * @return
     */
    public String getCurrChannel() {
        String result = "";
        // Beta mode fixes the channel at "2001", the same value getLTCurrChannel returns.
        if (IsBeta) {
            result = "2001";
        } else if (developInfo != null && developInfo.contains("channelid")) {
            result = developInfo.getString("channelid");
        }
        return result;
    }

    /**
     * 获取渠道名称
     *
     * @return
     */
    public String getChannelName() {
        String result = "";

	if (developInfo != null && developInfo.contains("channelname")) {
		result = developInfo.getString("channelname");
	}
        return result;
    }

	/**
     * 获取LT渠道号
     *
     * @return
     */
    public String getLTCurrChannel() {
        // Constant; it depends on neither IsBeta nor developInfo.
        String result = "2001";
        return result;
    }


    /**
     * 获取横竖屏
     *
     * @return
     */
    public int getScreenOrientation() {
        // Returns 0 when no orientation is configured; the stored int is passed through unchanged.
        int result = 0;
        if (developInfo != null && developInfo.contains("BHscreenOrientation")) {
            result = developInfo.getInt("BHscreenOrientation");
        }
        return result;
    }

    /**
     * 获取域名地址
     *
     * @return
     */
    public String getDomaingurl() {
        String result = "";
        if (developInfo != null && developInfo.contains("BHDomaingurl")) {
            result = developInfo.getString("BHDomaingurl");
        }
        return result;
    }


    /**
     * 获取支付结果回调地址
     *
     * @return
     */
    public String getNotifyUrl() {
        // Concatenates two getters: with domain D and channel 2001 the result is
        // D/SDK2001/payresult, and with neither configured it is "/SDK/payresult".
        return getDomaingurl() + "/SDK" + getCurrChannel() + "/payresult";
    }

    /**
     * 获取商品Productid
     *
     * @return
     */
    public String getChannelProductid(String Productid) {
        String result = "";
        // The lookup key is the prefix plus the caller's id, so id 6 reads Productid_6; a null id
        // is concatenated as the text "null".
        if (developInfo != null && developInfo.contains("Productid_" + Productid)) {
            result = developInfo.getString("Productid_" + Productid);
        }
        return result;
    }

    /**
     * 获取商品ProductidExt
     *
     * @return
     */
    public String getChannelProductidExt(String Productid) {
        String result = "";
        // Same scheme with a longer prefix, so id 6 reads Productid_ext_6.
        if (developInfo != null && developInfo.contains("Productid_ext_" + Productid)) {
            result = developInfo.getString("Productid_ext_" + Productid);
        }
        return result;
    }

    /**
     * 获取服务端版本
     *
     * @return
     */
    public String getSDKServerVesion() {
        String result = "";
        if (developInfo != null && developInfo.contains("severvesion")) {
            result = developInfo.getString("severvesion");
        }
        return result;
    }

    /**
     * 数据是否断点续传(0:否 1:是)
     *
     * @return
     */
    public String IsDataBreakpoint() {
        // Returns the raw config string without parsing it, and "" when the key is unset.
        String result = "";
        if (developInfo != null && developInfo.contains("BHDataBreakpoint")) {
            result = developInfo.getString("BHDataBreakpoint");
        }
        return result;
    }


	/**
	 * 设置SDK回调
	 *
	 * @param listener
	 */
	public void setSDKListener(UnionSDKListener listener) {
		// Replaces any earlier listener; passing null makes every result callback do nothing.
		this.listener = listener;
	}

	/**
	 * 设置同一的Application
	 * 
	 * @param application
	 */
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * 设置同一的ActivityCallback, 主要针对一些生命周期的管理(Activity)
	 * 
	 * @param callback
	 */
	public void setActivityCallback(IActivityListener callback) {
		// Replaces any earlier lifecycle receiver; passing null makes the lifecycle forwards do
		// nothing.
		activityCallback = callback;
	}

	/**
	 * Application初始化
	 */
	public void initAllConfigs(Context context) {
		// Must run before the getters and getChannleConfig. The factory's initAll runs first, then
		// the config data and login config are read from that same factory.
		this.contt = context;
		ComponentFactory.getInstance().initAll(context);
		developInfo = ComponentFactory.getInstance().getSDKConfigData(context);
		loginConfig = ComponentFactory.getInstance().getLoginConfig(context);
	}

	/**
	 * 初始化SDK之前需要做的一些统一操作
	 */
	public void UnionSDKInit(Activity context) {
		// The Activity is stored before the three components init, so getContext already returns
		// it while those init calls run.
		this.context = context;
		UnionSDKUserInterface.getInstance().init();
		UnionSDKPayInterface.getInstance().init();
		UnionSDKTestInterface.getInstance().init();
	}

	public void runOnMainThread(Runnable runnable) {
		// The handler is set when the field is initialized, so the runOnUiThread branch is only a
		// fallback; if both are null the runnable is dropped.
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else {
			if (context != null) {
				context.runOnUiThread(runnable);
			}
		}
	}

	public Activity getContext() {
		return context;
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * SDK登陆回调统一处理
	 *
	 * @param statusCode
	 *            回调状态码
	 * @param loginchannel
	 *            回调信息
	 * @param param
	 *            登陆所带的参数
	 */
	public void UnionSDKLoginCallBack(int statusCode, String loginchannel,
			LTEntity param) {
		// This and every other callback forward runs on the caller's thread; nothing here moves
		// the call to the main thread.
		if (listener != null) {
			listener.LTUnionSDKLoginCallBack(statusCode, loginchannel, param);
		}

	}
	
	
	/**
	 * 帐号登陆注册回调
	 * @param Callbackcode
	 * @param message
	 */
	public void UnionSDKLoginAndRegisterForDJCallBack(int Callbackcode, String message) {
		if (listener != null) {
			listener.LTUnionSDKLoginAndRegisterCallBack(Callbackcode, message);
		}
	}
		
	/**
	 * 快速登陆获取UID回调
	 * @param Callbackcode
	 * @param message
	 */
	public void UnionSDKFastLoginGetUID(int Callbackcode, String message) {
		if (listener != null) {
			listener.LTUnionSDKFastLoginGetUID(Callbackcode, message);
		}
	}
		

	/**
	 * SDK初始化回调统一处理
	 *
	 * @param Callbackcode
	 *            回调状态码
	 * @param setGamecode
	 *            回调信息
	 */
	public void UnionSDKInitCallBack(int Callbackcode, String setGamecode) {
		if (listener != null) {
			listener.LTUnionSDKInitCallBack(Callbackcode, setGamecode);
		}
	}

	/**
	 * 支付回调的统一处理
	 * 
	 * @param Callbackcode
	 *            回调状态码
	 * @param message
	 *            回调信息
	 */
	public void UnionSDKPayCallBack(int Callbackcode, String message) {
		if (listener != null) {
			listener.LTUnionSDKPayCallBack(Callbackcode, message);
		}
	}
	
	/**
	 *  绑定回调的统一处理
	 * 
	 * @param Callbackcode
	 * @param message
	 */
	public void UnionSDKBindCallBack(int Callbackcode, String message) {
		if (listener != null) {
			listener.LTUnionSDKBindCallBack(Callbackcode, message);
		}
	}
	
	
	/**
	 *  2.0渠道登陆界面的yesOrno 回调的统一处理
	 * 
	 * @param Callbackcode
	 * @param message
	 */
	public void UnionSDKDJLoginViewYONCallBack(int Callbackcode, String message) {
		
		 if (listener != null) {
				// The log lines before and after the listener call show whether control came back
				// from it.
				SDKTools.logd("oppo======================登录=== " + "code=18  开始调用");
			 listener.LTUnionSDKDJLoginViewYesOrNo(Callbackcode, message);
				SDKTools.logd("oppo======================登录=== " + "code=18 开始调用");
		 }
	}
	

	/**
	 * 退出登陆回调的统一处理
	 * 
	 * @param Callbackcode
	 * @param message
	 */
	public void UnionSDKLogoutCallBack(int Callbackcode, String message) {
		if (listener != null) {
			listener.LTUnionSDKLogoutCallBack(Callbackcode, message);
		}
	}

	
	/**
	 * 退出游戏回调的统一处理
	 * 
	 * @param Callbackcode
	 * @param message
	 */
	public void UnionSDKExitgameCallBack(int Callbackcode, String message) {
		if (listener != null) {
			listener.LTUnionSDKExitgameCallBack(Callbackcode, message);
		}
	}

	/**
	 * Activity onActivityResult回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each lifecycle method only forwards to the registered IActivityListener. The host
		// Activity must call these methods itself for the listener to receive the events.
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Activity onBackPressed 回调
	 */
	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}

	/**
	 * Activity onPause 回调
	 */
	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	/**
	 * Activity onResume 回调
	 */
	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	/**
	 * Activity onStart 回调
	 */
	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	/**
	 * Activity onNewIntent 回调
	 */
	public void onNewIntent(Intent newIntent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(newIntent);
		}
	}

	/**
	 * Activity onStop 回调
	 */
	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	/**
	 * Activity onDestroy 回调
	 */
	public void onDestroy() {
		if (activityCallback != null) {
			// The forward does not clear activityCallback or listener, so both stay registered
			// after onDestroy.
			activityCallback.onDestroy();
		}
	}

	/**
	 * Activity onRestart 回调
	 */
	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	/**
	 * Activity onSaveInstanceState 回调
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (activityCallback != null) {
			activityCallback.onSaveInstanceState(outState);
		}
	}

	/**
	 * Activity onConfigurationChanged 回调
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}
}
