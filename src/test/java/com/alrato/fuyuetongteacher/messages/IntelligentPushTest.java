/*
 * Opens the smart report list after login, waits for the server's reports to appear as rows and
 * taps one. It then checks that the tap starts WebViewActivity with that report's page URL, pulls
 * up for the next page, and checks for the end-of-list toast and an unchanged row count.
 */
package com.alrato.fuyuetongteacher.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.ui.IntelligentPushActivity;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The smart reports list (PC-FYT001) and a report opening its page. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentPushTest {

	@Test
	public void reportsListAndOpenOne() {
		TestServer.login();
		IntelligentPushActivity a = Robolectric.buildActivity(IntelligentPushActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pullToRefresh);
		// The rows load asynchronously, so the check is polled. Each Lists.row call idles the main
		// looper for 20 ms, which lets the load's callbacks run.
		TestServer.await(() -> Lists.row(ptr, "五年级2班 第一单元学情报告") != null);
		assertNotNull(Lists.row(ptr, "三年级1班 第一单元学情报告"));

		Lists.row(ptr, "五年级2班 第一单元学情报告").findViewById(R.id.llItem).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// The URL is the web base from Data.GetWebIP() plus the report page with the report's id,
		// here 2.
		assertEquals(Data.GetWebIP() + "fyt/page/report.html?id=2", next.getStringExtra("URL"));

		// 上拉：第 1 页已没有报告
		Lists.pull(ptr, true);
		// The toast is the only sign that the next-page request came back empty.
		TestServer.await(() -> "已经到底了！".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter count includes the pull-to-refresh header and footer views, so subtracting
		// both leaves the data rows. Two rows means the pull added none.
		assertEquals(2, ptr.getRefreshableView().getAdapter().getCount() - ptr.getRefreshableView().getHeaderViewsCount()
				- ptr.getRefreshableView().getFooterViewsCount());
	}
}
