/*
 * Shows a class-transfer message opened from a push notification and lets the teacher agree to it.
 * onCreate reads the message and user ids from the Intent, finds the views, then getMessage posts
 * a FYT050 request on a worker thread. Both getMessage and Submit parse the JSON reply with the
 * shared gson, show the shared mDialog while working, and report back through handler with a what
 * code: 2 fills the views, 1 toasts and closes, 0 shows an error dialog. Submit posts FYT045 to
 * the reply endpoint when the submit button is pressed.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetMsgInfo_Res;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttornClassConfirmFromPushActivity extends Activity
		implements View.OnClickListener {

	private TextView tvSenderName, tvCreateTime, tvMessage, title;

	private ImageView ivHeadPortrait;
	private Button btnSubmit, btnCancle;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private LinearLayout btnBack;
	private Dialog mDialog;
	private LinearLayout llIsReply;

	/**
	 * Both ids are overwritten from the Intent in onCreate and are sent unchanged as the userId
	 * and msgId parameters of both requests.
	 */
	String messageID = "";
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_attornclass_confirm);
		Intent intent = getIntent();
		// The extra key must match, letter for letter, the key used by whatever builds the
		// launching Intent; getStringExtra yields null when the key is absent.
		messageID = intent.getStringExtra("MSEEAGEID");
		userId = intent.getStringExtra("userId");
		initView();

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair param1 = new BasicNameValuePair("bizCode", "FYT050");// 业务编码
		NameValuePair param2 = new BasicNameValuePair("userId", userId);// 用户标志
		NameValuePair param3 = new BasicNameValuePair("msgId", messageID);// 消息ID
		paramList.add(param1);
		paramList.add(param2);
		paramList.add(param3);

		// Runs after initView so that the views exist when the handler's code 2 fills them.
		getMessage(paramList);
	}

	private void initView() {
		ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);
		tvSenderName = (TextView) findViewById(R.id.tvSenderName);
		tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		llIsReply = (LinearLayout) findViewById(R.id.llIsReply);
		btnCancle = (Button) findViewById(R.id.btnCancle);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);

		initViewListener();
	}

	/**
	 * The reply area is only made visible when isReply is "0"; any other value leaves the layout's
	 * own visibility in place.
	 */
	private void initWedget(MessageModel entity) {
		if (entity.getIsReply().equals("0")) {
			llIsReply.setVisibility(View.VISIBLE);
		}
		title.setText(entity.getTital());
		tvSenderName.setText(entity.getSenderName());
		tvCreateTime.setText(entity.getCreateTime());
		tvMessage.setText(entity.getDetail());

		initHeadportraitView(entity.getSenderImg());
	}

	private void initViewListener() {

		btnCancle.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Submit sends the agree request; cancel and back both just close the screen without
		// contacting the server.
		switch (v.getId()) {
		case R.id.btnSubmit:// 同意转课

			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			NameValuePair param1 = new BasicNameValuePair("bizCode", "FYT045");
			NameValuePair param2 = new BasicNameValuePair("userId", userId);
			NameValuePair param3 = new BasicNameValuePair("msgId", messageID);
			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param3);
			Submit(paramList);

			break;
		case R.id.btnCancle:
		case R.id.btnBack:
			finish();
			break;

		}

	}

	/**
	 * Avatar options crop the image to a circle and use the bundled avatar drawable while loading,
	 * for an empty URI and on failure; RGB_565 stores 2 bytes per pixel instead of 4 for
	 * ARGB_8888.
	 */
	private void initHeadportraitView(String imageURL) {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(// 在加载图片
						R.drawable.avatar)
				.showImageForEmptyUri(// 图片uri为空时,会显示
						R.drawable.avatar)
				.showImageOnFail(// 图片加载失败时
						R.drawable.avatar)
				.cacheInMemory(true)// 设置是否 直接载入缓存图片。
				.cacheOnDisk(true)// 设置是否 缓存图片到硬盘。
				.considerExifParams(true)// 图片信息参数
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片编码
				.build();
		loader.displayImage(imageURL, ivHeadPortrait, options);
	}

	private ResultBase result;// 请求调取服务器返回的
	private Gson gson = new Gson();

	/**
	 * The worker maps the reply to a what code: a null parse becomes 0 with the network_error
	 * string, errorCode "0" becomes 1, "FYT000" becomes -1, and anything else becomes 0 with the
	 * server's errorMsg.
	 */
	public void Submit(final List<NameValuePair> entity) {
		mDialog = DialogUtil
				.createLoadingDialog(this, getResources()
						.getString(R.string.loading), false);
		Thread thread = new Thread() {
			public void run() {
				String url = Data.GetIP() + "pub/replyMsgInfo.form";
				result = gson.fromJson(HttpUtil.doPost(entity, url),
						ResultBase.class);
				Message m = new Message();
				Bundle b = new Bundle();
				// Gson returns null when the response text is null or empty, which is treated as a
				// network failure.
				if (result == null) {// 数据请求失败
					m.what = 0;
					b.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(b);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())) {// 网络数据请求成功
					m.what = 1;
					handler.sendMessage(m);
				} else if ("FYT000".equals(result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					b.putString("RESULT_CODE", result.getErrorMsg());
					m.setData(b);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Written on the worker thread before the code-2 message is sent, so the handler reads the
	 * finished value when it processes that message.
	 */
	private GetMsgInfo_Res messageInfo_result;

	/**
	 * 获取消息内容
	 * 
	 * @param entity
	 */
	public void getMessage(final List<NameValuePair> entity) {
		// Each request replaces mDialog, and the handler dismisses whichever dialog was created
		// last.
		mDialog = DialogUtil.createLoadingDialog(this, "正在加载信息内容...", false);
		Thread thread = new Thread() {
			public void run() {
				String url = Data.GetIP() + "pub/getMsgInfo.form";
				messageInfo_result = gson.fromJson(HttpUtil.doPost(entity, url),
						GetMsgInfo_Res.class);
				Message m = new Message();
				Bundle b = new Bundle();
				if (messageInfo_result == null) {// 数据请求失败
					m.what = 0;
					b.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(b);
					handler.sendMessage(m);
				} else if ("0".equals(messageInfo_result.getErrorCode())) {// 网络数据请求成功
					m.what = 2;
					handler.sendMessage(m);
				} else if ("FYT000".equals(messageInfo_result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					b.putString("RESULT_CODE", messageInfo_result.getErrorMsg());
					m.setData(b);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Created while the activity is being constructed on the main thread, so messages sent from
	 * the worker threads are handled on the UI thread, where views may be changed.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// When the activity is closing, the message is dropped before the dialog is dismissed
			// or any view is touched.
			if (isFinishing()) {
				// 当前Activity正在结束
				return;
			}
			// Code -1 has no case below, so for it the only effect is that the loading dialog goes
			// away.
			mDialog.dismiss();
			switch (msg.what) {
			case 0:// 数据请求错误

				// The bundle key RESULT_CODE holds the text to show, either the network_error
				// string or the server's errorMsg.
				AlertDialogUtil.showDialog(AttornClassConfirmFromPushActivity.this,
						"提示", msg.getData().getString("RESULT_CODE"));

				break;
			case 1:// 处理成功

				Toast.makeText(AttornClassConfirmFromPushActivity.this, "处理成功！", Toast.LENGTH_SHORT)
						.show();

				finish();

				break;
			case 2:// 消息内容加载完毕

				// Only here do the views receive the loaded message; until code 2 arrives they
				// keep their layout defaults.
				initWedget(messageInfo_result.getData());

				break;
			}
		}
	};
}
