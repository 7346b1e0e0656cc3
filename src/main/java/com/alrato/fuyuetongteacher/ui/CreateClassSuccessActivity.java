/*
 * Shows a fixed success title and the text from the "MESSAGE" extra, and closes itself when the
 * back area is tapped.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;

/**
 * 创建班级成功，显示班级号
 */
public class CreateClassSuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_creat_class_success);
		((TextView) findViewById(R.id.title)).setText("创建成功");
		((TextView) findViewById(R.id.tvMessage)).setText(getIntent().getStringExtra("MESSAGE"));
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes this screen; no result is set for the caller.
				finish();
			}
		});
	}
}
