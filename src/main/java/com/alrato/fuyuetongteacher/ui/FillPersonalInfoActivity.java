/*
 * Collects the teacher's name and a school picked on SelectCitysActivity, then submits both with
 * bizCode FYT005. onClick either starts the school picker for a result or, once both inputs are
 * present, builds the form and calls Submit. onActivityResult copies the picked school into
 * schoolID and schoolName, which onClick checks and handler later stores. Submit posts on a worker
 * thread and reports to handler with a Message code. On code 1, handler writes the name and school
 * into AppApplication.mUser and opens CreateClass2Activity; on code 0 it shows an error. The back
 * key is consumed on this screen.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @describe 填写老师个人信息（姓名，学校）
 *
 */
public class FillPersonalInfoActivity extends Activity implements
		OnClickListener {
	private Dialog mDialog;
	private LinearLayout llSelectSchool, btnBack;
	private TextView tvSchoolName,title;
	private EditText etName;
	private Button btnSubmit;
	private ResultBase result;
	private Gson gson = new Gson();
	/**
	 * Set only from the school picker's result. While it is null or empty, onClick refuses to
	 * submit.
	 */
	private String schoolID;
	/**
	 * Shown in tvSchoolName and copied to the shared user on success. It is never checked on its
	 * own.
	 */
	private String  schoolName;

	/**
	 * Request code for the school picker, matched in onActivityResult.
	 */
	public static final int RESULT_SELECT_CITY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fill_personal_info);
		initView();
	}

	private void initView() {
		llSelectSchool = (LinearLayout) this.findViewById(R.id.llSelectSchool);
		tvSchoolName = (TextView) this.findViewById(R.id.tvSchoolName);
		etName = (EditText) this.findViewById(R.id.etName);
		btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) this.findViewById(R.id.btnBack);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("完善资料");
		initViewListener();
	}

	private void initViewListener() {
		llSelectSchool.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按back键，禁止返回
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the event, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the school-picker case.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Trimming makes a name of only spaces count as empty. The name is checked before the
			// school, so when both are missing only the name message appears.
			if (TextUtils.isEmpty(etName.getText().toString().trim())) {
				Toast.makeText(FillPersonalInfoActivity.this, "姓名不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(schoolID)) {
				Toast.makeText(FillPersonalInfoActivity.this, "请选择学校！",
						Toast.LENGTH_SHORT).show();
			} else {
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				BasicNameValuePair bizCodeParam = new BasicNameValuePair(
						"bizCode", "FYT005");
				BasicNameValuePair userIdParam = new BasicNameValuePair(
						"userId", AppApplication.mUser.getUserId());
				BasicNameValuePair roleIdParam = new BasicNameValuePair(
						"roleId", AppApplication.mUser.getRoleId());
				BasicNameValuePair nameParam = new BasicNameValuePair("name",
						etName.getText().toString().trim());
				BasicNameValuePair schoolIdParam = new BasicNameValuePair(
						"schoolId", schoolID);
				// A fixed value sent with every submission from this screen.
				BasicNameValuePair visitSysParam = new BasicNameValuePair(
						"visitSys", "android");
				paramList.add(bizCodeParam);
				paramList.add(userIdParam);
				paramList.add(roleIdParam);
				paramList.add(nameParam);
				paramList.add(schoolIdParam);
				paramList.add(visitSysParam);
				Submit(paramList);
			}
			break;
		case R.id.llSelectSchool:
			intent.setClass(FillPersonalInfoActivity.this,
					SelectCitysActivity.class);
			// The picker's answer comes back through onActivityResult under RESULT_SELECT_CITY.
			startActivityForResult(intent, RESULT_SELECT_CITY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer switch tests resultCode and the inner one tests requestCode. Only RESULT_OK
		// for RESULT_SELECT_CITY changes the school, so a cancelled picker keeps any earlier
		// choice. Every path still calls super.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case RESULT_SELECT_CITY:
				// A RESULT_OK without the school_id extra gives null. The submit check then treats
				// that as no school chosen.
				schoolID = data.getStringExtra("school_id");
				schoolName = data.getStringExtra("school_name");
				tvSchoolName.setText(schoolName);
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
	 * Created with the activity on the main thread. The worker in Submit only sends it messages.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Ignores replies once the screen is finishing. mDialog exists here because Submit
			// creates it before starting the thread.
			if (!FillPersonalInfoActivity.this.isFinishing()) {
				mDialog.dismiss();
				Intent intent = new Intent();
				switch (msg.what) {
				case 0:
					// 接口访问出错或网络错误
					AlertDialogUtil
							.showDialog(FillPersonalInfoActivity.this, "提示",
									msg.getData().getString("RESULT_CODE"));
					break;
				case 1:
					// Reads the name from the box again when the reply arrives and trims it, just
					// as the submitted value was trimmed.
					AppApplication.mUser
							.setName(etName.getText().toString().trim());
					AppApplication.mUser.setSchoolId(schoolID);
					AppApplication.mUser.setSchool(schoolName);
					intent.setClass(FillPersonalInfoActivity.this,
							CreateClass2Activity.class);
					startActivity(intent);
					// Finishing removes this screen, so going back from CreateClass2Activity does
					// not return here.
					FillPersonalInfoActivity.this.finish();
					break;
				}
			}
		}
	};

	public void Submit(final List<NameValuePair> entity) {
		// The loading text comes from R.string.loading. The dialog is created before the thread
		// starts, so handler can always dismiss it.
		mDialog = DialogUtil.createLoadingDialog(FillPersonalInfoActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// A blocking POST, kept off the main thread.
				String resultObj = HttpUtil.doPost( entity,Data.GetIP() + "tea/teaInfoSubmit.form");
				result = gson.fromJson(resultObj, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// A null result gives code 0 with the network error text, errorCode "0" gives 1,
				// "FYT000" gives -1, and any other code gives 0 with the server's errorMsg.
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
					// This handler has no case for -1, so such a reply only dismisses the loading
					// dialog.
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
