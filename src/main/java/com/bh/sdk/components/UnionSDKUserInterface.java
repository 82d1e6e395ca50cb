package com.bh.sdk.components;

import com.bh.sdk.LTEntity;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.platform.sdk.PlatformSDK;

/**
 * 用户组件: hands the union layer's account calls to the channel plug-in PlatformSDK, with the
 * Activity that UnionSDKInterface.UnionSDKInit stored.
 */
public class UnionSDKUserInterface {

	private static UnionSDKUserInterface instance;

	private UnionSDKUserInterface() {
	}

	public static UnionSDKUserInterface getInstance() {
		if (instance == null) {
			instance = new UnionSDKUserInterface();
		}
		return instance;
	}

	public void init() {
		PlatformSDK.getInstance().initSDK(UnionSDKInterface.getInstance().getContext(),
				UnionSDKInterface.getInstance().getSDKParams());
	}

	public void UnionSDKRoleInfo(RoleInfo roleinfo, LTEntity entity) {
		PlatformSDK.getInstance().sendRoleInfo(roleinfo, entity);
	}

	public void UnionSDKShowLoginView() {
		PlatformSDK.getInstance().login(UnionSDKInterface.getInstance().getContext());
	}

	public void UnionSDKLogout() {
		PlatformSDK.getInstance().logout(UnionSDKInterface.getInstance().getContext());
	}

	public void UnionSDKShowUserCenter() {
		PlatformSDK.getInstance().accountcenter(UnionSDKInterface.getInstance().getContext());
	}

	public void UnionSDKShowExitgame() {
		PlatformSDK.getInstance().exitgame(UnionSDKInterface.getInstance().getContext());
	}

	public void UnionSDKShowWindowManager(boolean isshow) {
		PlatformSDK.getInstance().showwindowmanager(UnionSDKInterface.getInstance().getContext(), isshow);
	}

	public boolean UnionSDKIsLTExitGame() {
		return PlatformSDK.getInstance().isltexitgame();
	}

	/**
	 * The channel has no music switch, more-games page or extension: 0, false, nothing, "".
	 */
	public int UnionSDKIsMusic() {
		return 0;
	}

	public boolean UnionSDKIsShowMoreGames() {
		return false;
	}

	public void UnionSDKMoreGames() {
	}

	public String UnionSDKExtension() {
		return "";
	}
}
