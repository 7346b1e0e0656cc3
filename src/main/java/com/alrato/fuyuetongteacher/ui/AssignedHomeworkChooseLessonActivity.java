/*
 * Lets the teacher pick a unit and then one of its class times before choosing questions. It
 * starts with grade, subject, class ids and a book series from the intent, opens a unit picker
 * with request 0, then loads that unit's class times with FYT022 on a worker thread and lists
 * them. Tapping a row stores that class time in bookrecord and opens question selection with
 * request 1; when that returns RESULT_OK this screen returns RESULT_OK and closes. bookrecord is
 * the state carried out and back through BOOKRECORD extras, and classTime_result is written by the
 * worker thread and read by the handler.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.ChoiceClassTimeAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectClassTime_Res;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.Brandserie;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 一键发布：选教材、单元（GetUnitWhithNochooseGradeAndSubjectActivity），再选课时，然后去选题
 */
public class AssignedHomeworkChooseLessonActivity extends Activity implements View.OnClickListener {

	private TextView title, tvCondition, tvMessage;
	private LinearLayout btnBack, llCondition, No_Record;
	/**
	 * Tapping reads the item from classtime_list rather than from the adapter, so the list and the
	 * adapter must hold the same rows.
	 */
	private List<ClassTime> classtime_list = new ArrayList<ClassTime>();
	private ListView llClassTime;
	private ChoiceClassTimeAdapter choiceClassTimeAdapter;
	/**
	 * Starts with fresh empty parts; grade and subject are set from the intent in onCreate, and
	 * the whole record is later replaced by the unit picker's result.
	 */
	private BookRecord bookrecord = new BookRecord();
	private Brandserie brandserie;
	/**
	 * Passed on unchanged to question selection.
	 */
	private String classids;
	private Gson gson = new Gson();
	/**
	 * Written by the worker thread in GetClassTime and read in the handler after message 1.
	 */
	private SelectClassTime_Res classTime_result;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_assigned_homework_choose_lesson);
		Intent intent = getIntent();
		bookrecord.setGrade((Grade) intent.getSerializableExtra("GRADE"));
		bookrecord.setSubject((Subject) intent.getSerializableExtra("SUBJECT"));
		classids = intent.getStringExtra("CLASSIDS");
		brandserie = (Brandserie) intent.getSerializableExtra("BRANDSERIE");
		initView();
	}

	private void initView() {
		// Inflated with a null parent because it is used as a ListView header, not placed in this
		// layout.
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_message_record, null);
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("暂无数据，请选择条件");

		llCondition = (LinearLayout) findViewById(R.id.llCondition);
		tvCondition = (TextView) findViewById(R.id.tvCondition);
		llClassTime = (ListView) findViewById(R.id.llClassTime);
		// Added before setAdapter, which older Android versions require, and with isSelectable
		// false so taps on the placeholder never reach onItemClick.
		llClassTime.addHeaderView(No_Record, null, false);
		choiceClassTimeAdapter = new ChoiceClassTimeAdapter(this, classtime_list);
		llClassTime.setAdapter(choiceClassTimeAdapter);
		llClassTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The placeholder header is present only while the list is empty, so when rows
				// exist position indexes classtime_list directly.
				bookrecord.setClassTime(classtime_list.get(position));
				Intent intent = new Intent();
				intent.setClass(AssignedHomeworkChooseLessonActivity.this,
						AssignedHomeworkChooseQuestionsActivity.class);
				Bundle bundle = new Bundle();
				// BOOKRECORD now carries all five parts, with the class time set just above, and
				// CLASSIDS goes along unchanged.
				bundle.putSerializable("BOOKRECORD", bookrecord);
				bundle.putString("CLASSIDS", classids);
				intent.putExtras(bundle);
				// Request code 1 is matched in onActivityResult so this screen closes once
				// homework is published.
				startActivityForResult(intent, 1);
			}
		});

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择课时");
		llCondition.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCondition: {
			Intent intent = new Intent();
			// The picker receives the current record and the book series, and returns a filled
			// record under BOOKRECORD with RESULT_OK.
			intent.setClass(this, GetUnitWhithNochooseGradeAndSubjectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("BOOKRECORD", bookrecord);
			bundle.putSerializable("BRANDSERIE", brandserie);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or question screen changes nothing, since only RESULT_OK is handled.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:// 选好了单元
				// The returned record replaces the whole local one, so grade and subject set in
				// onCreate survive only if the picker passes them back.
				bookrecord = (BookRecord) data.getSerializableExtra("BOOKRECORD");
				// The condition bar shows book and unit names, e.g. "Book/Unit 1"; empty names
				// show just "/".
				tvCondition.setText(bookrecord.getBook().getBookName() + "/"
						+ bookrecord.getUnit().getUnitName());
				// The placeholder is removed before loading and added again only if the new list
				// comes back empty.
				llClassTime.removeHeaderView(No_Record);
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				// bizCode FYT022 with the unit id asks for that unit's class times.
				paramList.add(new BasicNameValuePair("bizCode", "FYT022"));
				paramList.add(new BasicNameValuePair("unitId", bookrecord.getUnit().getUnitId()));
				paramList.add(new BasicNameValuePair("visitSys", "android"));
				GetClassTime(paramList);
				break;
			case 1:// 作业已发布
				// Passes RESULT_OK up so the screen that opened this one can close too.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once the screen is finishing every message is ignored, including dismissing the
			// dialog.
			if (!AssignedHomeworkChooseLessonActivity.this.isFinishing()) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				switch (msg.what) {
				case 0:
					// RESULT_CODE holds either the network error text or the server's errorMsg.
					AlertDialogUtil.showDialog(AssignedHomeworkChooseLessonActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				case 1:
					// A null or empty class list clears the rows and shows the placeholder again,
					// e.g. for a unit that has no class times.
					if (classTime_result.getData().getClassList() != null
							&& classTime_result.getData().getClassList().size() > 0) {
						choiceClassTimeAdapter.Update(classTime_result.getData().getClassList());
					} else {
						choiceClassTimeAdapter.Clear();
						llClassTime.addHeaderView(No_Record, null, false);
					}
					break;
				}
			}
		}
	};

	// 获取课时列表
	public void GetClassTime(final List<NameValuePair> entity) {
		// mDialog is assigned before the thread starts, so the handler sees the dialog belonging
		// to this call.
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// If the body is null, fromJson returns null and the reply is reported below as a
				// network error.
				classTime_result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP() + "subject/selectClassTime.form"),
						SelectClassTime_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (classTime_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
				} else if ("0".equals(classTime_result.getErrorCode())) {
					m.what = 1;
				} else if ("FYT000".equals(classTime_result.getErrorCode())) {
					// what -1 matches no case in the handler, so for this code the handler only
					// closes the loading dialog.
					m.what = -1;
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", classTime_result.getErrorMsg());
					m.setData(bundle);
				}
				// The result goes to the main-thread handler, the only place the views are
				// touched.
				handler.sendMessage(m);
			}
		};
		thread.start();
	}
}
