/*
 * Checks the server for a newer app build and drives the update download. checkNewVersion reads
 * the installed versionCode, shows a loading dialog and fetches the latest version on a worker
 * thread. The worker thread reports the outcome to handler, which compares the two versions and
 * opens the update dialog. Confirming in that dialog starts and binds DownloadNewVersionService.
 * conn then registers callback and starts the download, and callback unbinds when the service
 * reports "finish". showLog decides whether the "latest version" and failure toasts appear; the
 * update dialog appears either way.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetAppVersion_Res;
import com.alrato.fuyuetongteacher.service.DownloadNewVersionService;

public class CheckUpNewVer {

	private int currentVersionCode;
	/**
	 * Starts true and nothing in this class changes it, so the download guard hinges on
	 * AppApplication.isDownload().
	 */
	private boolean isDestroy = true;
	private Dialog mDialog;
	private boolean isBinded;
	private Context mContext;
	private boolean showLog = false;// 是否显示提示框
	private GetAppVersion_Res mGetAppVersion_Res;
	private Gson gson = new Gson();
	private DownloadNewVersionService.DownloadBinder binder;

	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The callback is attached before start is called, so it is in place as soon as the
			// download begins.
			binder = (DownloadNewVersionService.DownloadBinder) service;
			isBinded = true;
			binder.addCallback2(callback);
			binder.start(); //开始启动Service
		}
	};
	private ICallbackResult callback = new ICallbackResult() {
		@Override
		public void OnBackResult(Object result) {
			// The unbind happens only for the "finish" result while still bound, and clearing
			// isBinded keeps a repeated "finish" from unbinding twice.
			if ("finish".equals(result) && isBinded) { // 下载完成，解除绑定
				mContext.unbindService(conn);
				isBinded = false;
			}
		}
	};

	public CheckUpNewVer(Context cont, boolean isShowLog) {
		this.mContext = cont;
		this.showLog = isShowLog;
	}

	public void checkNewVersion() {
		PackageManager manager = mContext.getPackageManager();
		// The loading dialog appears at once and is dismissed by the handler whichever message
		// arrives.
		mDialog = DialogUtil.createLoadingDialog(mContext, "正在查询版本...", false);
		try {
			// If the lookup fails, currentVersionCode keeps its default 0, so any positive server
			// version later counts as newer.
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
		    String versionName = info.versionName; //版本名
		    currentVersionCode = info.versionCode; //版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Blocking GET on a worker thread. Unparseable JSON posts 2; any other
					// exception is only printed and posts nothing.
					mGetAppVersion_Res = gson.fromJson(HttpUtil.doGet2(Data.GetIP() + "androidVersion/androidTeacherlatest.form?appType=2"), GetAppVersion_Res.class);
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message m) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			switch (m.what) {
			case 1: // 版本信息
				if (mGetAppVersion_Res != null) {
					if ("0".equals(mGetAppVersion_Res.getErrorCode())) {
						if (mGetAppVersion_Res.getData() != null) {
							// The server version must be an integer string for parseInt. Example:
							// installed 5 and server "6" gives 5 < 6, so the URL is stored and the
							// dialog shown; server "5" gives the "latest" toast when showLog is
							// set.
							if (currentVersionCode < Integer.parseInt(mGetAppVersion_Res.getData().getAndroidVersion().getVersion())) {
								AppApplication.setDownloadURL(mGetAppVersion_Res.getData().getAndroidVersion().getUrl());// 设置下载地址
								showUpdateDialog();
							} else {
								if (showLog)
									Util.showShortToast(mContext, "已是最新版本！");
							}
						} else {
							if (showLog)
								Util.showShortToast(mContext, "网络或服务器故障，请稍后再试！");
						}
					} else {
						if (showLog)
							Util.showShortToast(mContext, "网络或服务器故障，请稍后再试！");
					}
				} else {
					if (showLog)
						Util.showShortToast(mContext, "网络或服务器故障，请稍后再试！");
				}
				break;
			case 2: // 应答无法解析
				if (showLog)
					Util.showShortToast(mContext, "网络或服务器故障，请稍后再试！");
				break;
			default:
				break;
			}
		}
	};

	private void showUpdateDialog() {
		WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWm.getDefaultDisplay();
		int mDialogWidth = mDisplay.getWidth();
		int mDialogHeight = mDisplay.getHeight();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.my_dialog_layout, null);
		Dialog dialog = new AlertDialog.Builder(mContext).create();
		// The dialog cannot be cancelled, so the user has to press one of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
		// The layout is set after show(), so it replaces the content the AlertDialog puts in its
		// window when shown.
		dialog.getWindow().setContentView(layout);
		TextView dialog_title = (TextView) layout.findViewById(R.id.title);
		dialog_title.setText("检测到新版本:" + mGetAppVersion_Res.getData().getAndroidVersion().getVersion());
		TextView dialog_discrip = (TextView) layout.findViewById(R.id.discrip);
		dialog_discrip.setText(mGetAppVersion_Res.getData().getAndroidVersion().getDescribea());
		// The size is three quarters of the screen width by one third of its height; on a
		// 1080×1920 display that is 540+270=810 by 640 pixels.
		dialog.getWindow().setLayout(mDialogWidth / 2 + mDialogWidth / 4, mDialogHeight / 3);

		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		TextView canceltext = (TextView) layout.findViewById(R.id.canceltext);
		// When the server marks the update with isBool, the cancel button closes the app instead
		// of postponing.
		if (mGetAppVersion_Res.getData().getAndroidVersion().isBool()) {
			canceltext.setText("立即退出");
		} else {
			canceltext.setText("稍后再说");
		}
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the field and the setter are set, and starDownLoadNewVersionService checks
				// isDownload() right after.
				AppApplication.isDownload = true;
				AppApplication.setDownload(true);
				starDownLoadNewVersionService();
				dialog.dismiss();
			}
		}); 
		LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGetAppVersion_Res.getData().getAndroidVersion().isBool()) {
					System.exit(0);
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	private void starDownLoadNewVersionService() {
		// startService keeps the service running on its own, and bindService delivers its binder
		// to conn so callbacks can be attached.
		if (isDestroy && AppApplication.isDownload()) {
			Intent it = new Intent(mContext, DownloadNewVersionService.class);
			mContext.startService(it);
			mContext.bindService(it, conn, Context.BIND_AUTO_CREATE);
		}
	}
	/**
	 * The download service reports back through this interface; only the "finish" result is acted
	 * on here.
	 */
	public interface ICallbackResult {
		public void OnBackResult(Object result);
	}
}
