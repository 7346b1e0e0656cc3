/*
 * Shows a fixed notice layout titled "提示". Its only action is the back bar, which finishes the
 * activity; onClick ignores clicks from any other view id.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;

public class QrcodeErrorActivity extends Activity implements View.OnClickListener{
	/**
	 * 控件
	 */
	private LinearLayout btnBack;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qrcode_error);
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
	    title = (TextView) findViewById(R.id.title);
	    title.setText("提示");
	  
	    initViewListener();
	}
	/**
	 * 设置监听事件
	 */
	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

}
