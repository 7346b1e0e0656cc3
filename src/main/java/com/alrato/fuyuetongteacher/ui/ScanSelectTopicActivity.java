/*
 * Shows the topics of one class. onCreate reads a ClassTime extra, builds a FYT023 request with
 * its class id and passes it to GetTopic. GetTopic posts it on a worker thread, stores the parsed
 * reply in the shared result field and reports the outcome to the handler as a message code. The
 * handler runs on the main thread, dismisses the loading dialog, and either shows an alert or
 * pushes the topic list into the adapter. Tapping a row opens WebViewActivity on that topic's
 * question-detail page.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.ScanChoiceTopicAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectTopics_Res;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Topic;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScanSelectTopicActivity extends Activity implements View.OnClickListener{
	
	private Dialog mDialog;
	
	/**
	 * 返回键
	 */
	private LinearLayout btnBack;
	
	/**
	 * 顶部标题
	 */
	private TextView title;
	
	/**
	 * 题目列表
	 */
	private ListView lvTopic;

	/**
	 * 小题切换适配器
	 */
	private ScanChoiceTopicAdapter choiceTopicAdapter;
	
	/**
	 * Backing list handed to the adapter in initView; item clicks index into it by position.
	 */
	private List<Topic> topic_list = new ArrayList<Topic>();
	
	/**
	 * Written by the worker thread in GetTopic and read by the handler's case 1; the message is
	 * sent only after the assignment, so the handler sees the parsed reply.
	 */
	private SelectTopics_Res result;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_topic_scan);
		// The caller must pass a ClassTime under the "CLASSTIME" key; only its class id goes into
		// the request.
		ClassTime entity = (ClassTime) getIntent().getSerializableExtra("CLASSTIME");
		initView();
		
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		
		BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
				"FYT023");
		BasicNameValuePair param2 = new BasicNameValuePair("classId",
				entity.getClassId());
		BasicNameValuePair param3 = new BasicNameValuePair("visitSys",
				"android");
		
		paramList.add(param1);
		paramList.add(param2);
		paramList.add(param3);
		
		GetTopic(paramList);
	}

	private void initView() {
		lvTopic = (ListView) findViewById(R.id.lvTopic);
		choiceTopicAdapter = new ScanChoiceTopicAdapter(this, topic_list);
		lvTopic.setAdapter(choiceTopicAdapter);
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ScanSelectTopicActivity.this,
						WebViewActivity.class);
				// Example: topic id 12 gives the detail URL with "?topicID=12" appended.
				String URL = Data.QUESTIONDETIAL  + "?topicID="
						+ topic_list.get(position).getTopicId();
				intent.putExtra("URL", URL);
				startActivity(intent);
			}
		});
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("查看题目");
		
		initViewListener();
	}
	
	

	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Once the activity is finishing, all UI work is skipped, including dismissing the
			// dialog.
			if(!isFinishing())
			{
				mDialog.dismiss();
				// Codes come from GetTopic: 0 carries a text under RESULT_CODE, and 1 means result
				// holds a successful reply. Code -1 (error code FYT000) falls to default, so only
				// the dialog is dismissed.
				switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(ScanSelectTopicActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				case 1:
					// A missing or empty topic list leaves the current rows unchanged.
					if (result.getData().getTopicList() != null
							&& result.getData().getTopicList().size() > 0) {
						choiceTopicAdapter.Update(result.getData().getTopicList());
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	public void GetTopic(final List<NameValuePair> entity) {
		// Created before the thread starts, so mDialog is already set when the handler dismisses
		// it.
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false); // 正在加载
		Thread t = new Thread() {
			public void run() {
				// 请求网络取回数据
				result = gson.fromJson(
						HttpUtil.doPost(entity,Data.GetIP() + "subject/selectTopics.form"),
						SelectTopics_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// A null parse result is reported with the generic network-error string, while any
				// other code besides "0" and FYT000 shows the server's own error message.
				if (result == null) {// 获取信息异常信息
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);

				} else if ("0".equals(result.getErrorCode())) {// 获取信息成功
					m.what = 1;
					handler.sendMessage(m);
				} else if ("FYT000".equals(result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {// 信息错误
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		t.start();
	}

}
