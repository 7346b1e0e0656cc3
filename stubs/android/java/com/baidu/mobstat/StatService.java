// Stand-in for the Baidu Mobstat statistics SDK, which cannot be had here: the five calls the
// app makes, recording nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
	public static void start(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
	}
}
