/*
 * Shows the details of one class, received as a serialized ClassModel in the launching intent, and
 * lets the teacher hand the class over, edit it or quit it. Each resume posts a request for the
 * class's students on a background thread, and each quit posts a second request the same way. Both
 * worker threads parse the JSON into a field and send a numbered Message to one shared Handler,
 * which reads that field on the main thread. The handler shows an error on code 0, fills or
 * empties the student list on code 1, and finishes the screen on code 2. The empty-list header
 * view is removed before each load and added back only when the list comes back empty.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.StudentListAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectStuForClass_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.Student;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.CircleBitmapDisplayer;
import com.alrato.fuyuetongteacher.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyClassDetialActivity extends Activity implements View.OnClickListener {

	private ImageView ivHeadPortrait;
	private TextView tvManagerName;
	private TextView tvManagerPhone;
	private TextView tvClassNo;
	private TextView tvClassCount;
	private ListView lsStudent;// 学生列表
	private Button btnChange;
	private Button btnQuitClass;
	private LinearLayout btnBack;
	private LinearLayout btnMore;
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Backing list handed to the adapter; later changes go through adapter.Update and
	 * adapter.Clear rather than through this list.
	 */
	private ArrayList<Student> data = new ArrayList<Student>();
	private StudentListAdapter adapter;
	private ClassModel classEntity;// 班级实体
	/**
	 * Intent extra key that callers must fill with a ClassModel; onCreate reads it and initView
	 * and onResume use it without a null check.
	 */
	public static final String CLASS_ENTITY = "CLASS_ENTITY";
	private Gson gson = new Gson();
	private Dialog mDialog;
	private LinearLayout No_Record;
	private TextView tvMessage;
	private TextView title;
	private ImageView iv_right;
	/**
	 * Set on the worker thread in GetStudenBuyClassId and read by the handler's case 1, which runs
	 * only after sendMessage, so the field is set first.
	 */
	private SelectStuForClass_Res result;
	private ResultBase quite_result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_class_detial);
		// Must run before initView, which reads classEntity for every header field.
		classEntity = (ClassModel) getIntent().getSerializableExtra(
				CLASS_ENTITY);
		initView();

	}

	@Override
	protected void onResume() {
		// initView adds this header and an empty result adds it again, so removing it first keeps
		// at most one copy across repeated resumes.
		lsStudent.removeHeaderView(No_Record);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair param1 = new BasicNameValuePair("bizCode", "FYT015");
		NameValuePair param3 = new BasicNameValuePair("userId", AppApplication.mUser.getUserId());
		NameValuePair param4 = new BasicNameValuePair("classId", classEntity.getClassId());
		// teacherId is filled from the user's role id, not the user id.
		NameValuePair param5 = new BasicNameValuePair("teacherId", AppApplication.mUser.getRoleId());
		paramList.add(param1);
		paramList.add(param3);
		paramList.add(param4);
		paramList.add(param5);
		// Runs on every resume, so the list reloads when returning from the hand-over or edit
		// screens.
		GetStudenBuyClassId(paramList);
		super.onResume();
	}

	private void initView() {
		ivHeadPortrait = (ImageView) this.findViewById(R.id.ivHeadPortrait);
		initHeadportraitView(classEntity.getImgUrl());
		tvManagerName = (TextView) this.findViewById(R.id.tvManagerName);
		tvManagerName.setText(classEntity.getManagerName());
		tvManagerPhone = (TextView) this.findViewById(R.id.tvManagerPhone);
		tvManagerPhone.setText(classEntity.getManagerPhone());
		tvClassNo = (TextView) this.findViewById(R.id.tvClassNo);
		tvClassNo.setText(classEntity.getClassNo());
		tvClassCount = (TextView) this.findViewById(R.id.tvClassCount);
		// A total of 30 shows as "共 30人".
		tvClassCount.setText("共 " + classEntity.getTotal() + "人");
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_message_record, null);
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("快邀请你的学生加入吧！");
		lsStudent = (ListView) this.findViewById(R.id.lsStudent);
		// The false flag makes the empty-list header non-selectable.
		lsStudent.addHeaderView(No_Record, null, false);
		adapter = new StudentListAdapter(this, data,classEntity.getClassId());
		lsStudent.setAdapter(adapter);
		
		btnChange = (Button) this.findViewById(R.id.btnChange);
		btnQuitClass = (Button) this.findViewById(R.id.btnQuitClass);
		btnBack = (LinearLayout) this.findViewById(R.id.btnBack);
		btnMore = (LinearLayout) this.findViewById(R.id.btnMore);
		iv_right=(ImageView)this.findViewById(R.id.iv_right);
		iv_right.setImageDrawable(getResources().getDrawable(R.drawable.setting));
		iv_right.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.VISIBLE);
		title = (TextView) this.findViewById(R.id.title);
		title.setText(classEntity.getClassName());
		initViewListener();
	}

	private void initViewListener() {
		btnQuitClass.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The intent and bundle are only used by the btnChange and btnMore branches, both of which
		// pass classEntity under the key "CLASSTIME".
		switch (v.getId()) {
		case R.id.btnChange:
			intent.setClass(MyClassDetialActivity.this, AttornClassActivity.class);
			bundle.putSerializable("CLASSTIME", classEntity);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btnQuitClass:
			final CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("确定退出班级吗？");
			builder.setTitle("提示");
			builder.setPositiveButton(
					"      确定      ",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							List<NameValuePair> paramList = new ArrayList<NameValuePair>();
							NameValuePair param1 = new BasicNameValuePair("bizCode", "FYT058");
							NameValuePair param2 = new BasicNameValuePair("teacherId", AppApplication.mUser.getRoleId());
							NameValuePair param3 = new BasicNameValuePair("classId", classEntity.getClassId());
							paramList.add(param1);
							paramList.add(param2);
							paramList.add(param3);
							// The quit request is sent only after the teacher confirms and the
							// dialog is dismissed.
							QuiteClass(paramList);				
						}
					});
			builder.setNegativeButton("      取消      ",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			WindowManager windowManager = getWindowManager(); 
	         Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高 
	         getWindow().getAttributes();
	         // Sizes the dialog after show() to a fraction of the screen; on a 1080×1920 display
	         // that gives 1080×0.66 = 712.8, truncated to 712 wide, and 1920×0.35 = 672 high.
	         dialog.getWindow().setLayout((int) (display.getWidth() * 0.66), (int) (display.getHeight() * 0.35));
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnMore:
			intent.setClass(MyClassDetialActivity.this, EditClass2Activity.class);
			bundle.putSerializable("CLASSTIME", classEntity);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	public void GetStudenBuyClassId(final List<NameValuePair> entity) {
		// A load started by an earlier resume may still have its dialog open, so it is dismissed
		// before the reference is replaced.
		if (mDialog != null) // 上一次加载的对话框（onResume 再次加载时）
			mDialog.dismiss();
		mDialog = DialogUtil.createLoadingDialog(this,
				"正在加载学生数据...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(entity,Data.GetIP()+"tea/selectStuForClass.form");
				// Gson returns null for a null or empty string, so a failed post falls into the
				// network-error branch below.
				result = gson.fromJson(json, SelectStuForClass_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// Message codes: 0 carries an error text under RESULT_CODE, 1 means success, and
				// -1 is sent for error code FYT000, which the handler has no case for, so it does
				// nothing for that code.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode())) {
					m.what = 1;
					handler.sendMessage(m);
				}
				else if("FYT000".equals(result.getErrorCode()))
				{
					m.what = -1;
					handler.sendMessage(m);
				}
				else {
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
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread and may touch views. Both worker threads share it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message arriving after finish() is ignored.
			if (!isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(MyClassDetialActivity.this, "提示", msg.getData()
							.getString("RESULT_CODE"));
					break;
				case 1:
					// A null or empty student list clears the adapter and shows the invite header;
					// otherwise the adapter gets the new list together with the isManager flag.
					if(result.getData().getStudentList()==null||result.getData().getStudentList().size()<=0)
					{
						adapter.Clear();
						lsStudent.addHeaderView(No_Record, null, false);
					}
					else {
						adapter.Update(result.getData().getStudentList(),result.getData().getIsManager());	
					}
					break;
				// Sent only by QuiteClass on success; closing the screen returns to the previous
				// one.
				case 2:
					Toast.makeText(MyClassDetialActivity.this, "退出班级成功！", Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
				}

			}
		};
	};
	 
	public void QuiteClass(final List<NameValuePair> entity) {
		// Replaces the shared dialog reference so the handler dismisses this dialog when the quit
		// result arrives.
		mDialog = DialogUtil.createLoadingDialog(this,
				"正在退出班级...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(entity,Data.GetIP()+"tea/delTeaFormClass.form");
				// Stored in its own field, separate from result, so a student load and a quit
				// running at the same time don't overwrite each other's response.
				quite_result = gson.fromJson(json, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (quite_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(quite_result.getErrorCode())) {
					// Success uses code 2, not 1, so the handler finishes the screen instead of
					// refreshing the list.
					m.what = 2;
					handler.sendMessage(m);
				}
				else if("FYT000".equals(quite_result.getErrorCode()))
				{
					m.what = -1;
					handler.sendMessage(m);
				}
				else {
					m.what = 0;
					bundle.putString("RESULT_CODE", quite_result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	private void initHeadportraitView(String imageURL) {
		loader = ImageLoader.getInstance();
		// The circle displayer rounds the avatar. The same placeholder drawable covers loading, an
		// empty URL and failure. RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A null or empty imageURL shows the avatar placeholder through showImageForEmptyUri.
		loader.displayImage(imageURL, ivHeadPortrait, options);
	}

}
