/*
 * Shows a titled message with a single confirm button; the null listener means the button only
 * closes the dialog.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 只有一个确定按钮的提示框
 */
public class AlertDialogUtil {

	public static void showDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
