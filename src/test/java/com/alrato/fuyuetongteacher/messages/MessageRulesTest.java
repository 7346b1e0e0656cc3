/*
 * Checks two rules the message lists keep, using the stub server. A teacher with no messages or
 * reports sees the empty notices. A message that has been read stays read when its list reloads:
 * school message state is kept in the local database and the screen is reopened, while my-message
 * state lives on the server and the list is pulled down. readStaysRead holds the shared steps, and
 * the stored predicate says where the read state is looked for.
 */
package com.alrato.fuyuetongteacher.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.db.SchoolMsgDBManager;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.MessagePage;
import com.alrato.fuyuetongteacher.ui.IntelligentPushActivity;
import com.alrato.fuyuetongteacher.ui.MessageActivity;
import com.alrato.fuyuetongteacher.ui.NormalMessageActivity;
import com.alrato.fuyuetongteacher.ui.SchoolMessageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.State;

/** The rules the message lists rest on: the empty notice, and a message read stays read. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

	@Test
	public void emptyListsShowNotice() {
		TestServer.login();
		// 一个还没有消息和报告的新老师
		State st = TestServer.get().state();
		// The edit holds the lock of the state object that TestServer shares. The account is added
		// only when it is absent, so a state kept across tests gets at most one row for user 3901.
		synchronized (st) {
			if (st.find("accounts", "userId", "3901") == null) {
				State.Row acc = new State.Row();
				acc.put("userId", "3901");
				acc.put("roleId", "3902");
				st.table("accounts").add(acc);
			}
		}
		// Switches the logged-in user to the new account, so both screens request that account's
		// empty data.
		AppApplication.mUser.setUserId("3901");
		AppApplication.mUser.setRoleId("3902");
		notice(Robolectric.buildActivity(MessageActivity.class).setup().get(), "暂时还没有收到任何消息");
		notice(Robolectric.buildActivity(IntelligentPushActivity.class).setup().get(), "暂时还没有收到任何报告");
	}

	private static void notice(Activity a, String text) {
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pullToRefresh);
		// The notice is a row whose tvMassege text matches, so Lists.find looks it up by that view
		// id instead of by title.
		TestServer.await(() -> Lists.find(ptr, R.id.tvMassege, text) != null);
		// With the header and footer views subtracted, zero means the notice is not counted as
		// data and no message rows exist.
		assertEquals(0, ptr.getRefreshableView().getAdapter().getCount() - ptr.getRefreshableView().getHeaderViewsCount()
				- ptr.getRefreshableView().getFooterViewsCount());
	}

	@Test
	public void schoolMessageReadStaysReadAfterResync() {
		TestServer.login();
		SchoolMsgDBManager db = SchoolMsgDBManager.getInstance(RuntimeEnvironment.getApplication());
		readStaysRead(SchoolMessageActivity.class, "教研活动安排", false, () -> {
			// Reads the local table for the current role id and returns true only once the row
			// with this title has state "1". A missing row returns false, so the wait keeps
			// polling.
			for (MessageModel m : db.queryMsgBuyPage(page())) {
				if (m.getTital().equals("教研活动安排")) {
					return m.getState().equals("1");
				}
			}
			return false;
		});
	}

	private static MessagePage page() {
		MessagePage page = new MessagePage();
		page.setRoleId(AppApplication.mUser.getRoleId());
		return page;
	}

	@Test
	public void myMessageReadStaysReadAfterReload() {
		TestServer.login();
		// 别的测试可能已读过它
		State st = TestServer.get().state();
		synchronized (st) {
			// Puts message 9501 back to unread so the test starts from an unread row whatever ran
			// before it. If the seed has no such row, find yields null and put throws.
			st.find("messages", "msgId", "9501").put("state", "0");
		}
		readStaysRead(MessageActivity.class, "作业提醒", true,
				() -> TestServer.get().state().find("messages", "msgId", "9501").s("state").equals("1"));
	}

	/**
	 * Taps an unread row, waits until the read is stored, then reloads (pull down, or reopening the
	 * screen, which resyncs) and finds the row still read.
	 */
	private static void readStaysRead(Class<? extends Activity> screen, String title, boolean pullDown,
			BooleanSupplier stored) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pullToRefresh);
		TestServer.await(() -> Lists.row(ptr, title) != null);
		// A visible tvMsgNum marks the row unread. The click must hide it at once, before any
		// reload.
		assertEquals(View.VISIBLE, Lists.row(ptr, title).findViewById(R.id.tvMsgNum).getVisibility());
		Lists.row(ptr, title).findViewById(R.id.llItem).performClick();
		assertEquals(View.GONE, Lists.row(ptr, title).findViewById(R.id.tvMsgNum).getVisibility());
		// Checks that the tap started the message screen and takes that intent off the queue.
		MessageCentreTest.open(a, NormalMessageActivity.class);
		// The reload is started only after the read state has reached storage; otherwise the
		// reload could bring the row back as unread.
		TestServer.await(stored);

		PullToRefreshListView again;
		if (pullDown) {
			again = ptr;
			Lists.pull(ptr, false);
			// A true refresh flag right after the drag shows that the pull did start a reload.
			assertTrue(ptr.isRefreshing());
		} else {
			again = (PullToRefreshListView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.pullToRefresh);
		}
		// The wait needs both the row and a finished refresh, so the check below sees reloaded
		// rows and not the ones shown before the pull.
		TestServer.await(() -> Lists.row(again, title) != null && !again.isRefreshing());
		assertEquals(View.GONE, Lists.row(again, title).findViewById(R.id.tvMsgNum).getVisibility());
	}
}
