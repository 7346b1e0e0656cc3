/*
 * Collects the remaining homework details (name, deadline, remark) for topics chosen on the
 * previous screen and submits them. onCreate reads topic ids, class ids and the BookRecord from
 * the intent; initView fills a summary with the question count, a default name built from today's
 * date and a default deadline of 08:00 tomorrow. Submit posts on a worker thread that stores the
 * reply in submit_result and signals handler; code 2 opens the success screen with request 0, and
 * its OK result closes this screen and is passed up. showDatePickerDialog rewrites the deadline
 * text, which is exactly what is sent as timeOut.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.MyClassGridAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AssignedHomeworkIssueActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Intent key under which the choose screen passes the comma-joined topic ids.
	 */
	public static final String TOPICID = "TOPICID";
	private LinearLayout llTimeOut;
	private TextView tvTimeOut;
	private TextView title;
	private TextView tvHomeWorkInfo;
	private LinearLayout btnBack;
	private Button btnSubmit;

	private EditText etHomeWorkName;
	private EditText etRemark;

	private MyClassGridAdapter adapter;

	private ArrayList<ClassModel> data = new ArrayList<ClassModel>();
	/**
	 * Comma-joined topic ids as built by the choose screen, e.g. "12,15".
	 */
	private String topicID = "";
	private String classids;
	private BookRecord bookrecord=new BookRecord();
	private Dialog mDialog;
	/**
	 * Written on the worker thread; only its error code and message decide which message the
	 * handler gets.
	 */
	private ResultBase submit_result;
    private Gson gson=new Gson();
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_assigned_homework_issue);
		Intent intent=getIntent();
		topicID = intent.getStringExtra(TOPICID);
		classids = intent.getStringExtra("CLASSIDS");
		// BOOKRECORD must carry book, unit, class time and subject, all read later without null
		// checks.
		bookrecord = (BookRecord) intent.getSerializableExtra("BOOKRECORD");
		initView();
		
	}

	@Override
	protected void onResume() {
		// An empty class id string closes the screen as soon as it becomes visible.
		if (classids.isEmpty())
			this.finish();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Success from the final screen (request 0) is passed up and
		// this screen closes, unwinding to the choose screen, which does the same.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				Intent intent=new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		llTimeOut = (LinearLayout) findViewById(R.id.llTimeOut);
		tvTimeOut = (TextView) findViewById(R.id.tvTimeOut);
	
		tvHomeWorkInfo = (TextView) findViewById(R.id.tvHomeWorkInfo);
		// Adds one to StringUtil.countStr's result for the comma separator, so a result of 2 makes
		// the summary read 3 questions.
		int intQuestionNum=StringUtil.countStr(topicID, ",")+1;
		tvHomeWorkInfo.setText(bookrecord.getBook().getBookName()+"，"+ bookrecord.getUnit().getUnitName()
				+ "，" + bookrecord.getClassTime().getClassName() + "共"
				+ intQuestionNum + "道大题");
		
		etHomeWorkName=(EditText) findViewById(R.id.etHomeWorkName);
		// The default homework name is today's date in yyyy-MM-dd followed by a fixed suffix.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = formatter.format(new Date(System
				.currentTimeMillis()));
		
		etHomeWorkName.setText(date+"号作业");
		
		etRemark=(EditText) findViewById(R.id.etRemark);
		
        
		// Defaults the deadline to tomorrow at 08:00; Calendar is lenient by default, so on Jan 31
		// the day 32 rolls over to Feb 1.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat Sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		c.set(getYear(), getMonth(), getDay() + 1, 8, 0);
		tvTimeOut.setText(Sdf.format(c.getTime()));
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
	
		title = (TextView) findViewById(R.id.title);
		title.setText("布置作业");
		initViewListener();
	}

	/**
	 * 控件事件初始化
	 */
	private void initViewListener() {
		llTimeOut.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnSubmit:
			// An empty name stops the submission with a toast.
			if (TextUtils.isEmpty(etHomeWorkName.getText())) {
				Toast.makeText(AssignedHomeworkIssueActivity.this, "请填写作业名称！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date CurrentTime = new Date();
			try {
				Date nowTime = CurrentTime;
				Date endTime = sdf.parse(tvTimeOut.getText().toString());

			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			/**
			 * bizCode："FYT025”, teacherId , classIds ,topicIds, subject
			 * ,timeOut, remark, name
			 */
			List<NameValuePair> entity = new ArrayList<NameValuePair>();
			// bizCode FYT025 selects homework submission; the teacher id comes from the logged-in
			// user held in AppApplication.mUser.
			NameValuePair p1 = new BasicNameValuePair("bizCode", "FYT025");
			NameValuePair p2 = new BasicNameValuePair("teacherId", AppApplication.mUser.getRoleId());
			NameValuePair p3 = new BasicNameValuePair("classIds", classids);
			NameValuePair p4 = new BasicNameValuePair("topicIds", topicID);
			NameValuePair p5 = new BasicNameValuePair("subject", bookrecord.getSubject().getSubjectId());
			// The deadline is sent as the displayed text in yyyy-MM-dd HH:mm form, e.g.
			// "2020-05-02 08:00" style values.
			NameValuePair p6 = new BasicNameValuePair("timeOut", tvTimeOut.getText().toString());
			NameValuePair p7 = new BasicNameValuePair("remark", etRemark.getText().toString());
			NameValuePair p8 = new BasicNameValuePair("name", etHomeWorkName.getText().toString());

			entity.add(p1);
			entity.add(p2);
			entity.add(p3);
			entity.add(p4);
			entity.add(p5);
			entity.add(p6);
			entity.add(p7);
			entity.add(p8);
           
			Submit(entity);

			break;
		case R.id.llTimeOut:
			showDatePickerDialog();

			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

	// 布置作业
	public void Submit(List<NameValuePair> entity) {
		// Created before the thread so the handler can dismiss it whatever the outcome.
		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Gson returns null for a null or empty reply, which is reported as a network
				// error.
				String resultStr = HttpUtil.doPost(entity, Data.GetIP()
						+ "subject/homeworkSubmit.form");
				submit_result = gson.fromJson(resultStr, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (submit_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// Error code "0" maps to message 2 (success), "FYT000" to -1 (offline prompt),
					// and anything else to 0 with the server's message.
					if ("0".equals(submit_result.getErrorCode())) {
						m.what = 2;
						handler.sendMessage(m);
					} else if ("FYT000".equals(submit_result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", submit_result.getErrorMsg());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * handler请求后
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops messages once the screen is finishing, so no dialog or new screen opens on a
			// closing activity.
			if (AssignedHomeworkIssueActivity.this.isFinishing())
				return;
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(AssignedHomeworkIssueActivity.this, "提示",
						msg.getData().getString("RESULT_CODE"));
				break;
			case 2:
				Intent intent=new Intent();
				// The success text embeds the chosen deadline so the user sees when the report is
				// due.
				intent.putExtra("MSG","    分析报告将于"+tvTimeOut.getText().toString()+"后生成，请注意查收!");
				intent.setClass(AssignedHomeworkIssueActivity.this, AssignedHomeworkSuccessActivity.class);
				// Request code 0 is the one onActivityResult matches to unwind the flow.
				startActivityForResult(intent, 0);
				break;
			case -1:
				// Confirming opens the login screen on top; this screen stays in place.
				OffLineActivity offLineDialog = new OffLineActivity(AssignedHomeworkIssueActivity.this);
				offLineDialog.setConfirmListener(new OffLineActivity.OnConfirmListener() {
					@Override
					public void onClick() {
						Intent intent = new Intent();
						intent.setClass(AssignedHomeworkIssueActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				});
				offLineDialog.show();
				break;
			}
		}

	};

	
	/**
	 * Opens a date-and-time dialog whose chosen values go into tvTimeOut only when OK is pressed.
	 */
	private void showDatePickerDialog() {
		final LinearLayout form = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.layout_time_picker, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// Not cancelable, so only the OK or cancel button closes the dialog.
		dialog.setCancelable(false);
		dialog.show();
		// Set after show so the custom layout replaces the one AlertDialog installs when it is
		// first shown.
		dialog.getWindow().setContentView(form);
		// 日期
		DatePicker datePicker = (DatePicker) form.findViewById(R.id.dpPicker);
		SimpleDateFormat Sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Each opening starts from tomorrow 08:00, not from the deadline already displayed,
		// matching the picker defaults set below.
		final Calendar c = Calendar.getInstance();
		c.set(getYear(), getMonth(), getDay() + 1, 8, 0);

		Date now = new Date(); 
		// The minimum is one second before now, so past days cannot be picked while today stays
		// selectable.
		datePicker.setMinDate(System.currentTimeMillis()-1000);

		datePicker.init(getYear(), getMonth(), getDay() + 1,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Only year, month and day change here; the hour and minute set by the
						// time picker are kept.
						c.set(year, monthOfYear, dayOfMonth);
					}

				});
		// 时间
		TimePicker timePicker = (TimePicker) form.findViewById(R.id.tpPicker);
		timePicker.setIs24HourView(true);
		
		// Matches the 08:00 in c so an untouched time picker and the calendar agree.
		timePicker.setCurrentHour(8);
		timePicker.setCurrentMinute(0);
		
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
			}
		});
		Button btnOK = (Button) form.findViewById(R.id.btnSubmit);
		btnOK.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only OK writes back; cancel leaves the current deadline text unchanged.
				tvTimeOut.setText(Sdf.format(c.getTime()));
			}
		});
		Button btnCancel = (Button) form.findViewById(R.id.btnCancle);
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Each getter reads a fresh Calendar for the current moment.
	 */
	public int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * Zero-based month (January is 0), the form Calendar.set and DatePicker.init both expect.
	 */
	public int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	/**
	 * Calendar.DATE is the day of the month, so adding one to it may exceed the month length and
	 * relies on leniency to roll over.
	 */
	public int getDay() {
		return Calendar.getInstance().get(Calendar.DATE);
	}
}
