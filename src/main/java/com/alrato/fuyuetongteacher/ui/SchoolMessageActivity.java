/*
 * Lists school messages from a local database and pages them into a pull-to-refresh list. The
 * first load and each pull-down post a FYT072 request for the user's school and role. Synchrodata
 * saves any returned system and school messages into their local stores, then always sends code 2,
 * which makes the handler reload page 0 from the database. Pulling up reads the next page through
 * getData. The refresh callbacks and the handler share current_index and isUp, which decide
 * whether a page replaces the top or is appended, and which page comes next.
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
import com.alrato.fuyuetongteacher.adapter.SchoolMessageAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.db.SchoolMsgDBManager;
import com.alrato.fuyuetongteacher.db.SysMsgDBManager;
import com.alrato.fuyuetongteacher.javabean.GetNoticeMsgCount_Res;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.MessagePage;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SchoolMessageActivity extends Activity implements View.OnClickListener{
	
	private Dialog mDialog;
	private LinearLayout btnBack;
	private TextView title;
	private PullToRefreshListView pullToRefresh;
	private SysMsgDBManager sysMsgDBManager;
	private SchoolMsgDBManager schoolMsgDBManager;
	private ArrayList<MessageModel> data = new ArrayList<MessageModel>();
	private SchoolMessageAdapter adapter;
	/**
	 * Page request reused for every getData call: its role id is set once in onCreate, and its
	 * page number is rewritten before each load.
	 */
	private MessagePage entity = new MessagePage();
	/**
	 * Number of the last page shown: reset to 0 on a refresh and raised by one after each
	 * non-empty append.
	 */
	private int current_index = 0;
	/**
	 * True when the pending load is a refresh from page 0, false for a load-more; the handler
	 * reads it to choose addFirst or addLast.
	 */
	private boolean isUp = true;
	private GetNoticeMsgCount_Res result_msg;
	private Gson gson = new Gson();
	
	private List<MessageModel> msg_result = new ArrayList<MessageModel>();
	
	private LinearLayout No_Record;
	private TextView tvMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		initView();
		entity.setPageNum(current_index + "");
		entity.setRoleId(AppApplication.mUser.getRoleId());
		initWidget();
	}
	
	private void initView() {
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_message_record, null);  
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("暂时还没有收到任何学校消息");
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("学校消息");
		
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
	
	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		// On older Android versions a ListView accepts header views only before an adapter is set.
		// The empty-state view is therefore added here and removed after setAdapter, so the
		// handler can add it back later.
		pullToRefresh.getRefreshableView().addHeaderView(No_Record, null, false);
		adapter = new SchoolMessageAdapter(this,data);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
						"FYT072");
				BasicNameValuePair param2 = new BasicNameValuePair("schoolId",
						AppApplication.mUser.getSchoolId());
				BasicNameValuePair param3 = new BasicNameValuePair("roleId",
						AppApplication.mUser.getRoleId());
				paramList.add(param1);
				paramList.add(param2);
				paramList.add(param3);
				Synchrodata(paramList);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Example: with current_index 1 this asks for page 2; current_index itself moves
				// only when the handler receives a non-empty page.
				entity.setPageNum((current_index + 1) + "");
				isUp = false;
				getData(entity);
				
			}
		});
		
		// 开始第一次加载数据，网络请求
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
				"FYT072");
		BasicNameValuePair param2 = new BasicNameValuePair("schoolId",
				AppApplication.mUser.getSchoolId());
		BasicNameValuePair param3 = new BasicNameValuePair("roleId",
				AppApplication.mUser.getRoleId());
		
		paramList.add(param1);
		paramList.add(param2);
		paramList.add(param3);
		Synchrodata(paramList);
		// The list starts without the empty-state view; the handler adds it back if page 0 comes
		// back empty.
		pullToRefresh.getRefreshableView().removeHeaderView(No_Record);
		mDialog = DialogUtil.createLoadingDialog(this, "正在查询......", false);
	}
	
    private void refurbishData()
    {
    	current_index = 0;
    	// Makes the handler treat the result as a fresh first page. The header is removed first so
    	// it is not added twice when page 0 is still empty.
    	isUp = true;
		entity.setPageNum(current_index + "");
		pullToRefresh.getRefreshableView().removeHeaderView(No_Record);
		getData(entity);
    }
    
    public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(!isFinishing())
			{
				if (mDialog.isShowing()) { mDialog.dismiss();}
				switch (msg.what) {
				case 0:// 获取信息异常
					Toast.makeText(SchoolMessageActivity.this, msg.getData().getString("RESULT_CODE"), Toast.LENGTH_SHORT).show();
					pullToRefresh.onRefreshComplete();
					break;
				case 1:// 获取通知成功
					msg_result = (List<MessageModel>) msg.obj;
					// Example: a pull-up from current_index 1 that returns 5 rows appends them and
					// sets current_index to 2. An empty page 2 then shows the end-of-list toast
					// and leaves the index at 2.
					if (msg_result.size() > 0) {
						if (isUp) {
							adapter.addFirst(msg_result);
							current_index = 0;
						} else {
							adapter.addLast(msg_result);
							current_index ++;
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty first page clears the list and shows the no-record header.
						if (isUp) {
							pullToRefresh.getRefreshableView().addHeaderView(No_Record, null, false);
							adapter.Clear();
						} else {
							Toast.makeText(SchoolMessageActivity.this, "已经到底了！", Toast.LENGTH_SHORT).show();
						}
					}
					pullToRefresh.onRefreshComplete();
					break;
				case 2:
					// Every Synchrodata branch sends code 2, so the list is reloaded from the
					// local database whether or not the sync succeeded.
					refurbishData();
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * 从本地获取消息数据
	 * @param entity
	 */
	private void getData(final MessagePage entity) {
		Thread t = new Thread() {
			public void run() {
				SchoolMsgDBManager schoolMsgDBManager = SchoolMsgDBManager.getInstance(SchoolMessageActivity.this);
				// Runs off the main thread; the page number and role id in entity select which
				// stored rows come back.
				List<MessageModel> list = schoolMsgDBManager.queryMsgBuyPage(entity);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// The page travels in the message, so a second load cannot overwrite it before case 1
				// reads it.
				m.obj = list;
				m.what = 1;
				handler.sendMessage(m);
			}
		};
		t.start();
	}
	
	/**
	 * 同步数据
	 */
	public void Synchrodata(final List<NameValuePair> entity) {
		Thread t = new Thread() {
			public void run() {
				// 请求网络取回数据
				result_msg = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP() + "SchoolNotice/getNoticeMsgCount.form"),
						GetNoticeMsgCount_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result_msg == null) {// 获取信息异常信息
					m.what = 2;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result_msg.getErrorCode())) {// 获取信息成功
					// Each list is saved only when it is present and non-empty, tagged with the
					// current user's role id.
					if (result_msg.getData().getSystemMsgList() != null && result_msg.getData().getSystemMsgList().size() > 0) {
						sysMsgDBManager = SysMsgDBManager.getInstance(SchoolMessageActivity.this);
						sysMsgDBManager.insertMsg(result_msg.getData().getSystemMsgList(), AppApplication.mUser.getRoleId());
					}
					if (result_msg.getData().getSchoolMsgList() != null && result_msg.getData().getSchoolMsgList().size() > 0) {
						schoolMsgDBManager = SchoolMsgDBManager.getInstance(SchoolMessageActivity.this);
						schoolMsgDBManager.insertMsg(result_msg.getData().getSchoolMsgList(), AppApplication.mUser.getRoleId());
					}
					m.what = 2;
					handler.sendMessage(m);
				} else {// 信息错误
					m.what = 2;
					bundle.putString("RESULT_CODE", result_msg.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		t.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause so the statistics SDK can track time spent on
		// this page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
