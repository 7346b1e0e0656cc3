/*
 * Lets the logged-in teacher change one profile field, chosen by the TEACHERINFOTYPE extra: name
 * (1), phone number (2) or address (3). onCreate reads the type and the UserInfo extra, and
 * initView prefills the shared edit layout with that field. onClick sends the new text as
 * modifyInfoValue, together with a modifyInfoKey that names the field. Submit posts on a worker
 * thread and passes a Message code to handler. handler dismisses the loading dialog and then
 * either closes the screen, shows an error, or opens the offline dialog that leads to the login
 * screen.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.UserInfo;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditTeacherInfoActivity extends Activity implements OnClickListener{
	private Dialog mDialog;
	private LinearLayout btnBack, btnMore;
	private TextView title, tv_right;
	private EditText etContent;
	/**
	 * 1 is name, 2 is phone and 3 is address. It is 0 when the extra is missing.
	 */
	private int type = 0;
	/**
	 * Used only to prefill the text box. It is replaced by the intent extra and is neither updated
	 * nor returned after saving.
	 */
	private UserInfo teacher = new UserInfo();
	private ResultBase result;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_userinfo);
		Intent intent = this.getIntent();
		type = intent.getIntExtra("TEACHERINFOTYPE", 0);
		teacher = (UserInfo) intent.getSerializableExtra("TEACHERINFO");
		// finish() does not stop onCreate, so initView still runs for type 0.
		if (type == 0)
			finish();
		initView();
	}

	private void initView() {
		etContent = (EditText) this.findViewById(R.id.etContent);
		btnMore = (LinearLayout) this.findViewById(R.id.btnMore);
		btnMore.setVisibility(View.VISIBLE);
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		tv_right.setText("保存");
		tv_right.setVisibility(View.VISIBLE);
		btnBack = (LinearLayout) this.findViewById(R.id.btnBack);
		title = (TextView) this.findViewById(R.id.title);
		// Any type outside 1 to 3 leaves the title and the box as the layout defines them.
		if (type == 1) {
			title.setText("修改姓名");
			etContent.setText(teacher.getName());
		} else if (type == 2) {
			title.setText("修改联系电话");
			etContent.setText(teacher.getPhoneNo());
		} else if (type == 3) {
			title.setText("修改联系地址");
			etContent.setText(teacher.getAddress());
		}
		
		// Places the cursor after the prefilled text.
		etContent.setSelection(etContent.getText().toString().length());
		initViewListener();
	}

	private void initViewListener() {
		btnMore.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnMore:
			// The text is sent exactly as typed. This path applies no emptiness check.
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			BasicNameValuePair bizCodeParam = new BasicNameValuePair("bizCode",
					"FYT029");
			BasicNameValuePair roleIdParam = new BasicNameValuePair("roleId",
					AppApplication.mUser.getRoleId());
			BasicNameValuePair userIdParam = new BasicNameValuePair("userId",
					AppApplication.mUser.getUserId());
			BasicNameValuePair modifyInfoValueParam = new BasicNameValuePair(
					"modifyInfoValue", this.etContent.getText().toString());
			// Maps type to the server's field key. For example, type 2 gives usPhone, and any type
			// outside 1 to 3 falls back to the name key usNme.
			BasicNameValuePair modifyInfoKeyParam;
			if (type == 1) {
				modifyInfoKeyParam = new BasicNameValuePair(
						"modifyInfoKey", "usNme");
			} else if (type == 3) {
				modifyInfoKeyParam = new BasicNameValuePair(
						"modifyInfoKey", "usAddress");
			} else if (type == 2) {
				modifyInfoKeyParam = new BasicNameValuePair(
						"modifyInfoKey", "usPhone");
			} else {
				modifyInfoKeyParam = new BasicNameValuePair(
						"modifyInfoKey", "usNme");
			}
			paramList.add(bizCodeParam);
			paramList.add(roleIdParam);
			paramList.add(userIdParam);
			paramList.add(modifyInfoValueParam);
			paramList.add(modifyInfoKeyParam);
			Submit(paramList);
			break;
		}
	}
	
	/**
	 * Created with the activity on the main thread, so its UI work runs there. The worker in
	 * Submit only posts messages to it.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Skips all work for a closing screen. mDialog always exists here because Submit
			// creates it before starting the thread.
			if (!EditTeacherInfoActivity.this.isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				// Submit sends -1 when the server's errorCode is FYT000. Confirming the dialog
				// starts LoginActivity, but this screen is not finished.
				case -1:
					// 离线提示，确认后跳转登录页
					OffLineActivity offLineDialog = new OffLineActivity(EditTeacherInfoActivity.this);
					offLineDialog.setConfirmListener(new OffLineActivity.OnConfirmListener() {
						
						@Override
						public void onClick() {
							Intent intent = new Intent();
							intent.setClass(EditTeacherInfoActivity.this, com.alrato.fuyuetongteacher.ui.LoginActivity.class);
							startActivity(intent);
						}
					});
					offLineDialog.show();
					break;

				// Shows the text stored under RESULT_CODE: the network error string or the
				// server's errorMsg.
				case 0:
					// 接口访问出错或网络错误
					AlertDialogUtil.showDialog(EditTeacherInfoActivity.this, "提示", msg.getData()
							.getString("RESULT_CODE"));
					break;
				case 1:
					// On success the screen only closes. No result intent is set, so the caller
					// gets nothing back from here.
					EditTeacherInfoActivity.this.finish();
					break;
				}
			}
		}
	};

	public void Submit(final List<NameValuePair> entity) {
		// Created on the main thread before the worker starts, so handler can dismiss it.
		mDialog = DialogUtil.createLoadingDialog(EditTeacherInfoActivity.this, "正在提交...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// A blocking POST, kept off the main thread.
				String resultObj = HttpUtil.doPost(entity,Data.GetIP() + "tea/updateTeacherInfo.form");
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
