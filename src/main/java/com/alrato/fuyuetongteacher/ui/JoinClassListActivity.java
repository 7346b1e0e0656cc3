/*
 * Lets a teacher search the classes of their school by class number and page through the matches
 * in a pull-to-refresh list. One SelectClassPage request object, seeded with the logged-in user's
 * school id, is shared by the search box, both pull gestures and the first load; each sets its
 * page number and calls getData. getData posts the request on a new thread, keeps the parsed reply
 * in the result field and sends a code to the handler. On the main thread the handler fills the
 * adapter, tracks the last loaded page in current_index and shows an empty-result header or a
 * toast. isUp must be set before getData is called, because the handler reads it to decide what to
 * do with the reply.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.SearchClassListAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetClassByNum_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.SelectClassPage;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;

/**
 * 加入班级列表
 */
public class JoinClassListActivity extends Activity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	private PullToRefreshListView pullToRefresh;
	private ArrayList<ClassModel> data = new ArrayList<ClassModel>();
	private TextView title, tvMessage;
	private LinearLayout btnBack;
	private EditText etClassNum;
	/**
	 * Request parameters reused by every query; the class number changes only on a keyboard
	 * search, so pulls repeat the last searched number.
	 */
	private SelectClassPage entity = new SelectClassPage();;
	private Dialog mDialog;
	private SearchClassListAdapter adapter;
	private GetClassByNum_Res result;
	/**
	 * Zero-based number of the last page merged into the list; it advances only when a next page
	 * actually returns classes.
	 */
	private int current_index = 0;
	/**
	 * True when the pending request restarts at page 0 (first load, search, pull-down) and false
	 * for a next-page load.
	 */
	private boolean isUp = true;
	/**
	 * Inflated once and then added to or removed from the list as a header, never recreated.
	 */
	private LinearLayout No_Record;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_join_class_list);
		// Relies on AppApplication.mUser already holding a logged-in user; the first request asks
		// for page 0.
		entity.setSchoolId(AppApplication.mUser.getSchoolId());
		entity.setPageNum(String.valueOf(current_index));
		initView();
		initWidget();
	}

	/**
	 * 初始化Layout控件
	 */
	private void initView() {
		etClassNum = (EditText) findViewById(R.id.etClassNum);
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.no_message_record, null);
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("搜不到相关班级");
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("加入班级");
		initViewListener();
	}

	/**
	 * 事件监听方法
	 */
	private void initViewListener() {
		etClassNum.setOnEditorActionListener(this);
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

	/**
	 * 软键盘搜索动作
	 */
	@Override
	public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {

		// Fires on the search key, or on an enter key when the action id is IME_NULL and a key
		// event is present; returning false leaves default handling in place.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 搜索
            	current_index = 0;
            	isUp = true;
                entity.setPageNum(String.valueOf(current_index));
                entity.setClassNo(etClassNum.getText().toString().trim());
                getData(entity);
                // Hides the empty-result header while the new query runs; the handler adds it
                // again if nothing is found.
                pullToRefresh.getRefreshableView().removeHeaderView(No_Record);
        		mDialog = DialogUtil.createLoadingDialog(this, "正在查询......", false);
            }
        }
		return false;
	}

	/**
	 * 初始化Widget控件
	 */
	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		// Adding the header before setAdapter makes the ListView wrap the adapter, so the header
		// can be removed and added again later.
		pullToRefresh.getRefreshableView().addHeaderView(No_Record, null,
				false);
		adapter = new SearchClassListAdapter(JoinClassListActivity.this, data);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上拉和下拉的监听事件
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 正在下拉
						current_index = 0;
						isUp = true;
						entity.setPageNum(String.valueOf(current_index));
						getData(entity);
						pullToRefresh.getRefreshableView().removeHeaderView(
								No_Record);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Only the request moves ahead here. After page 0, a pull-up asks for "1";
						// if that page is empty, current_index stays 0 and the next pull-up asks
						// for "1" again.
						entity.setPageNum(String.valueOf(current_index + 1));
						isUp = false;
						getData(entity);
					}
				});
		getData(entity);
		pullToRefresh.getRefreshableView().removeHeaderView(
				No_Record);
		mDialog = DialogUtil.createLoadingDialog(this, "正在查询......", false);
	}

	/**
	 * 从服务器获取班级列表信息
	 * 
	 * @param entity
	 */
	private void getData(final SelectClassPage entity) {
		Thread thread = new Thread() {
			public void run() {
				result = gson.fromJson(
						HttpUtil.doPost(
								entity.getPairList(),
								Data.GetIP()
										+ "tea/getClassByNum.form"),
						GetClassByNum_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// A reply that parses to null becomes code 0 with the network error text. Error
				// code "0" becomes code 1, "FYT000" becomes code -1, and any other code becomes
				// code 0 with the server's message.
				if (result == null) { // 网络错误信息
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}
				// 查询班级列表信息成功
				else if ("0".equals(result.getErrorCode())) {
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
		};
		thread.start();
	}

	/**
	 * 处理线程消息
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!JoinClassListActivity.this.isFinishing()) {
				if (mDialog.isShowing())
					mDialog.dismiss();
				switch (msg.what) {
				case 0:
					Toast.makeText(
							JoinClassListActivity.this,
							msg.getData().getString("RESULT_CODE"),
							Toast.LENGTH_SHORT).show();
					pullToRefresh.onRefreshComplete();
					break;
				case 1:
					// Example: with isUp false and a page of 10 classes, they are appended and
					// current_index goes from 0 to 1. With isUp true, the page goes in through
					// addFirst and current_index is reset to 0.
					if (result.getData().getClassList().size() > 0) {
						if (isUp) {
							adapter.addFirst(result.getData().getClassList());
							current_index = 0;
						} else {
							adapter.addLast(result.getData().getClassList());
							current_index++;
						}
						adapter.notifyDataSetChanged();
					} else if (isUp) {
						pullToRefresh.getRefreshableView().addHeaderView(
								No_Record, null, false);
						adapter.Clear();
					} else {
						Toast.makeText(JoinClassListActivity.this, "已经到底了！",
								Toast.LENGTH_SHORT).show();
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
		// Each resume and pause is reported to StatService.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
