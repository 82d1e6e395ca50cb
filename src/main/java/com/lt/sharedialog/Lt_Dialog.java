/*
 * Shows a row of share items at the bottom of the screen inside a second AlertDialog built from
 * the same activity, not inside this dialog itself. reShape shows that inner dialog if it is not
 * yet showing. It then inflates the grid layout looked up by resource name and sets one column per
 * item, up to five. It makes the window wrap its content at the bottom with a custom animation,
 * and finally attaches an adapter sized for the same column count. show and dismiss forward to the
 * inner dialog.
 */
package com.lt.sharedialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.lt.factory.ResourceLoader;

import java.util.ArrayList;

/*******************************************
*  Description
*  底部平铺显示，最多一行5个，多出来的需要滚动显示
*******************************************/
public class Lt_Dialog extends AlertDialog
{
	/**
	 * The dialog that is actually displayed; show, dismiss and reShape all act on it rather than
	 * on this instance.
	 */
	private AlertDialog alertDialog;

	public Lt_Dialog(Activity context)
	{
		super(context);

		alertDialog = new AlertDialog.Builder(context).create();
		if (alertDialog.isShowing()) {
			alertDialog.cancel();
		}
	}

	public void show()
	{
		alertDialog.show();
	}

	@SuppressLint("InflateParams")
	public void reShape(Activity context, ArrayList<Lt_itemNode> arr)
	{ // 设置窗口的大小和位置
		  
		// The inner dialog is shown before setContentView so that the content AlertDialog installs
		// on its first show does not replace mView.
		if(!alertDialog.isShowing())
			show();

		int size = arr.size();
		// Columns are capped at five, so 8 items give 5 columns and the rest wrap to a second row.
		// An empty list gives 0 columns.
		if(size >= 5)size = 5;

		View mView =  LayoutInflater.from(context).inflate(ResourceLoader.getIdByName("layout", "lt_dialog"), null,false);
		if(mView == null)Log.i("mView", "1");
		else Log.i("mView", "2");

		GridView gridview = (GridView)mView.findViewById(ResourceLoader.getIdByName("id", "lt_gridview"));
		if(gridview == null)Log.i("reShape", "1");
		else Log.i("reShape", "2");

		gridview.setNumColumns(size);
		alertDialog.setContentView(mView);
		Window window = alertDialog.getWindow();

		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;

		params.windowAnimations = ResourceLoader.getIdByName("style", "LT_pop_enter_exit_Theme");
		// 指定自定义的动画

		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		window.setAttributes(params);


		// The adapter gets the capped count, so its cell width is computed for the same number of
		// columns the grid uses.
		Lt_DialogAdapter Adapter = new Lt_DialogAdapter(context, arr, size);
		gridview.setAdapter(Adapter);
	}

	public void dismiss()
	{
		alertDialog.dismiss();
	}
}
