/*
 * Splash screen that either logs in automatically or sends the user to LoginActivity. An empty
 * user id in AppApplication leads to a login with the stored credentials; any other value opens
 * LoginActivity. Login and GetMsg each make a blocking POST on a worker thread, store the parsed
 * reply in a field and post a code to handler. On the main thread the handler chains the steps: a
 * successful login triggers the message fetch, a successful fetch saves the messages and opens
 * VedioActivity, and any failure opens VedioActivity at once.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.db.SchoolMsgDBManager;
import com.alrato.fuyuetongteacher.db.SysMsgDBManager;
import com.alrato.fuyuetongteacher.javabean.GetNoticeMsgCount_Res;
import com.alrato.fuyuetongteacher.javabean.UserLogin_Res;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.SharedPreferencesUserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {

	private Toast toast;
	private SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(this);
	private UserLogin_Res result;
	private SysMsgDBManager sysMsgDBManager;
	/**
	 * Holds the value of the second pair in the stored credential list, read just before the
	 * automatic login.
	 */
	private String PWD;
	private SchoolMsgDBManager schoolMsgDBManager;
	private GetNoticeMsgCount_Res result_msg;
	private int WELCOME_TIMEOUT = 3000;
	private Timer tmrWelcome;
	/**
	 * Runs on the main thread and drops every message once the activity is finishing, so a late
	 * network reply cannot start a screen twice. Code 1 means any failure, 2 a successful login
	 * and 3 a successful message fetch.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!WelcomeActivity.this.isFinishing()) {
				switch (msg.what) {
				case 1:
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, VedioActivity.class);
					startActivity(intent);
					finish();
					break;
				case 2:// 登录成功 
					// The user is published application-wide before the follow-up request is
					// built, because the school id and role id parameters are read back from it.
					AppApplication.mUser = result.getData();
					List<NameValuePair> mList=new ArrayList<NameValuePair>();
					BasicNameValuePair b1=new BasicNameValuePair("bizCode", "FYT072");
					BasicNameValuePair b2=new BasicNameValuePair("schoolId", AppApplication.mUser.getSchoolId());
					BasicNameValuePair b3=new BasicNameValuePair("roleId",AppApplication.mUser.getRoleId());
					mList.add(b1);
					mList.add(b2);
					mList.add(b3);
					GetMsg(mList);
					break;
				case 3:// 获取消息成功，保存系统消息和学校消息
					// Each list is written only when it is non-null and non-empty, and both
					// inserts are tagged with the current user's role id.
					if(result_msg.getData().getSystemMsgList()!=null&&result_msg.getData().getSystemMsgList().size()>0){
						sysMsgDBManager = SysMsgDBManager.getInstance(WelcomeActivity.this);
						sysMsgDBManager.insertMsg(result_msg.getData().getSystemMsgList(), AppApplication.mUser.getRoleId());
					}
					if(result_msg.getData().getSchoolMsgList()!=null&&result_msg.getData().getSchoolMsgList().size()>0){
						schoolMsgDBManager = SchoolMsgDBManager.getInstance(WelcomeActivity.this);
						schoolMsgDBManager.insertMsg(result_msg.getData().getSchoolMsgList(), AppApplication.mUser.getRoleId());
						}
					Intent intent2 = new Intent();
					intent2.setClass(WelcomeActivity.this, VedioActivity.class);
					startActivity(intent2);
					finish();
					break;
				default:
					break;
				}
			}
		}
	};
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		sp = new SharedPreferencesUserHelper(this);
		gson = new Gson();
		if (TextUtils.isEmpty(AppApplication.mUser.getUserId())) {
			// Assumes the stored list has at least two pairs; the same list is then sent unchanged
			// as the login form.
			PWD=sp.GetUserAndPwd().get(1).getValue();
			Login(sp.GetUserAndPwd());
		 } else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		 } 
	}

	/**
	 * 登录
	 * 
	 * @param entity
	 */
	public void Login(final List<NameValuePair> entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because doPost blocks. The reply is left in the result
				// field, which the handler reads only after code 2 is posted.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "pub/userLogin.form"), UserLogin_Res.class);
				Message m = new Message();
				Bundle b = new Bundle();
				// A null parse maps to 1, and "0".equals also treats a null error code as failure,
				// so only an exact "0" reaches code 2.
				if (result == null) {
					m.what = 1;
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())) {
					m.what = 2;
					handler.sendMessage(m);
				} else {
					m.what = 1;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	public void GetMsg(final List<NameValuePair> entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Same pattern as Login: a null reply or any error code other than "0" posts 1,
				// and only "0" posts 3, after which the handler reads result_msg.
				result_msg = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "SchoolNotice/getNoticeMsgCount.form"), GetNoticeMsgCount_Res.class);
				Message m = new Message();
				Bundle b = new Bundle();
				if (result_msg == null) {
					m.what = 1;
					handler.sendMessage(m);
				} else if ("0".equals(result_msg.getErrorCode())) {
					m.what = 3;
					handler.sendMessage(m);
				} else {
					m.what = 1;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
