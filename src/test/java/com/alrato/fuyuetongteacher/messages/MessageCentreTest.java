/*
 * Walks the message centre. Its unread count must match the stub server's unread messages for user
 * 1. Tapping the system and my-message tiles starts each list screen, and in each list a titled
 * row opens NormalMessageActivity showing that title and detail. The open and openRow helpers are
 * also used by MessageRulesTest.
 */
package com.alrato.fuyuetongteacher.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.ui.CategoryMsgActivity;
import com.alrato.fuyuetongteacher.ui.MessageActivity;
import com.alrato.fuyuetongteacher.ui.NormalMessageActivity;
import com.alrato.fuyuetongteacher.ui.SysMessageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre opens the system and my-message lists; a message opens in full. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	@Test
	public void centreListsAndMessage() {
		TestServer.login();
		CategoryMsgActivity centre = Robolectric.buildActivity(CategoryMsgActivity.class).setup().get();
		TextView myNum = (TextView) centre.findViewById(R.id.tvMyMsgNum);
		// The count is filled in from a server reply, so the test waits for any text before
		// comparing it with the count of the user's rows whose state is "0".
		TestServer.await(() -> myNum.getText().length() > 0);
		// 我的消息的未读数来自服务器（FYT010 的 msgNum）
		assertEquals(String.valueOf(TestServer.get().state().all("messages", "userId", "1").stream()
				.filter(m -> m.s("state").equals("0")).count()), myNum.getText().toString());

		// The click only records the intent it starts; the open call on the next line takes that
		// intent and builds the screen.
		centre.findViewById(R.id.llSystemMsg).performClick();
		Activity sys = open(centre, SysMessageActivity.class);
		openRow(sys, "系统升级通知", "系统将于本周六晚进行升级维护，期间暂停服务。");

		centre.findViewById(R.id.llMyMsg).performClick();
		Activity mine = open(centre, MessageActivity.class);
		openRow(mine, "作业提醒", "三年级1班有3名学生未完成作业。");
	}

	/** Starts the activity the screen asked for, with its intent. */
	static Activity open(Activity from, Class<? extends Activity> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue. Each call therefore
		// returns the next screen started, and a second call for one click returns null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// The new screen is built with the captured intent, so it sees exactly the extras the
		// earlier screen put in.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Waits for the row, taps it and checks the message screen it opens. */
	static void openRow(Activity list, String title, String detail) {
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.pullToRefresh);
		// The row is looked up again after the wait because Lists.row scans the views that are
		// shown at that moment.
		TestServer.await(() -> Lists.row(ptr, title) != null);
		Lists.row(ptr, title).findViewById(R.id.llItem).performClick();
		Activity msg = open(list, NormalMessageActivity.class);
		assertEquals(title, ((TextView) msg.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(detail, ((TextView) msg.findViewById(R.id.tvDetail)).getText().toString());
	}
}
