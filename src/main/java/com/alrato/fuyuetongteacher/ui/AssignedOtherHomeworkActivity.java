/*
 * Lets a teacher assign a free-form homework to the classes and subject passed in the launching
 * Intent. onCreate reads the two ids and initView prefills the name and wires the buttons. onClick
 * checks both text fields and builds the form parameters, and Submit posts them on a worker thread
 * and parses the JSON reply into ResultBase. The handler then shows an alert or opens the success
 * screen on the main thread. When that screen returns RESULT_OK, onActivityResult passes RESULT_OK
 * back to this activity's caller and closes.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AssignedOtherHomeworkActivity extends Activity implements View.OnClickListener {

	private EditText etHomeWorkName;
	private EditText etRemark;
	private Button btnSubmit;
	private LinearLayout btnBack;
	private TextView title;
	/**
	 * Class ids arrive as one string from the "CLASSIDS" extra and are sent unchanged as classIds.
	 */
	private String classids;
	private String subjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, because Android rejects window feature
		// requests made after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_assigned_other_homework);
		Intent intent = this.getIntent();
		classids = intent.getStringExtra("CLASSIDS");
		subjectId = intent.getStringExtra("SUBJECTID");
		initView();
	}
	
	@Override
	protected void onResume() {
		// This check runs on every resume, so an empty CLASSIDS string closes the screen before
		// anything can be submitted.
		if(classids.isEmpty()){
			this.finish();
		}
		super.onResume();
	}
	// 初始化视图
	private void initView() {
		etHomeWorkName = (EditText) findViewById(R.id.etHomeWorkName);
		// The default name is today's date in yyyy-MM-dd form, in the device's default time zone,
		// followed by a fixed suffix; the user may edit it.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		etHomeWorkName.setText(format.format(new Date()) + "号作业");
		etRemark = (EditText) findViewById(R.id.etRemark);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("布置其他作业");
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
			// Only a zero-length field is rejected, because no trim is applied; a name made only
			// of spaces passes.
			if (TextUtils.isEmpty(etHomeWorkName.getText())) {
				Toast.makeText(this, "请填写作业名称！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(etRemark.getText())) {
				Toast.makeText(this, "请填写作业内容！", Toast.LENGTH_SHORT).show();
				break;
			}
			// teacherId comes from AppApplication.mUser, so a logged-in user must already be set
			// before submitting.
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// 1.业务编号
			BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
					"FYT065");
			// 2.教师编号
			BasicNameValuePair param2 = new BasicNameValuePair("teacherId",
					AppApplication.mUser.getRoleId());
			//3.班级编号
			BasicNameValuePair param3 = new BasicNameValuePair("classIds",classids);
			//5.科目编号
			BasicNameValuePair param5 = new BasicNameValuePair("subjectId",subjectId);
			//7.作业内容
			BasicNameValuePair param7 = new BasicNameValuePair("remark",etRemark.getText().toString());
			
			BasicNameValuePair param8 = new BasicNameValuePair("name",etHomeWorkName.getText().toString());

			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param3);
			paramList.add(param5);
			paramList.add(param7);
			paramList.add(param8);

			// Submit returns at once; the outcome arrives later through handler.
			Submit(paramList);

			break;
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 页面返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK triggers this branch, which is the success screen
		// started in handler case 1. It reports RESULT_OK to this screen's caller and finishes;
		// any other result only reaches super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				this.finish();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The handler is created at field initialisation on the main thread, so handleMessage runs on
	 * the UI thread. The isFinishing check skips all UI work once the screen is closing. mDialog
	 * is always assigned in Submit before the worker can send a message.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!AssignedOtherHomeworkActivity.this.isFinishing()) {
				// 关闭提交进度窗口
				mDialog.dismiss();
				// 对指定异常做相应处理
				switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(
							AssignedOtherHomeworkActivity.this, "提示", msg.getData()
									.getString("RESULT_CODE"));
					break;
				case 1:
					// 此处可添加发送成功后的代码
					Intent intent = new Intent();
					// submit_result was assigned by the worker before it sent this message. Its
					// server text is prefixed with four spaces and shown by the success screen.
					intent.putExtra("MSG", "    " + submit_result.getErrorMsg());
					intent.setClass(AssignedOtherHomeworkActivity.this,
							AssignedHomeworkSuccessActivity.class);
					startActivityForResult(intent, 0);
					break;
				default:
					break;
				}
			}
		}
	};

	private Gson gson = new Gson();
	private ResultBase submit_result;
	private Dialog mDialog;

	/**
	 * Shows a loading dialog, then posts to subject/otherHomeworkSubmit.form off the main thread.
	 * The parsed reply maps to message codes as follows: a null parse gives 0 with the
	 * network-error string; errorCode "0" gives 1; "FYT000" gives -1, which the handler handles
	 * only by dismissing the dialog; any other code gives 0 with the server's errorMsg. For
	 * example, errorCode "0" leads to what 1 and opens the success screen.
	 */
	public void Submit(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(
				AssignedOtherHomeworkActivity.this, getResources().getString(R.string.loading),
				false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String resultString = HttpUtil.doPost(
						entity,Data.GetIP()
								+ "subject/otherHomeworkSubmit.form");
				// Gson returns null for a null or empty response string, which sends the
				// network-error branch below.
				submit_result = gson.fromJson(resultString,
						ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (submit_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(submit_result.getErrorCode())) {
					m.what = 1;
					handler.sendMessage(m);
				} else if ("FYT000".equals(submit_result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							submit_result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

}
