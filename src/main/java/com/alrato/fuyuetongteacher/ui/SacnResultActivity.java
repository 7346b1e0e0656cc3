/*
 * Shows the actions available for a scanned lesson. It reads a LessionContain from the
 * "LESSIONCONTAIN" extra and shows the micro-class, listening and daily-listening buttons only
 * when the lesson data provides them. onClick starts the matching screen. Homework, all questions
 * and listening pass a ClassTime that carries only the lesson's class id under "CLASSTIME".
 * Micro-class passes the video URL as "path", and daily listening builds a page URL for
 * WebViewActivity.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.LessionContain;

public class SacnResultActivity extends Activity implements View.OnClickListener {
	private Button btnHomeWork, btnAllQuesstion, btnMicorClass, btnListening,
			btnEveryDayListening; // 按钮类
	private TextView title; // 文字类
	private LinearLayout btnBack; // 布局类
	/**
	 * Default instance, replaced by the one from the intent when that extra is present.
	 */
	private LessionContain lessionContain = new LessionContain();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result);
		Intent intent = getIntent();
		// 判断获取的课程数据是否为空
		if (intent.getSerializableExtra("LESSIONCONTAIN") == null) {
			// finish() only schedules closing, so initView below still runs, on the default
			// LessionContain.
			this.finish();
		} else {
			lessionContain = (LessionContain) intent
					.getSerializableExtra("LESSIONCONTAIN");
		}
		initView();
	}

	private void initView() {
		btnHomeWork = (Button) findViewById(R.id.btnHomeWork);
		btnAllQuesstion = (Button) findViewById(R.id.btnAllQuesstion);
		btnMicorClass = (Button) findViewById(R.id.btnMicorClass);
		btnListening = (Button) findViewById(R.id.btnListening);
		btnEveryDayListening = (Button) findViewById(R.id.btnEveryDayListening);
		// 判断获取的微课程url是否为空
		if (!lessionContain.getMinClassUrl().isEmpty()) {
			btnMicorClass.setVisibility(View.VISIBLE);
			btnMicorClass.setOnClickListener(this);
		}
		// 判断听力是否存在
		if (lessionContain.getListeningInfoFlag().equals("true")) {
			btnListening.setVisibility(View.VISIBLE);
			btnListening.setOnClickListener(this);
		}
		// 判断每日一听的url是否为空
		if (!lessionContain.getListeningMinUrl().isEmpty()) {
			btnEveryDayListening.setVisibility(View.VISIBLE);
			btnEveryDayListening.setOnClickListener(this);
		}
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("扫码辅导");
		initViewListener();

	}

	private void initViewListener() {
		// Homework and all-questions are wired every time, because they need only the class id.
		btnHomeWork.setOnClickListener(this);
		btnAllQuesstion.setOnClickListener(this);
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click and filled by the matching case; the back case leaves it
		// unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnHomeWork:
			ClassTime classtime = new ClassTime();
			classtime.setClassId(lessionContain.getClassId());
			intent.setClass(SacnResultActivity.this,
					ScanChoiceClassActivity.class);
			Bundle bundleclasstime = new Bundle();
			bundleclasstime.putSerializable("CLASSTIME", classtime);
			intent.putExtras(bundleclasstime);
			startActivity(intent);
			break;
		case R.id.btnMicorClass:
			intent.setClass(SacnResultActivity.this, VedioPlayer.class);
			intent.putExtra("path", lessionContain.getMinClassUrl());
			startActivity(intent);
			break;
		case R.id.btnListening:
			ClassTime entityListening = new ClassTime();
			entityListening.setClassId(lessionContain.getClassId());
			intent.setClass(SacnResultActivity.this,
					ScanListeningActivity.class);
			Bundle bundleListening = new Bundle();
			bundleListening.putSerializable("CLASSTIME", entityListening);
			intent.putExtras(bundleListening);
			startActivity(intent);
			break;
		case R.id.btnEveryDayListening:
			intent.setClass(this, WebViewActivity.class);
			// The lesson's listening id is added as a query parameter; for an id of 42 the URL
			// ends in "?id=42".
			String everyDayListeningURL = Data.EVERYDAYLISTENING_URL + "?id="
					+ lessionContain.getListeningMinId();
			intent.putExtra("URL", everyDayListeningURL);
			startActivity(intent);
			break;
		case R.id.btnAllQuesstion:
			ClassTime entity = new ClassTime();
			entity.setClassId(lessionContain.getClassId());
			intent.setClass(SacnResultActivity.this,
					ScanSelectTopicActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("CLASSTIME", entity);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btnBack:
			SacnResultActivity.this.finish();
			break;
		}
	}
}
