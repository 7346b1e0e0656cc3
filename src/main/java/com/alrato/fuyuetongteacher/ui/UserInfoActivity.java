/*
 * Shows the signed-in teacher's profile from AppApplication.mUser and keeps it in step with the
 * server. Each server call (profile fetch, class list, school change, avatar upload) runs on its
 * own thread, parses the JSON reply into a field, and posts a Message to handler. The handler
 * switches on what: 1 profile loaded, 2 avatar saved, 3 no classes, 4 has classes, 5 school saved,
 * -1 for "FYT000", 0 for errors. The handler reads the result fields the threads wrote before
 * sending, so those fields are shared between the two threads. Changing school is a chain: class
 * list, then picker, then submit, then commit to mUser.
 */
package com.alrato.fuyuetongteacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity2;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.MyClass_Res;
import com.alrato.fuyuetongteacher.javabean.UploadHendImg_Res;
import com.alrato.fuyuetongteacher.javabean.UserLogin_Res;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.ImageCompressUtil;
import com.alrato.fuyuetongteacher.util.ImageUtil;
import com.alrato.fuyuetongteacher.widget.CircleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {
	/** 头像更改标识 */
	private final int REQUEST_HEADPORTRAIT = 0x01;
	/** 选择学校标识 */
	public static final int RESULT_SELECT_CITY = 2;
	/** 返回 */
	private LinearLayout btnBack;
	/** 标题 */
	private TextView title;
	/** 用户头像 */
	private ImageView ivHeadPortrait;
	/** 头像 */
	private LinearLayout llHeadPortrait;
	/** 昵称 */
	private LinearLayout llNickName;
	/** 电话号码 */
	private LinearLayout llTel;
	/** 住址 */
	private LinearLayout llAddress;
	/** 学校 */
	private LinearLayout llSchool;
	/** 用户名 */
	private TextView tvNickName;
	/** 电话号码 */
	private TextView tvTel;
	/** 学校名称 */
	private TextView tvSchoolName;
	/** 住址 */
	private TextView tvAddress;
	/** loading */
	private Dialog mDialog;
	/**
	 * One Gson instance is used by every request thread to parse replies.
	 */
	private Gson gson = new Gson();

	/** 用户个人档案结果 */
	private UserLogin_Res result;
	/** 头像更改结果 */
	private UploadHendImg_Res uploda_result;
	/** Json实体类 */
	private ResultBase result2;
	/**
	 * Class-list reply written by the GetClassBuyTeacherID thread. Only its error code and
	 * class-list size are read, and both are read on that thread.
	 */
	private MyClass_Res result3;

	/** 加载网络异步图片请求队列 */
	private ImageLoader loader;
	/** 网络异步图片设置项 */
	private DisplayImageOptions options;

	/**
	 * Set from the school picker's result and sent to the server. They are copied into mUser only
	 * when message 5 confirms the change.
	 */
	private String schoolName, schoolID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo);
		// 初始化内容视图
		initView();
		// 初始化控件数据
		initWidgetValue();
	}

	/**
	 * Refetches the profile every time the screen comes to the front. Edits made in
	 * EditTeacherInfoActivity therefore show on return, once message 1 arrives and initWidgetValue
	 * repaints the screen.
	 */
	@Override
	protected void onResume() {
		// FYT010:获取用户信息
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("bizCode", "FYT010"));
		paramList.add(new BasicNameValuePair("userId", AppApplication.mUser
				.getUserId()));
		paramList
				.add(new BasicNameValuePair("roleId", AppApplication.mUser.getRoleId()));
		GetUserInfo(paramList);
		super.onResume();
		StatService.onResume(this);
	}

	private void initView() {
		ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);
		llHeadPortrait = (LinearLayout) findViewById(R.id.llHeadPortrait);
		llNickName = (LinearLayout) findViewById(R.id.llNickName);
		llTel = (LinearLayout) findViewById(R.id.llTel);
		llAddress = (LinearLayout) findViewById(R.id.llAddress);
		llSchool = (LinearLayout) findViewById(R.id.llSchool);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvTel = (TextView) findViewById(R.id.tvTel);
		tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("个人信息");

		initViewListener();
	}

	/**
	 * 初始化控件数据显示
	 */
	private void initWidgetValue() {
		// Runs once in onCreate with the cached user and again after each successful fetch. Every
		// call rebuilds the image options and reloads the avatar.
		initHeadportraitView(AppApplication.mUser.getImg());// 头像
		tvNickName.setText(AppApplication.mUser.getName());
		tvTel.setText(AppApplication.mUser.getPhoneNo());
		tvSchoolName.setText(AppApplication.mUser.getSchool());
		tvAddress.setText(AppApplication.mUser.getAddress());
	}

	private void initViewListener() {
		llHeadPortrait.setOnClickListener(this);
		llNickName.setOnClickListener(this);
		llTel.setOnClickListener(this);
		llAddress.setOnClickListener(this);
		llSchool.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Name, phone and address rows all open EditTeacherInfoActivity with the current user
		// serialized. TEACHERINFOTYPE 1, 2 or 3 selects which field is edited.
		switch (v.getId()) {
		case R.id.btnBack:
			// 返回到上级Activity
			finish();
			break;
		case R.id.llHeadPortrait:
			// 启用相册选取图片
			intent.setClass(UserInfoActivity.this, PhotoSelectorActivity2.class);
			startActivityForResult(intent, REQUEST_HEADPORTRAIT);
			// 百度统计更换头像标题
			StatService.onEvent(getApplicationContext(), "teacher05", "更换头像",
					1);
			break;
		case R.id.llNickName:
			// 启用编辑教师信息页面
			intent.setClass(this, EditTeacherInfoActivity.class);
			bundle.putSerializable("TEACHERINFO", AppApplication.mUser);
			intent.putExtras(bundle);
			intent.putExtra("TEACHERINFOTYPE", 1);// 修改姓名
			startActivity(intent);
			// 百度统计修改姓名标题
			StatService.onEvent(getApplicationContext(), "teacher06", "修改姓名",
					1);
			break;
		case R.id.llTel:
			// 启用编辑教师信息页面
			intent.setClass(this, EditTeacherInfoActivity.class);
			bundle.putSerializable("TEACHERINFO", AppApplication.mUser);
			intent.putExtras(bundle);
			intent.putExtra("TEACHERINFOTYPE", 2);// 修改电话
			startActivity(intent);
			// 百度统计修改电话标题
			StatService.onEvent(getApplicationContext(), "teacher07", "修改电话",
					1);
			break;
		// Tapping the school row does not open the picker directly. It first asks the server for
		// this teacher's classes, and the handler opens the picker only if that list is empty.
		case R.id.llSchool: // FYT012:获取老师教的班级列表
			List<NameValuePair> paramList1 = new ArrayList<NameValuePair>();
			paramList1.add(new BasicNameValuePair("bizCode", "FYT012"));
			paramList1.add(new BasicNameValuePair("queryType", "2"));
			paramList1.add(new BasicNameValuePair("roleId",
					AppApplication.mUser.getRoleId()));
			paramList1.add(new BasicNameValuePair("equToken", ""));
			paramList1.add(new BasicNameValuePair("visitSys", "android"));
			GetClassBuyTeacherID(paramList1);
			// 百度统计更换学校标题
			StatService.onEvent(getApplicationContext(), "teacher08", "更换学校",
					1);
			break;
		case R.id.llAddress:
			// 启用编辑教师信息页面
			intent.setClass(this, EditTeacherInfoActivity.class);
			bundle.putSerializable("TEACHERINFO", AppApplication.mUser);
			intent.putExtras(bundle);
			intent.putExtra("TEACHERINFOTYPE", 3);// 修改住址
			startActivity(intent);
			// 百度统计修改住址标题
			StatService.onEvent(getApplicationContext(), "teacher09", "修改地址",
					1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled; a cancelled picker does nothing here.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_HEADPORTRAIT:
				Bundle extras = null;
				if (data != null && data.getExtras() != null) {
					extras = data.getExtras();
					@SuppressWarnings("unchecked")
					List<PhotoModel> photos = (List<PhotoModel>) extras
							. getSerializable("photos");
					// An empty selection returns early, so super.onActivityResult is skipped in
					// that case.
					if (photos == null || photos.isEmpty()) {
						return;
					}
					// Only the first selected photo is used.
					String path = photos.get(0).getOriginalPath();
					Uri uri = Uri.fromFile(new File(path));
					ImageCompressUtil imgCompress = new ImageCompressUtil();
					ImageCompressUtil.CompressOptions options = new ImageCompressUtil.CompressOptions();
					options.uri = uri;
					// The image is compressed to fit within the screen's width and height before
					// it is Base64-encoded for upload.
					options.maxWidth = getWindowManager().getDefaultDisplay()
							.getWidth();
					options.maxHeight = getWindowManager().getDefaultDisplay()
							.getHeight();

					Bitmap bitmap = imgCompress.compressFromUri(this, options);
					// FYT006:教学助手用户（教师）头像修改
					// imageData:图片数据(经过BASE64编码)
					List<NameValuePair> paramList1 = new ArrayList<NameValuePair>();
					paramList1.add(new BasicNameValuePair("bizCode", "FYT006"));
					paramList1.add(new BasicNameValuePair("userId", AppApplication.mUser.getUserId()));
					paramList1.add(new BasicNameValuePair("roleId", AppApplication.mUser.getRoleId()));
					paramList1.add(new BasicNameValuePair("uploadType", "teacher"));
					// Sends the text after the last '/', i.e. the file name: "/sdcard/DCIM/a.jpg"
					// gives "a.jpg". With no '/', lastIndexOf returns -1, so substring(0) sends
					// the whole path.
					paramList1.add(new BasicNameValuePair("fileSuffix", path.substring(path.lastIndexOf("/") + 1,path.length())));
					paramList1.add(new BasicNameValuePair("imageData", ImageUtil.bitmapToBase64(bitmap)));
					UpdateHeadportrait(paramList1);
				}
				break;
			// RESULT_SELECT_CITY (2) serves as the request code for the picker that the handler
			// starts in case 3. It does not clash with REQUEST_HEADPORTRAIT (1).
			case RESULT_SELECT_CITY:
				schoolID = data.getStringExtra("school_id");
				schoolName = data.getStringExtra("school_name");
				// FYT066 修改老师所在学校
				List<NameValuePair> paramList5 = new ArrayList<NameValuePair>();
				paramList5.add(new BasicNameValuePair("bizCode", "FYT066"));
				paramList5.add(new BasicNameValuePair("userId", AppApplication.mUser.getUserId()));
				paramList5.add(new BasicNameValuePair("roleId", AppApplication.mUser.getRoleId()));
				paramList5.add(new BasicNameValuePair("schoolId", schoolID));
				paramList5.add(new BasicNameValuePair("visitSys", "android"));
				Submit(paramList5);
				// The label shows the new school at once, while mUser changes only after the
				// server confirms with message 5.
				tvSchoolName.setText(schoolName);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps the class-list reply to messages. A null parse gives 0. Code "0" with an empty list
	 * gives 3, which opens the picker. Code "0" with classes gives 4, a toast. "FYT000" gives -1,
	 * and any other code gives 0 carrying the server's message.
	 */
	public void GetClassBuyTeacherID(final List<NameValuePair> entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 发送数据
				result3 = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP() + "tea/selectClasses.form"),
						MyClass_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result3 == null) {// 连接失败，服务端未响应
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result3.getErrorCode()) && result3.getData().getClassList().size() == 0) {
					m.what = 3;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result3.getErrorCode())) {
					m.what = 4;
					handler.sendMessage(m);
				} else if ("FYT000".equals(result3.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							result3.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 提交修改后的学校
	 * 
	 * @param entity
	 *            请求参数
	 */
	public void Submit(final List<NameValuePair> entity) {
		// Posts the chosen schoolId. A "0" reply sends message 5, which commits schoolID and
		// schoolName to mUser. The failure branches mirror the other request methods.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 发送数据
				result2 = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP() + "tea/updateSchool.form"),
						ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result2 == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result2.getErrorCode())) {
					m.what = 5;
					handler.sendMessage(m);
				} else if ("FYT000".equals(result2.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							result2.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
		// Pauses the calling thread for 500 ms after starting the request; when called from
		// onActivityResult, this is the UI thread. An interruption only prints the stack trace.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the full profile for the current userId and roleId. A "0" reply sends message 1, and
	 * the handler then replaces mUser with the returned data.
	 */
	public void GetUserInfo(final List<NameValuePair> entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 发送数据
				// 接收服务端返回结果
				String jsonString = HttpUtil.doPost(entity, Data.GetIP()
						+ "pub/getUserInfo.form");
				// Written on the worker thread and read by the handler in case 1 after the message
				// is sent.
				result = gson.fromJson(jsonString, UserLogin_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {// 连接失败，服务端未响应
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())) {// 请求成功
					m.what = 1;
					handler.sendMessage(m);
				} else if ("FYT000".equals(result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	public void UpdateHeadportrait(final List<NameValuePair> entity) {
		// The dialog is created before the upload thread starts. The handler dismisses it for
		// every message except 1, so any outcome of the upload closes it.
		mDialog = DialogUtil.createLoadingDialog(this, "正在上传头像...", false); 
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 发送数据
				String jsonString = HttpUtil.doPost(entity, Data.GetIP()
						+ "/pub/uploadHendImg.form");
				// Read by the handler in case 2, which takes the new image address from
				// getData().getImage().
				uploda_result = gson.fromJson(jsonString,
						UploadHendImg_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (uploda_result == null) {// 连接失败，服务端未响应
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(uploda_result.getErrorCode())) {// 请求成功
					m.what = 2;
					handler.sendMessage(m);
				} else if ("FYT000".equals(uploda_result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							uploda_result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 初始化控件显示
	 * 
	 * @param imageURL
	 *            图片URL
	 */
	private void initHeadportraitView(final String imageURL) {
		// Loading, empty-URI and failed states all show the default avatar. Loaded images are
		// drawn through CircleBitmapDisplayer, cached in memory and on disk, and decoded as
		// RGB_565.
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// ImageLoader loads the image asynchronously; the placeholder shows until the image
		// arrives.
		loader.displayImage(imageURL, ivHeadPortrait, options);
	}

	/**
	 * 处理异步消息的Handler子类
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// Messages that arrive after the activity has begun finishing are ignored, so no view
			// or mUser update happens then.
			if (!UserInfoActivity.this.isFinishing()) {// Activity未退出
				// Message 1 comes from the profile fetch in onResume. That fetch never uses the
				// loading dialog, so only the other messages dismiss it.
				if (msg.what != 1) {
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					// The whole cached user is replaced by the server's copy before the screen is
					// repainted.
					AppApplication.mUser = result.getData();
					initWidgetValue();
					break;
				case 2:
					// Only the image address changes, and just the avatar view reloads.
					AppApplication.mUser.setImg(uploda_result.getData()
							.getImage());
					initHeadportraitView(AppApplication.mUser.getImg());
					break;
				case 3: // 没有班级，选择学校
					intent.setClass(UserInfoActivity.this,
							SelectCitysActivity.class);
					// The picker's reply returns to onActivityResult under RESULT_SELECT_CITY,
					// which submits the chosen school.
					startActivityForResult(intent, RESULT_SELECT_CITY);
					break;
				case 4: // 已有班级，不能更换学校
					Toast.makeText(UserInfoActivity.this, "请先退出所有班级再更换学校！",
							Toast.LENGTH_SHORT).show();
					break;
				case 5: // 学校已更换
					AppApplication.mUser.setSchoolId(schoolID);
					AppApplication.mUser.setSchool(schoolName);
					break;
				// Messages 0 and -1 fall through to here. Apart from dismissing the dialog above,
				// they cause no change on screen.
				default:
					break;
				}
			}

		}
	};

	@Override
	public void onPause() {
		// Pairs with the StatService.onResume call made in onResume.
		super.onPause();
		StatService.onPause(this);
	}
}
