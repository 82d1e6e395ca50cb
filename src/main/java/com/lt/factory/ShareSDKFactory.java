/*
 * Reads the share app ids and keys for four channels from the application's manifest meta-data and
 * reports which channels are configured. The single instance is built on the first getInstance
 * call, whose activity supplies the meta-data; later calls return that instance and ignore their
 * argument. The ids and support flags are static, filled once in the constructor, and read back by
 * the getters.
 */
package com.lt.factory;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ShareSDKFactory {
	private static ShareSDKFactory instance = null;
	private static final String Tag_tx= "ShareTxMAppid";
	private static final String Tag_wb= "ShareWbMAppkey";
	private static final String Tag_wx= "ShareWxMAppid";
	private static final String Tag_fb= "ShareFbMAppid";
	private static boolean tx_support = false;
	private static boolean wb_support = false;
	private static boolean wx_support = false;
	private static boolean fb_support = false;
	/**
	 * True when at least one of the four channels has a non-empty id.
	 */
	private static boolean isSupport = false;
	private static String ShareTxMAppid = "";
	private static String ShareWbMAppkey = "";
	private static String ShareWxMAppid = "";
	private static String ShareFbMAppid = "";
	
	private ShareSDKFactory(Activity context)
	{
		
		Log.i("ShareSDKLog", "LtShare: ShareSDKFactory:create");
		ShareTxMAppid = GetParamFromManifest(context, Tag_tx);
		ShareWbMAppkey = GetParamFromManifest(context, Tag_wb);
		ShareWxMAppid = GetParamFromManifest(context, Tag_wx);
		ShareFbMAppid = GetParamFromManifest(context, Tag_fb);
		// A channel counts as supported only when its cleaned meta-data value is non-empty.
		if(isHasPara(ShareTxMAppid))
		{
			tx_support = true;
			isSupport = true;
		}
		if(isHasPara(ShareWbMAppkey))
		{
			isSupport = true;
			wb_support = true;
		}
		if(isHasPara(ShareWxMAppid))
		{
			isSupport = true;
			wx_support = true;
		}
		if(isHasPara(ShareFbMAppid))
		{
			isSupport = true;
			fb_support = true;
		}
		
	}
	
	public static ShareSDKFactory getInstance(Activity context)
	{
		if(instance == null)
		{
			instance = new ShareSDKFactory(context);
		}
		return instance;
	}
	
	/**
	 * Returns the meta-data value for key with every "LTSHARE" text removed; for example
	 * "LTSHARE12345" yields "12345". Missing meta-data, a missing key or an unknown package gives
	 * an empty string.
	 */
	public String GetParamFromManifest(Activity context, String key)
	{
		ApplicationInfo appInfo = null;
		String channel = "";
		String schannel = "";
		try
		{
			appInfo = context.getApplication().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null)
			{
				// A value stored as a number rather than a string also yields the empty default,
				// since Bundle.getString returns the default when the mapping is of another type.
				schannel = appInfo.metaData.getString(key, "");
			}
			if (schannel != null && !schannel.equals(""))
			{
				channel = schannel.replace("LTSHARE", "");
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return channel;
	}

	public boolean isSuportShare()
	{
		Log.i("ShareSDKLog", "LtShare: isSupportShare:" + isSupport);
		return isSupport;
	}

    public boolean isHasPara(String sharePara)
    {
    	if(sharePara== null || sharePara.equals(""))
    	{
    		return false;	
    	}
    	else
    	{
    		return true;
    	}
    }
    
	public String getShareTxMAppid()
	{
		return ShareTxMAppid;
	}
	
	public String getShareWbMAppkey()
	{
		return ShareWbMAppkey;
	}
	
	public String getShareWxMAppid()
	{
		return ShareWxMAppid;
	}
	
	public static String getShareFbMAppid()
	{
		return ShareFbMAppid;
	}
	
	public boolean isSuppotrTX()
	{
		return tx_support;
	}
	public boolean isSuppotrWX()
	{
		return wx_support;
	}
	public boolean isSuppotrWB()
	{
		return wb_support;
	}
	
	public boolean isSuppotrFB()
	{
		return fb_support;
	}
}
