/*
 * Shows the listening materials for one class and opens a chosen one in a web view. onCreate takes
 * the class id from the CLASSTIME extra and posts an FYT114 request, marked with visitSys android,
 * on a background thread. The thread stores the parsed reply in result and signals handler, which
 * dismisses the loading dialog and either shows an error dialog or hands the topic list to the
 * adapter. Tapping a row builds a URL from that row's listening id and starts WebViewActivity with
 * it.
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
import com.alrato.fuyuetongteacher.adapter.ScanListeningAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetListening_Res;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Listening;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScanListeningActivity extends Activity implements View.OnClickListener {
	
	private ListView lvTopic;
	
	private LinearLayout btnBack;
	private TextView title;
	
	/**
	 * List given to the adapter; the item click handler looks up rows by position here, so it
	 * relies on this list holding the rows the ListView shows.
	 */
	private List<Listening> listening_list = new ArrayList<Listening>();
    private ScanListeningAdapter scanListeningAdapter;
    
    private Gson gson = new Gson();
    private Dialog mDialog;
	private GetListening_Res result;
	/**
	 * Runs on the main thread; the request thread only communicates with the UI by sending
	 * messages here.
	 */
	public Handler handler = new Handler(){   
        @Override   
        public void handleMessage(Message msg) {   
        	// Ignores replies that arrive after the activity has begun finishing.
        	if(isFinishing()){
				return;
			}
        	mDialog.dismiss();
            switch(msg.what) { 
            //==请求网络返回错误
            case 0:
            	AlertDialogUtil.showDialog(ScanListeningActivity.this, "提示",msg.getData().getString("RESULT_CODE"));
            	break;
            case 1:
            	// A missing or empty topic list leaves the list unchanged, with no message to the
            	// user.
            	if(result.getData().getTopicList()!=null && result.getData().getTopicList().size()>0)
            	{
            		scanListeningAdapter.Update(result.getData().getTopicList());
            	}
            	break;
        	default:
                break;
            }   
        }   
    }; 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listening_scan);
		
		// Caller-supplied ClassTime; only its class id is used, as the classId parameter.
		ClassTime classTime = (ClassTime)getIntent().getSerializableExtra("CLASSTIME");
		
		initView();
		
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		BasicNameValuePair bizCode = new BasicNameValuePair("bizCode", "FYT114");
		BasicNameValuePair CLASSID = new BasicNameValuePair("classId", classTime.getClassId());
		BasicNameValuePair visitSys = new BasicNameValuePair("visitSys", "android");
		paramList.add(bizCode);
		paramList.add(CLASSID);
		paramList.add(visitSys);
		// Sent after initView so the adapter exists when handler updates it.
		GetListening(paramList);
	}
	
	private void initView(){
		lvTopic = (ListView)findViewById(R.id.lvTopic);
		scanListeningAdapter = new ScanListeningAdapter(this, listening_list);
		lvTopic.setAdapter(scanListeningAdapter);
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 Intent intent = new Intent();  
		         intent.setClass(ScanListeningActivity.this, WebViewActivity.class);
		         // URL is LISTENING_URL plus an id query, e.g. listen id 42 gives LISTENING_URL
		         // followed by "?id=42".
		         String URL = Data.LISTENING_URL+"?id="+listening_list.get(position).getListenId();
		         intent.putExtra("URL", URL);
		         startActivity(intent);
			}
		});
		
		btnBack = (LinearLayout)findViewById(R.id.btnBack);
        title = (TextView)findViewById(R.id.title);
		title.setText("听力材料");
		
		initViewListener();
	}
	
	private void initViewListener(){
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
	 * 获得听力列表
	 */
	public void GetListening(final List<NameValuePair> entity){   
		// Loading dialog that handler dismisses whichever message the thread sends.
		mDialog=DialogUtil.createLoadingDialog(ScanListeningActivity.this, getResources().getString(R.string.loading), false);
        Thread thread = new Thread(){   
            @Override   
            public void run() {//向服务器发送是个请求  
            	// Blocking request and JSON parse run off the main thread; result is read by
            	// handler only after message 1.
            	result=gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()+"par/getListening.form"), GetListening_Res.class);
            	Message m = new Message(); 
            	Bundle bundle = new Bundle();  
            	if(result == null) {   
                    //连接错误   
                    m.what = 0;  
                    bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));  
					m.setData(bundle);  
					handler.sendMessage(m);
				}  
				else if("0".equals(result.getErrorCode()))
				{
					// "0" is success; FYT000 sends -1, which only closes the dialog, and any other
					// code shows the server message.
					m.what = 1;  
					handler.sendMessage(m);  
				}
				else if("FYT000".equals(result.getErrorCode()))
				{
					m.what = -1;  
					handler.sendMessage(m);  
				}else{
					m.what = 0; 
                    bundle.putString("RESULT_CODE", result.getErrorMsg());  
					m.setData(bundle);  
					handler.sendMessage(m);  
				}
            }  
        };   
        thread.start();   
    }
}
