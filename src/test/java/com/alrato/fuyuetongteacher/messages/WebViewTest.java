/*
 * Starts WebViewActivity with a report URL and checks that its WebView loaded that URL and that
 * the server serves the page. With two history entries, the back button goes back once without
 * closing, and the system back then finishes the activity. An unknown report id has no page.
 */
package com.alrato.fuyuetongteacher.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebViewActivity loads the URL it is given; back walks the page history, then closes. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	@Test
	public void loadsGivenPageAndGoesBack() throws Exception {
		TestServer.get();
		String url = Data.GetWebIP() + "fyt/page/report.html?id=1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("URL", url);
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// TestServer.page returns the served HTML for a URL, which here must contain the report's
		// title.
		assertTrue(TestServer.page(url).contains("三年级1班 第一单元学情报告"));

		// 页面内点开另一页（Robolectric 的 WebView 只记下历史），返回先回到上一页，再返回关闭
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(Data.GetWebIP() + "fyt/page/report.html?id=2");
		a.findViewById(R.id.btnBack).performClick();
		// One goBack call and an activity that is not finishing show that the button walked the
		// history instead of closing the screen.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(a.isFinishing());
		// After that single step back the history offers no earlier page, so system back closes
		// the screen.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Report id 99 has no page, so page() returns null.
		assertNull(TestServer.page(Data.GetWebIP() + "fyt/page/report.html?id=99"));
	}
}
