package com.bh.sdk.components;

import com.bh.sdk.LTProduct;
import com.bh.sdk.UnionSDKInterface;
import com.platform.sdk.PlatformSDK;

/**
 * 支付组件: hands an order the union server numbered to the channel plug-in's payment.
 */
public class UnionSDKPayInterface {

	private static UnionSDKPayInterface instance;

	private UnionSDKPayInterface() {
	}

	public static UnionSDKPayInterface getInstance() {
		if (instance == null) {
			instance = new UnionSDKPayInterface();
		}
		return instance;
	}

	/**
	 * The channel's payment is set up by its init, which UnionSDKUserInterface runs.
	 */
	public void init() {
	}

	public void UnionSDKPay(LTProduct product) {
		PlatformSDK.getInstance().pay(UnionSDKInterface.getInstance().getContext(), product);
	}
}
