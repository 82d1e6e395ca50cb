/*
 * A mutable static flag, 1 by default; 0 marks the offline-event package.
 */
package com.talsaren.android.outofline;

/**
 * 线下活动版本标记：0 为线下活动包，不提示版本更新
 */
public class TalsaRenOutOfLine {

	public static int LemonOutOfLine = 1;
}
