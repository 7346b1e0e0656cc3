/*
 * Lets a teacher pick a grade, a class, one subject and whether they head the class, then either
 * creates a new class or joins an existing one on the server. Each resume reloads the per-grade
 * class lists. Every request runs on its own worker thread, stores the parsed reply in a field and
 * posts a Message to the handler. The handler, on the main thread, dismisses the loading dialog,
 * then reads that field to fill the lists, show an error or open the success screen. Choosing the
 * class entry with id "7" switches submit from joining to creating and requires a typed class
 * name.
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

/**
 * 创建班级
 */
public class EditClassActivity extends Activity implements View.OnClickListener {
	private static final String SCHOOLID = "schoolid";

	/**
	 * Hidden until the class entry with id "7" is picked; its trimmed text becomes the className
	 * sent when creating a class.
	 */
	private EditText etClassName;
	private TextView tvGrade;
	private TextView tvClass;
	private CheckBox cbYuWen;
	private CheckBox cbShuXue;
	private CheckBox cbYingYu;
	/**
	 * The llY and llN rows act as a two-way radio: each click swaps the ivY and ivN images and
	 * sets isTakeChargeOfClass to "1" or "0".
	 */
	private LinearLayout llY;
	private LinearLayout llN;
	private ImageView ivY;
	private ImageView ivN;
	/**
	 * Tapping these rows opens the grade and class picker activities for a result.
	 */
	private LinearLayout llGrade;
	private LinearLayout llClass;
	private Button btnSubmit;
	private LinearLayout btnBack;
	/** 教师是否为该班级班主任*/
	private String isTakeChargeOfClass = "0";
	/** 标题 */
	private TextView title;
	/** gradeID */
	private String GradeID = "1";
	/** grade_name */
	private String GradeName = "";
	/** ClassID */
	private String ClassID = "";
	/** ClassName */
	private String ClassName = "";
	/** List for grade */
	private List<Grade> grade_list = new ArrayList<Grade>();
	/** List for class1 */
	private List<ClassModel> class1_list = new ArrayList<ClassModel>();
	/** List for class2 */
	private List<ClassModel> class2_list = new ArrayList<ClassModel>();
	/** List for class3 */
	private List<ClassModel> class3_list = new ArrayList<ClassModel>();
	/** List for class4 */
	private List<ClassModel> class4_list = new ArrayList<ClassModel>();
	/** List for class5 */
	private List<ClassModel> class5_list = new ArrayList<ClassModel>();
	/** List for class6 */
	private List<ClassModel> class6_list = new ArrayList<ClassModel>();
	/** 数据处理 */
	private Gson gson = new Gson();
	/** 选择年级对话框*/
	public static final int SELECT_GRADE = 1;
	/** 选择班级对话框-获取年级-班级列表*/
	public static final int SELECT_CLASS = 2;
	/**
	 * These are written on worker threads and read by the handler only after the matching message
	 * arrives; each request overwrites its field.
	 */
	private SelectClasses_Res result;// 查询班级
	private AddClassByTea_Res create_class_result;// 创建班级
	private AddClassByTea_Res join_class_result;// 加入班级
	/** 加载对话框*/
	private Dialog mDialog;

	/** 查询班级handler回调处理*/
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has started finishing are dropped, so no
			// dialog is dismissed and no screen is started.
			if (!EditClassActivity.this.isFinishing()) {
				// Dismisses whichever loading dialog mDialog refers to when the message is
				// handled, not necessarily the one that request created.
				mDialog.dismiss();
				Intent intent = new Intent();
				// Workers send 0 for an error with the text under RESULT_CODE, 1 when the lists
				// loaded, 2 for a created class and 3 for a joined one. They send -1 for the
				// "FYT000" error code; no case matches it, so only the dialog is dismissed.
				switch (msg.what) {
				/** 出现异常或错误*/
				case 0:
					AlertDialogUtil.showDialog(EditClassActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				case 1:// 查询成功，按年级填充班级列表
					// One shared "其他" entry with id "7" is appended after each grade's server
					// classes, so it is always last, even when the server list is null. For
					// example, three classes for grade 2 give class2_list four entries, ending
					// with "其他".
					ClassModel classModelOther = new ClassModel();
					classModelOther.setClassId("7");
					classModelOther.setClassName("其他");

					if (result.getData().getClassList_1() != null) {
						class1_list.addAll(result.getData().getClassList_1());
					}
					class1_list.add(classModelOther);

					if (result.getData().getClassList_2() != null) {
						class2_list.addAll(result.getData().getClassList_2());
					}
					class2_list.add(classModelOther);

					if (result.getData().getClassList_3() != null) {
						class3_list.addAll(result.getData().getClassList_3());
					}
					class3_list.add(classModelOther);

					if (result.getData().getClassList_4() != null) {
						class4_list.addAll(result.getData().getClassList_4());
					}
					class4_list.add(classModelOther);

					if (result.getData().getClassList_5() != null) {
						class5_list.addAll(result.getData().getClassList_5());
					}
					class5_list.add(classModelOther);

					if (result.getData().getClassList_6() != null) {
						class6_list.addAll(result.getData().getClassList_6());
					}
					class6_list.add(classModelOther);

					break;
				// Reads the class number from the create reply stored by CreateClass and passes
				// the built message to the success screen.
				case 2://跳转到成功页面
					intent.setClass(EditClassActivity.this,
							CreateClassSuccessActivity.class);
					intent.putExtra("MESSAGE", "请告诉你的学生你的班级号："
							+ create_class_result.getData().getClassNo() + "加入班级");
					startActivity(intent);
					break;
				// Same as case 2, but the class number comes from the join reply stored by
				// JoinClass.
				case 3://跳转到成功页面
					intent.setClass(EditClassActivity.this,
							CreateClassSuccessActivity.class);
					intent.putExtra("MESSAGE", "请告诉你的学生你的班级号："
							+ join_class_result.getData().getClassNo() + "加入班级");
					startActivity(intent);
					break;
				}
			}// end if isFinishing()
		}
	};

	/**
	 * Initialization.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_create_class);

		// The six grades are built locally and not fetched from the server.
		grade_list = initGrade();// init grade_list

		initView();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the return from a picker dialog, so the class lists are
		// cleared and requested again each time.
		initChooseList();
		super.onResume();
	}

	/**
	 * Initialization UI Component.
	 */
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
		// The title is set in code rather than taken from the layout.
		title.setText("修改班级");

		initViewListener();
	}

	/**
	 * Initialization UI Listener.
	 */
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
	 * 获取班级下拉列表数据.
	 */
	private void initChooseList(){
		// Clearing is needed because handler case 1 only appends; without it each resume would
		// duplicate the classes and add another "其他" entry.
		class1_list.clear();
		class2_list.clear();
		class3_list.clear();
		class4_list.clear();
		class5_list.clear();
		class6_list.clear();
		
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// Class list query: request FYT012 with queryType "3" and the logged-in user's school id
		// from AppApplication.mUser.
		NameValuePair param1 = new BasicNameValuePair("bizCode", "FYT012");
		NameValuePair param3 = new BasicNameValuePair("queryType", "3");
		NameValuePair param4 = new BasicNameValuePair("schoolId",
				AppApplication.mUser.getSchoolId());
		NameValuePair param5 = new BasicNameValuePair("equToken", "");
		NameValuePair param6 = new BasicNameValuePair("visitSys", "android");
		param.add(param1);
		param.add(param3);
		param.add(param4);
		param.add(param5);
		param.add(param6);

		GetClassBuySchoolID(param);
	}

	/**
	 * Listener component.
	 */
	@Override
	public void onClick(View v) {
		// The intent and bundle are only filled by the two picker cases.
		Intent intent = new Intent();
		Bundle bundleObject = new Bundle();
		switch (v.getId()) {
		/** 提交 */
		case R.id.btnSubmit:
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// Id "7" is the "其他" entry, which means create a new class; any other non-empty id
			// joins that existing class.
			if (ClassID.equals("7")) {
				if (!TextUtils.isEmpty(etClassName.getText().toString()
						.trim())) {

					NameValuePair param1 = new BasicNameValuePair("bizCode",
							"FYT014");
					NameValuePair param2 = new BasicNameValuePair("roleType", "1");
					NameValuePair param3 = new BasicNameValuePair("roleId",AppApplication.mUser.getRoleId());

					NameValuePair param4 = new BasicNameValuePair("className",
							etClassName.getText().toString().trim());

					// GradeID stays "1" until the grade picker returns a different value.
					NameValuePair param5 = new BasicNameValuePair("grade",
							GradeID);
					NameValuePair param6 = new BasicNameValuePair("isManager",
							isTakeChargeOfClass);
					NameValuePair param7 = new BasicNameValuePair("visitSys",
							"android");
					NameValuePair param8 = new BasicNameValuePair("subjectId",
							getSubject());
					param.add(param1);
					param.add(param2);
					param.add(param3);
					param.add(param4);
					param.add(param5);
					param.add(param6);
					param.add(param7);
					param.add(param8);

					CreateClass(param);
				} else {
					Toast.makeText(EditClassActivity.this, "班级名称不能为空！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// ClassID is empty at start and after every grade change, because onActivityResult
				// resets it.
				if (!TextUtils.isEmpty(ClassID)) {
					NameValuePair param1 = new BasicNameValuePair("bizCode",
							"FYT018");
					NameValuePair param2 = new BasicNameValuePair("roleType","1");
					NameValuePair param3 = new BasicNameValuePair("roleId",AppApplication.mUser.getRoleId());
					NameValuePair param4 = new BasicNameValuePair("classId",ClassID);
					NameValuePair param5 = new BasicNameValuePair("grade",GradeID);
					NameValuePair param6 = new BasicNameValuePair("isManager",isTakeChargeOfClass);
					NameValuePair param7 = new BasicNameValuePair("visitSys","android");
					NameValuePair param8 = new BasicNameValuePair("subjectId",getSubject());
					param.add(param1);
					param.add(param2);
					param.add(param3);
					param.add(param4);
					param.add(param5);
					param.add(param6);
					param.add(param7);
					param.add(param8);

					JoinClass(param);
				} else {
					Toast.makeText(EditClassActivity.this, "请选择班级！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		/** 选择年级 */
		case R.id.llGrade:
			intent.setClass(EditClassActivity.this, GradeListDialog.class);
			// The cast holds because grade_list is an ArrayList, which is Serializable.
			bundleObject.putSerializable("GRADE_LIST",
					(Serializable) grade_list);
			intent.putExtras(bundleObject);
			startActivityForResult(intent, SELECT_GRADE);
			break;
		/** 选择班级 */
		case R.id.llClass:
			intent.setClass(EditClassActivity.this, ClassListDialog.class);
			// Passes the list for the grade currently selected; if the class reply has not arrived
			// yet, this list may still be empty after the clear in initChooseList.
			bundleObject.putSerializable("CLASS_LIST",
					(Serializable) getClassListBuyGradeID(GradeID));
			intent.putExtras(bundleObject);
			startActivityForResult(intent, SELECT_CLASS);
			// Opening the class picker resets the head-teacher choice to "0" before any class is
			// returned.
			isTakeChargeOfClassToggle(false);
			break;
		// Each subject box goes through SelectSubject, so exactly one subject stays checked after
		// a click.
		case R.id.cbYuWen:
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
			this.finish();
			break;
		}
	}

	/**
	 * 设置班主任.
	 * 
	 * @param choose
	 */
	private void isTakeChargeOfClassToggle(boolean choose) {
		// true shows ivY as checked and stores "1"; false shows ivN as checked and stores "0", the
		// value sent as isManager.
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
	 * get class info.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK updates the selection; a cancelled picker leaves grade and class as they
		// were.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case SELECT_GRADE:
				GradeID = data.getStringExtra("GRADE");
				GradeName = data.getStringExtra("GRADENAME");
				tvGrade.setText(GradeName);

				// Classes belong to a grade, so a new grade clears the chosen class and hides the
				// name field.
				ClassID = "";
				tvClass.setText("请选择班级");
				etClassName.setVisibility(View.GONE);

				super.onActivityResult(requestCode, resultCode, data);
				break;
			case SELECT_CLASS:
				ClassID = data.getStringExtra("CLASSID");
				ClassName = data.getStringExtra("CLASSNAME");
				tvClass.setText(ClassName);
				// Picking "其他" empties the name field and shows it so a new class name can be
				// entered.
				if (ClassID.equals("7")) {
					etClassName.setText("");
					etClassName.setVisibility(View.VISIBLE);
				}
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 获取班级列表.
	 * 
	 * @param entity
	 */
	public void GetClassBuySchoolID(final List<NameValuePair> entity) {
		// Closes the dialog left from an earlier load before a new one replaces it in mDialog.
		if (mDialog != null) // 上一次加载的对话框（onResume 再次加载时）
			mDialog.dismiss();
		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs off the main thread; the URL is the server base from Data.GetIP() plus the
				// endpoint path.
				String data = HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/selectClasses.form");

				// Gson returns null for null or empty input, and that case is reported with the
				// network_error text.
				result = gson.fromJson(data, SelectClasses_Res.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				// error
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// ErrorCode=0
					if ("0".equals(result.getErrorCode())) { // success
						m.what = 1;// success -> 1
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
			}
		};
		thread.start();
	}

	/**
	 * 创建班级.
	 * 
	 * @param entity
	 */
	public void CreateClass(final List<NameValuePair> entity) {
		// Shows a loading dialog that the handler dismisses when the reply message arrives.
		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String data = HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/createClass.form");
				// Kept in a field so handler case 2 can read the new class number.
				create_class_result = gson.fromJson(data,
						AddClassByTea_Res.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				// error
				if (create_class_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// ErrorCode=0
					if ("0".equals(create_class_result.getErrorCode())) { // success
						// Success here makes the handler open the success screen with the create
						// reply.
						m.what = 2;// success -> 2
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
	 * 加入班级.
	 * 
	 * @param entity
	 */
	public void JoinClass(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String data = HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/addClassByTea.form");
				// Kept in a field so handler case 3 can read the class number.
				join_class_result = gson
						.fromJson(data, AddClassByTea_Res.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				// error
				if (join_class_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// ErrorCode=0
					if ("0".equals(join_class_result.getErrorCode())) { // success
						// Success here makes the handler open the success screen with the join
						// reply.
						m.what = 3;// success -> 3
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
			}
		};
		thread.start();
	}

	/**
	 * 初始化年级信息.
	 * 
	 * @return
	 */
	private List<Grade> initGrade() {
		// Grade ids "1" to "6" match the six per-grade class lists chosen in
		// getClassListBuyGradeID.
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
	 * get class list by grade id.
	 * 
	 * @param gradeID
	 * @return
	 */
	private List<ClassModel> getClassListBuyGradeID(String gradeID) {
		List<ClassModel> list;

		// Maps a grade id to its class list; any id outside "1" to "6", such as "9", falls back to
		// the grade one list.
		if (gradeID.equals("1")) {
			list = class1_list;
		} else if (gradeID.equals("2")) {
			list = class2_list;
		} else if (gradeID.equals("3")) {
			list = class3_list;
		} else if (gradeID.equals("4")) {
			list = class4_list;
		} else if (gradeID.equals("5")) {
			list = class5_list;
		} else if (gradeID.equals("6")) {
			list = class6_list;
		} else {
			list = class1_list;
		}

		return list;
	}

	/** 选择所属学科id=subjectId=SubjectId */
	private void SelectSubject(int index) {
		// Clearing all three first guarantees a single checked box; any index other than 1 or 2
		// checks English.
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

	/** 选择所属学科 */
	private String getSubject() {
		// Chinese gives "1", then English gives "3", otherwise "2"; if no box is checked the
		// result is also "2".
		return cbYuWen.isChecked() ? "1" : cbYingYu.isChecked() ? "3" : "2";
	}

	/** 选择所属学科 */
	private String getSubjectName() {
		// Uses the same precedence as getSubject, so an unchecked state yields "数学".
		return cbYuWen.isChecked() ? "语文" : cbYingYu.isChecked() ? "英语" : "数学";
	}
}
