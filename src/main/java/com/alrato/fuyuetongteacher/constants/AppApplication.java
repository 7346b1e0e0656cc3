/*
 * Keeps login and new-version download state in static fields shared across the process, and
 * initializes the image loader once when the application starts.
 */
package com.alrato.fuyuetongteacher.constants;

import android.app.Application;
import android.text.TextUtils;

import com.alrato.fuyuetongteacher.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存当前登录用户和新版本下载状态，并初始化图片加载器。
 */
public class AppApplication extends Application {

	/** 当前用户；未登录时 userId 为空 */
	public static UserInfo mUser = new UserInfo();

	/** 是否正在下载新版本 */
	public static boolean isDownload = false;

	private static String downloadURL = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// The image loader must be initialized before any image is loaded, and this runs before
		// any activity starts.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static boolean isLogin() {
		return !TextUtils.isEmpty(mUser.getUserId());
	}

	/** 重置用户信息 */
	public static void Logout() {
		// Replaces the object instead of clearing its fields, so code still holding the old
		// UserInfo keeps the previous user's data.
		mUser = new UserInfo();
	}

	public static boolean isDownload() {
		return isDownload;
	}

	public static void setDownload(boolean download) {
		isDownload = download;
	}

	public static String getDownloadURL() {
		return downloadURL;
	}

	public static void setDownloadURL(String url) {
		downloadURL = url;
	}
}
