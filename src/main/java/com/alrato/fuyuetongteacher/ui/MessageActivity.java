/*
 * Shows the current user's messages in a pull-to-refresh list backed by paged server requests.
 * getData posts the shared MessagePage parameters on a background thread, parses the reply with
 * Gson into the result field and signals the handler. On success the handler adds the page at the
 * front or the end depending on isUp and updates current_index. Pull-down reloads page 0 and
 * pull-up asks for the page after current_index. An inflated no-message view is attached as a list
 * header only when a refresh returns nothing.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.MessageAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectMsgList_Res;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.MessagePage;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;

public class MessageActivity extends Activity implements View.OnClickListener {
	private ArrayList<MessageModel> data;
	private MessageAdapter adapter;
	private PullToRefreshListView pullToRefresh;
	private LinearLayout No_Record;
	private LinearLayout btnBack;
	private Dialog mDialog;
	private MessagePage entity;
	private TextView tvMessage, title;

	/**
	 * Index of the last page loaded. Pull-up requests current_index + 1, and only a non-empty
	 * reply advances it, so after two successful pull-ups from 0 the next request asks for page 3.
	 */
	private int current_index = 0;
	/**
	 * True for a pull-down refresh and false for pull-up. It is set before each request and read
	 * by the handler when the reply arrives, to choose between adding at the front and adding at
	 * the end.
	 */
	private boolean isUp = true;

	private Gson gson = new Gson();
	private SelectMsgList_Res result;

	/**
	 * The list and request entity are created before onCreate, so initWidget can hand this same
	 * list to the adapter.
	 */
	public MessageActivity() {
		data = new ArrayList<MessageModel>();
		entity = new MessagePage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);

		initView();

		// Role and user id must be set before initWidget, which sends the first request.
		entity.setRoleId(AppApplication.mUser.getRoleId());
		entity.setUserId(AppApplication.mUser.getUserId());

		initWidget();
	}

	private void initView() {
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.no_message_record, null);
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("暂时还没有收到任何消息");
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的消息");

		initViewListener();
	}

	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) this
				.findViewById(R.id.pullToRefresh);
		// The empty-state view is added as a non-selectable header here and removed right after
		// the first request starts; the handler re-adds it only if a refresh comes back empty.
		pullToRefresh.getRefreshableView().addHeaderView(No_Record, null, false);
		adapter = new MessageAdapter(this, data);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);// 可以上拉和下拉

		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 刷新监听器
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						current_index = 0;
						isUp = true;
						entity.setPageNum(String.valueOf(current_index));
						// Removing the header before reloading keeps it from being added twice
						// when this refresh is also empty.
						pullToRefresh.getRefreshableView().removeHeaderView(
								No_Record);
						getData(entity);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载
						entity.setPageNum(String.valueOf(current_index + 1));
						isUp = false;
						getData(entity);
					}

				});
		getData(entity);
		pullToRefresh.getRefreshableView().removeHeaderView(No_Record);

		mDialog = DialogUtil.createLoadingDialog(this, "正在查询......", false);
	}

	private void getData(final MessagePage entity) {
		Thread thread = new Thread() {
			public void run() {
				String jsonStr = HttpUtil
						.doPost(entity.getPairList(), Data.GetIP()
								+ "pub/selectMsgList.form");
				// A null parse result, as from a null or empty body, is reported as a network
				// error.
				result = gson.fromJson(jsonStr, SelectMsgList_Res.class);

				// what codes: 0 carries RESULT_CODE text to toast, 1 means success with data in
				// result, and -1 (error code FYT000) matches no handler case.
				Message message = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					message.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					if ("0".equals(result.getErrorCode())) {

						message.what = 1;
						handler.sendMessage(message);
					} else if ("FYT000".equals(result.getErrorCode())) {
						message.what = -1;
						handler.sendMessage(message);
					} else {
						message.what = 0;
						bundle.putString("RESULT_CODE", result.getErrorMsg());
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}
			}
		};
		thread.start();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity starts finishing are dropped, so no toast or
			// list update touches a closing screen.
			if (!MessageActivity.this.isFinishing()) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				switch (msg.what) {
				case 0:
					Toast.makeText(MessageActivity.this,
							msg.getData().getString("RESULT_CODE"),
							Toast.LENGTH_SHORT).show();
					pullToRefresh.onRefreshComplete();
					break;
				case 1:

					if (result.getData().getMsgList().size() > 0) {
						// 有数据，添加
						if (isUp) {
							// 刷新显示
							adapter.addFirst(result.getData().getMsgList());
							current_index = 0;
						} else {
							// 添加新的
							adapter.addLast(result.getData().getMsgList());
							current_index += 1;
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty refresh clears the list and shows the empty-state header; an
						// empty pull-up only reports that the end was reached.
						if (isUp)// 无数据，并且是刷新
						{
							pullToRefresh.getRefreshableView().addHeaderView(
									No_Record, null, false);
							adapter.Clear();
						} else {
							Toast.makeText(MessageActivity.this, "已经到底了！",
									Toast.LENGTH_SHORT).show();
						}
					}
					pullToRefresh.onRefreshComplete();
					break;
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(MessageActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(MessageActivity.this);
	}
}
