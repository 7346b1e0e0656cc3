/*
 * Message center with three rows that open system, school and personal message lists, each with an
 * unread badge. On every onResume a worker thread refreshes the personal count from request FYT010
 * into AppApplication.mUser and reads system and school unread counts from local databases for the
 * current role id, then signals the handler, which writes all three badges on the main thread. The
 * counts live in fields shared by that thread and the handler, and the statistics library is told
 * of each resume and pause.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.alrato.fuyuetongteacher.db.SchoolMsgDBManager;
import com.alrato.fuyuetongteacher.db.SysMsgDBManager;
import com.alrato.fuyuetongteacher.javabean.UserLogin_Res;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息中心：系统消息、学校消息、我的消息三行，各显示未读数量
 */
public class CategoryMsgActivity extends Activity implements View.OnClickListener {
	private LinearLayout btnBack, llSystemMsg, llSchoolMsg, llMyMsg;
	private TextView title, tvSystemMsgNum, tvSchoolMsgNum, tvMyMsgNum;
	/**
	 * Written by the worker thread before it sends message 1, then read by the handler.
	 */
	private int sysMsgCount, schoolMsgCount;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_categroymsg_info);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("消息中心");
		llSystemMsg = (LinearLayout) findViewById(R.id.llSystemMsg);
		llSchoolMsg = (LinearLayout) findViewById(R.id.llSchoolMsg);
		llMyMsg = (LinearLayout) findViewById(R.id.llMyMsg);
		tvSystemMsgNum = (TextView) findViewById(R.id.tvSystemMsgNum);
		tvSchoolMsgNum = (TextView) findViewById(R.id.tvivSchoolImgMsgNum);
		tvMyMsgNum = (TextView) findViewById(R.id.tvMyMsgNum);
		btnBack.setOnClickListener(this);
		llSystemMsg.setOnClickListener(this);
		llSchoolMsg.setOnClickListener(this);
		llMyMsg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent per click; only the three list cases give it a target and start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.llSystemMsg:
			intent.setClass(this, SysMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.llSchoolMsg:
			intent.setClass(this, SchoolMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.llMyMsg:
			intent.setClass(this, MessageActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 取未读数量：我的消息来自 FYT010 的 msgNum，系统与学校消息来自本地数据库
	 */
	private void GetMsgNum() {
		Thread thread = new Thread() {
			public void run() {
				List<NameValuePair> entity = new ArrayList<NameValuePair>();
				entity.add(new BasicNameValuePair("bizCode", "FYT010"));
				// userId and roleId come from AppApplication.mUser, which must already be set when
				// this screen resumes.
				entity.add(new BasicNameValuePair("userId", AppApplication.mUser.getUserId()));
				entity.add(new BasicNameValuePair("roleId", AppApplication.mUser.getRoleId()));
				UserLogin_Res result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP() + "pub/getUserInfo.form"), UserLogin_Res.class);
				// On a null reply or a failed code msgNum is left as it was, so the badge shows
				// the last known count.
				if (result != null && "0".equals(result.getErrorCode())) {
					AppApplication.mUser.setMsgNum(result.getData().getMsgNum());
				}
				// Both local counts use the same role id and are cast to int for showNum.
				sysMsgCount = (int) SysMsgDBManager.getInstance(CategoryMsgActivity.this)
						.getNotReadCount(AppApplication.mUser.getRoleId());
				schoolMsgCount = (int) SchoolMsgDBManager.getInstance(CategoryMsgActivity.this)
						.getNotReadCount(AppApplication.mUser.getRoleId());
				// Sent even when the server call failed, so the local counts still refresh.
				handler.sendEmptyMessage(1);
			}
		};
		thread.start();
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The thread may finish after the user has left, so updates are skipped once
			// finishing.
			if (!isFinishing()) {
				// The personal count is read back from mUser, so it is either the value just
				// stored or the earlier one.
				showNum(tvMyMsgNum, AppApplication.mUser.getMsgNum());
				showNum(tvSystemMsgNum, sysMsgCount);
				showNum(tvSchoolMsgNum, schoolMsgCount);
			}
		}
	};

	private void showNum(TextView tv, int num) {
		tv.setText(String.valueOf(num));
		// Zero or less hides the badge; e.g. 3 shows "3" and 0 hides it.
		tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here updates the badges after returning from a message list.
		GetMsgNum();
		// Resume and pause calls are paired so the statistics library can time this page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
