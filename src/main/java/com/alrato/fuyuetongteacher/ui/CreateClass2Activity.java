/*
 * Lets a teacher create a class by entering a name, picking a grade through GradeListDialog,
 * choosing one of three subjects and submitting. The grade picker's reply arrives in
 * onActivityResult and sets GradeID and GradeName. Submit checks the name, builds form parameters
 * and hands them to CreateClass. CreateClass posts them on a worker thread, parses the reply into
 * create_class_result and reports back through handler messages. On success
 * CreateClassSuccessActivity opens with the new class number; errors appear in an alert dialog.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.AddClassByTea_Res;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 创建班级
 */
public class CreateClass2Activity extends Activity implements View.OnClickListener {

	/** 控件 **/
	private Button btnSubmit;// 提交按钮
	/** 服务器访问返回数据 */
	private AddClassByTea_Res create_class_result;

	private TextView tvGrade;// 年级
	private EditText etClassName;// 班级名称
	private CheckBox cbYuWen, cbShuXue, cbYingYu;// 选择科目
	/** 选择年级布局 **/
	private LinearLayout llGrade;
	private LinearLayout btnBack;
	private TextView title;
	
	/**
	 * Sent as the grade when the user never opens the picker, so the request then carries grade
	 * "1".
	 */
	private String GradeID = "1";
	private String GradeName = "";
	/** 选择年级 */
	public static final int SELECT_GRADE = 1;
	/**
	 * Replaced in onCreate by the six fixed grades from initGrade.
	 */
	private List<Grade> grade_list = new ArrayList<Grade>();
	private Gson gson = new Gson();
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		grade_list = initGrade();
		setContentView(R.layout.layout_create_class2);
		initView();

	}

	private void initView() {
		tvGrade = (TextView) findViewById(R.id.tvGrade);
		etClassName = (EditText) findViewById(R.id.etClassName);

		cbYuWen = (CheckBox) findViewById(R.id.cbYuWen);
		cbShuXue = (CheckBox) findViewById(R.id.cbShuXue);
		cbYingYu = (CheckBox) findViewById(R.id.cbYingYu);

		llGrade = (LinearLayout) findViewById(R.id.llGrade);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("");

		initViewListener();

	}

	private void initViewListener() {
		cbYuWen.setOnClickListener(this);
		cbShuXue.setOnClickListener(this);
		cbYingYu.setOnClickListener(this);
		llGrade.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundleObject = new Bundle();
		switch (v.getId()) {
		case R.id.llGrade:
			// 选择年级
			intent.setClass(this, GradeListDialog.class);
			// The picker's reply comes back in onActivityResult under request code SELECT_GRADE.
			bundleObject.putSerializable("GRADE_LIST", (Serializable) grade_list);
			intent.putExtras(bundleObject);
			startActivityForResult(intent, SELECT_GRADE);
			break;
		case R.id.btnSubmit:
			// 提交按钮
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// The trimmed name must be non-empty and at most 8 characters long. If either check
			// fails, a toast is shown and no request is sent.
			if(TextUtils.isEmpty(etClassName.getText().toString().trim())){
				Toast.makeText(this, "班级名称不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}else if(etClassName.getText().toString().trim().length() > 8){
				Toast.makeText(this, "班级名称长度不能超出8个字符！", Toast.LENGTH_SHORT).show();
				break;
			}

			// 业务逻辑编号
			NameValuePair param1 = new BasicNameValuePair("bizCode", "FYT014");

			// 用户ID
			NameValuePair param3 = new BasicNameValuePair("roleId",
					AppApplication.mUser.getRoleId());
			// 班级名称
			NameValuePair param4 = new BasicNameValuePair("className",
					etClassName.getText().toString().trim());
			// 年级
			NameValuePair param5 = new BasicNameValuePair("grade", GradeID);
			// 是否老师
			NameValuePair param6 = new BasicNameValuePair("isManager", "1");
			// 科目
			NameValuePair param8 = new BasicNameValuePair("subjectId", getSubject());

			// The subject id comes from getSubject, which yields "2" when no box is checked.
			paramList.add(param1);
			paramList.add(param3);
			paramList.add(param4);
			paramList.add(param5);
			paramList.add(param6);
			paramList.add(param8);
			CreateClass(paramList);

			break;
		case R.id.cbYuWen:
			SelectSubject(1);
			break;
		case R.id.cbShuXue:
			SelectSubject(2);
			break;
		case R.id.cbYingYu:
			SelectSubject(3);
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to SELECT_GRADE updates the grade, and that reply must carry
		// GRADE and GRADENAME extras. A cancelled picker leaves the previous values in place.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case SELECT_GRADE:

				// 得到选择的年级
				GradeID = data.getStringExtra("GRADE");
				GradeName = data.getStringExtra("GRADENAME");
				tvGrade.setText(GradeName);
			break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 处理提交创建班级结果
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Skips all UI work once the activity is finishing. Otherwise it first dismisses the
			// loading dialog from CreateClass. what -1, sent for the "FYT000" code, has no case
			// here, so for it the dialog is only closed.
			if (!isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {

				case 0:
					String result_code = msg.getData().getString("RESULT_CODE");
					AlertDialogUtil.showDialog(CreateClass2Activity.this, "提示", result_code);

					break;

				case 1:
					Intent intent = new Intent();
					intent.setClass(CreateClass2Activity.this,CreateClassSuccessActivity.class);
					// create_class_result was set on the worker thread before this message was
					// sent, and its error code was "0". This activity stays open beneath the
					// success screen.
					intent.putExtra("MESSAGE", "请告诉你的学生你的班级号:"+create_class_result.getData().getClassNo()+"以便学生加入班级");
					startActivity(intent);

					break;
				}
			}
		}

	};

	public void CreateClass(final List<NameValuePair> entity) {
		// mDialog must exist before the thread starts, because the handler dismisses it.
		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			public void run() {
				String result = HttpUtil.doPost(entity, Data.GetIP()+ "tea/createClass.form");
				create_class_result = gson.fromJson(result, AddClassByTea_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();

				// A null parse, from an empty or failed response, becomes what 0 with the
				// network_error string. Other results map by error code: "0" to 1, "FYT000" to -1,
				// and anything else to 0 with the server's message.
				if (null == create_class_result) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);

				} else {
					// 发送成功,更新成功消息成功
					if ("0".equals(create_class_result.getErrorCode())) {
						m.what = 1;
						handler.sendMessage(m);
					} else if ("FYT000".equals(create_class_result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE",
								create_class_result.getErrorMsg());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}

		};
		thread.start();
	}

	/**
	 * Builds the fixed grade list in ascending order, with ids "1" to "6", each paired with its
	 * grade name.
	 */
	private List<Grade> initGrade() {
		List<Grade> list = new ArrayList<Grade>();

		Grade grade1 = new Grade();
		grade1.setGradeID("1");
		grade1.setGradeName("一年级");
		list.add(grade1);

		Grade grade2 = new Grade();
		grade2.setGradeID("2");
		grade2.setGradeName("二年级");
		list.add(grade2);

		Grade grade3 = new Grade();
		grade3.setGradeID("3");
		grade3.setGradeName("三年级");
		list.add(grade3);

		Grade grade4 = new Grade();
		grade4.setGradeID("4");
		grade4.setGradeName("四年级");
		list.add(grade4);

		Grade grade5 = new Grade();
		grade5.setGradeID("5");
		grade5.setGradeName("五年级");
		list.add(grade5);

		Grade grade6 = new Grade();
		grade6.setGradeID("6");
		grade6.setGradeName("六年级");
		list.add(grade6);

		return list;
	}

	/**
	 * Makes the three boxes act as a single choice: all are cleared, then only the box for index
	 * is checked, and any index other than 1 or 2 checks the third. A click toggles the box before
	 * onClick runs, so clicking the already-checked box leaves it checked.
	 */
	private void SelectSubject(int index) {
		cbYuWen.setChecked(false);
		cbShuXue.setChecked(false);
		cbYingYu.setChecked(false);
		switch (index) {
		case 1:
			cbYuWen.setChecked(true);
			break;
		case 2:
			cbShuXue.setChecked(true);
			break;
		default:
			cbYingYu.setChecked(true);
			break;
		}
	}

	/**
	 * The middle box has no test of its own and is reached only through the fallback, so "2" is
	 * returned for it and also when nothing is checked.
	 */
	private String getSubject() {
		if (cbYuWen.isChecked()) {
			return "1";
		} else if (cbYingYu.isChecked()) {
			return "3";
		} else {
			
			return "2";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume here and pause below to the StatService analytics library, keeping the
		// two calls paired.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
