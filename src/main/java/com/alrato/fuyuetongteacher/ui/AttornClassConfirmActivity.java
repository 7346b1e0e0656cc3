/*
 * Displays one message fetched by id and lets the user accept it or leave. onCreate reads the
 * "MSEEAGEID" extra, binds the views and calls getMessage. The handler's code 2 fills the views
 * through initWedget. The submit button sends a reply with Submit, whose code 1 toasts and
 * finishes; cancel and back only finish. Both requests share the handler, gson and the mDialog
 * field, and each one replaces mDialog with its own loading dialog.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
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
import com.alrato.fuyuetongteacher.constants.AppApplication;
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

public class AttornClassConfirmActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout btnBack;
	private Button btnSubmit;
	private Button btnCancle;
	private ImageView ivHeadPortrait;
	private TextView tvSenderName;
	private TextView tvCreateTime;
	private TextView tvMessage;
	private LinearLayout llIsReply;
	private TextView title;

	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * The empty default is overwritten in onCreate, where getStringExtra yields null if the extra
	 * is absent.
	 */
	String messageID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_attornclass_confirm);
		messageID = getIntent().getStringExtra("MSEEAGEID");
		initView();
		// The fetch starts only after initView, so the views exist before handler code 2 fills
		// them.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// 1.业务编号
		BasicNameValuePair param1 = new BasicNameValuePair("bizCode", "FYT050");
		// 2.用户编号
		BasicNameValuePair param2 = new BasicNameValuePair("userId",
				AppApplication.mUser.getUserId());
		// 3.消息编号
		BasicNameValuePair param3 = new BasicNameValuePair("msgId", messageID);

		paramList.add(param1);
		paramList.add(param2);
		paramList.add(param3);

		getMessage(paramList);
	}

	// 初始化视图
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

	// 显示消息内容
	private void initWedget(MessageModel entity) {
		// The reply area is made visible only when isReply is "0"; otherwise it keeps its layout
		// visibility.
		if (entity.getIsReply().equals("0")) {
			llIsReply.setVisibility(View.VISIBLE);
		}
		// The screen title shows the message's own title field.
		title.setText(entity.getTital());
		tvSenderName.setText(entity.getSenderName());
		tvCreateTime.setText(entity.getCreateTime());
		tvMessage.setText(entity.getDetail());
		initHeadportraitView(entity.getSenderImg());
	}

	// 注册监听器
	private void initViewListener() {
		btnCancle.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// The reply request identifies the user by userId, not roleId, and reuses the same
			// msgId as the fetch.
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// 1.业务编号
			BasicNameValuePair param1 = new BasicNameValuePair("bizCode",
					"FYT045");
			// 2.用户编号
			BasicNameValuePair param2 = new BasicNameValuePair("userId",
					AppApplication.mUser.getUserId());
			// 3.消息编号
			BasicNameValuePair param3 = new BasicNameValuePair("msgId",
					messageID);

			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param3);

			Submit(paramList);

			break;
		// Cancel and back share one path, which closes the screen without sending anything.
		case R.id.btnCancle:
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 初始化头像并展示
	private void initHeadportraitView(String imageURL) {
		// Options are rebuilt on each call and show the default avatar while loading, for an empty
		// URL and on failure. Images are cached in memory and on disk and drawn as circles.
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().displayer(
				new CircleBitmapDisplayer()).showImageOnLoading(
				R.drawable.avatar)// 加载中、无地址或加载失败时显示默认头像
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.displayImage(imageURL, ivHeadPortrait, options);
	}

	/**
	 * Code 0 shows an alert with the bundled text, 1 confirms the reply and finishes, and 2
	 * renders the fetched message. Code -1 reaches default, so only the dialog is dismissed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!AttornClassConfirmActivity.this.isFinishing()) {
				// 关闭提交进度窗口
				mDialog.dismiss();
				// 对指定异常做相应处理
				switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(
							AttornClassConfirmActivity.this, "提示", msg.getData()
									.getString("RESULT_CODE"));
					break;
				case 1:
					Toast.makeText(AttornClassConfirmActivity.this, "处理成功！",
							Toast.LENGTH_SHORT).show();
					AttornClassConfirmActivity.this.finish();
					break;
				case 2:
					// messageInfo_result was assigned by the getMessage worker before it sent code
					// 2. The case then falls into default, which only breaks.
					initWedget(messageInfo_result.getData());
				default:
					break;
				}
			}
		}
	};

	private Gson gson = new Gson();
	private ResultBase result;
	private GetMsgInfo_Res messageInfo_result;
	private Dialog mDialog;

	/**
	 * Posts the accept reply to pub/replyMsgInfo.form off the main thread. It maps the reply like
	 * the other screens: null or an unknown code gives 0, "0" gives 1 and "FYT000" gives -1.
	 */
	public void Submit(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(
				AttornClassConfirmActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String resultString = HttpUtil.doPost(entity, Data.GetIP()
						+ "pub/replyMsgInfo.form");
				result = gson.fromJson(resultString, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())) {
					m.what = 1;
					handler.sendMessage(m);
				} else if ("FYT000".equals(result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Works like Submit but parses GetMsgInfo_Res from pub/getMsgInfo.form. Success maps to code
	 * 2, so the handler fills the views instead of toasting and finishing.
	 */
	public void getMessage(final List<NameValuePair> entity) {
		mDialog = DialogUtil.createLoadingDialog(
				AttornClassConfirmActivity.this, "正在加载信息内容...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String resultString = HttpUtil.doPost(entity, Data.GetIP()
						+ "pub/getMsgInfo.form");
				messageInfo_result = gson.fromJson(resultString,
						GetMsgInfo_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (messageInfo_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(messageInfo_result.getErrorCode())) {
					m.what = 2;
					handler.sendMessage(m);
				} else if ("FYT000".equals(messageInfo_result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							messageInfo_result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
