/*
 * Plays a short logo video full screen and closes itself when the clip ends or fails. onCreate
 * builds a white layout around a VideoView, reads the requested orientation from the intent, and
 * then picks the vertical or horizontal clip by comparing the current display width and height.
 * Playback starts immediately, and the completion and error listeners both call finish.
 */
package com.talsaren.android.view.vedio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.VideoView;

import com.talsaren.android.utils.TalsaRenRhelperUtil;

/**
 * 类描述： 乐檬视频logo界面
 * 
 */
public class TalsaRenVideoViewActivity extends Activity {
	private static final String TAG = "TalsaRenVideoView";
	private VideoView mVideoView;

	// true = 竖屏 ，false = 横屏 ，根据上一界面的横竖屏显示演示动画
	public static String KEY_SCREEN_ORIENTATION = "key_screen_orientation";
	/**
	 * Set from the intent extra; it decides the orientation the Activity requests, and defaults to
	 * portrait.
	 */
	private Boolean bScreenOrientationVertical = true;
	/**
	 * Chosen from the display size when the Activity is created; it decides which clip plays,
	 * independently of the requested orientation.
	 */
	private Boolean bAnimationVertical = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content is added before super.onCreate; requestWindowFeature inside addView must run
		// before any content view is set.
		addView();
		playLogo();
		super.onCreate(savedInstanceState);
	}
	/** 创建页面内容 */
	private void addView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏背景
		LinearLayout mContent = new LinearLayout(this);
		mContent.setBackgroundColor(android.graphics.Color.WHITE);
		mContent.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mContent.setGravity(Gravity.CENTER);
		//VideoView
		mVideoView = new VideoView(this);
		android.widget.LinearLayout.LayoutParams params_mainLogo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mVideoView.setLayoutParams(params_mainLogo);
		mVideoView.setBackgroundColor(android.graphics.Color.WHITE);
		// Placing the video surface on top keeps it from being hidden behind the window.
		mVideoView.setZOrderOnTop(true);
		mVideoView.setClickable(false);
		mVideoView.setFocusable(false);
		mContent.addView(mVideoView);
		
		
		Intent intent =getIntent();
		if (intent != null) {
			bScreenOrientationVertical = intent.getBooleanExtra(KEY_SCREEN_ORIENTATION, true);
		}
		
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeigh = display.getHeight();
		Log.i(TAG,"screenWidth="+screenWidth+",screenHeigh="+screenHeigh);
		
		// Compares the dimensions at creation time, e.g. 1920x1080 picks the horizontal clip even
		// if portrait is then requested.
		if (screenWidth > screenHeigh) {//横屏
			bAnimationVertical = false;
		} else {
			bAnimationVertical = true;
		}
		
		if (bScreenOrientationVertical) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// addContentView is used instead of setContentView, so the layout is added to the window's
		// content area.
		this.addContentView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	// 乐檬公司视频logo
	private void playLogo() {
		// The URI names the raw resource by its numeric id within this package, as looked up by
		// name.
		String videoviewLogo = "android.resource://" + getPackageName() + "/"+ TalsaRenRhelperUtil.getRawResIDByName(this, "");
		if (bAnimationVertical) {//vertical
			videoviewLogo = "android.resource://" + getPackageName() + "/"+ TalsaRenRhelperUtil.getRawResIDByName(this, "com_lemon_logo_vertical");
		} else {//horizontal
			videoviewLogo = "android.resource://" + getPackageName() + "/"+ TalsaRenRhelperUtil.getRawResIDByName(this, "com_lemon_logo_horizontal");
		}
		Log.i(TAG,"com_lemon_logo_vertical id = "+TalsaRenRhelperUtil.getRawResIDByName(this, "com_lemon_logo_vertical"));
		Log.i(TAG,"com_lemon_logo_vertical id draw = "+TalsaRenRhelperUtil.getDrawableResIDByName(this, "com_lemon_logo_vertical"));
		Log.i(TAG,"videoviewLogo uri = "+videoviewLogo);
		mVideoView.setVideoURI(Uri.parse(videoviewLogo));
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});
		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.i(TAG,"videoviewLogo finish");
				// Closing the Activity returns the user to the previous screen once playback ends.
				finish();
			}
		});
		mVideoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				//错误，直接关闭
				Log.i(TAG,"videoviewLogo finish");
				finish();
				// Returning false leaves the error marked as not handled for VideoView after
				// finish has been requested.
				return false;
			}
		});
		// Start is called right after setting the URI; the empty prepared listener adds no wait of
		// its own.
		mVideoView.start();
	}

}
