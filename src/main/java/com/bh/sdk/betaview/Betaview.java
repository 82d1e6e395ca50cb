package com.bh.sdk.betaview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionCallbackCode;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;

/**
 * 测试环境界面: in beta mode these dialogs play the channel's init, login, payment and exit, and
 * answer through the same callbacks with the success or failure code the tester picks.
 */
public class Betaview {

	private static Betaview instance;

	private Betaview() {
	}

	public static Betaview getInstance() {
		if (instance == null) {
			instance = new Betaview();
		}
		return instance;
	}

	private void show(Activity context, String title, String message, String yes,
			DialogInterface.OnClickListener onYes, String no, DialogInterface.OnClickListener onNo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setCancelable(false).setPositiveButton(yes, onYes);
		if (no != null) {
			builder.setNegativeButton(no, onNo);
		}
		builder.show();
	}

	public void ShowInitView(Activity context) {
		show(context, "测试环境", "初始化", "成功", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LTUnionSDK.getInstance().LTUnionSDKInitCallBack(UnionCallbackCode.CODE_INIT_SUCCESS, "测试环境初始化成功");
			}
		}, "失败", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LTUnionSDK.getInstance().LTUnionSDKInitCallBack(UnionCallbackCode.CODE_INIT_FAIL, "测试环境初始化失败");
			}
		});
	}

	public void ShowLoginView(final Activity context) {
		show(context, "测试环境", "登录", "登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LTEntity entity = new LTEntity();
				entity.setUid("beta_" + SDKTools.GetIMEI(context));
				entity.setToken(SDKTools.GetTime(context));
				entity.setChannelid(UnionSDKInterface.getInstance().getCurrChannel());
				entity.setGameid(UnionSDKInterface.getInstance().getGameID());
				LTUnionSDK.entity = entity;
				UnionSDKInterface.getInstance().UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_SUCCESS, "测试环境登录成功", entity);
			}
		}, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UnionSDKInterface.getInstance().UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_CANCEL, "测试环境取消登录", null);
			}
		});
	}

	public void ShowRoleInfoView(Activity context, RoleInfo roleinfo) {
		show(context, "测试环境", "角色信息 serverid=" + roleinfo.getServerid() + " playerid="
				+ roleinfo.getPlayerid() + " rolename=" + roleinfo.getRolename() + " rolelevel="
				+ roleinfo.getRolelevel(), "确定", null, null, null);
	}

	public void ShowPayView(Activity context, LTProduct product) {
		show(context, "测试环境", "支付 " + product.getProductName() + " " + product.getPrice(), "支付成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LTUnionSDK.getInstance().LTUnionSDKPayCallBack(UnionCallbackCode.CODE_PAY_SUCCESS, "测试环境支付成功");
					}
				}, "支付失败", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LTUnionSDK.getInstance().LTUnionSDKPayCallBack(UnionCallbackCode.CODE_PAY_FAIL, "测试环境支付失败");
					}
				});
	}

	public void ShowExitgameView(Activity context) {
		show(context, "测试环境", "退出游戏", "退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LTUnionSDK.getInstance().LTUnionSDKExitgameCallBack(UnionCallbackCode.CODE_EXIT_SUCCESS, "测试环境退出");
			}
		}, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LTUnionSDK.getInstance().LTUnionSDKExitgameCallBack(UnionCallbackCode.CODE_EXIT_FAIL, "测试环境取消退出");
			}
		});
	}
}
