/*
 * Shared integer codes for init, share and screenshot results, share task types and QR image share
 * targets.
 */
package com.lt.factory;

public class LtsSdkUnionCode {
	public final static int LtsInitfalse = -1;
	public final static int LtsInitSuccess = 0;
	
	
    /**
     * Share failure reuses the init failure value -1, and screenshot, share success and init
     * success all use 0, so a code alone does not tell which operation it came from.
     */
    public final static int LtsSharefalse = LtsInitfalse;
    public final static int LtsShareShotScreen = 0;
    public final static int LtsShareSuccess = 0;
    public final static int LtsShareCancle = -2;
    
    
    public final static int LtsShareTaskType_WEB = 0;
    public final static int LtsShareTaskType_IMG = 1;
	public final static int LtsShareTaskType_QR_IMG = 2;
	public final static int LtsShareQR_img_QQ = 0;
	public final static int LtsShareQR_img_QZONE = 1;
	public final static int LtsShareQR_img_SINA = 2;
	public final static int LtsShareQR_img_WECHAT = 3;
	public final static int LtsShareQR_img_WECHATFs = 4;
	public final static int LtsShareQR_img_FACEBOOK = 5;
	
    
    public final static int  LtsShotFail = -1;
    public final static int  LtsShotSuccess = 0;
}
