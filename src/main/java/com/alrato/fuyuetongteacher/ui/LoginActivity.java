/*
 * Signs a teacher in with a mobile number and password and, on success, stores the user and opens
 * the main screen. onClick validates the fields and builds the form parameters. Submit posts them
 * on a worker thread and, on error code "0", first pulls notice messages through Synchrodata into
 * the local system and school message databases. The worker keeps the parsed reply in the result
 * field and sends a code to the handler. On the main thread the handler shows the server error,
 * restarts login after a logout, or saves the user and moves on. onResume skips the screen when a
 * user is already logged in.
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

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.db.SchoolMsgDBManager;
import com.alrato.fuyuetongteacher.db.SysMsgDBManager;
import com.alrato.fuyuetongteacher.javabean.GetNoticeMsgCount_Res;
import com.alrato.fuyuetongteacher.javabean.UserLogin_Res;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.SharedPreferencesUserHelper;
import com.alrato.fuyuetongteacher.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登陆界面。
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	public static final int CREATE_CLASS = 4;
	public static final int FILL_PERSONAL_INFO = 3;
	public static final int MAIN = 2;
	public static final int REGISTER = 1;
	/** 输入手机号码控件 **/
	private EditText etTel;
	/** 输入密码的控件 **/
	private EditText etPWD;
	/** 木有账号点击注册 **/
	private TextView tvRegister;
	/** 忘记密码 **/
	private TextView tvRetrievePwd;
	/** 登陆按钮 **/
	private Button btnSubmit;
	/** 顶部标题。 **/
	private TextView title;
	/** 后退按钮。 **/
	private LinearLayout btnBack;	
	/** 等待对话框 **/
	private Dialog mDialog;
	/** 返回对象 **/
	private UserLogin_Res result;
	private SchoolMsgDBManager schoolMsgDBManager;
	private SysMsgDBManager sysMsgDBManager;
	private GetNoticeMsgCount_Res result_msg;
	private Gson gson = new Gson();
	private boolean needDisplay = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		initView();
	}

	@Override
	protected void onResume() {
		// An existing login bypasses this screen: the launching intent, extras included, is
		// redirected to MainActivity and this activity finishes.
		if (AppApplication.isLogin()) {
			Intent intent = getIntent();
			intent.setClass(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		super.onResume();
		StatService.onResume(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 初始化layout控件
	 */
	private void initView() {
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		tvRetrievePwd = (TextView) findViewById(R.id.tvRetrievePwd);
		etTel = (EditText) findViewById(R.id.etTel);
		etPWD = (EditText) findViewById(R.id.etPWD);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("登录");
		initViewListener();
	}

	/**
	 * 事件监听方法。
	 */
	private void initViewListener() {
		tvRegister.setOnClickListener(this);
		tvRetrievePwd.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Both fields are checked after trimming; a blank one stops the submit with a toast.
			if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(etPWD.getText().toString().trim())) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The password is sent as its MD5 digest passed through Util.Reverse. It is hashed
			// from the untrimmed text, so leading or trailing spaces change it, and the same value
			// is stored on success.
			String PWD = Util.Reverse(Util.getMD5(etPWD.getText()
					.toString())); // 加密密码
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
					"FYT003");
			BasicNameValuePair param2 = new BasicNameValuePair("password", PWD);
			BasicNameValuePair param3 = new BasicNameValuePair("mobileNo",
					etTel.getText().toString().trim());
			// The push registration id goes along with the login request.
			BasicNameValuePair param5 = new BasicNameValuePair("pushId",
					JPushInterface.getRegistrationID(getApplicationContext()));
			
			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param3);
			paramList.add(param5);
			Submit(paramList);
			// A statistics event is counted for each submit that passes validation.
			StatService.onEvent(getApplicationContext(), "teacher02", "登录", 1);
			break;
		case R.id.tvRegister:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tvRetrievePwd:
			intent.setClass(this, RetrievePWDActivity.class);
			startActivity(intent);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	
	public void Submit(final List<NameValuePair> entity) {
		// The dialog exists before the worker starts, so the handler can dismiss it.
		mDialog = DialogUtil.createLoadingDialog(this, "正在登陆...", false);
		needDisplay = false;
		Thread thread = new Thread() {
			public void run() {
				result = gson.fromJson(HttpUtil.doPost(
						entity,
						Data.GetIP()
								+ "pub/userLogin.form"),
						UserLogin_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) { // 网络错误信息
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}
				// 登录成功
				else if ("0".equals(result.getErrorCode())) {
					
					// The notice sync runs on this same worker thread before the success message
					// is sent. Its blocking request therefore finishes before the handler opens
					// MainActivity. It uses the school and role ids from the login reply.
					List<NameValuePair> paramList = new ArrayList<NameValuePair>();
					BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
							"FYT072");
					BasicNameValuePair param2 = new BasicNameValuePair("schoolId",	result.getData().getSchoolId());
					BasicNameValuePair param3 = new BasicNameValuePair("roleId",
							result.getData().getRoleId());
					paramList.add(param1);
					paramList.add(param2);
					paramList.add(param3);
					Synchrodata(paramList);
					m.what = 1;
					handler.sendMessage(m);
				} else if ("FYT000".equals(result.getErrorCode())) {
					// Code -1 makes the handler log out and reopen the login screen.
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
	 * 处理线程消息
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!LoginActivity.this.isFinishing()) {
				Intent intent = new Intent();
				// mDialog is null-checked because it is only created once Submit has run.
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(LoginActivity.this, "提示", msg
							.getData().getString("RESULT_CODE"));
					break;
				case -1:
					AppApplication.Logout();
					intent.setClass(LoginActivity.this, LoginActivity.class);
					startActivity(intent);	   
					break;
				case 1:
					// The login reply becomes the app-wide user, its password is replaced by the
					// digest that was sent, and it is saved through SharedPreferencesUserHelper.
					AppApplication.mUser = result.getData();
					AppApplication.mUser.setPassword(Util.Reverse(Util
							.getMD5(etPWD.getText().toString())));
					SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(
							LoginActivity.this);
					sp.SaveUserInfo(AppApplication.mUser);
					// Push delivery is resumed if it is currently stopped, before moving to the
					// main screen.
					if (JPushInterface.isPushStopped(LoginActivity.this)) {
						JPushInterface.resumePush(LoginActivity.this);
					}
					
					intent.setClass(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					break;
				}

			}
		};
	};

	/**
	 * 获取消息并存入本地数据库
	 * 
	 * @param entity
	 */
	public void Synchrodata(final List<NameValuePair> entity) {
		// Blocks until the reply is parsed, so it is called from the worker thread in Submit. It
		// reads the role id from the result field, so result must already hold a successful login.
		result_msg = gson.fromJson(HttpUtil.doPost(
				entity,
				Data.GetIP()
						+ "SchoolNotice/getNoticeMsgCount.form"),
				GetNoticeMsgCount_Res.class);
		// A null reply or any error code other than "0" is skipped without a message, so the login
		// still succeeds.
		if (result_msg != null) {
			if ("0".equals(result_msg.getErrorCode())) {
				// 系统消息放在数据库中
				if (result_msg.getData().getSystemMsgList() != null
						&& result_msg.getData().getSystemMsgList().size() > 0) {
					sysMsgDBManager = SysMsgDBManager
							.getInstance(LoginActivity.this);
					sysMsgDBManager.insertMsg(result_msg.getData()
							.getSystemMsgList(), result.getData().getRoleId());
				}
				// 校园告示放在数据库里
				if (result_msg.getData().getSchoolMsgList() != null
						&& result_msg.getData().getSchoolMsgList().size() > 0) {
					schoolMsgDBManager = SchoolMsgDBManager
							.getInstance(LoginActivity.this);
					schoolMsgDBManager.insertMsg(result_msg.getData()
							.getSchoolMsgList(), result.getData().getRoleId());
				}
			}
		}
	}

}
