/*
 * Handles the confirm button of the delete-account dialog. It removes the saved account at the
 * bundle's "delIndex" from both account tables and from the static list in
 * TalsaRenLemonLoginCenterTwice, then refreshes the dropdown. If the removed account was the one
 * on display, the display is cleared and then refilled from the first remaining entry. When one
 * entry is left, the popup and dialog close and the single-account login center opens. All shared
 * state is static fields of TalsaRenLemonLoginCenterTwice, which must be set before this runs on
 * the UI thread.
 */
package com.quavoto;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.dao.TalsaRenPerson;

/**
 * 点击删除的时候的触发事件
 */
class TalsaRenLemonOptionsDeleteListener implements DialogInterface.OnClickListener{
	final TalsaRenLemonOptionsHandler outer;
	/**
	 * Bundle from the handler's delete message; only its "delIndex" int is read, as an index into
	 * TalsaRenLemonLoginCenterTwice.mOriginalValues.
	 */
	private final Bundle data;
	/**
	 * Used to look up color and drawable resources, to open the bind page and to reopen the login
	 * center.
	 */
	private final Context context;
	TalsaRenLemonOptionsDeleteListener(TalsaRenLemonOptionsHandler outer,
			Bundle bundle, Context context) {
		this.outer = outer;
		data = bundle;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		int delIndex = data.getInt("delIndex");
		DLog.i("TalsaRenLemonLoginCenterTwice", "剩下的size："+TalsaRenLemonLoginCenterTwice.mOriginalValues.size());
		for(TalsaRenPerson person:TalsaRenLemonLoginCenterTwice.mOriginalValues){
			String id = person.getUser_id();
			DLog.i("TalsaRenLemonLoginCenterTwice", "剩下的id："+id);
		}
		DLog.i("TalsaRenLemonLoginCenterTwice", "要删除的对应userid："+
				TalsaRenLemonLoginCenterTwice.mOriginalValues.get(delIndex).getUser_id());
		// Both tables are keyed by the entry's user id, so the deletes must run while the entry is
		// still in the list at delIndex.
		TalsaRen.db.delete_lemonaccount(
				TalsaRenLemonLoginCenterTwice.mOriginalValues.get(delIndex).getUser_id()
				);
		TalsaRen.db.delete_lemonaccountTwice(
				TalsaRenLemonLoginCenterTwice.mOriginalValues.get(delIndex).getUser_id()
				);
		// editText_userid holds the id of the account on display; a match means the visible
		// selection is being deleted.
		if( TalsaRenLemonLoginCenterTwice.mOriginalValues.get(delIndex).getUser_id().equals(TalsaRenLemonLoginCenterTwice.editText_userid) )
		{
			//说明现在要删除的是在editText上显示的用户
			DLog.i("TalsaRenLemonLoginCenterTwice", "现在删除的是editText上显示的用户");
			TalsaRenLemonLoginCenterTwice.lemontextView.setText("");
			TalsaRenLemonLoginCenterTwice.person_type=null;
			// A transparent background removes the account-type icon left from the deleted
			// account.
			TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundColor(Color.TRANSPARENT);

		}
		TalsaRenLemonLoginCenterTwice.selectPopupWindow.dismiss();
		// Removal comes after every get(delIndex) call; removing earlier would shift the list, so
		// the reads would hit the next account. For example, deleting index 1 from [A, B, C] would
		// read C's id instead of B's.
		TalsaRenLemonLoginCenterTwice.mOriginalValues.remove(delIndex);
		// The adapter reads the same list, so it must be told after the removal for the dropdown
		// to drop the row.
		TalsaRenLemonLoginCenterTwice.optionsAdapter.notifyDataSetChanged();
		DLog.i("TalsaRenLemonLoginCenterTwice", "剩下的size："+TalsaRenLemonLoginCenterTwice.mOriginalValues.size());
		for (int i = 0; i < TalsaRenLemonLoginCenterTwice.mOriginalValues.size(); i++) {
			TalsaRenPerson person = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(i);
			DLog.i("TalsaRenLemonLoginCenterTwice", "剩下的type："+person.getType());
			DLog.i("TalsaRenLemonLoginCenterTwice", "剩下的id："+person.getUser_id());
			DLog.i("TalsaRenLemonLoginCenterTwice", "剩下的name："+person.getNick_name());
		}
		// An empty display, as left by the clearing above, is refilled from index 0, so at least
		// one entry must remain at this point.
		if( TalsaRenLemonLoginCenterTwice.lemontextView.getText().equals("") || TalsaRenLemonLoginCenterTwice.lemontextView.getText().equals(null) )
		{
			TalsaRenLemonLoginCenterTwice.person_nick = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(0).getNick_name();
			TalsaRenLemonLoginCenterTwice.person_type = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(0).getType();
			TalsaRenLemonLoginCenterTwice.person_name = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(0).getName();
			TalsaRenLemonLoginCenterTwice.person_pwd = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(0).getPwd();
			TalsaRenLemonLoginCenterTwice.lemontextView.setText(TalsaRenLemonLoginCenterTwice.person_nick);
			// The display name is shared with TalsaRenAdstrack so later tracking uses the new
			// account.
			TalsaRenAdstrack.show_name = TalsaRenLemonLoginCenterTwice.person_nick;

			// In the zh-cn and zh-cn4 languages the default icon is set for every type; the type
			// checks below then replace it for sinaweibo, qq, wechat and mobile.
			if(TalsaRen.LANG.equals("zh-cn") || TalsaRen.LANG.equals("zh-cn4")){
				if( TalsaRenLemonLoginCenterTwice.person_type.equals("guest") ){
					TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
				}
				if( TalsaRenLemonLoginCenterTwice.person_type.equals("lemon") ){
					TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
				}
				TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));

			}

			if( TalsaRenLemonLoginCenterTwice.person_type.equals("sinaweibo") ){
				TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
				TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_icon"));

			}

			if( TalsaRenLemonLoginCenterTwice.person_type.equals("qq") ){
				TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
				TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qq_icon"));

			}
			if( TalsaRenLemonLoginCenterTwice.person_type.equals("wechat") ){
				TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
				TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_weixin_icon"));

			}
			if( TalsaRenLemonLoginCenterTwice.person_type.equals("mobile") ){
				TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_mobile_icon"));
				TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
			}
			// Only a guest account gets the bind button; its click opens the bind page with the
			// list screen's listener.
			if(TalsaRenLemonLoginCenterTwice.person_type.equals("guest") ){

				TalsaRenLemonLoginCenterTwice.btnUserBind.setVisibility(View.VISIBLE);
				TalsaRenLemonLoginCenterTwice.btnUserBind.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_bind_account"));
				TalsaRenLemonLoginCenterTwice.btnUserBind.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//开始账号绑定页面
						TalsaRenLemonUserBind.lemonUserBind(context, TalsaRenLemonLoginCenterTwice.ilemonLoginCenterListener);
					}
				});
			}
			else{
				TalsaRenLemonLoginCenterTwice.btnUserBind.setVisibility(View.INVISIBLE);
			}

		}
		DLog.i("TalsaRenLemonLoginCenterTwice", "列表长度："+TalsaRenLemonLoginCenterTwice.mOriginalValues.size());
		// With two entries, one delete leaves size 1, so the list screen closes and
		// TalsaRenLemonLoginCenter opens with its own static listener.
		if(TalsaRenLemonLoginCenterTwice.mOriginalValues.size()==1){
			TalsaRenLemonLoginCenterTwice.selectPopupWindow.dismiss();
			TalsaRenLemonLoginCenterTwice.dialog.dismiss();
            TalsaRenLemonLoginCenter.lemonLoginCenter(context,TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
		}
	}
}
