/*
 * Lets a logged-in user change their password. onClick checks the three fields, passes the old and
 * new passwords through Util.getMD5 and then Util.Reverse, and builds the form parameters. Submit
 * posts them on a background thread, parses the reply with Gson into ResultBase and sends handler
 * a code: 1 for success, 0 for an error with text, and -1 when the error code is "FYT000". handler
 * closes the loading dialog that Submit opened, then shows a toast, shows an alert, or logs out
 * and opens LoginActivity. onResume and onPause report page visits to the statistics service.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPWDActivity extends Activity implements View.OnClickListener {
	private EditText etOldPWD,etPDW, etPDWAgain;
	private Button btnSubmit;
	private TextView title;
	private LinearLayout btnBack;
	private Gson gson = new Gson();
	/**
	 * Written by the worker thread in Submit and read only within that same run, so it holds the
	 * most recent parsed reply.
	 */
	private ResultBase result;
	/**
	 * Created by Submit before its thread starts, so it already exists when handler dismisses it.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reset_pwd);
		initView();
	}

	private void initView() {
		etOldPWD = (EditText) findViewById(R.id.etOldPWD);
		etPDW = (EditText) findViewById(R.id.etPDW);
		etPDWAgain = (EditText) findViewById(R.id.etPDWAgain);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);

		title = (TextView) findViewById(R.id.title);
		title.setText("修改密码");
		initViewListener();
	}

	private void initViewListener() {
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each failed check shows a toast and breaks out of the switch, so no request is sent and
		// only the first problem found is reported.
		switch (v.getId()) {
		case R.id.btnSubmit:
			if(TextUtils.isEmpty(etOldPWD.getText())){
				Toast.makeText(this, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(etPDW.getText())){
				Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(etPDWAgain.getText())){
				Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Compared as exact strings with no trimming, so "abc " and "abc" count as different.
			if(!etPDW.getText().toString().equals(etPDWAgain.getText().toString())){
				Toast.makeText(this, "新密码和确认密码不相符！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Both passwords get the same MD5-then-Reverse transform, so the request carries only
			// these derived strings and not the typed text.
			String OLDPWD=Util.Reverse(Util.getMD5(etOldPWD.getText().toString()));
			String NEWPWD=Util.Reverse(Util.getMD5(etPDW.getText().toString()));
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
					"FYT059");
			BasicNameValuePair param2 = new BasicNameValuePair("userId",
					AppApplication.mUser.getUserId());
			BasicNameValuePair param4 = new BasicNameValuePair("oldPassword", OLDPWD);
			BasicNameValuePair param5 = new BasicNameValuePair("newPassword", NEWPWD);
			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param4);
			paramList.add(param5);
			Submit(paramList);
			break;
		case R.id.btnBack:
			ResetPWDActivity.this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the loading dialog on the calling thread, then does the blocking post and the JSON
	 * parse on a new thread; the outcome reaches the UI only through handler.
	 */
	public void Submit(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(this, "正在提交...", false);
		Thread thread = new Thread() {

			@Override
			public void run() {
				result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()
								+ "pub/updatePasswordOld.form"), ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// A null parse result is reported as a network error, using the app's
				// network_error string.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);

				} else if ("0".equals(result.getErrorCode())) {
					m.what = 1;
					handler.sendMessage(m);

				} else if ("FYT000".equals(result.getErrorCode())) {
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
	 * Created while the activity is constructed, so its handleMessage runs on the main thread,
	 * where it may touch views and dialogs sent from the worker.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips all UI work if the activity is already closing, for example when the user
			// pressed back while the request was in flight.
			if (!isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				case 1:
					Toast.makeText(ResetPWDActivity.this, "修改密码成功！",
							Toast.LENGTH_SHORT).show();
					ResetPWDActivity.this.finish();
					break;
				case 0:
					AlertDialogUtil.showDialog(ResetPWDActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				// Clears the session and opens the login screen without finishing this activity.
				case -1:
					AppApplication.Logout();
					Intent intent = new Intent();
					intent.setClass(ResetPWDActivity.this, LoginActivity.class);
					startActivity(intent);
					break;
				}
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// 统计分析
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();  
		// 统计分析  
		StatService.onPause(this);
	}
}
