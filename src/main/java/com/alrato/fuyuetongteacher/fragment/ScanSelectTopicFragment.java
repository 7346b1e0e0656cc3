/*
 * Shows the in-class optional-question list for one class. onCreateView reads a ClassTime from the
 * "CLASSTIME" argument, builds the list over topic_list, then posts bizCode FYT023 with the class
 * id to subject/selectTopics.form on a worker thread. The worker parses the reply into the shared
 * result field and sends the handler a code: 0 for no reply or a server error, with the text in
 * the bundle; 1 for errorCode "0"; -1 for "FYT000". The handler dismisses the loading dialog,
 * shows the error text for 0, and gives a non-empty topic list to the adapter for 1. Tapping a row
 * opens the question detail page.
 */
package com.alrato.fuyuetongteacher.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.ScanChoiceTopicAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectTopics_Res;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Topic;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScanSelectTopicFragment extends Fragment implements View.OnClickListener{
	//所在的view
	private View rootView;
	// 课中选做题listview
	private ListView lvTopic;
	//课中注解选做题适配器
	private ScanChoiceTopicAdapter choiceTopicAdapter;
	//题目实体
	private List<Topic> topic_list = new ArrayList<Topic>();
	// gson解析
	private Gson gson;
	//自定义进度条样式
	private Dialog mDialog;
	// 下拉接口
	private SelectTopics_Res result;

	/**
	 * One Gson is made here and reused by each worker thread that GetTopic starts.
	 */
	public ScanSelectTopicFragment() {
		super();
		gson = new Gson();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_select_topic_scan, null);
		// The fragment must be given arguments holding a ClassTime under "CLASSTIME"; without them
		// the classId lookup below throws.
		ClassTime entity = (ClassTime) getArguments().getSerializable("CLASSTIME");
		// initView runs before the request starts, so choiceTopicAdapter exists when the handler
		// calls Update on it.
		initView();
		//获取课中选做题下拉
		List<NameValuePair> entityList = new ArrayList<NameValuePair>();
		NameValuePair param0 = new BasicNameValuePair("bizCode", "FYT023");
		NameValuePair param1 = new BasicNameValuePair("classId",entity.getClassId());
		NameValuePair param2 = new BasicNameValuePair("visitSys", "android");
		entityList.add(param0);
		entityList.add(param1);
		entityList.add(param2);
		GetTopic(entityList);
		return rootView;
	}
	private void initView() {
		lvTopic = (ListView) rootView.findViewById(R.id.lvTopic);
		choiceTopicAdapter= new ScanChoiceTopicAdapter(getActivity(), topic_list);
		lvTopic.setAdapter(choiceTopicAdapter);
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),WebViewActivity.class);
				// The id comes from topic_list at the tapped position, so topic id 7 gives
				// QUESTIONDETIAL + "?type=2&topicID=7".
				String URL = Data.QUESTIONDETIAL+"?type=2&topicID="+topic_list.get(position).getTopicId();
				intent.putExtra("URL",URL);
				startActivity(intent);
			}
		});
		initViewListener();
	}

	private void initViewListener() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	/**
	 * 获取选做题异步
	 * @param entity
	 */
	public void GetTopic(final List<NameValuePair> entity) {
		// The dialog is stored in mDialog before the thread starts, so the handler, which
		// dismisses it for every message, finds it set.
		mDialog = DialogUtil.createLoadingDialog(getActivity(), getResources().getString(R.string.loading), false);
		// 在主线程取好：应答到来时片段可能已离开界面
		final String networkError = getResources().getString(R.string.network_error);
		Thread thread = new Thread(){
			@Override
			public void run(){
				//decode返回数据
				String json = HttpUtil.doPost(entity,Data.GetIP()+ "subject/selectTopics.form");
				// result is written here on the worker thread and read later by the handler; a
				// null or empty reply makes fromJson return null, which takes the network-error
				// branch.
				result = gson.fromJson(json, SelectTopics_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", networkError);
					m.setData(bundle);
					handler.sendMessage(m);
				}else {
					if ("0".equals(result.getErrorCode())) {
						m.what = 1;
						handler.sendMessage(m);
					}else if ("FYT000".equals(result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					}else{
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
	 * 异步任务结束后处理方法
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This Handler uses the looper of the thread that built the fragment, so this code
			// runs there and not on the worker thread. A fragment that has left the screen
			// handles nothing.
			if (getActivity() == null)
				return;
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(getActivity(), "提示", msg.getData().getString("RESULT_CODE"));
				break;
			case 1:
				// A missing or empty topic list leaves the adapter's current rows as they are;
				// nothing is cleared.
				if (result.getData().getTopicList()!= null && result.getData().getTopicList().size()>0) {
					choiceTopicAdapter.Update(result.getData().getTopicList());
				}
				break;
			}
		}
	};
}
