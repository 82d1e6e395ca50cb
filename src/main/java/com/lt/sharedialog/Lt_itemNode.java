/*
 * Holds, fixed at construction, a string resource id, a drawable resource id and the listener that
 * the adapter calls when a touch on the item's button is released.
 */
package com.lt.sharedialog;

public class Lt_itemNode
{
	private int text_id;
	private int image_id;
	private Lt_ItemClickListener listener;

	public Lt_itemNode(int t_id, int i_id, Lt_ItemClickListener lis)
	{
	    this.text_id = t_id;
	    this.image_id= i_id;
	    this.listener = lis;
	}

	public int getTextId()
	{return this.text_id;}

	public int getImageId()
	{return this.image_id;}
	
	public Lt_ItemClickListener getListener()
	{return this.listener;}
}
