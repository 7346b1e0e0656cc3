/*
 * Shows the sub-topics of one topic. onCreate reads the Topic passed as the TOPIC extra, builds an
 * FYT023 request with its id and hands it to GetSubTopic. GetSubTopic posts to
 * subject/selectSubTopics.form on a worker thread, stores the parsed reply in result and signals
 * the handler. On the main thread, the handler dismisses the loading dialog and either shows an
 * error alert or fills the adapter. Tapping a row has no effect.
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
import com.alrato.fuyuetongteacher.adapter.ChoiceSubTopicAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectSubTopics_Res;
import com.alrato.fuyuetongteacher.model.SubTopic;
import com.alrato.fuyuetongteacher.model.Topic;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectSubTopicActivity extends Activity implements View.OnClickListener {
	private LinearLayout btnBack;
	private TextView title;
	private Dialog mDialog;
	private ListView lvTopic;
	private ChoiceSubTopicAdapter choiceSubTopicAdapter;
	private List<SubTopic> subtopic_list = new ArrayList<SubTopic>();
	private Gson gson = new Gson();
	private SelectSubTopics_Res result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_subtopic);
		Intent intent=this.getIntent();
		// The TOPIC extra must be present, because getTopicId is called on it without a check.
		Topic entity=(Topic)intent.getSerializableExtra("TOPIC");
		// initView runs before the request so that the adapter and list view exist when the reply
		// arrives.
		initView();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p1 = new BasicNameValuePair("bizCode", "FYT023");
		BasicNameValuePair p2 = new BasicNameValuePair("TopicId",entity.getTopicId());
		BasicNameValuePair p3 = new BasicNameValuePair("visitSys", "android");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		GetSubTopic(params);
	}

	private void initView() {
		lvTopic=(ListView)findViewById(R.id.lvTopic);
		// The adapter starts on the empty subtopic_list; the reply's list reaches it later through
		// Update.
		choiceSubTopicAdapter=new ChoiceSubTopicAdapter(SelectSubTopicActivity.this, subtopic_list);
		lvTopic.setAdapter(choiceSubTopicAdapter);
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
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
			SelectSubTopicActivity.this.finish();
			break;
		}
	}
	
	public void GetSubTopic(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(SelectSubTopicActivity.this,getResources().getString(R.string.loading),false);
		Thread thread=new Thread(){
			public void run() {
				// A null reply gives what 0 with the network error text, error code "0" gives 1,
				// FYT000 gives -1, and any other code gives 0 with the server's own message.
				result=gson.fromJson(HttpUtil.doPost(entity,Data.GetIP() + "subject/selectSubTopics.form"), SelectSubTopics_Res.class);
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
			// Once the activity is finishing the message is dropped. Only codes 0 and 1 are acted
			// on; for -1 the loading dialog is just dismissed.
			if(!SelectSubTopicActivity.this.isFinishing()){
				mDialog.dismiss();
			    switch (msg.what) {
			    case 0:
			    	AlertDialogUtil.showDialog(SelectSubTopicActivity.this,"提示",msg.getData().getString("RESULT_CODE"));
			    	break;
			    case 1:
			    	// A missing or empty list leaves the view as it was, with no notice to the
			    	// user.
			    	if(result.getData().getSubTopicList()==null||result.getData().getSubTopicList().size()<=0){

			    	}else{
			    	  choiceSubTopicAdapter.Update(result.getData().getSubTopicList());	
			    	}
			    	break;
			    }
			}
		}
	};
}
