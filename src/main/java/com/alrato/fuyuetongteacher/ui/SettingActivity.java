/*
 * Settings screen for the teacher app. Each row click starts another screen or a task and records
 * an analytics event through StatService. The background threads in Submit and ClearMenory report
 * back by posting a Message to handler, which runs on the main thread. handler first dismisses
 * mDialog and then acts on msg.what, so mDialog must be created before a worker thread starts.
 * Both methods do this.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.CheckUpNewVer;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

public class SettingActivity extends Activity implements View.OnClickListener {
	private LinearLayout llResetPwd, llClean,llUpdate,llAbout,llLogout;
	private LinearLayout btnBack;
	private TextView title,textVersion;
	/**
	 * One Intent is reused for every click: setClass swaps its target, but the URL extra added for
	 * About stays on it for later launches.
	 */
	Intent intent = new Intent();
	private Dialog mDialog;
	private ResultBase result;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		initView();
	}

	private void initView() {
		llResetPwd = (LinearLayout) findViewById(R.id.llResetPwd);
		llClean = (LinearLayout) findViewById(R.id.llClean);
		llUpdate = (LinearLayout) findViewById(R.id.llUpdate);
		llAbout = (LinearLayout) findViewById(R.id.llAbout);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);
		textVersion = (TextView) findViewById(R.id.textVersion);
		try {
			// versionName is read from this package's own PackageInfo; the +"" turns a null name
			// into the text "null".
			textVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName+"");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的设置");
		initViewListener();
	}

	private void initViewListener() {
		llResetPwd.setOnClickListener(this);
		llClean.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		llUpdate.setOnClickListener(this);
		llAbout.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llResetPwd:
			intent.setClass(SettingActivity.this, ResetPWDActivity.class);
			startActivity(intent);
			StatService.onEvent(getApplicationContext(), "teacher24", "修改密码", 1);
			break;
		case R.id.llClean:
			ClearMenory();
			StatService.onEvent(getApplicationContext(), "teacher25", "清除缓存", 1);
			break;
		case R.id.llUpdate:
			new CheckUpNewVer(SettingActivity.this,true).checkNewVersion();
			StatService.onEvent(getApplicationContext(), "teacher26", "版本更新", 1);
			break;
		case R.id.llAbout:
			intent.setClass(SettingActivity.this,
					WebViewActivity.class);
			// The About page address is the web host from Data.GetWebIP() followed by a fixed
			// path.
			intent.putExtra("URL", Data.GetWebIP() + "fyt/about/about.teacher.html");
			startActivity(intent);
			StatService.onEvent(getApplicationContext(), "teacher27", "关于", 1);
			break;
		case R.id.llLogout:
			intent.setClass(SettingActivity.this, LogoutActivity.class);
			startActivity(intent);
			StatService.onEvent(getApplicationContext(), "teacher28", "注销", 1);
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	
	/**
	 * Built at field initialisation on the main thread, so handleMessage runs on the UI thread,
	 * where touching views is allowed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// While the activity is finishing, the message is dropped whole, including the dialog
			// dismiss.
			if (!isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				
				// -1 comes from error code FYT000: the session is cleared and the login screen is
				// opened.
				case -1:
					// "请重新登录"
					AppApplication.Logout();
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, LoginActivity.class);
					startActivity(intent);
					break;
				// 0 shows the text carried in the RESULT_CODE bundle entry in an alert.
				case 0:
					AlertDialogUtil.showDialog(SettingActivity.this,"提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				// 1 means success and returns RESULT_OK to the caller with no data.
				case 1:
					setResult(RESULT_OK, null);
					finish();
					break;
				}
			}
		}
	};

	/**
	 * Shows a loading dialog, then POSTs entity to User/Login on a new thread and parses the
	 * response as ResultBase. A null parse gives message 0 with the network error string. Error
	 * code "0" gives 1, "FYT000" gives -1, and any other code gives 0 with the server's error
	 * text.
	 */
	public void Submit( final ResultBase entity) {

		mDialog = DialogUtil.createLoadingDialog(SettingActivity.this,
				getResources().getString(
						R.string.loading),
				false);
		Thread thread = new Thread() {

			public void run() {
				String response = HttpUtil.doPost(entity,
						Data.GetIP() + "User/Login");
				// result is written from the worker thread and only read within this run() before
				// the message is posted.
				result = gson.fromJson(response, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources()
							.getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if ("0".equals(result.getErrorCode())) {
						m.what = 1;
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
			}
		};
		thread.start();
	}
	
	 
    //显示清理缓存的加载框，3秒后关闭
    public void ClearMenory(){
    	// Its only effect is a timed loading dialog. After 3000 ms message 2 is posted; it matches
    	// no case in handler, so only the dismiss runs.
    	mDialog = DialogUtil.createLoadingDialog(SettingActivity.this,
				"正在清理缓存......",false);
    	Thread thread = new Thread() {

			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					// An interrupt just ends the wait early; the message is still sent.
					e.printStackTrace();
				}
				Message m = new Message();
				m.what =2;
				handler.sendMessage(m);
			}
		};
		thread.start();
    }
	public void onResume() {
		super.onResume();
		// StatService.onResume and onPause are paired across the lifecycle so the analytics
		// library can time this page.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
