/*
 * Small static helpers for Activities: the width of the default display in pixels, and starting a
 * screen for a result.
 */
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

public class CommonUtils {

	/** 屏幕宽度（像素） */
	public static int getWidthPixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 启动界面并等待结果 */
	public static void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
		// The result arrives in the activity's onActivityResult with this requestCode.
		activity.startActivityForResult(intent, requestCode);
	}
}
