/*
 * Sends a request to hand the class from the "CLASSTIME" extra over to another teacher, identified
 * by mobile number. onClick checks the trimmed number and builds four form pairs. Submit posts
 * them on a worker thread and turns the parsed reply into a handler message. The handler, on the
 * main thread, either shows an alert or confirms with a toast and closes the screen.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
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

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttornClassActivity extends Activity implements View.OnClickListener {

	private EditText etTeacherTel;
	private Button btnSubmit;
	private LinearLayout btnBack;
	private TextView title;

	/**
	 * This comes from a serializable extra and only its class id is used. It must be present by
	 * the time submit is pressed.
	 */
	private ClassModel classEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_attorn_class);
		classEntity = (ClassModel) this.getIntent().getSerializableExtra(
				"CLASSTIME");
		initView();
	}

	// 初始化视图
	private void initView() {
		etTeacherTel = (EditText) findViewById(R.id.etTeacherTel);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);

		title.setText("转让班级");

		initViewListener();
	}

	// 注册监听器
	private void initViewListener() {
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Trimming means a number made only of spaces is rejected. Beyond being non-empty, the
			// number's format is not checked here.
			if (TextUtils.isEmpty(etTeacherTel.getText().toString().trim())) {
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// 1.业务编号
			BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
					"FYT054");
			// 2.教师编号
			BasicNameValuePair param2 = new BasicNameValuePair("teacherId",
					AppApplication.mUser.getRoleId());
			// The same trimmed text is sent, so leading or trailing spaces never reach the server.
			BasicNameValuePair param3 = new BasicNameValuePair(
					"teacherMobile",etTeacherTel.getText().toString().trim());
			BasicNameValuePair param4 = new BasicNameValuePair(
					"classId",classEntity.getClassId());

			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param3);
			paramList.add(param4);

			Submit(paramList);

			break;
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * In case 1 the handler tells the user the transfer awaits the other teacher's answer, then
	 * finishes without setting a result for the caller. Code -1 only dismisses the loading dialog.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!AttornClassActivity.this.isFinishing()) {
				// 关闭提交进度窗口
				mDialog.dismiss();
				// 对指定异常做相应处理
				switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(AttornClassActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				case 1:
					Toast.makeText(AttornClassActivity.this,"转让班级提交成功，请静待对方的应答！",Toast.LENGTH_SHORT).show();
					AttornClassActivity.this.finish();
					break;
				default:
					break;
				}
			}
		}
	};

	private Gson gson = new Gson();
	private ResultBase result;
	private Dialog mDialog;

	/**
	 * Posts to tea/tranClass.form on a new thread. A null parse or any errorCode other than "0" or
	 * "FYT000" becomes what 0 with a message for the alert; "0" becomes 1 and "FYT000" becomes -1.
	 */
	public void Submit(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(AttornClassActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String resultString = HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/tranClass.form");
				// result is written only on the worker thread; the handler reads the bundle, not
				// this field.
				result = gson.fromJson(resultString, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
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
}
