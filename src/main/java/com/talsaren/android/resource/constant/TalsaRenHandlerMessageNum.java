/*
 * Holds integer codes for Handler messages and is a superset of TalsaRenHandlerMessageNumDJ's
 * table. It has the same names and values plus dialogShow (3), CodeScan_promotion (35),
 * edtTextClear_promotion (36) and trackingioMsg (105). All values are distinct, but the fields are
 * not declared in numeric order.
 */
package com.talsaren.android.resource.constant;

public class TalsaRenHandlerMessageNum {
	/** 提示框handler消息码 */
	public static final int popupwindowDismiss = 1;
	public static final int dialogDismiss = 2;
	public static final int dialogShow = 3;
	/** 版本更新提示 */
	public static final int VersionUpdate = 6;
	/** 弹出公告 */
	public static final int NoticeShow = 7;
	/** 活动界面主句柄 */
	public static final int MainHandler = 8;
	/** webviewJs */
	public static final int webviewJs = 12;
	public static final int LoginRegCode = 13;

	/** google_play点击购买加载框 */
	public static final int googlePlaySpinnerDispay = 15;
	public static final int googlePlaySpinnerDismiss = 16;
	/**
	 * floatViewShow (10) and floatViewDismiss (11) are declared after this field, out of numeric
	 * order. Check the whole class, not just the neighbouring lines, before picking a new value.
	 */
	public static final int UpdateApkProgressDialog = 18;

	/** 悬浮显示消息码 */
	public static final int floatViewShow = 10;
	/** 悬浮消失消息嗎 */
	public static final int floatViewDismiss = 11;
	/** jpush桌面通知 */
	public static final int jpushMessageShow = 22;
	public static final int welcomeMessageShow = 30;
	public static final int welcomeMessageCancel = 31;
	/** 扫描码_fastlogin */
	public static final int CodeScan_fastlogin = 32;
	/** 扫描码_regist */
	public static final int CodeScan_regist = 33;
	/**实名制提示*/
	public static final int RealName=34;
	/**推荐码晒扫描*/
	public static final int CodeScan_promotion=35;
	/**
	 * The promotion codes 35 and 36 continue the 1–34 UI range rather than the 101+ SDK range.
	 */
	public static final int edtTextClear_promotion=36;
	public static final int appsflyerMsg = 101;
	public static final int chartboostMsg = 102;
	public static final int chartboostStartMsg = 103;
	public static final int inmobiMsg = 104;
	public static final int trackingioMsg = 105;
	public static final int facebookAdMsg = 106;

	/** adjust */
	public static final int AdjustMsg = 116;
	public static final int AdjustResumeMsg = 117;
	public static final int ConvMobiReferrer = 118;
}
