/*
 * A thin wrapper that forwards registration, login, payment-start, payment-success and exit events
 * to the static methods of the Reyun TrackingIO SDK, logging each call through DLog. A single
 * lazily created instance keeps the Context from the first getInstance call. Only initSDK uses
 * that Context, passing its application context, the app key and a fixed channel id. The event
 * methods pass their arguments through without checking them.
 */
package com.talsaren.android.trackingio;

import android.content.Context;

import com.talsaren.android.utils.DLog;
import com.reyun.sdk.TrackingIO;

public class ITrackingIO {

	public static final String TAG = "TalsaRenITrackingIO";

	private Context context;
	private static ITrackingIO instance;

	private ITrackingIO(Context context) {
		// The Context is stored as passed, so it lives as long as the singleton.
		this.context = context;
	}

	public static ITrackingIO getInstance(Context context) {
		// Later calls ignore their Context argument, so the stored one is whichever came first.
		if (instance == null) {
			instance = new ITrackingIO(context);
		}
		return instance;
	}

	/**
	 * 初始化tracking.io SDK
	 * 
	 * @param appid tracking.io 的 appkey
	 */
	public void initSDK(String appid) {
		/** 传入固定的 channel id */
		TrackingIO.initWithKeyAndChannelId(context.getApplicationContext(), appid, "examplechannel");
		// This log line runs only if the init call returns without throwing.
		DLog.i(TAG, "trackingio init success");
	}

	/**
	 * 上报注册用户功能
	 * 
	 * 参数1:接入方的用户账户名称 方法要在setLoginSuccessBusiness之前调用。
	 * 
	 * 上报注册用户功能上报注册用户的用户id，供更深层次的数据分析维度使用。您需要在程序代码中注册成功页面调用
	 */
	public void setRegisterWithAccountID(String AccountID) {
		TrackingIO.setRegisterWithAccountID(AccountID);
		DLog.i(TAG, "trackingio starts setRegisterWithAccountID");
	}

	/**
	 * 上报玩家登录游戏事件 参数1:接入方的用户账户名称
	 * 
	 * 登录成功后调用此方法可追踪玩家登录成功
	 */
	public void setLoginSuccessBusiness(String AccountID) {
		TrackingIO.setLoginSuccessBusiness(AccountID);
		DLog.i(TAG, "trackingio starts setLoginSuccessBusiness");
	}

	/**
	 * 上报玩家的充值请求事件 参数1: 订单号
	 * 
	 * 参数2: 充值类型
	 * 
	 * 参数3: 货币类型，使用国际标准组织ISO-4217 规定的3位字母标准
	 * 
	 * 参数4:货币金额，以元为单位，保留小数点后两位
	 * 
	 * 在游戏内支付时调用.在这个地方需要上报整个充值请求的完整信息，在没有单独充值设置的时候，它被等同为充值成功数据上报
	 */
	public void setPaymentStart(String TransactionId, String PaymentType, String CurrencyType, float CurrencyAmount) {
		// The amount is a float in yuan, for example 6.00f; it is passed on unchanged, with no
		// check of the currency code or the amount here.
		TrackingIO.setPaymentStart(TransactionId, PaymentType, CurrencyType, CurrencyAmount);
		DLog.i(TAG, "trackingio starts setPaymentStart");
	}

	/**
	 * 游戏充值成功调用
	 * 
	 * 参数1: 订单号
	 * 
	 * 参数2: 充值类型
	 * 
	 * 参数3:货币类型
	 *
	 * 参数4: 货币金额
	 * 
	 * 此方法调用后，将会上报一个充值成功用户的事件，并计算自然用户LTV和媒体用户的LTV（本特性用于媒体归因）。
	 * 
	 * 表现为平台上用户LTV，渠道Revenue以及设备LTV发生变化。
	 */
	public void setPayment(String TransactionId, String PaymentType, String CurrencyType, float CurrencyAmount) {
		// This reports a completed payment, while setPaymentStart reports the request.
		TrackingIO.setPayment(TransactionId, PaymentType, CurrencyType, CurrencyAmount);
		DLog.i(TAG, "trackingio starts setPayment");
	}

	/**
	 * tracking.io SDK退出
	 */
	public void exitSDK() {
		// The singleton is not cleared, so getInstance keeps returning this same instance and its
		// stored Context after exit.
		TrackingIO.exitSdk();
		DLog.i(TAG, "trackingio exit success");
	}

}
