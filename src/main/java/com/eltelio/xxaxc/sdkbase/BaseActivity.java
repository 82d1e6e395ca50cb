/*
 * Passes the SDK init outcome to Unity as an InitResult message on a registered object, recording
 * it as a code: -1 pending, 0 success, 1 failure.
 */
package com.eltelio.xxaxc.sdkbase;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class BaseActivity extends UnityPlayerActivity {
	
	private int _sdkInitResCode = -1;
	
	private String _unityObjName = null;
	
	public int getSdkInitResCode() {
		return _sdkInitResCode;
	}
	
	public void setUnityHandler(String objName) {
		_unityObjName = objName;
		
		// 直接处理sdk初始化完成之后处理
		if (_sdkInitResCode == 0) {
			this.sdkInitSuccess();
		} else if (_sdkInitResCode == 1) {
			this.sdkInitFail();
		}
	}
	
	public void sdkInitSuccess() {
		_sdkInitResCode = 0;
		callUnity("InitResult", "{\"errno\":\"0\"}");
	}
	
	public void sdkInitFail() {
		_sdkInitResCode = 1;
		callUnity("InitResult", "{\"errno\":\"1\"}");
	}
	
	public void callUnity(String method, String data) {
		if (_unityObjName != null && !_unityObjName.equals("") ) {
			UnityPlayer.UnitySendMessage(_unityObjName, method, data);
		}
	}
		
}
