/*
 * Registers a teacher account by mobile number, SMS code and password. Requesting a code first
 * checks for an 11-character number after trimming. It then starts a 120-second MyCount countdown
 * that hides the resend button, and posts FYT001 to pub/getSmsCode.form. Submitting posts FYT002
 * to tea/teaRegist.form. Both calls run on worker threads that store the reply in a field and post
 * a code to handler. On success the handler stores the returned user in AppApplication.mUser and
 * closes the screen. On an error it shows the message and ends the countdown early.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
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

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetSmsCode_Res;
import com.alrato.fuyuetongteacher.javabean.SmsCheckCode;
import com.alrato.fuyuetongteacher.javabean.TeaRegist_Res;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.CountDownTimer;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private TextView title, tvCheckCodeTips;
	private LinearLayout btnBack;
	private EditText etTel, etCheckCode, etPWD;
	private Button btnGetCheckCode, btnSubmit;
	private TeaRegist_Res result;
	private GetSmsCode_Res sms_result;
	private Gson gson = new Gson();
	private Dialog mDialog;
	/**
	 * Countdown of the latest code request. It is cancelled in onDestroy and ended early on any
	 * error message.
	 */
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		initView();
	}

	private void initView() {
		etTel = (EditText) findViewById(R.id.etTel);
		etCheckCode = (EditText) findViewById(R.id.etCheckCode);
		etPWD = (EditText) findViewById(R.id.etPWD);
		btnGetCheckCode = (Button) findViewById(R.id.btnGetCheckCode);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		tvCheckCodeTips = (TextView) findViewById(R.id.tvCheckCodeTips);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("注册");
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
			if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etCheckCode.getText().toString()
					.trim())) {
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etPWD.getText())) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				List<NameValuePair> regist_paramList = new ArrayList<NameValuePair>();
				BasicNameValuePair param8 = new BasicNameValuePair("bizCode",
						"FYT002");
				BasicNameValuePair param9 = new BasicNameValuePair("password",
						Util.Reverse(Util.getMD5(etPWD.getText().toString())));
				BasicNameValuePair param6 = new BasicNameValuePair("mobileNo",
						etTel.getText().toString().trim());
				BasicNameValuePair param7 = new BasicNameValuePair("smsCode",
						etCheckCode.getText().toString().trim());
				BasicNameValuePair param5 = new BasicNameValuePair("pushId",
						JPushInterface
								.getRegistrationID(getApplicationContext()));
				regist_paramList.add(param5);
				regist_paramList.add(param8);
				regist_paramList.add(param9);
				regist_paramList.add(param6);
				regist_paramList.add(param7);
				Submit(regist_paramList);
				// 统计注册事件
				StatService.onEvent(getApplicationContext(), "teacher01", "注册",
						1);
			}

			break;
		case R.id.btnGetCheckCode:
			if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (etTel.getText().toString().trim().length() != 11) {
				Toast.makeText(this, "电话号码不正确！", Toast.LENGTH_SHORT).show();
			} else {
				// 120000 ms in 1000 ms steps gives a two-minute lock on resending. For example, a
				// tick with 119500 ms left shows "119秒后重发".
				mc = new MyCount(120000,1000);  
	            mc.start(); 
				SmsCheckCode sms_entity = new SmsCheckCode();
				sms_entity.setBizCode("FYT001");
				sms_entity.setBizType("1");
				sms_entity.setMobileNo(etTel.getText().toString());
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
						"FYT001");
				BasicNameValuePair param2 = new BasicNameValuePair("bizType",
						"1");
				BasicNameValuePair param3 = new BasicNameValuePair("mobileNo",
						etTel.getText().toString().trim());
				BasicNameValuePair param4 = new BasicNameValuePair("smsType",
						"register");
				// signDate is the MD5 of the trimmed number followed by Data.ENCRYPTSTRING,
				// lowercased, so it depends only on the number entered.
				BasicNameValuePair paramsignDate=new BasicNameValuePair("signDate",Util.getMD5(etTel.getText().toString().trim()+Data.ENCRYPTSTRING).toLowerCase());
				paramList.add(param1);
				paramList.add(param2);
				paramList.add(param3);
				paramList.add(param4);
				paramList.add(paramsignDate);
				GetSmsCode(paramList);
			}
			break;
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}

	}

	/** 
    * 继承 CountDownTimer  
    * 重写 父类的方法 onTick() 、 onFinish()  
    */  
   class MyCount extends CountDownTimer {      
       /**
        * Swaps the "get code" button for a seconds-remaining label while counting, and swaps them
        * back when it ends.
        */
       public MyCount(long millisInFuture, long countDownInterval) {      
           super(millisInFuture, countDownInterval);      
       }      
       @Override      
       public void onFinish() {  
           // Cancels the timer before restoring the button, which lets the handler call onFinish
           // directly to stop the countdown early. The view changes are skipped once the activity
           // is finishing.
           this.cancel(); 
           if(!isFinishing()){
           btnGetCheckCode.setVisibility(View.VISIBLE); 
           tvCheckCodeTips.setVisibility(View.GONE); }
       }      
         
       @Override      
       public void onTick(long millisUntilFinished) {      
    	   btnGetCheckCode.setVisibility(View.GONE); 
    	   tvCheckCodeTips.setVisibility(View.VISIBLE);
    	   tvCheckCodeTips.setText(millisUntilFinished / 1000+"秒后重发");  
       }      
   }
	// 注册
	public void Submit(final List<NameValuePair> entity) {

		// Sends the registration on a new thread. A null parse result or a non-"0" error code
		// posts message 0 with a text. Error code "0" posts message 2, after result has been set
		// for the handler to read.
		mDialog = DialogUtil.createLoadingDialog(this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				result = gson.fromJson(
						HttpUtil
								.doPost(entity, Data.GetIP() + "tea/teaRegist.form"),
						TeaRegist_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())
						) {
					m.what = 2;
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
	
	
	// 获取验证码
	public void GetSmsCode(final List<NameValuePair> entity) {
		// Same flow as Submit against pub/getSmsCode.form, except that success posts message 1.
		mDialog = DialogUtil.createLoadingDialog(this, "正在获取验证码...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				sms_result = gson.fromJson(
						HttpUtil
								.doPost(entity, Data.GetIP() + "pub/getSmsCode.form"),
						GetSmsCode_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (sms_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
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
	
	
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!RegisterActivity.this.isFinishing()) {
				// Every message comes from a thread started after mDialog was assigned, so it is
				// non-null here.
				mDialog.dismiss();
				switch (msg.what) {
				// 错误信息提示
				case 0:
					AlertDialogUtil.showDialog(RegisterActivity.this, "提示", msg
							.getData().getString("RESULT_CODE"));
					// On an error the countdown is ended at once, so the user can request a new
					// code without waiting out the two minutes.
					if(mc != null){
						mc.onFinish();
					}
					break;
				// 验证码发送成功
				case 1:
					Toast.makeText(RegisterActivity.this, "短信发送成功！", Toast.LENGTH_SHORT)
					.show();
					break;
				case 2:
					// 注册成功，保存用户信息
					AppApplication.mUser=result.getData();
					finish();
					break;
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that its ticks do not update this screen's views after it is
		// destroyed.
		if (mc != null)
			mc.cancel();
	}
}
