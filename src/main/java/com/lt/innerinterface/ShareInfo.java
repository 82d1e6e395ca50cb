/*
 * Holds the title, description, links, app name and share type for one share, with string fields
 * starting empty. It decodes the image and thumbnail local paths into bitmaps on request.
 */
package com.lt.innerinterface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

public class ShareInfo {


	private String title="";
	private String desc="";
	private String webLink="";
	private String imgLink="";
	private String appname="";
	private String thuLink="";
	private ShareType type;

	public ShareInfo(ShareType mType) {
		type = mType;
	}

	public void setTitle(String mTitle) {
		title = mTitle;
	}

	public void setDesc(String mDesc) {
		desc = mDesc;
	}

	public void setWeb(String mWeb) {
		webLink = mWeb;
	}

	public void setImg(String mImg) {
		imgLink = mImg;
	}

	public void setAppName(String mAppName) {
		appname = mAppName;
	}

	public void setThumblink(String mThumblink) {
		thuLink = mThumblink;
	}

	public ShareType getType(){
		return type;
	}
	
	/**
	 * Goes through getThulk, so each call also writes log lines.
	 */
	public Bitmap getThuBitmap() {
		return getBitmap(getThulk());
	}

	public Bitmap getImgBitmap() {
		return getBitmap(imgLink);
	}
	
	/**
	 * Returns null for a null or empty path or a missing file. Otherwise it returns what
	 * BitmapFactory.decodeFile gives, which is null when the file cannot be decoded.
	 */
	private Bitmap getBitmap(String linkPath) {
		Bitmap mBitmap = null;
		if (linkPath == null || linkPath.equals("")) {
			mBitmap = null;
		} else {
			File mFile = new File(linkPath);
			if (mFile.exists()) {
				mBitmap = BitmapFactory.decodeFile(linkPath);
			}
		}
		return mBitmap;
	}

	public String getAppname() {
		return appname;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getWeblk() {
		return webLink;
	}

	public String getImg() {
		return imgLink;
	}

	/**
	 * Logs an extra line only when the link is empty; the value is returned unchanged either way.
	 */
	public String getThulk() {
		if(thuLink==null||thuLink.equals(""))
			Log.i("ShareError", "thuLink is null");
		Log.i("ShareError", "thuLink:"+thuLink);
		return thuLink;
	}
}
