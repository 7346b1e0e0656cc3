package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 打开 URL 指定的网页
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
