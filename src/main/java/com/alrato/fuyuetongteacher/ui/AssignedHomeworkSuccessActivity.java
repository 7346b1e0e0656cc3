/*
 * Shows the text passed as MSG and answers both the back button and the confirm button the same
 * way; the opening screen receives RESULT_OK either way.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;

/**
 * 布置作业成功：显示 MSG，点完成返回 RESULT_OK，布置作业的各页随之关闭
 */
public class AssignedHomeworkSuccessActivity extends Activity implements View.OnClickListener {
	private LinearLayout btnBack;
	private TextView title;
	private TextView tvMessage;
	private Button btnSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_assigned_homework_success);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("布置成功");
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		// A missing MSG extra gives null, which the TextView shows as empty.
		tvMessage.setText(getIntent().getStringExtra("MSG"));
		btnSure = (Button) findViewById(R.id.btnSure);
		btnBack.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both listeners reach here, so the view id is not checked; the system back key is not
		// handled and leaves RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}
}
