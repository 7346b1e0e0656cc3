/*
 * Shows the teacher's saved grade/subject/book/unit selection and lists the class sessions of that
 * unit, then opens the resources of a tapped session. The selection is read from
 * SharedPreferencesBookRecordHelper on start, and is replaced when GetUnitActivity returns a new
 * one. Both server calls run on a worker thread. Each thread stores its parsed reply in a field
 * and posts a message code to handler. The handler then updates the list, opens
 * NewScanResultActivity, shows an error, or offers to log in again.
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
import com.alrato.fuyuetongteacher.javabean.GetMinClassByType_Res;
import com.alrato.fuyuetongteacher.javabean.SelectClassTime_Res;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.LessionContain;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.SharedPreferencesBookRecordHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReadingActivity extends Activity implements View.OnClickListener {

	private TextView title, tvCondition, tvMessage;
	private LinearLayout btnBack, llCondition, No_Record;
	/**
	 * Backing list handed to the adapter; item click positions are looked up in it to find the
	 * tapped session's classId.
	 */
	private List<ClassTime> classtime_list = new ArrayList<ClassTime>();
	private ListView llClassTime;
	private ChoiceClassTimeAdapter choiceClassTimeAdapter;
	/**
	 * Current selection. It starts empty, is replaced from shared preferences in onCreate, and is
	 * replaced again by the GetUnitActivity result.
	 */
	private BookRecord bookrecord = new BookRecord();
	private Gson gson = new Gson();
	/**
	 * Written by the GetClassTime worker thread before it posts message 1, and read by the handler
	 * for that message.
	 */
	private SelectClassTime_Res classTime_result;
	/**
	 * Written by the Submit worker thread before it posts message 2, and read by the handler to
	 * get the LessionContain to pass on.
	 */
	private GetMinClassByType_Res result;
	private String classTimeId;
	/**
	 * Loading dialog of the latest request. Each new request overwrites it, and the handler
	 * dismisses whichever one is current.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_assigned_homework_choose_lesson);
		initView();

		SharedPreferencesBookRecordHelper sp = new SharedPreferencesBookRecordHelper(
				this);
		bookrecord = sp.GetBookRecord();
		// Sessions are requested only when the saved record already has a unit id. Otherwise the
		// "no data, choose a condition" header stays as the only row.
		if (!bookrecord.getUnit().getUnitId().isEmpty()) {
			tvCondition.setText(bookrecord.getGrade().getGradeName() + "/"
					+ bookrecord.getSubject().getSubjectName() + "/"
					+ bookrecord.getBook().getBookName() + "/"
					+ bookrecord.getUnit().getUnitName());
			// 取消视图的显示
			llClassTime.removeHeaderView(No_Record);
			// Request FYT022 asks for the sessions of the chosen unit. onActivityResult builds the
			// same three parameters.
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
					"FYT022");
			BasicNameValuePair param2 = new BasicNameValuePair("unitId",
					bookrecord.getUnit().getUnitId());
			BasicNameValuePair param3 = new BasicNameValuePair("visitSys",
					"android");
			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param3);
			GetClassTime(paramList);
		}
	}

	private void initView() {
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.no_message_record, null);
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("暂无数据，请选择条件");

		llCondition = (LinearLayout) findViewById(R.id.llCondition);
		tvCondition = (TextView) findViewById(R.id.tvCondition);
		llClassTime = (ListView) findViewById(R.id.llClassTime);
		// The header is added as non-selectable, so tapping the empty-state row does not reach
		// onItemClick.
		llClassTime.addHeaderView(No_Record, null, false);
		choiceClassTimeAdapter = new ChoiceClassTimeAdapter(this,
				classtime_list);
		llClassTime.setAdapter(choiceClassTimeAdapter);
		llClassTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The classId is kept in classTimeId and also sent as the FYT121 request, with
				// queryType 2 and channel "read".
				classTimeId = classtime_list.get(position).getClassId();
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
						"FYT121");
				BasicNameValuePair param2 = new BasicNameValuePair("classId",
						classtime_list.get(position).getClassId());
				BasicNameValuePair param3 = new BasicNameValuePair("queryType",
						"2");
				BasicNameValuePair param4 = new BasicNameValuePair("channel",
						"read");
				paramList.add(param1);
				paramList.add(param2);
				paramList.add(param3);
				paramList.add(param4);
				Submit(paramList);
			}
		});

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("辅阅资源");
		initViewListener();
	}

	private void initViewListener() {
		llCondition.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCondition: {
			Intent intent = new Intent();
			intent.setClass(this, GetUnitActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("BOOKRECORD", bookrecord);
			intent.putExtras(bundle);
			// Request code 0 is the only one onActivityResult acts on.
			startActivityForResult(intent, 0);
		}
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
		// Only RESULT_OK with request code 0 reloads. A cancelled GetUnitActivity leaves the
		// current selection and list untouched.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 0:
				bookrecord = (BookRecord) data
						.getSerializableExtra("BOOKRECORD");
				SharedPreferencesBookRecordHelper sp = new SharedPreferencesBookRecordHelper(
						this);
				// The new selection is saved before the request is sent, so the next onCreate
				// starts from it.
				sp.SaveBookRecord(bookrecord);
				tvCondition.setText(bookrecord.getGrade().getGradeName() + "/"
						+ bookrecord.getSubject().getSubjectName() + "/"
						+ bookrecord.getBook().getBookName() + "/"
						+ bookrecord.getUnit().getUnitName());
				// 取消视图的显示
				llClassTime.removeHeaderView(No_Record);

				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
						"FYT022");
				BasicNameValuePair param2 = new BasicNameValuePair("unitId",
						bookrecord.getUnit().getUnitId());
				BasicNameValuePair param3 = new BasicNameValuePair("visitSys",
						"android");
				paramList.add(param1);
				paramList.add(param2);
				paramList.add(param3);
				GetClassTime(paramList);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on the main thread. Codes: 0 shows the RESULT_CODE text in an alert, 1 refreshes the
	 * session list, 2 opens the lesson resources, and -1 shows the offline dialog that leads to
	 * LoginActivity.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When the activity is already finishing, late replies are dropped, so no dialogs or
			// activities are started from it.
			if (!ReadingActivity.this.isFinishing()) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				switch (msg.what) {
				// 错误信息提示
				case 0:
					AlertDialogUtil.showDialog(ReadingActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				// 网络请求成功
				case 1:
					// An empty or missing class list clears the adapter and puts the empty-state
					// header back.
					if (classTime_result.getData().getClassList() != null
							&& classTime_result.getData().getClassList().size() > 0) {
						choiceClassTimeAdapter.Update(classTime_result.getData()
								.getClassList());
					} else {
						choiceClassTimeAdapter.Clear();
						llClassTime.addHeaderView(No_Record, null, false);
					}
					break;
				case 2:
					LessionContain lessionContain = result.getData();
					Intent intent = new Intent();
					intent.setClass(ReadingActivity.this,
							NewScanResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("LESSIONCONTAIN", lessionContain);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case -1:
					OffLineActivity offLineDialog = new OffLineActivity(ReadingActivity.this);
					offLineDialog.setConfirmListener(new OffLineActivity.OnConfirmListener() {
						@Override
						public void onClick() {
							Intent intent = new Intent();
							intent.setClass(ReadingActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					});
					offLineDialog.show();
					break;
				}
			}
		}
	};

	// 获取课程数据
	public void GetClassTime(final List<NameValuePair> entity) {
		// Fetches the session list from subject/selectClassTime.form on a new thread. A null parse
		// result becomes a network-error message 0. Error code "0" becomes message 1, "FYT000"
		// becomes message -1, and any other code becomes message 0 carrying the server's errorMsg.
		mDialog = DialogUtil
				.createLoadingDialog(this, getResources()
						.getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				classTime_result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()
								+ "subject/selectClassTime.form"),
						SelectClassTime_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (classTime_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(classTime_result.getErrorCode())) {
					m.what = 1;
					handler.sendMessage(m);
				} else if ("FYT000".equals(classTime_result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							classTime_result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}

			}
		};
		thread.start();
	}

	// 获取课时资源
	public void Submit(final List<NameValuePair> entity) {
		// Same flow as GetClassTime against par/getMinClassByType.form, except that error code "0"
		// posts message 2.
		mDialog = DialogUtil.createLoadingDialog(this, "正在加载数据...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				result = gson.fromJson(
						HttpUtil.doPost(entity,
								Data.GetIP() + "par/getMinClassByType.form"),
						GetMinClassByType_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())) {
					m.what = 2;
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
