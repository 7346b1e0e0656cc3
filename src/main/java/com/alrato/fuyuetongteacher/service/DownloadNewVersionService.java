/*
 * Downloads the app update file on a background thread and shows its progress in an ongoing
 * notification. A client binds, registers callbacks through DownloadBinder and calls start; the
 * worker thread posts messages to mHandler, which updates the notification on the main thread and,
 * on success, tells each callback "finish", opens the installer and stops the service. The
 * downloading flag is shared by binder and handler and keeps a second start from launching another
 * download.
 */
package com.alrato.fuyuetongteacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.util.CheckUpNewVer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载新版本安装包：在通知栏显示进度，完成后通知回调 "finish" 并打开安装界面
 */
public class DownloadNewVersionService extends Service {

	/**
	 * One fixed id, so every progress update replaces the same notification and cancel removes it.
	 */
	private static final int NOTIFY_ID = 0;
	private DownloadBinder binder = new DownloadBinder();
	/**
	 * Callbacks are only added, never removed, and are called only on success.
	 */
	private List<CheckUpNewVer.ICallbackResult> callbacks = new ArrayList<CheckUpNewVer.ICallbackResult>();
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	/**
	 * Set by downloadApk on the worker thread and read by installApk after message 2, which is
	 * sent only after the file is fully written.
	 */
	private File apkFile;
	/**
	 * Set in start and cleared by the handler on both failure and success, so a later start can
	 * run again.
	 */
	private boolean downloading = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before start, because setUpNotification and the handler both use
		// mNotificationManager.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {
		/**
		 * Register before start so the callback is in the list when "finish" is delivered.
		 */
		public void addCallback2(CheckUpNewVer.ICallbackResult callback) {
			callbacks.add(callback);
		}

		/** 开始下载（已在下载时不重复开始） */
		public void start() {
			if (downloading) {
				return;
			}
			downloading = true;
			// The notification is built before the thread starts, so mNotification exists when the
			// first progress message arrives.
			setUpNotification();
			new Thread() {
				@Override
				public void run() {
					downloadApk();
				}
			}.start();
		}
	}

	private void setUpNotification() {
		// Custom layout with name, percentage text and a 0 to 100 progress bar; the handler later
		// edits this same RemoteViews through mNotification.contentView.
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, getString(R.string.app_name) + " 正在下载...");
		contentView.setTextViewText(R.id.tv_progress, "0%");
		contentView.setProgressBar(R.id.progressbar, 100, 0, false);
		// Ongoing, so the user cannot swipe the notification away while the download runs.
		mNotification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setTicker("开始下载").setOngoing(true).setContent(contentView).build();
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	private void downloadApk() {
		try {
			String url = AppApplication.getDownloadURL();
			// The file goes in an apk folder under the cache directory; FileProvider.getUriForFile
			// in installApk throws unless the provider's paths cover this folder.
			File dir = new File(getCacheDir(), "apk");
			dir.mkdirs();
			// The name is the part of the URL after the last '/', e.g. "a/b/c.apk" gives "c.apk";
			// with no '/' lastIndexOf returns -1 and the whole URL is used.
			apkFile = new File(dir, url.substring(url.lastIndexOf('/') + 1));
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Content length is -1 when the server does not send it; progress then stays 0 and no
			// progress message is ever sent.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			int count = 0, lastProgress = 0, n;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
				count += n;
				// Long multiplication avoids int overflow on large files; e.g. 3,000,000 of
				// 12,000,000 bytes gives 25.
				int progress = length > 0 ? (int) (count * 100L / length) : 0;
				// 进度每变化 1% 更新一次通知栏
				if (progress > lastProgress) {
					lastProgress = progress;
					// The percent travels in arg1, and sending only on an increase caps the
					// updates at about one hundred.
					mHandler.sendMessage(mHandler.obtainMessage(1, progress, 0));
				}
			}
			os.close();
			is.close();
			conn.disconnect();
			// Message 2 is sent only after the whole body is read and the streams are closed.
			mHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a 10 s connect or 20 s read timeout, ends with message 0.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created while the service is constructed, so its messages run on that thread's looper, the
	 * main thread for a service, where the notification and callbacks are touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载失败
			case 0:
				// Failure clears the notification, the local flag and the application-wide flag so
				// a later start can try again.
				mNotificationManager.cancel(NOTIFY_ID);
				downloading = false;
				AppApplication.setDownload(false);
				stopSelf();
				break;
			// 更新进度
			case 1:
				// Edits the RemoteViews kept in mNotification, then notifies again with the same
				// id so the shown notification refreshes.
				mNotification.contentView.setTextViewText(R.id.tv_progress, msg.arg1 + "%");
				mNotification.contentView.setProgressBar(R.id.progressbar, 100, msg.arg1, false);
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;
			// 下载完成
			case 2:
				mNotificationManager.cancel(NOTIFY_ID);
				downloading = false;
				AppApplication.setDownload(false);
				// Callbacks run before installApk, so they are told "finish" even if opening the
				// installer then throws.
				for (CheckUpNewVer.ICallbackResult callback : callbacks) {
					callback.OnBackResult("finish");
				}
				installApk();
				// stopSelf ends the started state; while clients stay bound the service is not
				// destroyed.
				stopSelf();
				break;
			}
		}
	};

	/** 打开安装界面 */
	private void installApk() {
		// The authority is packageName + ".fileprovider" and must match the provider declared for
		// the app, or getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is required to start an activity from a service, and the read grant lets the
		// installer open the content uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
