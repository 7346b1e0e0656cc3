/*
 * Checks the home screen and its "my" tab for a logged-in user: the user refresh, the ad gallery,
 * the message badge, the screen each tile opens, paging between tabs, an empty ad list, and
 * replies that arrive after the screen is gone. Tests that change shared state (the ads table, the
 * default exception handler, the server's answer mode) put it back in a finally block.
 */
package com.alrato.fuyuetongteacher.start;

import static com.alrato.fuyuetongteacher.start.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.ui.CategoryMsgActivity;
import com.alrato.fuyuetongteacher.ui.ChoiceClassActivity;
import com.alrato.fuyuetongteacher.ui.IntelligentPushActivity;
import com.alrato.fuyuetongteacher.ui.MainActivity;
import com.alrato.fuyuetongteacher.ui.MyClassActivity;
import com.alrato.fuyuetongteacher.ui.ReadingActivity;
import com.alrato.fuyuetongteacher.ui.SettingActivity;
import com.alrato.fuyuetongteacher.ui.StatisticalActivity;
import com.alrato.fuyuetongteacher.ui.UserInfoActivity;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State.Row;

/** The home screen and the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		TestServer.login();
	}

	/**
	 * The gallery is added to llGallery only after the ads reply, so this waits for a child before
	 * looking up the pager.
	 */
	private static ViewPager gallery(MainActivity main) {
		LinearLayout box = (LinearLayout) main.findViewById(R.id.llGallery);
		TestServer.await(() -> box.getChildCount() > 0);
		return (ViewPager) box.findViewById(R.id.gallerypop);
	}

	@Test
	public void homeRefreshesUserShowsAdsAndBadgeAndOpensEachTile() {
		// Blanking the name lets the wait below tell that home fetched the user again.
		AppApplication.mUser.setName("");
		MainActivity main = open(MainActivity.class, new Intent());
		TestServer.await(() -> "张老师".equals(AppApplication.mUser.getName()));
		ViewPager ads = gallery(main);
		// The server's three ads give three gallery pages.
		assertEquals(3, ads.getAdapter().getCount());
		// Waits until layout has given the pager a height.
		TestServer.await(() -> ads.getHeight() > 0);
		TextView badge = (TextView) main.findViewById(R.id.tvMsgNum);
		// The badge shows only once the message count arrives, and the count must be positive.
		TestServer.await(() -> badge.getVisibility() == View.VISIBLE);
		assertTrue(Integer.parseInt(badge.getText().toString()) > 0);

		// Pairs each clickable view id with the screen it must start; the scan tile and btnScan
		// both open the scanner.
		Object[][] tiles = { { R.id.llScan, CaptureActivity.class }, { R.id.llAssignHomework, ChoiceClassActivity.class },
				{ R.id.llStatistical, StatisticalActivity.class }, { R.id.llReading, ReadingActivity.class },
				{ R.id.llIntelligentPush, IntelligentPushActivity.class }, { R.id.llLeft, UserInfoActivity.class },
				{ R.id.llRight, CategoryMsgActivity.class }, { R.id.btnScan, CaptureActivity.class } };
		for (Object[] t : tiles) {
			// next consumes each started intent, so every tile is checked against its own start.
			click(main, (Integer) t[0]);
			next(main, (Class<?>) t[1]);
		}
		ViewPager pages = (ViewPager) main.findViewById(R.id.vPagerMain);
		// llMy and llMain switch the main pager between page 1 and page 0.
		click(main, R.id.llMy);
		assertEquals(1, pages.getCurrentItem());
		click(main, R.id.llMain);
		assertEquals(0, pages.getCurrentItem());
	}

	@Test
	public void myTabShowsTheUserAndOpensProfileClassesAndSettings() {
		// The viewPagePosition extra of 1 opens home directly on the "my" tab.
		MainActivity main = open(MainActivity.class, new Intent().putExtra("viewPagePosition", 1));
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vPagerMain)).getCurrentItem());
		assertEquals("张老师", ((TextView) main.findViewById(R.id.tvTeacherNmae)).getText().toString());
		assertEquals(TestServer.MOBILE, ((TextView) main.findViewById(R.id.tvPhoneNo)).getText().toString());
		assertEquals("天河第一小学", ((TextView) main.findViewById(R.id.tvSchool)).getText().toString());
		click(main, R.id.llMyInfo);
		next(main, UserInfoActivity.class);
		click(main, R.id.llManageGrade);
		next(main, MyClassActivity.class);
		click(main, R.id.llSetting);
		next(main, SettingActivity.class);
	}

	@Test
	public void emptyAdListShowsOnePlaceholder() {
		// table gives the server's live list, so clearing it empties the ads the server sends; the
		// saved copy refills it.
		List<Row> ads = TestServer.get().state().table("ads");
		List<Row> saved = new ArrayList<Row>(ads);
		ads.clear();
		try {
			// With no ads the gallery still shows one placeholder page.
			assertEquals(1, gallery(open(MainActivity.class, new Intent())).getAdapter().getCount());
		} finally {
			ads.addAll(saved);
		}
	}

	/** Home closed before its requests answer (here with an error page): the late replies are dropped. */
	@Test
	public void repliesArrivingAfterHomeClosedAreDropped() {
		// Collects exceptions left uncaught on any thread; the list is synchronized because
		// background threads add to it.
		List<Throwable> died = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
		// Every request is now answered with an error page.
		TestServer.answerWithErrorPage();
		try {
			// The screen is set up, then paused, stopped and destroyed at once, so it is gone
			// before its requests answer.
			Robolectric.buildActivity(MainActivity.class, new Intent()).setup().pause().stop().destroy();
			// Waits 1.5 seconds so late replies can arrive and be handled.
			long end = System.currentTimeMillis() + 1500;
			TestServer.await(() -> System.currentTimeMillis() > end);
		} finally {
			TestServer.answerNormally();
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// An empty list prints as [], so this shows the late replies caused no uncaught exception.
		assertEquals("[]", died.toString());
	}
}
