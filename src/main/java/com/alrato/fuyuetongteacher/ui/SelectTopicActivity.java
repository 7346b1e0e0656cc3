/*
 * Lists the topics of one class and opens the sub-topic screen for the topic the user taps.
 * onCreate reads the ClassTime passed as the CLASSTIME extra and builds the request. GetTopic
 * posts it on a worker thread, keeps the parsed reply in result and signals the handler. On the
 * main thread, the handler dismisses the loading dialog, then shows an error, fills the adapter or
 * offers the offline dialog.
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
import com.alrato.fuyuetongteacher.adapter.ChoiceTopicAdapter;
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

public class SelectTopicActivity extends Activity implements View.OnClickListener{
	private LinearLayout btnBack;
	private TextView title;
	private Dialog mDialog;
	private ListView lvTopic;
	private ChoiceTopicAdapter choiceTopicAdapter;
	private List<Topic> topic_list = new ArrayList<Topic>();
	private Gson gson = new Gson();
	private SelectTopics_Res result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_topic);
		Intent intent=this.getIntent();
		// The CLASSTIME extra is required, because getClassId is called on it without a check.
		ClassTime entity=(ClassTime)intent.getSerializableExtra("CLASSTIME");
		initView();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Request: business code FYT023 with the class id and the client system name, posted to
		// subject/selectTopics.form.
		BasicNameValuePair p1 = new BasicNameValuePair("bizCode", "FYT023");
		BasicNameValuePair p2 = new BasicNameValuePair("classId",entity.getClassId());
		BasicNameValuePair p3 = new BasicNameValuePair("visitSys", "android");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		GetTopic(params);
	}

	private void initView() {
		lvTopic=(ListView)findViewById(R.id.lvTopic);
		choiceTopicAdapter=new ChoiceTopicAdapter(SelectTopicActivity.this, topic_list);
		lvTopic.setAdapter(choiceTopicAdapter);
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped Topic goes to SelectSubTopicActivity as the serializable TOPIC extra,
				// the key that screen reads. It is taken from topic_list, the list given to the
				// adapter at construction, so this lookup depends on ChoiceTopicAdapter.Update
				// keeping that list filled.
				Intent intent=new Intent();
				intent.setClass(SelectTopicActivity.this, SelectSubTopicActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("TOPIC",topic_list.get(position));// 把序列化值传进去
				intent.putExtras(bundle);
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
			SelectTopicActivity.this.finish();
			break;
		}
	}
	
	public void GetTopic(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(SelectTopicActivity.this,getResources().getString(R.string.loading),false);
		Thread thread=new Thread(){
			public void run() {
				// Worker thread: stores the parsed reply in result for the handler. It then posts
				// 0 (null reply or an unrecognised error code, with text under RESULT_CODE), 1
				// (error code "0") or -1 (FYT000).
				result=gson.fromJson(HttpUtil.doPost(entity,Data.GetIP() + "subject/selectTopics.form"), SelectTopics_Res.class);
				Message m=new Message();
				Bundle bundle=new Bundle();
				if (result == null) {//网络接口异常
					m.what=0;
					bundle.putString("RESULT_CODE",getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}else if("0".equals(result.getErrorCode())){
					m.what=1;
					handler.sendMessage(m);
				}else if("FYT000".equals(result.getErrorCode())){
					m.what=-1;
					handler.sendMessage(m);
				}else{
					m.what=0;
					bundle.putString("RESULT_CODE",result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();		
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has begun finishing are ignored.
			if(!SelectTopicActivity.this.isFinishing()){
				mDialog.dismiss();
			    switch (msg.what) {
			    case 0:
			    	AlertDialogUtil.showDialog(SelectTopicActivity.this,"提示",msg.getData().getString("RESULT_CODE"));
			    	break;
			    case 1:
			    	// A missing or empty topic list leaves the current rows unchanged.
			    	if(result.getData().getTopicList()==null||result.getData().getTopicList().size()<=0){

			    	}else{
			    	  choiceTopicAdapter.Update(result.getData().getTopicList());	
			    	}
			    	break;
			    case -1:
			    	// FYT000: show the offline dialog; confirming it opens LoginActivity.
			    	OffLineActivity offLineDialog = new OffLineActivity(SelectTopicActivity.this);
					offLineDialog.setConfirmListener(new OffLineActivity.OnConfirmListener() {
						@Override
						public void onClick() {
							Intent intent = new Intent();
							intent.setClass(SelectTopicActivity.this,LoginActivity.class);
							startActivity(intent);
						}
					});
					offLineDialog.show();
			    	break;
			    }
			}
		}
	};
}
