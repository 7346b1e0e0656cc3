/*
 * Resets a forgotten password using an SMS code. The get-code button checks the phone number,
 * starts a 120-second MyCount countdown and posts an SMS request through GetSmsCode. The submit
 * button checks the phone number and the new password pair, hashes the password and posts it with
 * the code through Submit. Each request runs on its own thread and sends one message to the shared
 * handler: 1 means the SMS was sent, 2 means the password was changed, 0 means failure with text,
 * and -1 means the "FYT000" code. On 0, handler also ends the countdown so another code can be
 * requested.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetSmsCode_Res;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.CountDownTimer;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RetrievePWDActivity extends Activity implements View.OnClickListener {
	private EditText etTel, etCheckCode, etPDW, etPDWAgain;
	private TextView tvCheckCodeTips, title;
	private Button btnGetCheckCode, btnSubmit;
	private LinearLayout btnBack;
	private Gson gson = new Gson();
	/**
	 * Reply of the password-change request in Submit.
	 */
	private ResultBase result;
	/**
	 * Reply of the SMS request in GetSmsCode.
	 */
	private GetSmsCode_Res sms_result;
	/**
	 * Replaced on every get-code click; handler uses it to end the countdown early after a
	 * failure.
	 */
	private MyCount mc;
	/**
	 * Shared by both requests and overwritten by whichever starts last; handler dismisses the one
	 * it currently refers to.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_retrieve_pwd);
		initView();
	}

	private void initView() {
		etTel = (EditText) findViewById(R.id.etTel);
		etCheckCode = (EditText) findViewById(R.id.etCheckCode);
		etPDW = (EditText) findViewById(R.id.etPDW);
		etPDWAgain = (EditText) findViewById(R.id.etPDWAgain);
		tvCheckCodeTips = (TextView) findViewById(R.id.tvCheckCodeTips);
		btnGetCheckCode = (Button) findViewById(R.id.btnGetCheckCode);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);

		title = (TextView) findViewById(R.id.title);
		title.setText("忘记密码");
		initViewListener();
	}

	private void initViewListener() {
		btnGetCheckCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// 检查电话号码是否为空
			if (TextUtils.isEmpty(etTel.getText().toString())) {
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (TextUtils.isEmpty(etPDW.getText())) {
				Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!etPDW.getText().toString()
					.equals(etPDWAgain.getText().toString())) {
				Toast.makeText(this, "密码和确认密码不相同！", Toast.LENGTH_SHORT).show();
				break;
			}
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
					"FYT011");
			BasicNameValuePair param2 = new BasicNameValuePair("mobileNo",
					etTel.getText().toString().trim());
			BasicNameValuePair param3 = new BasicNameValuePair("smsCode",
					etCheckCode.getText().toString().trim());
			// Uses the same MD5-then-Reverse form as ResetPWDActivity, so the server receives the
			// derived string and not the typed password.
			String PWD = Util.Reverse(Util.getMD5(etPDW.getText().toString()));
			BasicNameValuePair param5 = new BasicNameValuePair("newPassword",
					PWD);
			// Tells the server that the request comes from the Android client.
			BasicNameValuePair param6 = new BasicNameValuePair(
					"visitSys", "android");
			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param3);
			paramList.add(param5);
			paramList.add(param6);
			Submit(paramList);
			break;
		case R.id.btnGetCheckCode:
			if (TextUtils.isEmpty(etTel.getText().toString())) {
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Counts down 120000 ms with a 1000 ms step. It starts before the request is sent, so
			// the button is hidden right away and cannot be pressed twice.
			mc = new MyCount(120000L, 1000);
			mc.start();

			List<NameValuePair> sms_paramList = new ArrayList<NameValuePair>();
			BasicNameValuePair sms_param1 = new BasicNameValuePair("bizCode",
					"FYT001");
			BasicNameValuePair sms_param2 = new BasicNameValuePair("mobileNo",
					etTel.getText().toString().trim());
			BasicNameValuePair sms_param3 = new BasicNameValuePair("smsType",
					"resetPassword");
			// The signature is the MD5 of the trimmed phone number followed by Data.ENCRYPTSTRING,
			// lower-cased, so it changes with the number typed.
			BasicNameValuePair paramsignDate = new BasicNameValuePair(
					"signDate", Util.getMD5(
							etTel.getText().toString().trim()
									+ Data.ENCRYPTSTRING).toLowerCase());
			sms_paramList.add(sms_param1);
			sms_paramList.add(sms_param2);
			sms_paramList.add(sms_param3);
			sms_paramList.add(paramsignDate);
			GetSmsCode(sms_paramList);
			break;
		case R.id.btnBack:
			RetrievePWDActivity.this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The success code here is 2 rather than 1, because handler is shared with GetSmsCode and must
	 * tell the two replies apart.
	 */
	public void Submit(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {

			@Override
			public void run() {
				result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()
								+ "pub/updatePassword.form"), ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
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

	/**
	 * Same thread and handler pattern as Submit. This reply has no "FYT000" branch, so any non-"0"
	 * code is shown as a failure with the server's message.
	 */
	public void GetSmsCode(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {

			@Override
			public void run() {
				sms_result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()
								+ "pub/getSmsCode.form"), GetSmsCode_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (sms_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(sms_result.getErrorCode())) {
					m.what = 1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", sms_result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Drives the resend lock. Ticks hide the get-code button and show the seconds left; finishing
	 * restores the button.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			cancel();
			// Avoids touching views after the activity has started closing.
			if (!isFinishing()) {
				btnGetCheckCode.setVisibility(View.VISIBLE);
				tvCheckCodeTips.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			btnGetCheckCode.setVisibility(View.GONE);
			tvCheckCodeTips.setVisibility(View.VISIBLE);
			// Integer division shows whole seconds: 119500 ms left is shown as 119.
			tvCheckCodeTips.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				case 1:
					Toast.makeText(RetrievePWDActivity.this, "短信发送成功！",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					AlertDialogUtil.showDialog(RetrievePWDActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					// mc is null if no code has been requested, for example when only Submit has
					// run. Ending the countdown on any failure lets the user request a new code at
					// once.
					if (mc != null) {
						mc.onFinish();
					}
					break;

				case 2:
					Toast.makeText(RetrievePWDActivity.this, "修改密码成功！",
							Toast.LENGTH_SHORT).show();
					RetrievePWDActivity.this.finish();
					break;
				case -1:
					// Clears the session and opens login, leaving this activity in the back stack.
					AppApplication.Logout();
					Intent intent = new Intent();
					intent.setClass(RetrievePWDActivity.this,
							LoginActivity.class);
					startActivity(intent);
					break;
				}
			}
		}
	};
}
