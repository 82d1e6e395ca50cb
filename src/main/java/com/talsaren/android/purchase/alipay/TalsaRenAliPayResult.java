/*
 * Splits an Alipay result on ';' and fills each field from its key={value} piece. Missing keys and
 * empty input leave the fields null.
 */
package com.talsaren.android.purchase.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果解析：resultStatus={xx};memo={xx};result={xx}
 */
public class TalsaRenAliPayResult {
	public String resultStatus;
	public String result;
	public String memo;

	public TalsaRenAliPayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			// resultStatus must be tested first, since it also starts with "result".
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = gatValue(resultParam, "result");
			} else if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between "={" and the last "}": "memo={ok}" gives "ok".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
