/*
 * Sends JPush message broadcasts to the app and checks the notification each one posts and the
 * screen a tap on it opens. push counts notifications before and after the broadcast, finds the
 * new one by its title and returns the last intent saved in its PendingIntent. The test covers a
 * report, a class join request and a school notice.
 */
package com.alrato.fuyuetongteacher.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.ui.AttornClassConfirmFromPushActivity;
import com.alrato.fuyuetongteacher.ui.NormalMessageActivity;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed message reaches MyReceiver as the JPush broadcast and becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** Sends the push broadcast and returns the intent the new notification opens. */
	private static Intent push(String extra, String title) {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Counted before sending, since exactly one new notification must follow.
		int before = shadowOf(nm).size();
		// 通知编号取自当前时间：让（测试中停住的）时钟走一点，免得新通知覆盖旧的
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The broadcast carries the receive action, the app's package as category, the title as
		// the message and the JSON as the extra.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, title).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// Runs the main looper so the receiver has handled the broadcast before counting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, shadowOf(nm).size());
		Notification n = null;
		// Picks the notification whose content title equals the pushed title.
		for (Notification each : shadowOf(nm).getAllNotifications()) {
			if (title.equals(String.valueOf(shadowOf(each).getContentTitle()))) {
				n = each;
			}
		}
		// A PendingIntent can hold several intents; the last one is the screen that opens.
		Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
		return opened[opened.length - 1];
	}

	@Test
	public void pushedReportJoinRequestAndSchoolNoticeOpenTheirScreens() {
		// Only the server is needed here, no login.
		TestServer.get();
		Intent report = push("{\"type\":\"1\",\"title\":\"智能报告\",\"content\":\"第一单元\",\"reportUrl\":\"fyt/report/1.html\"}",
				"智能报告");
		assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
		// The relative reportUrl is prefixed with the web host.
		assertEquals(Data.GetWebIP() + "fyt/report/1.html", report.getStringExtra("URL"));

		Intent join = push("{\"type\":\"applyJoinClass\",\"msgId\":\"9601\",\"userId\":\"2\",\"tital\":\"入班申请\",\"detail\":\"李老师申请加入\"}",
				"入班申请");
		assertEquals(AttornClassConfirmFromPushActivity.class.getName(), join.getComponent().getClassName());
		// The pushed msgId 9601 reaches the confirm screen as the MSEEAGEID extra.
		assertEquals("9601", join.getStringExtra("MSEEAGEID"));

		Intent notice = push("{\"type\":\"SchoolMsg\",\"msgId\":\"9602\",\"tital\":\"校园告示\",\"detail\":\"周五开家长会\"}",
				"校园告示");
		assertEquals(NormalMessageActivity.class.getName(), notice.getComponent().getClassName());
		// The school notice's detail travels inside the serialized MESSAGEMODEL extra.
		assertEquals("周五开家长会", ((MessageModel) notice.getSerializableExtra("MESSAGEMODEL")).getDetail());
	}
}
