/*
 * Static helpers that build the app's dialogs: spinner, button and horizontal progress dialogs,
 * confirm/cancel alerts that report to an IOnDialogClickListener, a custom loading dialog and a
 * prompt shown when there is no network. Most helpers show the dialog before returning it;
 * createProgressDialog returns it unshown. The alert variants pass the caller's dialogId back
 * through the listener, so one listener can handle several dialogs.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.listener.IOnDialogClickListener;

public class DialogUtil {
	/**
	 * Show DialogUtil
	 * 
	 * @param cxt
	 *            Context
	 * @param title
	 *            Dialog title
	 * @param message
	 *            Dialog content
	 * @return
	 */
	public static ProgressDialog showDialog(Context cxt, String title,  String message) {
		ProgressDialog mPd = new ProgressDialog(cxt);
		// An empty or null title leaves the dialog without a title; the message is always set.
		if (!TextUtils.isEmpty(title))
			mPd.setTitle(title);
		mPd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPd.setCancelable(false);
		mPd.setCanceledOnTouchOutside(false);
		mPd.setIcon(null);
		mPd.setMessage(message);
		mPd.show();
		return mPd;
	}

	/**
	 * Show DialogUtil with an OK button that closes it
	 * 
	 * @param cxt
	 *            Context
	 * @param title
	 *            Dialog title
	 * @param message
	 *            Dialog content
	 * @param ok
	 *            OK button text
	 * @return
	 */
	public static ProgressDialog showDialog(Context cxt, String title,  String message, String ok) {
		ProgressDialog mPd = new ProgressDialog(cxt);
		mPd.setTitle(title);
		mPd.setMessage(message);
		// The single button closes the dialog through dismiss below, which also cancels it.
		mPd.setButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss(dialog);
			}
		});
		mPd.show();
		return mPd;
	}

	public static ProgressDialog showHoriDialog(Context cxt, String title,  String message) {
		ProgressDialog mPd = new ProgressDialog(cxt);
		mPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The range is 0 to 100, so callers pass percentages to setProgress.
		mPd.setProgress(0);
		mPd.setMax(100);
		mPd.setTitle(title);
		mPd.setMessage(message);
		mPd.show();
		return mPd;
	}

	public static void dismiss(DialogInterface dialog) {
		// Calls dismiss and then cancel, which also fires any cancel listener, and then requests a
		// garbage collection.
		dialog.dismiss();
		dialog.cancel();
		System.gc();
	}

	/**
	 *  
	 * @param context
	 *            上下文
	 * @param title
	 *            标题内容
	 * @param msg
	 *            提示内容
	 * @param confirm
	 *            确认按钮上文字
	 * @param cancel
	 *            取消按钮上文字
	 * @param dialogId
	 *            对话框的ID
	 * @param listener
	 *            按钮事件监听
	 * @return
	 */
	public static AlertDialog showDialog(Context context, String title, String msg, String confirm, String cancel,
			final int dialogId, final IOnDialogClickListener listener) {
		// On confirm the listener gets (dialogId, 1, 0, null) and on cancel (dialogId, 0, 0,
		// null), and the dialog closes after the listener returns.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
		mBuilder.setTitle(title).setMessage(msg).setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 确认操作
				listener.onClick(dialogId, 1, 0, null);
				dialog.dismiss();
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消操作
				listener.onClick(dialogId, 0, 0, null);
				dialog.dismiss();
			}
		});
		return mBuilder.show();
	}

	/**
	 *  
	 * @param context
	 *            上下文
	 * @param title
	 *            标题内容
	 * @param msg
	 *            提示内容
	 * @param confirm
	 *            确认按钮上文字
	 * @param cancel
	 *            取消按钮上文字
	 * @param itemIndex
	 *            item的下标
	 * @param dialogId
	 *            对话框的ID
	 * @param listener
	 *            按钮事件监听
	 * @return
	 */
	public static AlertDialog showDialog(Context context, String title, String msg, String confirm, String cancel,
			final int itemIndex, final int dialogId, final IOnDialogClickListener listener) {
		// Same as above but with the caller's itemIndex in the third argument; for example,
		// cancelling dialog 7 for item 3 calls onClick(7, 0, 3, null).
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
		mBuilder.setTitle(title).setMessage(msg).setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 确认操作
				listener.onClick(dialogId, 1, itemIndex, null);
				dialog.dismiss();
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消操作
				listener.onClick(dialogId, 0, itemIndex, null);
				dialog.dismiss();
			}
		});
		return mBuilder.show();
	}

	/**
	 * 创建
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param Cancelable
	 * @return
	 */
	public static ProgressDialog createProgressDialog(Context context, String title, String msg, boolean Cancelable) {
		// The dialog is only built, not shown, so the caller must call show().
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIcon(null);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(Cancelable);
		return progressDialog;
	}
	
	
	/**
	 * Cancelable only controls closing by a touch outside; the back key is left at the Dialog
	 * default.
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean Cancelable) {
		Dialog mDialog =new Dialog(context,R.style.dialog);
		View viewDialog = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		viewDialog.setBackgroundColor(0x7f000000);
		TextView content = (TextView) viewDialog.findViewById(R.id.textView);
		content.setText(msg);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(viewDialog);
		mDialog.setCanceledOnTouchOutside(Cancelable);
		mDialog.show() ;
		return mDialog;
	}

	/**
	 * 当前网络无连接时弹出一个dialog供用户选择是否设置网络
	 * 
	 * @param context
	 */
	public static void createNoNetDialog(final Context context) {
		int netState = Util.getNetWorkType(context);
		// Nothing is shown unless Util reports NO_NET.
		if (netState == Util.NO_NET) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("当前网络连接异常，是否进行设置?")
					.setCancelable(false)
					.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The dialog closes on the button press either way, and a failure to
							// open the wireless settings screen is silently ignored.
							try {
								// 进入无线网络设置界面
								context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
							} catch (Exception e) {
							}
						}
					}).setNegativeButton("继续使用", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			if (!alert.isShowing()) {
				alert.show();
			}
		}
	}

}
