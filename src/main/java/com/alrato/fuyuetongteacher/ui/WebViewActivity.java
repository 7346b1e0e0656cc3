/*
 * Shows the page from the "URL" extra. The on-screen back button and the system back key both step
 * back through the page history, and they close the screen only when no earlier page is left.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alrato.fuyuetongteacher.R;

/**
 * 网页：加载 extra "URL"，返回时先在网页历史中后退，没有历史则关闭
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	private WebView webview;
	private LinearLayout btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		// 页面内的链接在本页打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	public void onClick(View v) {
		// Routed through onBackPressed so the back button and the back key behave the same.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}
}
