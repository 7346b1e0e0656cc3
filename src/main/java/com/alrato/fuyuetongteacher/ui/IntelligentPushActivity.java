/*
 * Lists the logged-in teacher's reports page by page in a pull-to-refresh list. Each page is
 * fetched by HTTP POST on a worker thread and applied on the UI thread through a Handler. Pulling
 * down asks for page 0 and pulling up asks for the page after current_index. The isUp flag records
 * which request is in flight, so the handler knows where to add rows and how to move
 * current_index. The worker stores the parsed reply in the shared result field before posting, and
 * the handler reads it only for a success message.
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
import com.alrato.fuyuetongteacher.adapter.IntelligentPushAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetReportDateList_Res;
import com.alrato.fuyuetongteacher.model.IntelligentPushModel;
import com.alrato.fuyuetongteacher.model.IntelligentPushPage;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;

public class IntelligentPushActivity extends Activity implements
		View.OnClickListener {
	private PullToRefreshListView pullToRefresh; // 下拉刷新
	private LinearLayout btnBack;
	private TextView title; // 标题

	private LinearLayout No_Record;
	private TextView tvMessage;

	private ArrayList<IntelligentPushModel> data = new ArrayList<IntelligentPushModel>();
	/**
	 * Request parameters: the teacher ID is set once in onCreate and the page number before each
	 * fetch; getPairList turns them into POST fields.
	 */
	private IntelligentPushPage entity = new IntelligentPushPage();
	private IntelligentPushAdapter adapter;
	/**
	 * Index of the last page loaded, reset to 0 by a refresh that returns rows.
	 */
	private int current_index = 0;
	private boolean isUp = true; // 刷新状态
	private GetReportDateList_Res result;
	private Dialog mDialog;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		initView();
		// Must precede initWidget, whose first fetch already sends this ID.
		entity.setTeacherId(AppApplication.mUser.getRoleId());
		initWidget();
	}

	private void initView() {
		this.No_Record = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.no_message_record, null);
		this.tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		this.tvMessage.setText("暂时还没有收到任何报告");
		this.btnBack = (LinearLayout) findViewById(R.id.btnBack);
		this.title = (TextView) findViewById(R.id.title);
		this.title.setText("智能报告");
		initViewListener();
	}

	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		// A non-selectable "no record" header that is removed once loading starts and re-added
		// only when a fresh load returns no rows.
		pullToRefresh.getRefreshableView().addHeaderView(No_Record, null, false);
		adapter = new IntelligentPushAdapter(this, data);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);


		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 重新加载数据
						current_index = 0;
						isUp = true;
						// Page numbers travel as strings, so page 0 is sent as "0".
						entity.setPageNum(String.valueOf(current_index));
						pullToRefresh.getRefreshableView().removeHeaderView(
								No_Record);
						getData(entity);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 加载更多数据
						entity.setPageNum(String.valueOf(current_index + 1));
						isUp = false;
						getData(entity);
					}
				});
		getData(entity);
		pullToRefresh.getRefreshableView().removeHeaderView(
				No_Record);
		mDialog = DialogUtil.createLoadingDialog(IntelligentPushActivity.this,
				"正在查询......", false);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Skips UI work once the activity is finishing, since the worker may answer after the
			// user has left.
			if (!IntelligentPushActivity.this.isFinishing()) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				switch (msg.what) {
				// The toast text comes from the RESULT_CODE bundle: either the network-error
				// string or the server's errorMsg.
				case 0:
					Toast.makeText(IntelligentPushActivity.this,
							msg.getData().getString("RESULT_CODE"),
							Toast.LENGTH_SHORT).show();
					pullToRefresh.onRefreshComplete();
					break;
				case 1:
					// Safe to read here because the worker assigned result before sending message
					// 1.
					if (result.getTeacherList().size() > 0) {
						if (isUp) {
							adapter.addFirst(result.getTeacherList());
							current_index = 0;
						} else {
							adapter.addLast(result.getTeacherList());
							current_index++;
						}

						adapter.notifyDataSetChanged();
					} else {
						if (isUp) {
							pullToRefresh.getRefreshableView()
									.addHeaderView(No_Record, null, false);
							// An empty fresh load clears the rows and shows the header. An empty
							// pull-up keeps the rows and leaves current_index unchanged.
							adapter.Clear();
						} else {
							Toast.makeText(IntelligentPushActivity.this,
									"已经到底了！", Toast.LENGTH_SHORT).show();
						}
					}
					pullToRefresh.onRefreshComplete();
					break;
				default:
					break;
				}
			}
		}
	};

	private void getData(final IntelligentPushPage entity) {
		Thread thread = new Thread() {
			public void run() {
				// A null reply body makes Gson return null, which is treated as a network error
				// below.
				result = gson
						.fromJson(
								HttpUtil
										.doPost(
												entity.getPairList(),
												Data.GetIP()
														+ "smartPushManager/getReportDateList.form"),
								GetReportDateList_Res.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if ("0".equals(result.getErrorCode())) {// 成功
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
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
 	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
