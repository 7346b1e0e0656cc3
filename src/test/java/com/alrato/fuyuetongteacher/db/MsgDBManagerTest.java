/*
 * Robolectric tests of the local stores for school notices and system notices: inserting per role,
 * paged queries newest first, unread counts, marking messages read and counting from several
 * threads at once. notices builds message ids m1 to mN whose times rise with the id, so mN is the
 * newest. page asks for pages of two rows, the first page being 0.
 */
package com.alrato.fuyuetongteacher.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.MessagePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgDBManagerTest {

	/**
	 * Message i gets day i of the same month, so a higher id always has a later time.
	 */
	private static List<MessageModel> notices(int n) {
		List<MessageModel> list = new ArrayList<MessageModel>();
		for (int i = 1; i <= n; i++) {
			MessageModel m = new MessageModel();
			m.setMsgId("m" + i);
			m.setTital("通知" + i);
			m.setDetail("内容" + i);
			m.setCreateTime("2026-12-0" + i + " 08:00:00");
			list.add(m);
		}
		return list;
	}

	private static MessagePage page(String roleId, int pageNum) {
		MessagePage page = new MessagePage();
		page.setRoleId(roleId);
		page.setPageSize("2");
		page.setPageNum(String.valueOf(pageNum));
		return page;
	}

	@Test
	public void schoolNoticesArePagedNewestFirstCountedAndRead() {
		Context context = RuntimeEnvironment.getApplication();
		SchoolMsgDBManager db = SchoolMsgDBManager.getInstance(context);
		db.insertMsg(notices(3), "901");
		// Inserting the same ids again must not add duplicates; the count of 3 below proves it.
		db.insertMsg(notices(3), "901"); // a second sync stores nothing twice
		db.insertMsg(notices(1), "902");

		// Three messages at two per page: page 0 holds two rows, page 1 holds one.
		List<MessageModel> first = db.queryMsgBuyPage(page("901", 0));
		assertEquals(2, first.size());
		assertEquals("m3", first.get(0).getMsgId());
		// State "0" marks a message as unread.
		assertEquals("0", first.get(0).getState());
		assertEquals(1, db.queryMsgBuyPage(page("901", 1)).size());
		assertEquals(3, db.getNotReadCount("901"));

		db.setRead("901", "m3");
		assertEquals(2, db.getNotReadCount("901"));
		// Syncing the same messages again must not reset m3 to unread.
		db.insertMsg(notices(3), "901"); // syncing again keeps it read
		assertEquals("1", db.queryMsgBuyPage(page("901", 0)).get(0).getState());
		assertEquals(1, db.getNotReadCount("902"));
		assertEquals(0, db.getNotReadCount(""));
	}

	@Test
	public void systemNoticesLiveApartFromSchoolNotices() {
		Context context = RuntimeEnvironment.getApplication();
		SysMsgDBManager sys = SysMsgDBManager.getInstance(context);
		sys.insertMsg(notices(2), "303");
		assertEquals(2, sys.getNotReadCount("303"));
		// The same role id counts 0 in the school store, so the two stores keep separate rows.
		assertEquals(0, SchoolMsgDBManager.getInstance(context).getNotReadCount("303"));
		sys.setRead("303", "m1");
		List<MessageModel> list = sys.queryMsgBuyPage(page("303", 0));
		// m2 is newest and comes first; m1 was marked read.
		assertEquals("m2", list.get(0).getMsgId());
		assertEquals("1", list.get(1).getState());
	}

	/** The home screen counts on create and again after a user-info refresh, on two threads. */
	@Test
	public void countsTakenOnSeveralThreadsAtOnceAllSucceed() throws Exception {
		SysMsgDBManager sys = SysMsgDBManager.getInstance(RuntimeEnvironment.getApplication());
		sys.insertMsg(notices(3), "304");
		List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
		List<Thread> threads = new ArrayList<Thread>();
		for (int t = 0; t < 4; t++) {
			// Four threads each count 200 times on the same store instance.
			threads.add(new Thread(() -> {
				try {
					for (int i = 0; i < 200; i++) {
						assertEquals(3, sys.getNotReadCount("304"));
					}
				} catch (Throwable e) {
					// A failed assertion on another thread would not fail the test, so errors are
					// collected here.
					errors.add(e);
				}
			}));
		}
		threads.forEach(Thread::start);
		for (Thread t : threads) {
			t.join();
		}
		// Comparing with "[]" makes any failure print the collected errors.
		assertEquals("[]", errors.toString());
	}
}
