/*
 * Builds a dialog with a title, a message and two buttons from values collected by the nested
 * Builder. The setters only store values and return the Builder for chaining. create inflates the
 * layout, copies the texts in and wires each button to its stored listener. A button click does
 * not close the dialog by itself.
 */
package com.alrato.fuyuetongteacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;

/**
 * 带标题、内容和确定/取消按钮的对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Final so the click handlers below can pass this dialog to the listeners.
			final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.layout_normal_dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no listener set, a click does nothing and the dialog stays open.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			// Both buttons are always in the layout; a button whose text was never set shows empty
			// text.
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			// Each create call builds a new dialog from the Builder's current values; the caller
			// still has to show it.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
