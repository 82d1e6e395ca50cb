/*
 * Supplies one grid cell per Lt_itemNode. Each cell shows the node's string resource as text and
 * its drawable resource as the background of a square image button. The constructor computes the
 * button side once from the default display width and the column count, and getView applies it to
 * every cell. Releasing a touch on a button calls the node's listener.
 */
package com.lt.sharedialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lt.factory.ResourceLoader;

import java.util.ArrayList;

public class Lt_DialogAdapter extends BaseAdapter
{
	private ArrayList<Lt_itemNode> itemArray;
	private Activity context;

	/**
	 * Used only by reShape to split the screen width. Values below 1 fall back to a fixed 60-pixel
	 * cell.
	 */
	private int clumNum = 0;
	private int reShape_width;

	public Lt_DialogAdapter(Activity context, ArrayList<Lt_itemNode> itemArray, int clumNum)
	{
		this.itemArray = itemArray;
		this.context = context;
		this.clumNum = clumNum;

		// Computed once, so a later change in screen width does not resize existing cells.
		this.reShape_width = reShape();
	}

	@Override
	public int getCount()
	{
		return itemArray.size();
	}

	@Override
	public Object getItem(int position)
	{
		return itemArray.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@SuppressLint({ "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view from the grid is reused and only rebound. A new layout is inflated only
		// when none is passed in.
		if (convertView == null)
		    convertView = LayoutInflater.from(context).inflate(ResourceLoader.getIdByName("layout", "lt_dialog_item"), null);

		if(convertView != null)
		{
		    // Final so the touch listener below captures this row's node, not whatever row the
		    // view is rebound to later.
		    final Lt_itemNode item = (this.itemArray.get(position));

		    ImageButton imageButton = (ImageButton)convertView.findViewById(ResourceLoader.getIdByName("id", "lt_imageButton"));

			TextView textView = (TextView)convertView.findViewById(ResourceLoader.getIdByName("id", "lt_textView"));
			textView.setText(context.getResources().getText(item.getTextId()));
			imageButton.setBackground(context.getResources().getDrawable(item.getImageId()));

			ViewGroup.LayoutParams para;
			para = imageButton.getLayoutParams();
			para.height = this.reShape_width;
			para.width = this.reShape_width;
			// Height and width are both set to the same value, which keeps every button square.
			imageButton.setLayoutParams(para);

			imageButton.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("ClickableViewAccessibility")  
				@Override  
				public boolean onTouch(View v, MotionEvent event)
				{  
				    switch(event.getAction())  
				    {  
				        case MotionEvent.ACTION_DOWN :  
				        	break;
				        // The listener fires on any release, with no check that the finger is
				        // still over the button.
				        case MotionEvent.ACTION_UP:  
				        	item.getListener().onclick();
				        	break;
			            default:
				         }  
				   
				    // Returning false leaves the event unconsumed, so the button's own touch
				    // handling still runs.
				    return false;  
				}
			});
		   }
		 return convertView;
	}

    //返回每个格子的大小
	@SuppressLint("NewApi") 
	private int reShape()  
	{
		// 8 pixels are reserved per column, plus 20 pixels overall.
		int sp_spce = 8;
	    int reShape_width = 0;
		WindowManager wm = (WindowManager) context.getWindowManager();

		// The width is in raw pixels of the default display.
		int width = wm.getDefaultDisplay().getWidth();

		if(clumNum < 1)
		reShape_width = 60;
		else
		{
			// For a width of 480 with 5 columns: (480 - 20 - 40) / 5 = 84. For a width of 1080:
			// (1080 - 20 - 40) / 5 = 204, which is capped to 120.
			reShape_width = (width - 20 - clumNum * sp_spce) / clumNum;
			if(reShape_width > 120)reShape_width = 120;
		} 

		return reShape_width;
	}
}
