/*
 * Lists the classes for the current teacher role and offers buttons to create or join a class.
 * Every onResume rebuilds the request parameters and calls GetClassBuyTeacherID. That method shows
 * a loading dialog, posts the parameters on a background thread, parses the reply into the result
 * field and signals the handler on the main thread. The handler dismisses the dialog and then does
 * one of three things: shows an alert with the error text, fills the adapter with the returned
 * classes, or clears it and shows an empty-state header.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.MyClassListAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.MyClass_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyClassActivity extends Activity implements View.OnClickListener {
	private ArrayList<ClassModel> data;
	private MyClassListAdapter adapter;
	private ListView lsClass;
	private LinearLayout No_Record;
	private LinearLayout btnBack;
	private Dialog mDialog;
	private TextView tvMessage, title;

	private Button btnCreateClass, btnJoinClass;
	private Gson gson = new Gson();
	private MyClass_Res result;

	public MyClassActivity() {
		data = new ArrayList<ClassModel>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_class);

		initView();
	}

	/**
	 * Reloading on every resume means the list is fetched on first display and again on returning
	 * from the create or join screens.
	 */
	@Override
	protected void onResume() {
		// The empty-state header added in initView is removed before each request, and the handler
		// adds it back only when no classes return, so it is not attached twice across reloads.
		lsClass.removeHeaderView(No_Record);

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair param1 = new BasicNameValuePair("bizCode",
				"FYT012");
		NameValuePair param3 = new BasicNameValuePair("queryType", "2");
		NameValuePair param4 = new BasicNameValuePair("roleId",
				AppApplication.mUser.getRoleId());

		// equToken is sent as an empty string alongside the fixed bizCode, queryType and visitSys
		// values; only roleId comes from the logged-in user.
		NameValuePair param5 = new BasicNameValuePair("equToken", "");
		NameValuePair param6 = new BasicNameValuePair("visitSys", "android");

		paramList.add(param1);
		paramList.add(param3);
		paramList.add(param4);
		paramList.add(param5);
		paramList.add(param6);

		GetClassBuyTeacherID(paramList);
		super.onResume();
	}

	private void initView() {
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.no_message_record, null);
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText(" 暂没有班级数据");

		lsClass = (ListView) findViewById(R.id.lsClass);
		lsClass.addHeaderView(No_Record, null, false);

		adapter = new MyClassListAdapter(this, data);
		lsClass.setAdapter(adapter);

		btnCreateClass = (Button) findViewById(R.id.btnCreateClass);
		btnJoinClass = (Button) findViewById(R.id.btnJoinClass);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);

		title = (TextView) findViewById(R.id.title);
		title.setText("我的班级");

		initViewListener();
	}

	private void initViewListener() {
		btnCreateClass.setOnClickListener(this);
		btnJoinClass.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	/*
	 * 实现OnClickListener中的onClick()抽象方法
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnCreateClass:
			intent.setClass(MyClassActivity.this, CreateClass2Activity.class);
			startActivity(intent);
			StatService.onEvent(getApplicationContext(), "teacher18", "创建班级",
					1);
			break;
		case R.id.btnJoinClass:
			intent.setClass(MyClassActivity.this, JoinClassListActivity.class);
			startActivity(intent);
			StatService.onEvent(getApplicationContext(), "teacher19", "加入班级",
					1);
			break;
		case R.id.btnBack:
			this.finish();
			break;
		default:

			break;
		}

	}

	public void GetClassBuyTeacherID(final List<NameValuePair> entity) {
		// Dismissing the previous dialog first keeps repeated resumes from leaving an earlier
		// loading dialog on screen.
		if (mDialog != null) // 上一次加载的对话框（onResume 再次加载时）
			mDialog.dismiss();
		mDialog = DialogUtil.createLoadingDialog(this,
				getResources().getString(R.string.loading), false);

		Thread thread = new Thread() {
			public void run() {
				String jsonStr = HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/selectClasses.form");
				// result is a field written on the worker thread and read by the handler after the
				// message arrives.
				result = gson.fromJson(jsonStr, MyClass_Res.class);

				// what codes: 0 carries RESULT_CODE text for an alert, 1 means success, and -1
				// (error code FYT000) matches no case, so only the dialog is dismissed.
				Message message = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					message.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					if ("0".equals(result.getErrorCode())) {

						message.what = 1;
						handler.sendMessage(message);
					} else if ("FYT000".equals(result.getErrorCode())) {
						message.what = -1;
						handler.sendMessage(message);
					} else {
						message.what = 0;
						bundle.putString("RESULT_CODE", result.getErrorMsg());
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}
			}
		};
		thread.start();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips all UI work, including dismissing the dialog, once the activity is finishing.
			if (!MyClassActivity.this.isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(MyClassActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				case 1:
					// A null or empty class list is treated as no data: the adapter is cleared and
					// the empty-state header is shown.
					if (result.getData().getClassList() != null
							&& result.getData().getClassList().size() > 0) {
						adapter.Update(result.getData().getClassList());
					} else {
						// 无数据
						adapter.Clear();
						lsClass.addHeaderView(No_Record, null, false);
					}
					break;
				}
			}
		}
	};
}
