/*
 * Lets a teacher join an existing class of their school or create a new one, choosing a grade, a
 * class, one subject and whether they manage the class. On every resume it posts a query for the
 * school's classes on a worker thread, and the handler fills six per-grade lists, each ending with
 * an "其他" entry whose class id is "7". The grade and class pickers are activities started for a
 * result, and their answers set GradeID and ClassID. Submitting posts a create request when
 * ClassID is "7" and a join request otherwise. All three requests report back through one handler
 * by message code, and that handler dismisses the shared loading dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.AddClassByTea_Res;
import com.alrato.fuyuetongteacher.javabean.SelectClasses_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateClassActivity extends Activity implements View.OnClickListener {

	private static final String SCHOOLID = "schoolid";

	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult: 1 for the
	 * grade picker, 2 for the class picker.
	 */
	public static final int SELECT_GRADE = 1;
	public static final int SELECT_CLASS = 2;
	// 是否管理该班级（isManager）
	private String isTakeChargeOfClass = "0";

	private EditText etClassName;
	private Button btnSubmit;
	private TextView tvGrade;
	private TextView tvClass;
	private TextView title;
	private CheckBox cbYuWen;
	private CheckBox cbShuXue;
	private CheckBox cbYingYu;
	private ImageView ivY;
	private ImageView ivN;

	private LinearLayout btnBack;
	private LinearLayout llGrade;
	private LinearLayout llClass;
	private LinearLayout llY;
	private LinearLayout llN;

	/**
	 * Loading dialog shared by all three requests; each request replaces it, and the handler
	 * dismisses whichever one is current.
	 */
	private Dialog mDialog;
	// 是否创建学校
	private boolean isCreateScHool = false;

	/**
	 * Response to the class query; the worker thread writes it and the handler reads it for
	 * message code 1.
	 */
	private SelectClasses_Res result;
	/**
	 * Response to the create request, read by the handler for message code 2 to build the success
	 * text.
	 */
	private AddClassByTea_Res create_class_result;
	/**
	 * Response to the join request, read by the handler for message code 3.
	 */
	private AddClassByTea_Res join_class_result;
	/**
	 * Starts at "1", so before any grade is picked the class picker shows the grade-one list and
	 * "1" is sent as the grade.
	 */
	private String GradeID = "1";
	private String GradeName = "";
	/**
	 * Empty means no class is chosen, and submit then refuses; "7" selects the create path. It is
	 * reset to empty whenever a new grade is picked.
	 */
	private String ClassID = "";
	private String ClassName = "";

	// 年级信息
	private List<Grade> grade_list = new ArrayList<Grade>();
	// 班级信息
	private List<ClassModel> class1_list = new ArrayList<ClassModel>();
	/**
	 * One list per grade id "2" to "6", matched to grades in getClassListBuyGradeID.
	 */
	private List<ClassModel> class2_list = new ArrayList<ClassModel>();
	private List<ClassModel> class3_list = new ArrayList<ClassModel>();
	private List<ClassModel> class4_list = new ArrayList<ClassModel>();
	private List<ClassModel> class5_list = new ArrayList<ClassModel>();
	private List<ClassModel> class6_list = new ArrayList<ClassModel>();

	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_create_class);
		// The grade list is built locally and is not fetched from the server.
		grade_list = initGrade();
		initView();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including returns from the pickers and the success screen, so the
		// class lists are fetched again each time.
		initChooseList();
		super.onResume();
	}

	private void initView() {
		tvGrade = (TextView) findViewById(R.id.tvGrade);
		tvClass = (TextView) findViewById(R.id.tvClass);
		etClassName = (EditText) findViewById(R.id.etClassName);
		cbYuWen = (CheckBox) findViewById(R.id.cbYuWen);
		cbShuXue = (CheckBox) findViewById(R.id.cbShuXue);
		cbYingYu = (CheckBox) findViewById(R.id.cbYingYu);
		llY = (LinearLayout) findViewById(R.id.llY);
		llN = (LinearLayout) findViewById(R.id.llN);
		ivY = (ImageView) findViewById(R.id.ivY);
		ivN = (ImageView) findViewById(R.id.ivN);
		llGrade = (LinearLayout) findViewById(R.id.llGrade);
		llClass = (LinearLayout) findViewById(R.id.llClass);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);

		title = (TextView) findViewById(R.id.title);
		title.setText("创建班级");
		initViewListener();
	}

	private void initViewListener() {
		cbYuWen.setOnClickListener(this);
		cbShuXue.setOnClickListener(this);
		cbYingYu.setOnClickListener(this);
		llGrade.setOnClickListener(this);
		llClass.setOnClickListener(this);
		llY.setOnClickListener(this);
		llN.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	/**
	 * The six lists are cleared first because the handler appends to them. Without the clear, each
	 * resume would duplicate classes and add another "其他" entry. The query sends queryType "3" and
	 * the user's school id.
	 */
	private void initChooseList() {
		class1_list.clear();
		class2_list.clear();
		class3_list.clear();
		class4_list.clear();
		class5_list.clear();
		class6_list.clear();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		NameValuePair param1 = new BasicNameValuePair("bizCode", "FYT012");
		NameValuePair param3 = new BasicNameValuePair("queryType", "3");
		NameValuePair param4 = new BasicNameValuePair("schoolId",
				AppApplication.mUser.getSchoolId());
		NameValuePair param5 = new BasicNameValuePair("equToken", "");
		NameValuePair param6 = new BasicNameValuePair("visitSys", "android");

		entity.add(param1);
		entity.add(param3);
		entity.add(param4);
		entity.add(param5);
		entity.add(param6);
		GetClassBuySchoolID(entity);
	}

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the two picker cases.
		Intent intent = new Intent();
		Bundle bundleObject = new Bundle();
		switch (v.getId()) {
		case R.id.btnSubmit:
			List<NameValuePair> entity = new ArrayList<NameValuePair>();
			// Create path: the typed class name must not be blank, and it is trimmed before the
			// check and before sending.
			if (ClassID.equals("7")) {// 选择“其他”时新建班级
				if (TextUtils
						.isEmpty(etClassName.getText().toString().trim())) {
					Toast.makeText(CreateClassActivity.this, "班级名称不能为空！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				NameValuePair param1 = new BasicNameValuePair("bizCode",
						"FYT014");
				NameValuePair param2 = new BasicNameValuePair("roleType", "1");
				NameValuePair param3 = new BasicNameValuePair("roleId",
						AppApplication.mUser.getRoleId());
				NameValuePair param4 = new BasicNameValuePair("className",
						etClassName.getText().toString().trim());
				NameValuePair param5 = new BasicNameValuePair("grade", GradeID);
				NameValuePair param6 = new BasicNameValuePair("isManager",
						isTakeChargeOfClass);
				NameValuePair param7 = new BasicNameValuePair("visitSys",
						"android");
				NameValuePair param8 = new BasicNameValuePair("subjectId",
						getSubject());
				entity.add(param1);
				entity.add(param2);
				entity.add(param3);
				entity.add(param4);
				entity.add(param5);
				entity.add(param6);
				entity.add(param7);
				entity.add(param8);

				CreateClass(entity);

			} else {
				// Join path: a class must have been chosen from the picker.
				if (TextUtils.isEmpty(ClassID)) {
					Toast.makeText(CreateClassActivity.this, "请选择班级！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				NameValuePair param1 = new BasicNameValuePair("bizCode",
						"FYT018");
				NameValuePair param2 = new BasicNameValuePair("roleType", "1");
				NameValuePair param3 = new BasicNameValuePair("roleId",
						AppApplication.mUser.getRoleId());
				NameValuePair param4 = new BasicNameValuePair("classId",
						ClassID);
				NameValuePair param5 = new BasicNameValuePair("grade", GradeID);
				NameValuePair param6 = new BasicNameValuePair("isManager",
						isTakeChargeOfClass);
				NameValuePair param7 = new BasicNameValuePair("visitSys",
						"android");
				NameValuePair param8 = new BasicNameValuePair("subjectId",
						getSubject());
				entity.add(param1);
				entity.add(param2);
				entity.add(param3);
				entity.add(param4);
				entity.add(param6);
				entity.add(param7);
				entity.add(param8);

				JoinClass(entity);
			}
			break;
		case R.id.llGrade:
			intent.setClass(this, GradeListDialog.class);
			// grade_list is an ArrayList, so the cast to Serializable holds at runtime.
			bundleObject.putSerializable("GRADE_LIST",
					(Serializable) grade_list);
			intent.putExtras(bundleObject);
			startActivityForResult(intent, SELECT_GRADE);
			break;
		case R.id.llClass:
			intent.setClass(this, ClassListDialog.class);
			// Sends the list for the current GradeID. Until the class query has been handled, this
			// list is empty, because onResume cleared it.
			bundleObject.putSerializable("CLASS_LIST",
					(Serializable) getClassListBuyGradeID(GradeID));
			intent.putExtras(bundleObject);
			startActivityForResult(intent, SELECT_CLASS);
			// Opening the class picker resets the manager choice to "0".
			isTakeChargeOfClassToggle(false);
			break;
		case R.id.cbYuWen:
			// The three subject boxes act as a single choice through SelectSubject.
			SelectSubject(1);
			break;
		case R.id.cbShuXue:
			SelectSubject(2);
			break;
		case R.id.cbYingYu:
			SelectSubject(3);
			break;
		case R.id.llY:
			isTakeChargeOfClassToggle(true);
			break;
		case R.id.llN:
			isTakeChargeOfClassToggle(false);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves the grade and class unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case SELECT_GRADE:
				GradeID = data.getStringExtra("GRADE");
				GradeName = data.getStringExtra("GRADENAME");
				tvGrade.setText(GradeName);
				// Classes belong to a grade, so a new grade clears the class choice and hides the
				// name field.
				ClassID = "";
				tvClass.setText("请选择班级");
				etClassName.setVisibility(View.GONE);
				break;
			case SELECT_CLASS:
				ClassID = data.getStringExtra("CLASSID");
				ClassName = data.getStringExtra("CLASSNAME");
				tvClass.setText(ClassName);
				// "7" is the appended "其他" entry, which needs a new class name, so the field is
				// shown and emptied.
				if (ClassID.equals("7")) {
					etClassName.setText("");
					etClassName.setVisibility(View.VISIBLE);
				} else {
					etClassName.setVisibility(View.GONE);
				}
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Swaps the two check images and sets the value sent as isManager: "1" for yes, "0" for no.
	 */
	private void isTakeChargeOfClassToggle(boolean choose) {
		if (choose) {
			ivY.setImageResource(R.drawable.checkbox_t);
			ivN.setImageResource(R.drawable.checkbox_f);
			isTakeChargeOfClass = "1";
		} else {
			ivY.setImageResource(R.drawable.checkbox_f);
			ivN.setImageResource(R.drawable.checkbox_t);
			isTakeChargeOfClass = "0";
		}
	}

	/**
	 * Dismisses the previous loading dialog and then opens a new one. The worker parses the reply
	 * into result and maps it to a message code: a null result gives 0 with the network-error
	 * text, errorCode "0" gives 1, "FYT000" gives -1, and any other code gives 0 with the server's
	 * errorMsg.
	 */
	public void GetClassBuySchoolID(final List<NameValuePair> entity) {

		if (mDialog != null) // 上一次加载的对话框（onResume 再次加载时）
			mDialog.dismiss();
		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			public void run() {
				result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()
								+ "tea/selectClasses.form"),
						SelectClasses_Res.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if ("0".equals(result.getErrorCode())) {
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
		};
		thread.start();
	}

	/**
	 * Same pattern as GetClassBuySchoolID against the create endpoint; success maps to message
	 * code 2, and create_class_result holds the reply.
	 */
	public void CreateClass(final List<NameValuePair> entity) {

		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			public void run() {
				create_class_result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()
								+ "tea/createClass.form"),
						AddClassByTea_Res.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				if (create_class_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if ("0".equals(create_class_result.getErrorCode())) {
						m.what = 2;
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

			};
		};
		thread.start();
	}

	/**
	 * Same pattern against the join endpoint; success maps to message code 3, and
	 * join_class_result holds the reply.
	 */
	public void JoinClass(final List<NameValuePair> entity) {

		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			public void run() {
				join_class_result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()
								+ "tea/addClassByTea.form"),
						AddClassByTea_Res.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				if (join_class_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if ("0".equals(join_class_result.getErrorCode())) {
						m.what = 3;
						handler.sendMessage(m);
					} else if ("FYT000".equals(join_class_result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE",
								join_class_result.getErrorMsg());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			};
		};
		thread.start();
	}

	/**
	 * Built in a field initializer while the activity is constructed, so it runs on the main
	 * thread and can touch views. Messages that arrive after the activity starts finishing are
	 * ignored. Code -1 only dismisses the dialog.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!CreateClassActivity.this.isFinishing()) {
				mDialog.dismiss();
				Intent intent = new Intent();
				switch (msg.what) {
				case 1:
					// 每个年级的班级列表末尾加上“其他”，用于新建班级
					ClassModel other=new ClassModel();
					other.setClassId("7");
					other.setClassName("其他");
					
					// A null list from the server counts as empty, so after a successful query
					// each grade's picker holds at least the "其他" entry.
					if (result.getData().getClassList_1() != null) {
						class1_list.addAll(result.getData().getClassList_1());
					}
					class1_list.add(other);
					if (result.getData().getClassList_2() != null) {
						class2_list.addAll(result.getData().getClassList_2());
					}
					class2_list.add(other);
					if (result.getData().getClassList_3() != null) {
						class3_list.addAll(result.getData().getClassList_3());
					}
					class3_list.add(other);
					if (result.getData().getClassList_4() != null) {
						class4_list.addAll(result.getData().getClassList_4());
					}
					class4_list.add(other);
					if (result.getData().getClassList_5() != null) {
						class5_list.addAll(result.getData().getClassList_5());
					}
					class5_list.add(other);
					if (result.getData().getClassList_6() != null) {
						class6_list.addAll(result.getData().getClassList_6());
					}
					class6_list.add(other);

					break;
				case 0:
					// Code 0 carries either the network-error string or the server's errorMsg
					// under RESULT_CODE.
					AlertDialogUtil.showDialog(CreateClassActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				case 2:
					// This activity is not finished here, so returning from the success screen
					// triggers onResume and a fresh class query.
					intent.setClass(CreateClassActivity.this,
							CreateClassSuccessActivity.class);
					intent.putExtra("MESSAGE",
							"请告诉你的学生你的班级号：" + create_class_result.getData().getClassNo() +"加入班级");
					startActivity(intent);
					break;
				case 3:
					intent.setClass(CreateClassActivity.this,
							CreateClassSuccessActivity.class);
					intent.putExtra("MESSAGE",
							"请告诉你的学生你的班级号：" + join_class_result.getData().getClassNo() +"加入班级");
					startActivity(intent);
					break;
				}
			}
		}
	};

	/**
	 * Six grades with ids "1" to "6", which are the only ids getClassListBuyGradeID tells apart.
	 */
	private List<Grade> initGrade() {
		List<Grade> list = new ArrayList<Grade>();
		Grade grade = new Grade();
		grade.setGradeID("1");
		grade.setGradeName("一年级");
		list.add(grade);

		grade = new Grade();
		grade.setGradeID("2");
		grade.setGradeName("二年级");
		list.add(grade);

		grade = new Grade();
		grade.setGradeID("3");
		grade.setGradeName("三年级");
		list.add(grade);

		grade = new Grade();
		grade.setGradeID("4");
		grade.setGradeName("四年级");
		list.add(grade);

		grade = new Grade();
		grade.setGradeID("5");
		grade.setGradeName("五年级");
		list.add(grade);

		grade = new Grade();
		grade.setGradeID("6");
		grade.setGradeName("六年级");
		list.add(grade);
		return list;
	}

	/**
	 * Maps a grade id to its list; for example "3" gives class3_list. Any id outside "1" to "6"
	 * falls back to class1_list.
	 */
	private List<ClassModel> getClassListBuyGradeID(String gradeID) {
		return gradeID.equals("1") ? class1_list : gradeID.equals("2") ? class2_list
				: gradeID.equals("3") ? class3_list : gradeID.equals("4") ? class4_list
						: gradeID.equals("5") ? class5_list
								: gradeID.equals("6") ? class6_list : class1_list;
	}

	/**
	 * Clears all three boxes and then checks one. Clicking an already checked box leaves it
	 * checked, so one box always stays selected after a click. Any index other than 1 or 2 checks
	 * cbYingYu.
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
	 * Checks cbYuWen first ("1"), then cbYingYu ("3"), and otherwise returns "2". If no box is
	 * checked, "2" is sent as the subjectId.
	 */
	private String getSubject() {
		return (cbYuWen.isChecked()) ? "1" : cbYingYu.isChecked() ? "3" : "2";
	}

	
	/**
	 * Uses the same check order as getSubject but returns display names, so with no box checked it
	 * gives "数学".
	 */
	private String getSubjectName(){
		return (cbYuWen.isChecked()) ? "语文" : cbYingYu.isChecked() ? "英语" : "数学";
	}
}
