/*
 * Runs the account dropdown's actions on the thread of this Handler. Message 1 makes the entry at
 * "selIndex" the current account: its fields are copied into TalsaRenLemonLoginCenterTwice's
 * static fields, the popup closes, and the icon, text color and bind/register buttons are set by
 * the entry's type. Message 2 shows a yes/no dialog, and its yes button passes the same bundle to
 * TalsaRenLemonOptionsDeleteListener. Any other value of what is ignored.
 */
package com.quavoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

class TalsaRenLemonOptionsHandler extends Handler{
	/**
	 * Builds the delete dialog and resolves colors and drawables; it is also handed on to the
	 * delete listener and the bind page.
	 */
	private final Context context;

	TalsaRenLemonOptionsHandler(Context context) {

		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		switch (msg.what) {
			//点击命令触发事件;
			case 1:
				// selIndex indexes TalsaRenLemonLoginCenterTwice.mOriginalValues and must be
				// within its bounds.
				final int selIndex = b.getInt("selIndex");
				TalsaRenLemonLoginCenterTwice.lemontextView.setText(TalsaRenLemonLoginCenterTwice.mOriginalValues.get(selIndex).getNick_name());
				TalsaRenLemonLoginCenterTwice.person_type = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(selIndex).getType();
				TalsaRenLemonLoginCenterTwice.person_nick = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(selIndex).getNick_name();
				TalsaRenLemonLoginCenterTwice.person_name = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(selIndex).getName();
				TalsaRenLemonLoginCenterTwice.person_pwd = TalsaRenLemonLoginCenterTwice.mOriginalValues.get(selIndex).getPwd();
				// Keeps the tracking display name equal to the newly selected account's nickname.
				TalsaRenAdstrack.show_name = TalsaRenLemonLoginCenterTwice.person_nick;
				TalsaRenLemonLoginCenterTwice.selectPopupWindow.dismiss();
				TalsaRenLemonLoginCenterTwice.flag = false;
				// For zh-cn and zh-cn4 the default icon is applied first; later checks for
				// sinaweibo, qq, wechat and mobile replace it, so the order of these blocks
				// matters.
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
					TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_icon"));
					TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
				}

				if( TalsaRenLemonLoginCenterTwice.person_type.equals("qq") ){
					TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qq_icon"));
					TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
				}
				if( TalsaRenLemonLoginCenterTwice.person_type.equals("wechat") ){
					TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_weixin_icon"));
					TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));

				}
				if( TalsaRenLemonLoginCenterTwice.person_type.equals("mobile") ){
					TalsaRenLemonLoginCenterTwice.EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_mobile_icon"));
					TalsaRenLemonLoginCenterTwice.lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));

				}
				DLog.i("TalsaRenLemonLoginCenterTwice", "此时textview上类型："+TalsaRenLemonLoginCenterTwice.person_type);
				// A guest sees bind and not register, every other type the reverse; the delete
				// listener sets only the bind button and leaves register as it was.
				if(TalsaRenLemonLoginCenterTwice.person_type.equals("guest") ){
					TalsaRenLemonLoginCenterTwice.btnUserBind.setVisibility(View.VISIBLE);
					TalsaRenLemonLoginCenterTwice.btnUserRegist.setVisibility(View.INVISIBLE);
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
					TalsaRenLemonLoginCenterTwice.btnUserRegist.setVisibility(View.VISIBLE);
				}
				break;

			case 2:
				//删除用户事件;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The strings are read through TalsaRen.LM_ctx, while the dialog itself is built
				// on this handler's context.
				builder.setTitle(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx,"talsaren_delete_account"));
				// The bundle b is passed on unchanged, so the sender of message 2 must put the row
				// index under "delIndex".
				builder.setPositiveButton(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx,"talsaren_yes_leave"),
						new TalsaRenLemonOptionsDeleteListener(this, b, context));

				// The no button has an empty listener; AlertDialog closes itself when a button is
				// pressed, so nothing is deleted.
				builder.setNegativeButton(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx,"talsaren_no_leave"),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				builder.create().show();

				break;
			default:
				break;
		}
	}
}
