package jp.naver.common.android.billing.google;

/**
 * Stand-in for NHN billing's Google Play settings: the request code of the purchase screen.
 */
public class GoogleConfig {
	public static int requestCodePurchase = 10001;
}
