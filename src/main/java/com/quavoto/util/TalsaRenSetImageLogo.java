/*
 * Static helpers that size a logo ImageView for one region: each method looks up that region's
 * height and width dimension resources by name, logs pixel values, halves them, and writes them
 * into the view's existing layout params. The methods share no state, so a caller picks the one
 * for its region and calls it once the view has layout params.
 */
package com.quavoto.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

/**
 * Holds no instances or state; every method is static and acts only on the ImageView it is given.
 */
public class TalsaRenSetImageLogo {

	private static final String TAG = "TalsaRenSetImageLogo";

	/**
	 * 中国使用Logo
	 */
	public static void setCNViewHeightAndWidth(Context context, ImageView imageView) {
		// The existing params object is changed in place, so the view must already have params,
		// for example from being inflated into a parent; otherwise this is null and the next
		// assignment throws.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		DLog.i(TAG, "setImageViewHeightAndWidth" + context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "floatViewHandleView")));
		DLog.i(TAG, "setImageViewHeightAndWidth" + context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "floatViewHandleView")));
		// getDimensionPixelSize gives whole pixels and the integer division truncates, so a 101 px
		// resource becomes 50 px.
		layoutParams.height  = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "zh_cn_imageLogo_height")) / 2;
		layoutParams.width = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "zh_cn_imageLogo_width")) / 2;
		// Writing the fields alone does not trigger a new layout; handing the params back through
		// setLayoutParams makes the view measure again at the new size.
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * 台湾 logo
	 */
	public static void setTWViewHeightAndWidth(Context context,
	                                           ImageView imageView) {
		// Same steps as the other methods, with the zh_tw resource names.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

		DLog.i(TAG, "setImageViewHeightAndWidth"
		    + context.getResources().getDimensionPixelSize(
		        TalsaRenRhelperUtil.getDimenResIDByName(context,
		            "zh_tw_imageLogo_height")));
		DLog.i(TAG, "setImageViewHeightAndWidth"
		    + context.getResources().getDimensionPixelSize(
		        TalsaRenRhelperUtil.getDimenResIDByName(context,
		            "zh_tw_imageLogo_width")));

		// Halved with integer division, like the other regions, so an odd pixel size loses its
		// remainder.
		layoutParams.height = context.getResources()
		    .getDimensionPixelSize(
		        TalsaRenRhelperUtil.getDimenResIDByName(context,
		            "zh_tw_imageLogo_height")) / 2;
		layoutParams.width = context.getResources()
		    .getDimensionPixelSize(
		        TalsaRenRhelperUtil.getDimenResIDByName(context,
		            "zh_tw_imageLogo_width")) / 2;
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * 韩语LOGO
	 */
	public static void setKRViewHeightAndWidth(Context context,
	                                           ImageView imageView) {
		// Same steps again for the ko_kr resources.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

		DLog.i(TAG, "setImageViewHeightAndWidth"
		    + context.getResources().getDimensionPixelSize(
		        TalsaRenRhelperUtil.getDimenResIDByName(context,
		            "ko_kr_imageLogo_width")));
		DLog.i(TAG, "setImageViewHeightAndWidth"
		    + context.getResources().getDimensionPixelSize(
		        TalsaRenRhelperUtil.getDimenResIDByName(context,
		            "ko_kr_imageLogo_height")));
		// Height and width are read separately, so each side keeps the aspect given by its own
		// resource.
		layoutParams.height = context.getResources()
		    .getDimensionPixelSize(
		        TalsaRenRhelperUtil.getDimenResIDByName(context,
		            "ko_kr_imageLogo_height")) / 2;
		layoutParams.width = context.getResources()
		    .getDimensionPixelSize(
		        TalsaRenRhelperUtil.getDimenResIDByName(context,
		            "ko_kr_imageLogo_width")) / 2;
		imageView.setLayoutParams(layoutParams);
	}

	///////////////////////////sea platform ////////////////////////////////////////////////////

	public static void setSEViewHeightAndWidth(Context context,
	                                           ImageView imageView) {
		// Same steps for the southeast resource names.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			DLog.i(TAG, "setImageViewHeightAndWidth"
			    + context.getResources().getDimensionPixelSize(
			        TalsaRenRhelperUtil.getDimenResIDByName(context,
			            "southeast_imageLogo_height")));
			DLog.i(TAG, "setImageViewHeightAndWidth"
			    + context.getResources().getDimensionPixelSize(
			        TalsaRenRhelperUtil.getDimenResIDByName(context,
			            "southeast_imageLogo_width")));
			layoutParams.height = context.getResources().getDimensionPixelSize(
			    TalsaRenRhelperUtil.getDimenResIDByName(context,
			        "southeast_imageLogo_height")) / 2;
			layoutParams.width = context.getResources().getDimensionPixelSize(
			    TalsaRenRhelperUtil.getDimenResIDByName(context,
			        "southeast_imageLogo_width")) / 2;
			// Applies the halved southeast size so the change shows on the next layout pass.
			imageView.setLayoutParams(layoutParams);
	}
}
