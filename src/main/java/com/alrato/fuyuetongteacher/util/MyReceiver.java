/*
 * Receives JPush broadcasts and, for custom messages only, turns the JSON extras into a system
 * notification; every other action is only logged. onReceive logs all extras through printBundle,
 * then hands custom messages to processCustomMessage. That method reads the type field of the
 * extras and calls one of the notification builders. Each builder takes a time-based ID from
 * GetNotificationID and uses it both as the notification ID and as the PendingIntent request code,
 * so notifications posted at different moments do not replace one another. The one shared state is
 * a single Gson instance reused for every parse.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.PushModel;
import com.alrato.fuyuetongteacher.ui.AttornClassConfirmFromPushActivity;
import com.alrato.fuyuetongteacher.ui.MainActivity;
import com.alrato.fuyuetongteacher.ui.NormalMessageActivity;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器：接收 JPush 广播，并为自定义消息弹出通知
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Reused by processCustomMessage for both the PushModel parse and the MessageModel parse of
	 * the same extras string.
	 */
	private Gson gson = new Gson();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are read before the action is checked, so printBundle walks them for every
		// broadcast, including unhandled actions.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Only ACTION_MESSAGE_RECEIVED leads to work beyond logging; registration, notification
		// received or opened, rich push callback and connection changes are logged and otherwise
		// ignored.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Falls back to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one "\nkey:..., value:..." line per bundle key, reading each key with the getter
		// that fits its JPush type: the notification ID as int, the connection flag as boolean,
		// and anything else as a string. For the JSON extras key it writes one line per top-level
		// JSON field instead, so {"type":"1","title":"t"} yields two lines, both starting with
		// that key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extras string adds no line for that key; only an info log records it.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed JSON drops the extras lines but keeps the lines already appended,
					// and the loop goes on with the next key.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Dispatches on the type field of the extras JSON, parsing the same string once as PushModel
	 * to read the type, then again as MessageModel for every type except "1". Type "1" opens a
	 * report page. "applyJoinClass" and "tranClass" both open the confirm screen. "addClass",
	 * "SystemMsg" and "SchoolMsg" open the message screen. Types are compared exactly, so
	 * "systemmsg" matches nothing.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		PushModel entity = new PushModel();
		try {
			// A parse exception is swallowed and leaves the blank PushModel made above; a null
			// extras string makes Gson return null, which the check below turns into no
			// notification.
			entity = gson.fromJson(extras, PushModel.class);
		} catch (Exception err) {

		}

		if (entity != null) {
			// These are separate ifs rather than else-ifs, but a type holds one value, so at most
			// one branch runs.
			if (entity.getType().equals("1"))
				ReportNotification(context, entity);

			if (entity.getType().equals("applyJoinClass")) {
				MessageModel messageModel = new MessageModel();
				try {
					messageModel = gson.fromJson(extras, MessageModel.class);

				} catch (Exception err) {
					// If the second parse fails, the method returns without posting anything.
					return;
				}
				JoinClassNotification(context, messageModel);

			}
			if (entity.getType().equals("addClass")) {
				MessageModel messageModel = new MessageModel();
				try {
					messageModel = gson.fromJson(extras, MessageModel.class);

				} catch (Exception err) {
					return;
				}
				AddClassNotification(context, messageModel);

			}

			if (entity.getType().equals("tranClass")) {
				MessageModel messageModel = new MessageModel();
				try {
					messageModel = gson.fromJson(extras, MessageModel.class);

				} catch (Exception err) {
					return;
				}
				TranClassNotification(context, messageModel);

			}

			if (entity.getType().equals("SystemMsg")) {
				MessageModel messageModel = new MessageModel();
				try {
					messageModel = gson.fromJson(extras, MessageModel.class);

				} catch (Exception err) {
					return;
				}
				SysMsgNotification(context, messageModel);
			}

			if (entity.getType().equals("SchoolMsg")) {
				MessageModel messageModel = new MessageModel();
				try {
					messageModel = gson.fromJson(extras, MessageModel.class);

				} catch (Exception err) {
					return;
				}
				// SchoolMsg goes through the same builder as SystemMsg, so both look alike and
				// open the same screen.
				SysMsgNotification(context, messageModel);
			}

		}

	}

	/**
	 * The URL is the base string from Data.GetWebIP() followed directly by the report path, with
	 * no separator added in between.
	 */
	private void ReportNotification(Context context, PushModel entity) {
		int notificationID = GetNotificationID();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The back stack holds MainActivity's declared parent chain with the target intent on top,
		// so Back from the opened screen goes through that chain.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("URL", Data.GetWebIP() + entity.getReportUrl());
		resultIntent.setClass(context, WebViewActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// Passing the notification ID as the request code gives each notification its own
		// PendingIntent; FLAG_UPDATE_CURRENT would only overwrite extras if two notifications got
		// the same ID.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap LargeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		// The title and content appear both in the expanded big-text view and as the collapsed
		// title and line; the summary and content info are set to empty strings.
		bigStyle.setBigContentTitle(entity.getTitle()).setSummaryText("").bigText(entity.getContent());

		Notification notification = new NotificationCompat.Builder(context).setLargeIcon(LargeBitmap).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(entity.getTitle()).setContentInfo("").setStyle(bigStyle).setContentTitle(entity.getTitle())
				.setContentText(entity.getContent()).setContentIntent(resultPendingIntent).setAutoCancel(true).build();

		// The defaults field is assigned first and then OR-ed, so sound, vibration and lights are
		// all requested; this must follow build() because it edits the built object.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// A later notify with the same ID would replace this notification.
		nm.notify(notificationID, notification);
	}

	/**
	 * Opens the confirm screen with the message ID and user ID as extras, under the keys
	 * "MSEEAGEID" and "userId" exactly as spelled.
	 */
	private void JoinClassNotification(Context context, MessageModel entity) {
		int notificationID = GetNotificationID();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("MSEEAGEID", entity.getMsgId());
		resultIntent.putExtra("userId", entity.getUserId());
		resultIntent.setClass(context, AttornClassConfirmFromPushActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap LargeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(entity.getTital()).setSummaryText("").bigText(entity.getDetail());

		Notification notification = new NotificationCompat.Builder(context).setLargeIcon(LargeBitmap).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(entity.getTital()).setContentInfo("").setStyle(bigStyle).setContentTitle(entity.getTital())
				.setContentText(entity.getDetail()).setContentIntent(resultPendingIntent).setAutoCancel(true).build();

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		nm.notify(notificationID, notification);

	}

	/**
	 * Passes the whole MessageModel as a Serializable extra under "MESSAGEMODEL" rather than
	 * single fields, so NormalMessageActivity receives every parsed field.
	 */
	private void AddClassNotification(Context context, MessageModel entity) {
		int notificationID = GetNotificationID();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("MESSAGEMODEL", entity);
		resultIntent.putExtras(bundle);
		resultIntent.setClass(context, NormalMessageActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap LargeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(entity.getTital()).setSummaryText("").bigText(entity.getDetail());

		Notification notification = new NotificationCompat.Builder(context).setLargeIcon(LargeBitmap).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(entity.getTital()).setContentInfo("").setStyle(bigStyle).setContentTitle(entity.getTital())
				.setContentText(entity.getDetail()).setContentIntent(resultPendingIntent).setAutoCancel(true).build();

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		nm.notify(notificationID, notification);

	}

	/**
	 * Builds the same intent and notification as JoinClassNotification: transfer requests also
	 * open AttornClassConfirmFromPushActivity with the message and user IDs.
	 */
	private void TranClassNotification(Context context, MessageModel entity) {
		int notificationID = GetNotificationID();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("MSEEAGEID", entity.getMsgId());
		resultIntent.putExtra("userId", entity.getUserId());
		resultIntent.setClass(context, AttornClassConfirmFromPushActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap LargeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(entity.getTital()).setSummaryText("").bigText(entity.getDetail());

		Notification notification = new NotificationCompat.Builder(context).setLargeIcon(LargeBitmap).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(entity.getTital()).setContentInfo("").setStyle(bigStyle).setContentTitle(entity.getTital())
				.setContentText(entity.getDetail()).setContentIntent(resultPendingIntent).setAutoCancel(true).build();

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		nm.notify(notificationID, notification);

	}

	/**
	 * Builds the same intent and notification as AddClassNotification; used for both system and
	 * school messages.
	 */
	private void SysMsgNotification(Context context, MessageModel entity) {

		int notificationID = GetNotificationID();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);

		Intent resultIntent = new Intent();
		resultIntent.setClass(context, NormalMessageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MESSAGEMODEL", entity);
		resultIntent.putExtras(bundle);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap LargeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(entity.getTital()).setSummaryText("").bigText(entity.getDetail());

		Notification notification = new NotificationCompat.Builder(context).setLargeIcon(LargeBitmap).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(entity.getTital()).setContentInfo("").setStyle(bigStyle).setContentTitle(entity.getTital())
				.setContentText(entity.getDetail()).setContentIntent(resultPendingIntent).setAutoCancel(true).build();

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		nm.notify(notificationID, notification);
	}

	/**
	 * Turns the current time, formatted as 12-hour hour, minute, second and milliseconds
	 * ("hhmmssSS"), into an int. For example, 3:07:42 with 5 ms gives "03074205", which parses to
	 * 3074205; with 458 ms the millisecond field grows to three digits, giving "030742458" and
	 * 30742458. The largest value, 125959999, fits in an int. The same value comes back every
	 * twelve hours, and two calls in the same millisecond return the same ID.
	 */
	private int GetNotificationID() {
		// 用当前时间生成通知ID，避免消息互相覆盖
		int ID = 0;
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		SimpleDateFormat sdFormat = new SimpleDateFormat("hhmmssSS");
		String myTime = sdFormat.format(date);

		try {
			// If parsing throws, the ID stays 0.
			ID = Integer.valueOf(myTime);
		} catch (Exception e) {

		}
		return ID;
	}

}
