/*
 * A screen with a back button and an empty title, plus a Submit routine that posts parameters to
 * pub/userLogin.form on a worker thread. The parsed ResultBase is mapped to a message code for
 * handler. -1 (error code FYT000) shows an OffLineActivity dialog whose confirm opens
 * LoginActivity. 0 shows the error text in an alert. 1 returns RESULT_OK and finishes.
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
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class TempActivity extends Activity implements View.OnClickListener {

	private LinearLayout btnBack;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_temp);
		initView();
	}

	private void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		// The title is set to empty text, so the header shows no caption.
		title.setText("");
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

		private Gson gson = new Gson();
		private ResultBase result;
		private Dialog mDialog;
				
		
		/**
		 * 提交用户登录请求
		 * @param entity
		 */
		public void Submit(final List<NameValuePair> entity){
			// Created before the worker starts so that handler can dismiss it when the reply comes
			// back.
			mDialog = DialogUtil.createLoadingDialog(TempActivity.this,
					getResources().getString(R.string.loading), false);
			Thread thread = new Thread(){
				@Override
				public void run() {
					// A null parse result means no usable reply and becomes the network-error
					// message.
					result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
							+ "pub/userLogin.form"), ResultBase.class);

					Message m = new Message();
					Bundle bundle = new Bundle();
					if (result == null) {
						m.what = 0;
						bundle.putString("RESULT_CODE", getResources()
								.getString(R.string.network_error));
						m.setData(bundle);
						handler.sendMessage(m);
					} else {
						if ("0".equals(result.getErrorCode())) {
							m.what = 1;
							handler.sendMessage(m);
						} else {
							// FYT000 is routed to -1, which tells the user they are signed out
							// instead of showing the server's message.
							if("FYT000".equals(result.getErrorCode())){ // 提示用户下线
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
				// Replies arriving after the activity has begun finishing are ignored.
				if (!isFinishing()) { // 界面未关闭
					mDialog.dismiss();
					switch (msg.what) {
					// 用户已下线
					case -1:
						// OffLineActivity is used here as a dialog built on this activity. Its
						// confirm starts LoginActivity without finishing this screen.
						OffLineActivity offLineDialog = new OffLineActivity(TempActivity.this);
						offLineDialog.setConfirmListener(new OffLineActivity.OnConfirmListener() {
							@Override
							public void onClick() {
								Intent intent = new Intent();
								intent.setClass(TempActivity.this, LoginActivity.class);
								startActivity(intent);	
							}
						});
						offLineDialog.show();
						
						
						break;
						
					case 0: // 错误提示
						AlertDialogUtil.showDialog(TempActivity.this, "提示", msg
								.getData().getString("RESULT_CODE"));
						break;

					
					case 1: // 操作成功

						// Success returns RESULT_OK with no data intent to the caller, then
						// closes.
						setResult(Activity.RESULT_OK,null);
						finish();
						break;
					default:
						break;
					}
				}
			}
		};		
	
}
