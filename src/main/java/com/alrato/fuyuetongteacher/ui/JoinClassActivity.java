/*
 * Lets a teacher apply to join the class passed in the intent under CLASSMODEL. The screen shows
 * the manager's name, phone, class number and avatar, plus three subject check boxes and a remark
 * field. Submit posts the application on a worker thread and stores the parsed reply in the shared
 * result field. It then signals the Handler, which closes the loading dialog. The Handler either
 * shows an alert with the failure text, or toasts the server's message and finishes. The three
 * check boxes behave as a single choice through SelectSubject.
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
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 加入班级
 */
public class JoinClassActivity extends Activity implements View.OnClickListener {
	private ImageView ivHeadPortrait; // 头像
	private TextView tvManagerName; // 管理者姓名
	private TextView tvManagerPhone; // 管理者电话
	private TextView tvClassNo; // 班级号
	private EditText etRemark; // 备注
	private CheckBox cbYuWen; // 语文课
	private CheckBox cbShuXue; // 数学课
	private CheckBox cbYingYu; // 英语课
	private Button btnSubmit;
	private LinearLayout btnBack;
	private TextView title;
	/**
	 * The class being applied to. If it is null, onCreate ends before any view is set up, so every
	 * later method can assume it is present.
	 */
	private ClassModel entity;
	private ResultBase result;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private Dialog mDialog;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entity = (ClassModel) (this.getIntent()
				.getSerializableExtra("CLASSMODEL"));
		// Returning before setContentView leaves no views created for a missing class.
		if(entity==null){
			finish();
			return;
		}
		setContentView(R.layout.layout_join_class);
		initView();
		initWedget();
	}

	private void initView() {
		this.ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);
		this.tvManagerName = (TextView) findViewById(R.id.tvManagerName);
		this.tvManagerPhone = (TextView) findViewById(R.id.tvManagerPhone);
		this.tvClassNo = (TextView) findViewById(R.id.tvClassNo);
		this.etRemark = (EditText) findViewById(R.id.etRemark);
		this.cbYuWen = (CheckBox) findViewById(R.id.cbYuWen);
		this.cbShuXue = (CheckBox) findViewById(R.id.cbShuXue);
		this.cbYingYu = (CheckBox) findViewById(R.id.cbYingYu);
		this.btnSubmit = (Button) findViewById(R.id.btnSubmit);
		this.btnBack = (LinearLayout) findViewById(R.id.btnBack);
		this.title = (TextView) findViewById(R.id.title);
		this.title.setText("加入班级");
		initViewListener();
	}

	private void initViewListener() {
		this.cbYuWen.setOnClickListener(this);
		this.cbShuXue.setOnClickListener(this);
		this.cbYingYu.setOnClickListener(this);
		this.btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	private void initWedget() {
		tvManagerName.setText(entity.getManagerName());
		tvManagerPhone.setText(entity.getManagerPhone());
		tvClassNo.setText(entity.getClassNo());
		initHeadportraitView(entity.getImgUrl());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.cbYuWen:
			SelectSubject(1);
			break;
		case R.id.cbShuXue:
			SelectSubject(2);
			break;
		case R.id.cbYingYu:
			SelectSubject(3);
			break;
		case R.id.btnSubmit:
			// The five form fields go into one POST. subjectId comes from the check boxes, and
			// remark may be an empty string.
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			NameValuePair param1 = new BasicNameValuePair("bizCode", "FYT062");
			NameValuePair param2 = new BasicNameValuePair("teacherId",
					AppApplication.mUser.getRoleId());
			NameValuePair param3 = new BasicNameValuePair("classId",
					entity.getClassId());
			NameValuePair param4 = new BasicNameValuePair("subjectId",
					getSubject());
			NameValuePair param5 = new BasicNameValuePair("remark",
					etRemark.getText().toString());
			paramList.add(param1);
			paramList.add(param2);
			paramList.add(param3);
			paramList.add(param4);
			paramList.add(param5);
			Submit(paramList);
			break;
		default:
			break;
		}
	}

	private void initHeadportraitView(String imageURL) {
		loader = ImageLoader.getInstance();
		// The avatar drawable shows while loading, for an empty URL and on failure. Images are
		// cached in memory and on disk and decoded as RGB_565, at 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.displayImage(imageURL, ivHeadPortrait, options);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Skips UI work once the activity is finishing, since the reply can arrive after the
			// user has left.
			if (!JoinClassActivity.this.isFinishing()) {
				// Submit assigns mDialog before starting the thread that sends messages, so it is
				// set here.
				mDialog.dismiss();
				switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(JoinClassActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				// On success the server's errorMsg serves as the confirmation text before the
				// screen closes.
				case 1:
					Toast.makeText(JoinClassActivity.this,
							result.getErrorMsg(), Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * The parameter shadows the entity field and holds the form fields, not the class model.
	 */
	public void Submit(final List<NameValuePair> entity) {
		this.mDialog = DialogUtil.createLoadingDialog(this,
				getResources().getString(R.string.loading), false);

		Thread thread = new Thread() {
			public void run() {
				// A null reply body makes Gson return null, which is reported as a network error.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/joinClassApply.form"), ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {// 网络异常
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {// 有结果后，分发结果
					if ("0".equals(result.getErrorCode())) {// 成功
						m.what = 1;
						handler.sendMessage(m);
					} else if ("FYT000".equals(result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					} else {// 失败
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getErrorMsg());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Clears all three boxes, then checks one: 1 checks YuWen, 2 checks ShuXue, and any other
	 * value checks YingYu. Tapping an already checked box toggles it off, and this call checks it
	 * again.
	 */
	private void SelectSubject(int index) {
		cbYuWen.setChecked(false);
		cbShuXue.setChecked(false);
		cbYingYu.setChecked(false);
		switch (index) {
		case 1:
			cbYuWen.setChecked(true);
			break;
		case 2:
			cbShuXue.setChecked(true);
			break;
		default:
			cbYingYu.setChecked(true);
			break;
		}
	}

	/**
	 * Maps the checked box to "1", "2" or "3". If no box is checked, it yields "2".
	 */
	private String getSubject() {
		return cbYuWen.isChecked() ? "1"
				: (cbYingYu.isChecked() ? "3" : "2");
	}
}
