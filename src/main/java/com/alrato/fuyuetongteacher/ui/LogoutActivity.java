/*
 * Handles the logout confirmation screen. Confirming wipes the stored and in-memory user, stops
 * push delivery, restarts the app at its launcher activity and then kills the current process.
 * Cancelling just closes this screen.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.util.SharedPreferencesUserHelper;

public class LogoutActivity extends Activity implements View.OnClickListener {

	private Button mSubmit, mCancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_logout);

		initView();
	}

	private void initView() {

		mSubmit = (Button) findViewById(R.id.btnSubmit);
		mCancle = (Button) findViewById(R.id.btnCancle);

		initViewListener();
	}

	private void initViewListener() {

		mSubmit.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}

	/*
	 * 实现OnClickListener中的onClick()抽象方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:

			SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(
					this);
			sp.clearUserInfo();
			// Clearing the saved preferences does not touch the in-memory user object, so its id
			// is blanked separately.
			AppApplication.mUser.setUserId("");
			// 停止推送服务
			JPushInterface.stopPush(LogoutActivity.this);
			
			Intent intent = getBaseContext().getPackageManager()
			.getLaunchIntentForPackage(getBaseContext().getPackageName());
			// The launch intent starts a fresh copy of the app, and killProcess then ends this
			// process, so the break after it is not reached.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			//终止整个应用
			android.os.Process.killProcess(android.os.Process.myPid());  
			break;
		case R.id.btnCancle:
			this.finish();
			break;
		}

	}
}
