/*
 * Puts a draggable floating image over the given activity's window. Tapping it opens the floating
 * menu with the server, role and channel ids given at construction. show builds the view and adds
 * it once, at the position last saved in preferences, and removeView takes it off again. A touch
 * listener moves the window while the finger drags and saves the final position on release, while
 * a tap without a drag still reaches the click listener. messageNum is shared static state that
 * setMessageNum reads to show or hide the unread count.
 */
package com.renvonix;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.utils.TalsaRenSharedPreferencesUtil;

/**
 * 游戏界面上的悬浮按钮：可拖动，位置保存在 TalsaRenSharedPreferencesUtil，点击打开悬浮窗菜单
 */
public class TalsaRenMyfloatView {
	private static final String TAG = "TalsaRenMyfloatView";
	// 未读消息数，悬浮窗菜单上显示
	public static int messageNum = 0;

	private final Activity activity;
	private final String serverId;
	private final String roleid;
	private final String channelid;
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private ImageView floatImage;
	/**
	 * Tracks whether floatImage is attached to the window manager, so repeated show or removeView
	 * calls do nothing.
	 */
	private boolean isAdded = false;

	public TalsaRenMyfloatView(Activity activity, String serverId, String roleid, String channelid) {
		this.activity = activity;
		this.serverId = serverId;
		this.roleid = roleid;
		this.channelid = channelid;
		this.windowManager = activity.getWindowManager();
	}

	public void show() {
		if (isAdded) {
			return;
		}
		floatImage = new ImageView(activity);
		floatImage.setImageResource(TalsaRenRhelperUtil.getDrawableResIDByName(activity, "com_talsaren_float_default_zh_cn"));
		int size = activity.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(activity, "floatViewImageView"));
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		// NOT_FOCUSABLE keeps key input with the game, and NOT_TOUCH_MODAL passes touches outside
		// the image to the windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner, which both the
		// saved position and the drag arithmetic assume.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = size;
		params.height = size;
		params.x = TalsaRenSharedPreferencesUtil.getFloatPoisitionX(activity);
		params.y = TalsaRenSharedPreferencesUtil.getFloatPoisitionY(activity);
		floatImage.setId(TalsaRenRhelperUtil.getIdResIDByName(activity, "lemon_floatimageview"));
		floatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenFloatViewShow.lemonFloatViewShow(activity, serverId, roleid, channelid);
			}
		});
		// The touch listener returns false on down and on small moves, so the click listener still
		// fires for a plain tap.
		floatImage.setOnTouchListener(new FloatTouchListener());
		windowManager.addView(floatImage, params);
		isAdded = true;
		DLog.i(TAG, "floatview show:" + params.x + "," + params.y);
	}

	public void removeView() {
		if (isAdded && floatImage != null) {
			windowManager.removeView(floatImage);
			isAdded = false;
			DLog.i(TAG, "floatview remove");
		}
	}

	/**
	 * 悬浮窗菜单上的未读消息提示：有消息时显示数字
	 */
	public static void setMessageNum(ImageView imageView, TextView textView) {
		// A count of 0 or less hides both the icon and the number. The text is still updated, so
		// it is current when next shown.
		int visibility = messageNum > 0 ? View.VISIBLE : View.GONE;
		if (imageView != null) {
			imageView.setVisibility(visibility);
		}
		if (textView != null) {
			textView.setText(String.valueOf(messageNum));
			textView.setVisibility(visibility);
		}
	}

	/**
	 * 拖动时移动悬浮按钮并保存位置；没有拖动时交给点击事件
	 */
	private class FloatTouchListener implements View.OnTouchListener {
		/**
		 * Raw screen coordinates and the window position at touch-down. Every move is measured
		 * from these rather than from the previous move, so int truncation does not add up over a
		 * drag.
		 */
		private float downX, downY;
		private int startX, startY;
		private boolean moved;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startX = params.x;
				startY = params.y;
				moved = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (event.getRawX() - downX);
				int dy = (int) (event.getRawY() - downY);
				// A move of more than 10 pixels on either axis turns the gesture into a drag. Once
				// set, moved stays true until the next down, even if the finger comes back. E.g.
				// raw x going from 100 to 108 is still a tap, while 100 to 112 is a drag.
				if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
					moved = true;
				}
				if (moved) {
					// Clearing the pressed state stops the image from looking pressed while it is
					// dragged.
					v.setPressed(false);
					params.x = startX + dx;
					params.y = startY + dy;
					windowManager.updateViewLayout(floatImage, params);
				}
				// Returning true consumes drag moves, so the view does not treat them as part of a
				// click.
				return moved;
			case MotionEvent.ACTION_UP:
				if (moved) {
					// The position is saved only after a real drag, so a tap does not rewrite the
					// preferences.
					TalsaRenSharedPreferencesUtil.setFloatPositonX(activity, params.x);
					TalsaRenSharedPreferencesUtil.setFloatPositonY(activity, params.y);
				}
				return moved;
			default:
				return false;
			}
		}
	}
}
