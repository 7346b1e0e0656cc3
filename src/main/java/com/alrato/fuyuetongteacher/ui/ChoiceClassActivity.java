/*
 * Lets a teacher pick one or more classes of a single subject and grade, choose a textbook series,
 * and then open one of two homework-assignment screens. onCreate starts two worker threads: one
 * fetches the teacher's classes and one fetches the series list. Each thread stores its parsed
 * reply in a field and posts a Message to the handler, which updates the views on the main thread.
 * Tapping a class passes through a shared check: the running selection count and the subject and
 * grade of the last accepted tap. The two buttons then rebuild a comma-joined id string from the
 * checked classes and pass it to the next screen.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.MyClassGridAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetBrandSeriesDateList_Res;
import com.alrato.fuyuetongteacher.javabean.SelectClassesByTea_Res;
import com.alrato.fuyuetongteacher.model.Brandserie;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.SharedPreferencesBrandSeriesHelper;
import com.alrato.fuyuetongteacher.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChoiceClassActivity extends Activity implements OnClickListener {

	/** 切换系列的请求码 */
	public static final int SELECT_SERIES = 1;
	/**
	 * Bundle key for the joined class ids; the btnHM branch writes the same key as a literal
	 * string.
	 */
	public static final String CLASSIDS = "CLASSIDS"; // 班级IDs

	private LinearLayout llYuwen; // 语文-班级
	private LinearLayout llShuxue; // 数学-班级
	private LinearLayout llYingyu; // 英语-班级

	private MyGridView gvYuwen; // 语文-班级
	private MyGridView gvShuxue; // 数学-班级
	private MyGridView gvYingyu; // 英语-班级

	private MyClassGridAdapter adapterYuwen;
	private MyClassGridAdapter adapterShuxue;
	private MyClassGridAdapter adapterYingyu;
	private LinearLayout btnBack;

	private TextView title; // 标题

	/**
	 * Written by the worker thread in GetClassBuTeaId and read in handler case 1, which only runs
	 * after the thread posts its message.
	 */
	private SelectClassesByTea_Res result; // 班级信息结果
	private ArrayList<ClassModel> subject_Yuwen = new ArrayList<ClassModel>(); // 语文班级信息
	private ArrayList<ClassModel> subject_Shuxue = new ArrayList<ClassModel>(); // 数学班级信息
	private ArrayList<ClassModel> subject_Yingyu = new ArrayList<ClassModel>(); // 英语班级信息
	/**
	 * Non-zero means a selection is under way, so later taps must match the stored subject and
	 * grade; both launch buttons refuse to proceed while it is zero.
	 */
	private int selectClassCount = 0; // 选择班级的数量
	/**
	 * grade and subject hold the grade id and subject id ("1", "2" or "3") of the last accepted
	 * tap, and they are passed on to the lesson screen.
	 */
	private Grade grade = new Grade();
	private Subject subject = new Subject();

	private Button btnHM; // 一键发布
	private Button btnOtherHW; // 发布其它作业
	private LinearLayout llSeries;// 系列切换layout
	private TextView tvSeries;// 默认系列名称
	private LinearLayout llEmpty;
	private LinearLayout llBtnContainer;

	/**
	 * Starts as an empty Brandserie and is replaced by handler case 2 or by onActivityResult;
	 * btnHM refuses to launch while its id is empty.
	 */
	private Brandserie brandserie = new Brandserie();
	private Gson gson = new Gson();
	private Dialog mDialog, mDialogBrand;
	private GetBrandSeriesDateList_Res brand_result;
	/**
	 * Series passed to SeriesListDialog; it stays empty until handler case 2 fills it, so opening
	 * the picker earlier hands over an empty list.
	 */
	private ArrayList<Brandserie> list_series = new ArrayList<Brandserie>();

	/**
	 * Message codes: 0 shows an alert with the RESULT_CODE text, 1 applies the class reply, and 2
	 * applies the series reply; -1 (error code FYT000) only closes the loading dialogs.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// A reply that arrives after the activity has begun finishing is dropped, so no dialog
			// or view is touched on a closing screen.
			if (isFinishing()) {
				return;
			}

			// 消除进度对话框
			if ((mDialog != null) && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// Both loading dialogs are closed on every message, so whichever of the two requests
			// answers first closes both.
			if ((mDialogBrand != null) && mDialogBrand.isShowing()) {
				mDialogBrand.dismiss();
			}

			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(ChoiceClassActivity.this, "提示",
						msg.getData().getString("RESULT_CODE"));
				break;
			case 1:
				// The empty view is shown first and hidden again by each subject block that has
				// classes. With all three lists null or empty, the user sees the empty view and no
				// buttons. This case only makes sections visible and never hides one.
				llEmpty.setVisibility(View.VISIBLE);
				llBtnContainer.setVisibility(View.GONE);
				if (result.getData().getSubject_1() != null
						&& result.getData().getSubject_1().size() > 0) {
					adapterYuwen.Update(result.getData().getSubject_1());
					llYuwen.setVisibility(View.VISIBLE);
					llEmpty.setVisibility(View.GONE);
					llBtnContainer.setVisibility(View.VISIBLE);
				}
				if (result.getData().getSubject_2() != null
						&& result.getData().getSubject_2().size() > 0) {
					adapterShuxue.Update(result.getData().getSubject_2());

					llShuxue.setVisibility(View.VISIBLE);
					llEmpty.setVisibility(View.GONE);
					llBtnContainer.setVisibility(View.VISIBLE);
				}
				if (result.getData().getSubject_3() != null
						&& result.getData().getSubject_3().size() > 0) {
					adapterYingyu.Update(result.getData().getSubject_3());
					llYingyu.setVisibility(View.VISIBLE);
					llEmpty.setVisibility(View.GONE);
					llBtnContainer.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// 获取系列列表信息
				if ((brand_result.getData() != null)
						&& (brand_result.getData().size() > 0)) {
					// The old list is cleared before the new one is added, so a repeated reply
					// does not duplicate series in the picker.
					list_series.clear();
					list_series.addAll(brand_result.getData());
					// 默认第一个系列
					brandserie = brand_result.getData().get(0);
					// 获取上次选中的系列
					SharedPreferencesBrandSeriesHelper sp = new SharedPreferencesBrandSeriesHelper(
							ChoiceClassActivity.this);
					// Restores the series last chosen in onActivityResult. If its id is non-empty
					// and appears in the fresh list, that entry replaces the default first entry.
					Brandserie savedBrandserie = sp.GetBrandserie();
					if (!savedBrandserie.getBrandserieId().isEmpty()) {

						// The loop does not stop at the first match, so if several entries shared
						// the saved id, the last one would be kept.
						for (int i = 0; i < brand_result.getData().size(); i++) {
							if (savedBrandserie.getBrandserieId().equals(
									brand_result.getData().get(i)
											.getBrandserieId())) {
								brandserie = brand_result.getData().get(i);
							}
						}
					}
					tvSeries.setText(brandserie.getBrandserieName());

				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choice_class);
		// 加载控件
		initView();
		// 获取班级信息
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		// Class query parameters: the bizCode value and the logged-in user's role id sent as
		// teacherId.
		NameValuePair name_bizCode = new BasicNameValuePair("bizCode",
				"FYT057");
		NameValuePair name_teacherId = new BasicNameValuePair("teacherId",
				AppApplication.mUser.getRoleId());
		entity.add(name_bizCode);
		entity.add(name_teacherId);

		GetClassBuTeaId(entity);

		// 获取系列列表信息
		List<NameValuePair> entity_series = new ArrayList<NameValuePair>();
		// The series query sends no parameters. Both requests run on their own threads at the same
		// time, so the order of their replies is not fixed.
		GetBrandSeries(entity_series);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics are reported in onResume and onPause as a pair; each call needs its
		// partner.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void initView() {

		llYuwen = (LinearLayout) findViewById(R.id.llYuwen);
		llShuxue = (LinearLayout) findViewById(R.id.llShuxue);
		llYingyu = (LinearLayout) findViewById(R.id.llYingyu);
		llBtnContainer = (LinearLayout) findViewById(R.id.llBtnContainer);
		llSeries = (LinearLayout) findViewById(R.id.llSeries);
		tvSeries = (TextView) findViewById(R.id.tvSeries);
		btnHM = (Button) findViewById(R.id.btnHM);
		btnOtherHW = (Button) findViewById(R.id.btnOtherHW);
		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		gvYuwen = (MyGridView) findViewById(R.id.gvYuwen);

		adapterYuwen = new MyClassGridAdapter(ChoiceClassActivity.this,
				subject_Yuwen);
		gvYuwen.setAdapter(adapterYuwen);
		gvYuwen.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int selectPosition = position;

				// A tap is rejected with a toast when a selection exists and the subject or grade
				// differs from the last accepted tap. For example, after checking a grade-3 math
				// class, tapping any Chinese class shows "请选择同科目的班级！", and nothing changes.
				if ((selectClassCount != 0)
						&& !(subject.getSubjectId().equals("1"))) {
					Toast.makeText(ChoiceClassActivity.this, "请选择同科目的班级！",
							Toast.LENGTH_SHORT).show();
				} else if ((selectClassCount != 0)
						&& !(grade.getGradeID().equals(subject_Yuwen.get(
								selectPosition).getGrade()))) {
					Toast.makeText(ChoiceClassActivity.this, "请选择同年级的班级！",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (subject_Yuwen.get(selectPosition).isCheck()) {
						selectClassCount++;
					} else {
						selectClassCount--;
					}
					subject_Yuwen.get(selectPosition).setCheck(
							!(subject_Yuwen.get(selectPosition).isCheck()));
					adapterYuwen.notifyDataSetChanged();
					// Records the subject and grade of this accepted tap; later taps are checked
					// against these values.
					subject.setSubjectId("1");
					grade.setGradeID(subject_Yuwen.get(selectPosition)
							.getGrade());
				}

			}
		});
		gvShuxue = (MyGridView) findViewById(R.id.gvShuxue);
		adapterShuxue = new MyClassGridAdapter(ChoiceClassActivity.this,
				subject_Shuxue);
		gvShuxue.setAdapter(adapterShuxue);
		// Same rule as the Chinese grid, with subject id "2" and the math list.
		gvShuxue.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int selectPosition = position;

				if ((selectClassCount != 0)
						&& !(subject.getSubjectId().equals("2"))) {
					Toast.makeText(ChoiceClassActivity.this, "请选择同科目的班级！",
							Toast.LENGTH_SHORT).show();
				} else if ((selectClassCount != 0)
						&& !(grade.getGradeID().equals(subject_Shuxue.get(
								selectPosition).getGrade()))) {
					Toast.makeText(ChoiceClassActivity.this, "请选择同年级的班级！",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (subject_Shuxue.get(selectPosition).isCheck()) {
						selectClassCount++;
					} else {
						selectClassCount--;
					}
					subject_Shuxue.get(selectPosition).setCheck(
							!(subject_Shuxue.get(selectPosition).isCheck()));
					adapterShuxue.notifyDataSetChanged();
					subject.setSubjectId("2");
					grade.setGradeID(subject_Shuxue.get(selectPosition)
							.getGrade());
				}

			}
		});
		gvYingyu = (MyGridView) findViewById(R.id.gvYingyu);
		adapterYingyu = new MyClassGridAdapter(ChoiceClassActivity.this,
				subject_Yingyu);
		gvYingyu.setAdapter(adapterYingyu);
		// Same rule as the Chinese grid, with subject id "3" and the English list.
		gvYingyu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int selectPosition = position;
				if ((selectClassCount != 0)
						&& !(subject.getSubjectId().equals("3"))) {
					Toast.makeText(ChoiceClassActivity.this, "请选择同科目的班级！",
							Toast.LENGTH_SHORT).show();
				} else if ((selectClassCount != 0)
						&& !(grade.getGradeID().equals(subject_Yingyu.get(
								selectPosition).getGrade()))) {
					Toast.makeText(ChoiceClassActivity.this, "请选择同年级的班级！",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (subject_Yingyu.get(selectPosition).isCheck()) {
						selectClassCount++;
					} else {
						selectClassCount--;
					}
					subject_Yingyu.get(selectPosition).setCheck(
							!(subject_Yingyu.get(selectPosition).isCheck()));
					adapterYingyu.notifyDataSetChanged();
					subject.setSubjectId("3");
					grade.setGradeID(subject_Yingyu.get(selectPosition)
							.getGrade());
				}

			}
		});

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("布置作业");
		// Click listeners are attached only after all views are looked up, because onClick uses
		// them.
		initViewListener();
	}

	private void initViewListener() {
		btnHM.setOnClickListener(this);
		btnOtherHW.setOnClickListener(this);
		llSeries.setOnClickListener(this);
		llEmpty.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHM:// 一键发布
			// 跳转到选择课本页面
			if (selectClassCount == 0) {
				Toast.makeText(ChoiceClassActivity.this, "请选择班级！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Only the list of the stored subject is scanned. Checked classes with ids 12 and
				// 15 give "12,15,".
				String classIds = "";
				if (subject.getSubjectId().equals("1")) {
					for (int i = 0; i < subject_Yuwen.size(); i++) {
						ClassModel classModel = subject_Yuwen.get(i);
						if (classModel.isCheck()) {
							classIds = classIds + classModel.getClassId() + ",";
						}
					}
				} else if (subject.getSubjectId().equals("2")) {
					for (int i = 0; i < subject_Shuxue.size(); i++) {
						ClassModel classModel = subject_Shuxue.get(i);
						if (classModel.isCheck()) {
							classIds = classIds + classModel.getClassId() + ",";
						}
					}
				} else if (subject.getSubjectId().equals("3")) {
					for (int i = 0; i < subject_Yingyu.size(); i++) {
						ClassModel classModel = subject_Yingyu.get(i);
						if (classModel.isCheck()) {
							classIds = classIds + classModel.getClassId() + ",";
						}
					}
				}
				
				//判断系列是否为空
				//如果为空 进行提示
				String brandSeriesId=brandserie.getBrandserieId();
				// The series check comes before the string is trimmed; break leaves the switch
				// without starting the next screen.
				if(brandSeriesId.isEmpty()){
					Toast.makeText(ChoiceClassActivity.this, "请选择系列！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Drops the trailing comma, so "12,15," becomes "12,15".
				classIds = classIds.substring(0, classIds.length() - 1);
				Intent intent = new Intent();
				intent.setClass(ChoiceClassActivity.this,
						AssignedHomeworkChooseLessonActivity.class);
				Bundle bundle = new Bundle();
				// The lesson screen receives the grade, subject, class ids and series under these
				// four keys.
				bundle.putSerializable("GRADE", grade);
				bundle.putSerializable("SUBJECT", subject);
				bundle.putString("CLASSIDS", classIds);
				bundle.putSerializable("BRANDSERIE", brandserie);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			break;
		case R.id.btnOtherHW:// 布置其它作业
			if (selectClassCount == 0) {
				Toast.makeText(ChoiceClassActivity.this, "请选择班级！",
						Toast.LENGTH_SHORT).show();
			} else {
				// 跳转到本地选择页面
				String classIds = "";
				// This path needs no series and passes the subject id as a plain string instead of
				// the Subject object.
				String subjectId = "";
				if (subject.getSubjectId().equals("1")) {
					for (int i = 0; i < subject_Yuwen.size(); i++) {
						ClassModel classModel = subject_Yuwen.get(i);
						if (classModel.isCheck()) {
							classIds = classIds + classModel.getClassId() + ",";
						}
					}
					subjectId = "1";
				} else if (subject.getSubjectId().equals("2")) {
					for (int i = 0; i < subject_Shuxue.size(); i++) {
						ClassModel classModel = subject_Shuxue.get(i);
						if (classModel.isCheck()) {
							classIds = classIds + classModel.getClassId() + ",";
						}
					}
					subjectId = "2";
				} else if (subject.getSubjectId().equals("3")) {
					for (int i = 0; i < subject_Yingyu.size(); i++) {
						ClassModel classModel = subject_Yingyu.get(i);
						if (classModel.isCheck()) {
							classIds = classIds + classModel.getClassId() + ",";
						}
					}
					subjectId = "3";
				}

				// Same trailing-comma trim as in the one-click branch.
				classIds = classIds.substring(0, classIds.length() - 1);
				Intent intent = new Intent();

				intent.setClass(ChoiceClassActivity.this,
						AssignedOtherHomeworkActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(CLASSIDS, classIds);// 班级IDs
				bundle.putString("SUBJECTID", subjectId); // 科目ID
				intent.putExtras(bundle);
				startActivity(intent);

			}
			break;
		case R.id.llSeries:// 系列切换layout

			// 跳转到系列切换页面
			Intent intent = new Intent();
			Bundle bundle_Series = new Bundle();
			intent.setClass(ChoiceClassActivity.this, SeriesListDialog.class);
			bundle_Series.putSerializable("SERIES_LIST", list_series);
			intent.putExtras(bundle_Series);
			// The chosen series comes back in onActivityResult under request code SELECT_SERIES.
			startActivityForResult(intent, SELECT_SERIES);
			break;
		case R.id.llEmpty:// 去班级管理页面
			// The empty-state view leads to the class management screen, where classes can be set
			// up.
			Intent it = new Intent();
			it.setClass(ChoiceClassActivity.this, MyClassActivity.class);
			startActivity(it);
			break;
		case R.id.btnBack:
			finish();
			break;
		}

	}

	// 带返回值的resultCode
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled picker leaves the current series and the saved choice unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_SERIES: // 选则系列回传
				brandserie = (Brandserie) data.getSerializableExtra("SERIES");
				tvSeries.setText(brandserie.getBrandserieName());

				// 保存上次选中系列
				SharedPreferencesBrandSeriesHelper sp = new SharedPreferencesBrandSeriesHelper(
						this);
				// Saving the choice lets handler case 2 restore it the next time the series list
				// loads.
				sp.SaveBrandserie(brandserie);

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 查询班级信息 */
	public void GetClassBuTeaId(final List<NameValuePair> entity) {
		// The dialog is kept in mDialog so that the handler can close it when any reply arrives.
		mDialog = DialogUtil.createLoadingDialog(ChoiceClassActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The blocking POST runs on this worker thread rather than the main thread.
				String response = HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/selectClassesByTea.form");
				// If parsing yields null, the handler is sent code 0 with the network-error
				// string.
				result = gson.fromJson(response, SelectClassesByTea_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();

				if (result == null) {
					m.what = 0;
					bundle.putString(
							"RESULT_CODE",
							ChoiceClassActivity.this.getResources().getString(
									R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// "0" means success, FYT000 maps to -1, and any other code shows the server's
					// error message.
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
			}
		};
		thread.start();
	}

	/** 查询系列列表信息 */
	public void GetBrandSeries(final List<NameValuePair> entity) {
		// The series request uses its own dialog field so that the class request's dialog
		// reference is not overwritten.
		mDialogBrand = DialogUtil.createLoadingDialog(
				ChoiceClassActivity.this, getResources().getString(
						R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String response = HttpUtil.doPost(entity, Data.GetIP()
						+ "smartPushManager/getBrandSeriesDateList.form");
				// Stored in a field for handler case 2, which reads the list after this message
				// arrives.
				brand_result = gson.fromJson(response,
						GetBrandSeriesDateList_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();

				if (brand_result == null) {
					m.what = 0;
					bundle.putString(
							"RESULT_CODE",
							ChoiceClassActivity.this.getResources().getString(
									R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// The same error-code mapping as the class request, except that success posts
					// 2.
					if ("0".equals(brand_result.getErrorCode())) {
						m.what = 2;
						handler.sendMessage(m);
					} else if ("FYT000".equals(brand_result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE",
								brand_result.getErrorMsg());

						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}
}
