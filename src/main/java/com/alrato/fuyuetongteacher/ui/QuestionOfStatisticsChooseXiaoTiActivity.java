/*
 * Screen titled "作业统计" whose back bar finishes it. Submit opens a loading dialog and posts the
 * given ResultBase on a worker thread to "User/Login" under Data.GetIP(). The outcome goes to
 * handler as a Message code. Handler first dismisses the dialog. Then code 1 returns RESULT_OK and
 * finishes, code -1 clears the user and opens LoginActivity, and code 0 shows an alert with the
 * message text.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

public class QuestionOfStatisticsChooseXiaoTiActivity extends Activity implements View.OnClickListener{
	/**
	 * 控件
	 */
	private LinearLayout btnBack;
	private TextView title;
	
	private Gson gson=new Gson();
	/**
	 * Created only in Submit. Handler dismisses it on every message it handles, so messages are
	 * expected only after Submit has run.
	 */
	private Dialog mDialog; 
	private ResultBase result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_question_of_statistics_choose_xiaoti);
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("作业统计");		
		initViewListener();		
	}
	/**
	 * 初始化Button事件
	 */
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
	/**
	 * 界面消息处理(Handler)
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!QuestionOfStatisticsChooseXiaoTiActivity.this.isFinishing()) {
				//关闭进度条dialog
				mDialog.dismiss();
				
				Bundle data=msg.getData();
				switch (msg.what) {
					case 1:
						// RESULT_OK with no data Intent lets a caller that used
						// startActivityForResult see success.
						setResult(Activity.RESULT_OK, null);
						finish();
						break;
					case -1:
							// Clears the stored user state, then opens the login screen without
							// finishing this one, so this screen stays underneath it.
							AppApplication.Logout();//重置用户信息
							Intent intent=new Intent();
							intent.setClass(QuestionOfStatisticsChooseXiaoTiActivity.this, LoginActivity.class);
							startActivity(intent);
							break;
					case 0:
						AlertDialogUtil.showDialog(QuestionOfStatisticsChooseXiaoTiActivity.this,"提示", data.getString("RESULT_CODE"));					
						break;
					default:
						break;
				}						
			}
			
		}
		
	};
	
	/**
	 * 数据操作类
	 * @param entity 操作类别参数
	 */
	public void Submit(final ResultBase entity){
		mDialog= DialogUtil.createLoadingDialog(QuestionOfStatisticsChooseXiaoTiActivity.this, getResources().getString(R.string.loading),false);
		Thread thread=new Thread(){
         	
             public void run(){
             	
             	//网络操作
             	result=gson.fromJson(HttpUtil.doPost(entity,Data.GetIP()+"User/Login"),ResultBase.class);
             	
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
}
