/*
 * Lets the user change one field of a Student passed in through the intent: the student number
 * when type is 1, or the name when type is 2. The change is then posted to the server. onCreate
 * reads the type and the Student extras, initView fills the shared edit layout for that type, and
 * onClick checks the text and builds the form parameters. Submit shows a loading dialog and runs
 * the POST on a worker thread, then sends a Message code to handler. On the main thread, handler
 * dismisses the dialog and either shows an error or returns the updated Student with RESULT_OK.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.Student;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditStudentInfoActivity extends Activity implements OnClickListener{
	private Dialog mDialog;
	private LinearLayout btnBack, btnMore;
	private TextView title, tv_right;
	private EditText etContent;
	/**
	 * Chooses the field being edited: 1 for student number and 2 for name. It is 0 when the caller
	 * passes no STUDENTINFOTYPE extra.
	 */
	private int type = 0;
	/**
	 * Replaced in onCreate by the intent's Student. onClick updates it before the request is sent,
	 * and handler hands this same object back to the caller on success.
	 */
	private Student student = new Student();
	/**
	 * Written by the worker thread in Submit. It is null when Gson produces no object from the
	 * reply, for example when the reply is null or empty.
	 */
	private ResultBase result;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_userinfo);
		Intent intent = this.getIntent();
		type = intent.getIntExtra("STUDENTINFOTYPE", 0);
		student = (Student) intent.getSerializableExtra("STUDENTINFO");
		// finish() does not return from onCreate, so initView below still runs for type 0.
		if (type == 0)
			finish();
		initView();
	}

	private void initView() {
		etContent = (EditText) this.findViewById(R.id.etContent);
		btnMore = (LinearLayout) this.findViewById(R.id.btnMore);
		btnMore.setVisibility(View.VISIBLE);
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		tv_right.setText("保存");
		tv_right.setVisibility(View.VISIBLE);
		btnBack = (LinearLayout) this.findViewById(R.id.btnBack);
		title = (TextView) this.findViewById(R.id.title);
		if (type == 1) {
			title.setText("修改学生学号");
			etContent.setText(student.getStudentNo());
			// Only the student number gets the numeric keyboard. The name keeps the layout's
			// default input type.
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER); 
		} else if (type == 2) {
			title.setText("修改学生姓名");
			etContent.setText(student.getStudentName());
		}
		
		// Moves the cursor to the end of the prefilled text.
		etContent.setSelection(etContent.getText().toString().length());
		initViewListener();
	}

	private void initViewListener() {
		btnMore.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnMore:
			//接口编码FYT055 修改学生信息
			if (etContent.getText().toString().isEmpty()) {
				// Empty text is rejected before any request is built. The message is chosen by
				// type, so every type other than 1 gets the name wording.
				if(type == 1) {
					Toast.makeText(EditStudentInfoActivity.this, "学号不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EditStudentInfoActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
				}
			} else {
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				BasicNameValuePair bizCodeParam = new BasicNameValuePair("bizCode", "FYT055");
				BasicNameValuePair teacherIdParam = new BasicNameValuePair("teacherId", AppApplication.mUser.getRoleId());
				BasicNameValuePair userIdParam = new BasicNameValuePair("userId", AppApplication.mUser.getUserId());
				BasicNameValuePair studentIdParam = new BasicNameValuePair("studentId", student.getStudentId());
				BasicNameValuePair studentNameParam = new BasicNameValuePair("studentName", etContent.getText().toString());
				// Both the name pair and the number pair are built from the same text. Only the
				// one matching type is added below, so a request carries studentNum or studentName
				// but never both.
				BasicNameValuePair studentNumParam = new BasicNameValuePair("studentNum", etContent.getText().toString());
				paramList.add(bizCodeParam);
				paramList.add(teacherIdParam);
				paramList.add(userIdParam);
				paramList.add(studentIdParam);
				if (type == 1) {
					paramList.add(studentNumParam);
					// The local copy changes before the server replies. It reaches the caller only
					// through the success branch of handler.
					student.setStudentNo(etContent.getText().toString());
				} else if (type == 2) {
					paramList.add(studentNameParam);
					student.setStudentName(etContent.getText().toString());
				}
				Submit(paramList);
			}
			break;
		}
	}
	
	/**
	 * Created while the activity is being built on the main thread, so the UI calls in
	 * handleMessage run there. The worker thread only sends messages to this handler.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Does nothing once the activity is finishing. mDialog is set by Submit before the
			// worker starts, so it exists whenever a message arrives.
			if (!EditStudentInfoActivity.this.isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				// For what 0, the text to show is under RESULT_CODE: either the network error
				// string or the server's errorMsg.
				case 0:
					// 接口访问出错或网络错误
					AlertDialogUtil.showDialog(EditStudentInfoActivity.this, "提示", msg.getData()
							.getString("RESULT_CODE"));
					break;
				case 1:
					Toast.makeText(EditStudentInfoActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("STUDENT_ENTITY", student);
					// The caller gets the edited Student under STUDENT_ENTITY, together with
					// RESULT_OK.
					EditStudentInfoActivity.this.setResult(RESULT_OK, intent);
					EditStudentInfoActivity.this.finish();
					break;
				}
			}
		}
	};

	public void Submit(final List<NameValuePair> entity) {
		// The dialog is created on the main thread before the worker starts, so handler can
		// dismiss it.
		mDialog = DialogUtil.createLoadingDialog(EditStudentInfoActivity.this, "正在提交...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// A blocking network call, which is why it runs off the main thread.
				String resultObj = HttpUtil.doPost(entity,Data.GetIP() + "tea/updateStudentByTea.form");
				result = gson.fromJson(resultObj, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// Maps the reply to a message code. A null result gives 0 with the network error
				// text, errorCode "0" gives 1, "FYT000" gives -1, and any other code gives 0 with
				// the server's errorMsg.
				if (result == null) {
					m.what = 0;					
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())) {
					// 获取数据成功
					m.what = 1;
					handler.sendMessage(m);
				} else if("FYT000".equals(result.getErrorCode())){
					// This activity's handler has no case for -1, so this message only dismisses
					// the loading dialog.
					m.what=-1;
					handler.sendMessage(m);
				}else {
					// 接口返回错误信息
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
