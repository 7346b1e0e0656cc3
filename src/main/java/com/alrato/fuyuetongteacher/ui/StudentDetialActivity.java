/*
 * Shows one student's phone, name and student number, taken from the launching intent, and lets
 * the user edit them or remove the student from a class. Tapping the name or number row opens
 * EditStudentInfoActivity with request code 0. When that screen returns RESULT_OK,
 * onActivityResult swaps in the returned student and refreshes the text views. Delete first asks
 * for confirmation, then DeleteStudent posts the request on a worker thread and reports the
 * outcome to handler as a message code. handler closes the loading dialog and then shows an error
 * or finishes the screen.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.Student;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StudentDetialActivity extends Activity implements View.OnClickListener {

	/**
	 * Arrives under STUDENT_ENTITY in onCreate and is replaced by the edited copy that
	 * onActivityResult reads under the same key.
	 */
	private Student studentEntity;
	private LinearLayout btnBack;
	private TextView title;
	private LinearLayout llStudentName;
	private LinearLayout llStudentCode;
	private Button btnDelete;
	private TextView tvStudentName;
	private TextView tvStudyCode;
	private TextView tvTel;
	/**
	 * Only the exact string "1" makes the delete button visible. onCreate overwrites this default
	 * with the ISMANAGER extra.
	 */
	private String isManager = "0";

	public final static String STUDENT_ENTITY = "STUDENT_ENTITY";
	public final static String ISMANAGER = "ISMANAGER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_student_detial);

		Intent intent = getIntent();
		// These extras must be read before initView, because initWidge reads studentEntity and
		// isManager straight away.
		studentEntity = (Student) intent
				.getSerializableExtra(STUDENT_ENTITY);
		isManager = intent.getStringExtra(ISMANAGER);
		initView();
	}

	private void initView() {
		llStudentName = (LinearLayout) findViewById(R.id.llStudentName);
		llStudentCode = (LinearLayout) findViewById(R.id.llStudentCode);
		tvStudentName = (TextView) findViewById(R.id.tvStudentName);
		tvStudyCode = (TextView) findViewById(R.id.tvStudyCode);
		tvTel = (TextView) findViewById(R.id.tvTel);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("学生详情");
		// initWidge comes after the findViewById calls above because it writes into those views.
		initWidge();
		initViewListener();
	}

	/**
	 * Copies the held student into the three text views. onActivityResult calls it again after an
	 * edit, so it only reflects current state. It never hides the delete button, so any value
	 * other than "1" leaves the layout's default visibility.
	 */
	private void initWidge() {

		tvTel.setText(studentEntity.getPhone());
		tvStudentName.setText(studentEntity.getStudentName());
		tvStudyCode.setText(studentEntity.getStudentNo());
		if (isManager.equals("1")) {
			btnDelete.setVisibility(View.VISIBLE);
		}

	}

	private void initViewListener() {

		llStudentName.setOnClickListener(this);
		llStudentCode.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both edit branches fill this intent and bundle; the delete and back branches leave them
		// unused.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Both rows open the same editor with the same request code 0; only STUDENTINFOTYPE
		// differs, 2 for the name row and 1 for the student-number row.
		case R.id.llStudentName:

			intent.setClass(StudentDetialActivity.this,
					EditStudentInfoActivity.class);
			bundle.putSerializable("STUDENTINFO",
					studentEntity);
			intent.putExtras(bundle);
			intent.putExtra("STUDENTINFOTYPE", 2);
			startActivityForResult(intent, 0);
			break;

		case R.id.llStudentCode:
			intent.setClass(StudentDetialActivity.this,
					EditStudentInfoActivity.class);
			bundle.putSerializable("STUDENTINFO",
					studentEntity);
			intent.putExtras(bundle);
			intent.putExtra("STUDENTINFOTYPE", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.btnDelete:
			// The request is built only in the positive callback, so cancelling sends nothing.
			CustomDialog.Builder builder = new CustomDialog.Builder(
					StudentDetialActivity.this);
			builder.setMessage("确定删除该学生吗？");

			builder.setTitle("提示");
			builder.setPositiveButton("      确定      ",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The delete parameters are bizCode FYT017 plus the student's own
							// studentId and classId, both read from studentEntity at the moment of
							// confirmation.
							List<NameValuePair> paramList = new ArrayList<NameValuePair>();
							BasicNameValuePair param1 = new BasicNameValuePair(
									"bizCode", "FYT017");
							BasicNameValuePair param3 = new BasicNameValuePair(
									"studentId", studentEntity.getStudentId());
							BasicNameValuePair param4 = new BasicNameValuePair(
									"classId", studentEntity.getClassId());
							paramList.add(param1);
							paramList.add(param3);
							paramList.add(param4);
							DeleteStudent(paramList);
						}
					});

			builder.setNegativeButton("      取消      ",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			// The shown dialog is resized to 66% of display width and 35% of height, with
			// fractions truncated: a 1080x1920 display gives 712x672.
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			getWindow().getAttributes();
			dialog.getWindow().setLayout((int) (display.getWidth() * 0.66),
					(int) (display.getHeight() * 0.35));
			break;
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK reply to request 0 replaces the student. The returned intent is
		// expected to carry it under STUDENT_ENTITY.
		if (resultCode == RESULT_OK && requestCode == 0) {
			studentEntity = (Student) data
					.getSerializableExtra(STUDENT_ENTITY);
			initWidge();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Written on the worker thread in DeleteStudent and read by handler on the main thread.
	 */
	private Gson gson = new Gson();
	private ResultBase result;
	private Dialog mDialog;

	/**
	 * 从班级中删除学生
	 * @param entity
	 */
	public void DeleteStudent(final List<NameValuePair> entity) {
		// Created before the thread starts so that handler has a dialog to dismiss when the reply
		// arrives.
		mDialog = DialogUtil.createLoadingDialog(StudentDetialActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The network call and JSON parse run off the main thread. A null parse result is
				// treated as a network failure.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/delStuFormClass.form"), ResultBase.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				// Outcome codes: 0 is an error with its text under RESULT_CODE, 1 is success, and
				// -1 marks error code FYT000.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())) {
					m.what = 1;
					handler.sendMessage(m);
				} else {
					if ("FYT000".equals(result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getErrorMsg());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * 更新接收消息
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies arriving while the activity is finishing are dropped, so no dialog or toast
			// appears on a closing screen.
			if (!isFinishing()) { // 界面未关闭
				mDialog.dismiss();
				switch (msg.what) {
				case 0: // 错误提示
					AlertDialogUtil.showDialog(StudentDetialActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;

				case 1: // 删除成功
					Toast.makeText(StudentDetialActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();;
					// On success the screen closes without calling setResult.
					finish();

					break;
				default:
					break;
				}
			}
		}
	};
}
