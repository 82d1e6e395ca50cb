/*
 * Wraps a plain Dialog around a layout found by resource name. It offers chainable setters for the
 * title, the message and one positive button, then show and dismiss. Views are looked up once in
 * the constructor, so the layout needs ids named title, message and buttonLayout. Without them the
 * lookups return null and the setters fail.
 */
package com.talsaren.android.view.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaren.android.utils.TalsaRenRhelperUtil;

/**
 * Material 风格的提示框（layout_materialdialog）：标题、内容和一个确认按钮
 */
public class TalsaRenMaterialDialog {
	private final Context mContext;
	private final Dialog mDialog;
	private final TextView mTitleView;
	private final TextView mMessageView;
	private final LinearLayout mButtonLayout;
	private Button mPositiveButton;

	public TalsaRenMaterialDialog(Context context) {
		this.mContext = context;
		mDialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, or the Dialog throws.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "layout_materialdialog"));
		mDialog.getWindow().setBackgroundDrawableResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "material_dialog_window"));
		mTitleView = (TextView) mDialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "title"));
		mMessageView = (TextView) mDialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "message"));
		mButtonLayout = (LinearLayout) mDialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "buttonLayout"));
	}

	public TalsaRenMaterialDialog setTitle(CharSequence title) {
		mTitleView.setText(title);
		return this;
	}

	public TalsaRenMaterialDialog setMessage(CharSequence message) {
		mMessageView.setText(message);
		return this;
	}

	public TalsaRenMaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		// The button is created and added only once; later calls change only its text and
		// listener, so the layout never holds two buttons.
		if (mPositiveButton == null) {
			mPositiveButton = new Button(mContext);
			mPositiveButton.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(mContext, "material_button"));
			mButtonLayout.addView(mPositiveButton);
		}
		mPositiveButton.setText(text);
		// A click does not dismiss the dialog by itself; the listener must call dismiss.
		mPositiveButton.setOnClickListener(listener);
		return this;
	}

	public TalsaRenMaterialDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
