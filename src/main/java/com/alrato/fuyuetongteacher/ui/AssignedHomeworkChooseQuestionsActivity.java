/*
 * Shows the topics of one class session as a checkable list and forwards the checked ones to the
 * issue screen. onCreate reads the BookRecord and class ids from the launching intent, builds the
 * views, then posts the topic request on a worker thread. That thread stores the parsed reply in
 * result and sends the main-thread handler a code that selects between filling the adapter,
 * showing an error dialog or showing the offline prompt. Selection state lives on the Topic
 * objects in topic_list, which the adapter shares, so toggles and select-all only need
 * notifyDataSetChanged.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.AssignedHomeworkChooseQuestionAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectTopics_Res;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.Topic;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AssignedHomeworkChooseQuestionsActivity extends Activity implements
		View.OnClickListener {
	public static final String CLASSTIME = "CLASSTIME";

	private TextView title;
	private TextView tvTitle;

	private ListView llTopic;
	private Button btnSubmit;
	private AssignedHomeworkChooseQuestionAdapter adapter;

	private LinearLayout btnBack;
	private LinearLayout btnMore;
	private TextView tv_right;
	private String classTimeTitle = "";
	private String classids;

	/**
	 * The same list object is handed to the adapter in initView, so check flags changed here
	 * appear once notifyDataSetChanged is called.
	 */
	private List<Topic> topic_list = new ArrayList<Topic>();
	/**
	 * Decides which way the next press of btnMore goes and which label it shows; per-item taps do
	 * not change it.
	 */
	private boolean isSelectAll = false;
	private BookRecord bookrecord = new BookRecord();
	/**
	 * Written on the worker thread before the message is sent, and read by the handler only for
	 * code 1.
	 */
	private SelectTopics_Res result;

	private Dialog mDialog;

	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_assigned_homework_choose_question);
		Intent intent = getIntent();
		// The caller must supply BOOKRECORD with book, unit and class time filled in, because
		// initView and the request below read them without null checks.
		bookrecord =  (BookRecord) intent.getSerializableExtra("BOOKRECORD");
		classids = intent.getStringExtra("CLASSIDS");
		initView();

		// bizCode FYT023 selects the topic query, scoped by the class id of the record's class
		// time.
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		NameValuePair p1 = new BasicNameValuePair("bizCode", "FYT023");
		NameValuePair p2 = new BasicNameValuePair("classId",
				bookrecord.getClassTime().getClassId());
		NameValuePair p3 = new BasicNameValuePair("visitSys", "android");
		entity.add(p1);
		entity.add(p2);
		entity.add(p3);
		// Runs after initView because the handler later dismisses mDialog and updates the adapter.
		GetTopic(entity);

	}

	@Override
	protected void onResume() {
		// An empty class id string closes the screen when it becomes visible, so CLASSIDS must be
		// passed by the caller.
		if (classids.isEmpty())
			this.finish();
		super.onResume();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// The title shows only when all three names are non-empty, e.g. "Book/Unit 1/Lesson 2";
		// otherwise it is blanked.
		if (bookrecord.getBook().getBookName().isEmpty()
				|| bookrecord.getUnit().getUnitName().isEmpty()
				|| bookrecord.getClassTime().getClassName().isEmpty()) {
			tvTitle.setText("");
		} else
			tvTitle.setText(bookrecord.getBook().getBookName() + "/"
					+ bookrecord.getUnit().getUnitName() + "/"
					+ bookrecord.getClassTime().getClassName());

		llTopic = (ListView) findViewById(R.id.llTopic);
		adapter = new AssignedHomeworkChooseQuestionAdapter(this, topic_list);
		llTopic.setAdapter(adapter);
		llTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Flips the tapped topic's check flag in place.
				topic_list.get(position).setCkeck(
						topic_list.get(position).isCkeck() ? false : true);
				adapter.notifyDataSetChanged();
			}
		});

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);

		btnMore = (LinearLayout) findViewById(R.id.btnMore);
		btnMore.setVisibility(View.VISIBLE);

		tv_right = (TextView) findViewById(R.id.tv_right);
		// Starts with the select-all label, matching isSelectAll being false.
		tv_right.setText("全选");
		tv_right.setVisibility(View.VISIBLE);

		title = (TextView) findViewById(R.id.title);
		title.setText("作业布置");

		initViewListener();

	}

	/**
	 * 控件事件初始化
	 */
	private void initViewListener() {
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnSubmit:
			// Joins the ids of checked topics with commas; ids 12 and 15 give "12,15,", which the
			// substring below trims to "12,15".
			String topicID = "";
			for (int i = 0; i < topic_list.size(); i++) {
				if (topic_list.get(i).isCkeck()) {
					topicID += topic_list.get(i).getTopicId() + ",";
				}
			}
			// With nothing checked the string stays empty, so the screen only shows a toast and
			// does not move on.
			if (TextUtils.isEmpty(topicID)) {
				Toast.makeText(AssignedHomeworkChooseQuestionsActivity.this,
						"请选择题目！", Toast.LENGTH_SHORT).show();
				return;
			}
			topicID = topicID.substring(0, topicID.length() - 1);

			Intent intent = new Intent();
			intent.setClass(AssignedHomeworkChooseQuestionsActivity.this,
					AssignedHomeworkIssueActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("BOOKRECORD", bookrecord);
			intent.putExtras(bundle);
			intent.putExtra(AssignedHomeworkIssueActivity.TOPICID, topicID);
			intent.putExtra("CLASSIDS", classids);

			// Request code 0 is the one onActivityResult matches.
			startActivityForResult(intent, 0);

			break;

		case R.id.btnBack:
			finish();
			break;
		case R.id.btnMore:
			// The label names the action of the next press; after the flip every topic gets the
			// same flag, overwriting any individual taps.
			if (isSelectAll)
				tv_right.setText("全选");
			else
				tv_right.setText("取消全选");
			isSelectAll = !isSelectAll;

			for (int i = 0; i < topic_list.size(); i++) {
				topic_list.get(i).setCkeck(isSelectAll);
			}
			adapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the issue screen started with request 0 reports success,
		// this screen reports success to its own caller and closes too, so the whole flow unwinds.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取题目列表
	public void GetTopic(List<NameValuePair> entity) {
		// Created before the thread starts so that the handler always has a dialog to dismiss.
		mDialog = DialogUtil.createLoadingDialog(this, getResources()
				.getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The network call runs off the main thread; Gson yields null for a null or empty
				// reply, which lands in the network-error branch.
				String resultStr = HttpUtil.doPost(entity, Data.GetIP()
						+ "subject/selectTopics.form");
				result = gson.fromJson(resultStr, SelectTopics_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// Error code "0" maps to message 1 (show topics), "FYT000" to -1 (offline
					// prompt), anything else to 0 with the server's message.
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

	/**
	 * handler请求后
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages arriving after the screen started finishing are dropped, so no dialog is
			// shown on a closing activity.
			if (AssignedHomeworkChooseQuestionsActivity.this.isFinishing())
				return;
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(
						AssignedHomeworkChooseQuestionsActivity.this, "提示",
						msg.getData().getString("RESULT_CODE"));
				break;
			case 1:
				// A missing or empty topic list leaves the current list untouched.
				if (result.getData().getTopicList() == null
						|| result.getData().getTopicList().size() <= 0)
					return;
				adapter.Update(result.getData().getTopicList());
				break;
			case -1:
				// Confirming the offline dialog opens the login screen on top; this screen is not
				// closed.
				OffLineActivity offLineDialog = new OffLineActivity(
						AssignedHomeworkChooseQuestionsActivity.this);
				offLineDialog
						.setConfirmListener(new OffLineActivity.OnConfirmListener() {
							@Override
							public void onClick() {
								Intent intent = new Intent();
								intent.setClass(
										AssignedHomeworkChooseQuestionsActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						});
				offLineDialog.show();
				break;
			}
		}

	};

}
