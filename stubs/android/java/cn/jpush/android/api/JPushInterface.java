// Stand-in for the JPush push SDK, which cannot be had here: only the members the app calls.
// The registration id and the stopped flag live in the app's preferences; a pushed message
// reaches the app as the ACTION_MESSAGE_RECEIVED broadcast that MyReceiver is registered for.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("JPushStub", Context.MODE_PRIVATE);
	}

	public static String getRegistrationID(Context context) {
		String id = prefs(context).getString("registrationId", "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString("registrationId", id).commit();
		}
		return id;
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}
}
