/*
 * Shows a titled screen with a back button and a Submit routine that posts a ResultBase on a
 * worker thread. The worker parses the reply into the result field and sends the handler a code.
 * On the main thread the handler shows an error dialog, logs out and opens the login screen, or
 * returns RESULT_OK and finishes.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

public class LessonPeriodOfStatisticsActivity extends Activity implements View.OnClickListener{
	/** 顶部标题。 **/
	private TextView title;
	/** 后退按钮。 **/
	private LinearLayout btnBack;
	/** 等待对话框 **/
	private Dialog mDialog;
	/**网络返回对象**/
	private ResultBase result;
	private Gson gson = new Gson();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lesson_period_of_statistics);
		initView();
	}
	
	private void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("作业统计");
		initViewListener();
	}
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
	/**
	 * 将信息提交到服务器
	 * @param entity
	 */
	public void Submit(final ResultBase entity) {
		// The loading dialog is created before the worker starts, so mDialog is set when the
		// handler later dismisses it.
		mDialog = DialogUtil.createLoadingDialog(this,getResources().getString(R.string.loading) , false);
		Thread thread = new Thread() {
			public void run() {
				result = gson.fromJson(HttpUtil.doPost(
						entity, Data.GetIP()
								+ "User/Login"), ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// Code 0 carries either the network error text or the server's message in the
				// bundle under "RESULT_CODE"; "0" maps to 1 and "FYT000" maps to -1.
				if (result == null) { // 网络错误信息
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}
				// 登录成功
				else if ("0".equals(result.getErrorCode())) {
					m.what = 1;
					handler.sendMessage(m);
				}else if ("FYT000".equals(result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 处理线程消息
	 */
	public Handler handler = new Handler() {
		// Runs on the main thread; messages that arrive once the activity is finishing are
		// ignored.
		public void handleMessage(android.os.Message msg) {
			if (!LessonPeriodOfStatisticsActivity.this.isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				case -1:
					// Code -1 clears the stored login and sends the user back to LoginActivity.
					AppApplication.Logout();
					Intent intent =new Intent();
					intent.setClass(LessonPeriodOfStatisticsActivity.this, LoginActivity.class);
					startActivity(intent);
					break;
				case 0:
					AlertDialogUtil.showDialog(LessonPeriodOfStatisticsActivity.this,
							"提示", msg.getData().getString("RESULT_CODE"));
					break;
				case 1:
					// On success the caller receives RESULT_OK with no data and this screen
					// closes.
					setResult(RESULT_OK, null);
					finish();
				}
			}
		};
	};

}
