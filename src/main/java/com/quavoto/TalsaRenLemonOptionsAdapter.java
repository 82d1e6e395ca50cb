/*
 * Feeds the account dropdown from a list of TalsaRenPerson and turns taps into Handler messages
 * through send. getView inflates a new row on every call, ignores convertView, and picks the
 * layout by list type.
 */
package com.quavoto;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoto.dao.TalsaRenPerson;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

import java.util.ArrayList;

/**
 * 账号下拉列表：每行显示昵称和删除图标；"其他账号"一行用单独的布局。
 * 点击一行发 what 1 (selIndex)，点击删除图标发 what 2 (delIndex) 给 handler。
 */
public class TalsaRenLemonOptionsAdapter extends BaseAdapter {
	private final Context context;
	private final Handler handler;
	private final ArrayList<TalsaRenPerson> list;

	public TalsaRenLemonOptionsAdapter(Context context, Handler handler, ArrayList<TalsaRenPerson> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TalsaRenPerson person = list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view;
		// Type 1 rows get the other-account layout with no delete icon. Both layouts must contain
		// item_text, because the lookup below runs for each.
		if (person.getListType() == 1) {
			view = inflater.inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_options_otheraccount"), null);
		} else {
			view = inflater.inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_options_item"), null);
			ImageView delImage = (ImageView) view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "delImage"));
			delImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					send(2, "delIndex", position);
				}
			});
		}
		TextView itemText = (TextView) view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "item_text"));
		itemText.setText(person.getNick_name());
		// The whole row reports selection, while the delete icon's own listener handles taps on
		// the icon.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, "selIndex", position);
			}
		});
		return view;
	}

	/**
	 * Reads the nickname at click time from the current list, so index must still be in range. For
	 * example, tapping row 2 sends what 1, obj set to row 2's nickname, and selIndex 2.
	 */
	private void send(int what, String key, int index) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = list.get(index).getNick_name();
		Bundle data = new Bundle();
		data.putInt(key, index);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
