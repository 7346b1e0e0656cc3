/*
 * Shows the system messages stored in a local database as a paged list, syncing with the server
 * first. Synchrodata posts bizCode FYT072 with the user's school and role ids. It stores any
 * returned system and school messages through their database managers and then always sends
 * message 2. handler turns message 2 into refurbishData, which resets to page 0 and runs getData.
 * getData queries that page on a worker thread and sends it back as message 1. Pull-down repeats
 * the sync, and pull-up asks for the next page, which is appended.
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
import com.alrato.fuyuetongteacher.adapter.SysMessageAdapter;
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

public class SysMessageActivity extends Activity implements View.OnClickListener {

	private LinearLayout btnBack;
	private TextView title;
	
	private PullToRefreshListView pullToRefresh;
	private SysMessageAdapter adapter;
	/**
	 * Backing list handed to SysMessageAdapter. Pages are added through the adapter's addFirst and
	 * addLast.
	 */
	private ArrayList<MessageModel> data = new ArrayList<MessageModel>();
	/**
	 * Query for the local database: the page number as a string and the user's roleId.
	 */
	private MessagePage entity = new MessagePage();
	/**
	 * Index of the last page successfully loaded. It only advances when a non-empty page is
	 * appended.
	 */
	private int current_index = 0;
	/**
	 * true while the next result is treated as the first page, false while it is appended as a
	 * later page.
	 */
	private boolean isUp = true;
	/**
	 * Placeholder header with an empty-list text, attached to the list only when the first page
	 * comes back empty.
	 */
	private LinearLayout No_Record;
	private TextView tvMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		initView();

		// Page 0 and the role must be set before the first query, which handler triggers after the
		// initial sync.
		entity.setPageNum(String.valueOf(current_index));
		entity.setRoleId(AppApplication.mUser.getRoleId());

		initWidget();

	}

	private void initView() {
		No_Record = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.no_message_record, null);
		tvMessage = (TextView)No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("暂时还没有收到任何系统消息");
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("系统消息");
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
		default:
			break;
		}

	}

	private void initWidget() {

		pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		// The header is added before setAdapter so the list wraps its adapter for headers, which
		// older ListView versions require before headers can be added and removed later.
		pullToRefresh.getRefreshableView().addHeaderView(No_Record, null, false);
		adapter = new SysMessageAdapter(this, data);
		pullToRefresh.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, which land in the two callbacks below.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// 向下刷新

						List<NameValuePair> paramList = new ArrayList<NameValuePair>();
						BasicNameValuePair param1 = new BasicNameValuePair(
								"bizCode", "FYT072");
						BasicNameValuePair param2 = new BasicNameValuePair(
								"schoolId", AppApplication.mUser.getSchoolId());
						BasicNameValuePair param3 = new BasicNameValuePair(
								"roleId", AppApplication.mUser.getRoleId());

						paramList.add(param1);
						paramList.add(param2);
						paramList.add(param3);

						// Pull-down does not query the database directly: it syncs, and the
						// resulting message 2 reloads page 0.
						Synchrodata(paramList);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// 向上刷新

						entity.setPageNum(String.valueOf(current_index + 1));
						isUp = false;
						getData(entity);
					}
				});

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		BasicNameValuePair param1 = new BasicNameValuePair("bizCode", "FYT072");
		BasicNameValuePair param2 = new BasicNameValuePair("schoolId",
				AppApplication.mUser.getSchoolId());
		BasicNameValuePair param3 = new BasicNameValuePair("roleId",
				AppApplication.mUser.getRoleId());

		paramList.add(param1);
		paramList.add(param2);
		paramList.add(param3);

		// Initial load: sync from the server, then reload from the database through message 2. The
		// placeholder header is removed until an empty first page puts it back.
		Synchrodata(paramList);
		pullToRefresh.getRefreshableView().removeHeaderView(No_Record);
		mDialog = DialogUtil.createLoadingDialog(this,
				"正在查询......", false);

	}

	/**
	 * Resets to page 0 with isUp true, so the result is treated as the first page. It also drops
	 * the placeholder, so case 1 re-adds it only if the page is still empty.
	 */
	private void refurbishData() {
		current_index = 0;
		isUp = true;
		entity.setPageNum(String.valueOf(current_index));
		pullToRefresh.getRefreshableView().removeHeaderView(No_Record);
		getData(entity);
	}

	/*
	 * 获取信息
	 */
	private void getData(final MessagePage entity) {

		Thread thread = new Thread(){
			@Override
			public void run() {
				// The database read runs on this worker thread; only the resulting list is passed
				// to the main thread.
				SysMsgDBManager sysMsgDBManager = SysMsgDBManager.getInstance(SysMessageActivity.this);
				List<MessageModel> list = sysMsgDBManager.queryMsgBuyPage(entity);	
				Message m = new Message();
				Bundle b = new Bundle();
				// The page travels in the message, so a second load cannot overwrite it before case 1
				// reads it.
				m.obj = list;
				m.what = 1;
				handler.sendMessage(m);
			}
			
		};
		thread.start();
	}

	private Dialog mDialog;
	private GetNoticeMsgCount_Res result_msg;
	private Gson gson = new Gson();
	private List<MessageModel> msg_result = new ArrayList<MessageModel>();
	private SysMsgDBManager sysMsgDBManager;
	private SchoolMsgDBManager schoolMsgDBManager;
	
	/**
	 * Every outcome sends message 2, so the list reloads from the database even after a network or
	 * server error. The error text placed in the bundle is not read by case 2.
	 */
	public void Synchrodata(final List<NameValuePair> entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				result_msg = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
						+ "SchoolNotice/getNoticeMsgCount.form"), GetNoticeMsgCount_Res.class);

				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result_msg == null) {
					m.what = 2;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result_msg.getErrorCode())) {

					// Only non-empty lists are written, and both kinds are stored under the
					// current user's roleId.
					if(result_msg.getData().getSystemMsgList() != null && result_msg.getData().getSystemMsgList().size() > 0){
						sysMsgDBManager = SysMsgDBManager
								.getInstance(SysMessageActivity.this);
						sysMsgDBManager.insertMsg(result_msg.getData().getSystemMsgList(), AppApplication.mUser.getRoleId());
					}
					if(result_msg.getData().getSchoolMsgList() != null && result_msg.getData().getSchoolMsgList().size() > 0){
						schoolMsgDBManager = SchoolMsgDBManager
								.getInstance(SysMessageActivity.this);
						schoolMsgDBManager.insertMsg(result_msg.getData().getSchoolMsgList(), AppApplication.mUser.getRoleId());
					}
					m.what = 2;
					
					handler.sendMessage(m);
				} else {
					m.what = 2;
					bundle.putString("RESULT_CODE", result_msg.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 更新接收消息
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) { // 界面未关闭
				
				// Checked before dismissing, since syncs and page loads each send messages through
				// this handler.
				if(mDialog.isShowing()){
					mDialog.dismiss();	
				}
				
				switch (msg.what) {

				case 0: // 错误提示
					Toast.makeText(SysMessageActivity.this,
							msg.getData().getString("RESULT_CODE"),
							Toast.LENGTH_SHORT).show();
					pullToRefresh.onRefreshComplete();
					break;

				case 1: // 显示查询到的消息
					// The list that getData put in obj. The unchecked cast relies on only getData
					// sending code 1.
					msg_result = (List<MessageModel>) msg.obj;
					if (msg_result.size() > 0) {
						// For a first page the rows are placed at the front and the index resets
						// to 0. For a later page they are appended and the index moves forward by
						// one.
						if (isUp) {
							adapter.addFirst(msg_result);
							current_index = 0;
						} else {
							adapter.addLast(msg_result);
							current_index++;
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty first page shows the placeholder and clears the adapter. An
						// empty later page just tells the user the end has been reached.
						if (isUp) {
							pullToRefresh.getRefreshableView()
							.addHeaderView(No_Record, null, false);					
							adapter.Clear();
						} else {
							Toast.makeText(SysMessageActivity.this,
									"已经到底了！", Toast.LENGTH_SHORT).show();
						}		
					}
					// Ends the pull indicator for whichever direction started the load.
					pullToRefresh.onRefreshComplete();
					break;
					
				case 2:
					// Message 2 means a sync has finished, so the list is rebuilt from the
					// database starting at page 0.
					refurbishData();
					break;
				default:
					break;
				}
			}
		}
	};
	
	
	
    @Override  
    public void onResume() {  
       super.onResume();  
       // Page statistics are reported to Baidu StatService in matching onResume and onPause calls.
       StatService.onResume(this);     
    }  
    
    @Override  
    public void onPause() {  
       super.onPause();  
       StatService.onPause(this);  
    }  
    
}
