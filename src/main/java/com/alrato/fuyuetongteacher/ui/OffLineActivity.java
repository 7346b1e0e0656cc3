/*
 * A dialog with one button that closes the dialog and then runs the listener given to
 * setConfirmListener.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alrato.fuyuetongteacher.R;

/**
 * 登录失效提示框：确认后执行调用者的 OnConfirmListener（打开登录页）
 */
public class OffLineActivity extends Dialog implements View.OnClickListener {

	private OnConfirmListener confirmListener;

	public OffLineActivity(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.layout_off_line);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	public void setConfirmListener(OnConfirmListener listener) {
		confirmListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the listener runs with the dialog already gone; a listener has to be
		// set before the button is pressed.
		dismiss();
		confirmListener.onClick();
	}

	public interface OnConfirmListener {
		void onClick();
	}
}
