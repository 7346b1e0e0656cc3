/*
 * Shows one message that arrives in the Intent as a Serializable MessageModel under
 * "MESSAGEMODEL", filling in its title, creation time and detail text. The cancel button and the
 * back bar both close the screen. ToRead posts a form to "pub/readedMessage.form" on a worker
 * thread and reports the parsed result to handler as code 1, -1 or 0. Here handler discards every
 * code.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class NormalMessageActivity extends Activity implements View.OnClickListener{
	/**
	 * 控件
	 */
	private LinearLayout btnBack;
	private TextView title;
	private TextView tvTitle;
	private TextView tvCreateTime;
	private TextView tvDetail;
	private Button btnCancle;
	/**
	 * 初始数据
	 */
	private MessageModel messageModel=new MessageModel();
	
	private Gson gson=new Gson();
	private ResultBase result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_normal_message);
		messageModel = (MessageModel) getIntent().getSerializableExtra("MESSAGEMODEL");
		initView();
		// initWedgt must follow initView because it writes into the TextViews that initView finds.
		initWedgt();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		btnCancle = (Button) findViewById(R.id.btnCancle);
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
	    title = (TextView) findViewById(R.id.title);
	    title.setText("");
	  
	    initViewListener();
	}
	/**
	 * 设置监听事件
	 */
	private void initViewListener() {
		btnCancle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	/**
	 * 初始化控件数据
	 */
	private void initWedgt(){
		tvTitle.setText(messageModel.getTital());
		tvCreateTime.setText(messageModel.getCreateTime());
		// Turns each literal backslash-n pair in the stored detail into a real line break, so a
		// stored "a\nb" shows on two lines.
		tvDetail.setText(messageModel.getDetail().replace("\\n", "\n"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// There is no break here, so the cancel button falls through to the back case and also
		// finishes the activity.
		case R.id.btnCancle:
			
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 已读操作(HTTP)
	 */
	public void ToRead(final List<NameValuePair> entity){
			    
		// The thread stores the parsed reply in result and sends exactly one Message. A null
		// result becomes 0 with the network error text. Error code "0" becomes 1, "FYT000" becomes
		// -1, and any other code becomes 0 with the server's message.
		Thread thread=new Thread(){
         	
             public void run(){
             	
             	//网络操作
             	result=gson.fromJson(HttpUtil.doPost(entity,Data.GetIP()+"pub/readedMessage.form"),ResultBase.class);
             	
                 Message m=new Message();
                 Bundle bundle=new Bundle();
                 
                 if(result==null){
                 	//反序列化失败
                	 m.what=0;
                	 bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
                	 m.setData(bundle);
                	 handler.sendMessage(m);
                 }else if("0".equals(result.getErrorCode())){
                	 m.what=1;                
                	 handler.sendMessage(m);
                 }else if("FYT000".equals(result.getErrorCode())){
                	 m.what=-1;
                	 handler.sendMessage(m);
                 }else{
                	 //其他失败类型
                	 m.what=0;
                     bundle.putString("RESULT_CODE", result.getErrorMsg());
                     m.setData(bundle);
                	 handler.sendMessage(m);
                 }
             	
             }
		};   
		thread.start();
	}
	
	
	
	/**
	 * 界面消息处理(Handler)
	 */
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (!NormalMessageActivity.this.isFinishing()) {
				// Only a default branch exists, so every message is ignored.
				switch (msg.what) {
				default:
					break;
				}						
			}
			
		}
		
	};
}
