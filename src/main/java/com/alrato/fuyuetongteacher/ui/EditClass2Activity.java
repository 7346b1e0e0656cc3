/*
 * Lets a teacher edit an existing class's name, grade and subject. The form is prefilled from a
 * ClassModel passed in the launching Intent under "CLASSTIME". A grade change goes through a
 * picker activity and is written back into that model. The three subject check boxes are kept so
 * only one is checked. Submit checks the name, posts the form on a background thread, and the
 * thread reports back through the Handler, which closes the loading dialog and then either
 * finishes the screen or shows the error.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.AddClassByTea_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditClass2Activity extends Activity implements View.OnClickListener
{
	private TextView tvGrade;
	private EditText etClassName;
	private CheckBox cbYuWen,cbShuXue,cbYingYu;
	private LinearLayout llGrade;
	private Button btnSubmit;
	/**
	 * Only written when the grade picker returns, and only used there to label tvGrade.
	 */
	private String GradeName = "";
	public static final int SELECT_GRADE = 1;
	/**
	 * Replaced in onCreate by the six-entry list from initGrade, which is what the picker
	 * receives.
	 */
	private List<Grade> grade_list = new ArrayList<Grade>();

	private Gson gson = new Gson();
	/**
	 * Written by the worker thread in UpdateClass and read only on that same thread.
	 */
	private AddClassByTea_Res create_class_result;
	private ClassModel classEntity;
	/**
	 * Created in UpdateClass and dismissed by the handler, so a message must never arrive before a
	 * submit has created it.
	 */
	private Dialog mDialog;
	private LinearLayout btnBack;
	private TextView title;
	
    protected void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		grade_list = initGrade();
		// Must be non-null: initWedget, submit and the grade result all dereference it.
		classEntity = (ClassModel)getIntent().getSerializableExtra("CLASSTIME");
		setContentView(R.layout.layout_edit_class2);
		initView();
		// Has to follow initView, because it fills the views that initView looks up.
		initWedget();
	}
    
	private void initView(){
		tvGrade = (TextView)findViewById(R.id.tvGrade);
		etClassName = (EditText)findViewById(R.id.etClassName);
		cbYuWen = (CheckBox)findViewById(R.id.cbYuWen);
		cbShuXue = (CheckBox)findViewById(R.id.cbShuXue);
		cbYingYu = (CheckBox)findViewById(R.id.cbYingYu);
		llGrade = (LinearLayout)findViewById(R.id.llGrade);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnBack  = (LinearLayout)findViewById(R.id.btnBack);
		title = (TextView)findViewById(R.id.title);
		title.setText("修改班级信息");
		initViewListener();
	}
    
	private void initViewListener(){
		cbYuWen.setOnClickListener(this);
		cbShuXue.setOnClickListener(this);
		cbYingYu.setOnClickListener(this);
		llGrade.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	private void initWedget(){
		tvGrade.setText(getGrade(classEntity.getGrade()));
		etClassName.setText(classEntity.getClassName());
		// subjectId must parse as an integer; an unknown number such as "7" falls to
		// SelectSubject's default and checks the English box.
		SelectSubject(Integer.valueOf(classEntity.getSubjectId()));
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		Bundle bundleObject = new Bundle();
		
		switch (v.getId())
		{
			case R.id.btnSubmit:
				List<NameValuePair> entity = new ArrayList<NameValuePair>();
				if(TextUtils.isEmpty(etClassName.getText().toString().trim())){
					Toast.makeText(this, "班级名称不能为空！", Toast.LENGTH_SHORT).show();
				}else if(etClassName.getText().toString().trim().length()>8){
					Toast.makeText(this, "班级名称长度不能超出8个字符！", Toast.LENGTH_SHORT).show();
				}else{
					BasicNameValuePair bizCode = new BasicNameValuePair("bizCode","FYT013");
					BasicNameValuePair teacherId = new BasicNameValuePair("teacherId",AppApplication.mUser.getRoleId());
					BasicNameValuePair classId = new BasicNameValuePair("classId",classEntity.getClassId());
					BasicNameValuePair className = new BasicNameValuePair("className",etClassName.getText().toString());
					// Taken from classEntity rather than the label, so a grade picked earlier in
					// onActivityResult is what gets sent.
					BasicNameValuePair grade = new BasicNameValuePair("grade",classEntity.getGrade());
					BasicNameValuePair subjectId = new BasicNameValuePair("subjectId",getSubject());
					entity.add(bizCode);
					entity.add(teacherId);
					entity.add(classId);
					entity.add(className);
					entity.add(grade);
					entity.add(subjectId);
					UpdateClass(entity);
				}
				break;
			case R.id.llGrade:
				intent.setClass(this,GradeListDialog.class);
				// The cast holds because grade_list is an ArrayList, which is Serializable.
				bundleObject.putSerializable("GRADE_LIST", (Serializable)grade_list);
				intent.putExtras(bundleObject);
				startActivityForResult(intent, SELECT_GRADE);
				break;
			case R.id.cbYuWen:
				// The click has already toggled the box; SelectSubject clears all three and
				// rechecks this one, so clicking the checked box leaves it checked.
				SelectSubject(1);
				break;
			case R.id.cbShuXue:
				SelectSubject(2);
				break;
			case R.id.cbYingYu:
				SelectSubject(3);
				break;
				
			case R.id.btnBack:
				finish();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled, so backing out of the picker leaves the grade and its label
		// unchanged.
		switch(resultCode)
		{
			case RESULT_OK:
				switch(requestCode)
				{
					case SELECT_GRADE:
						classEntity.setGrade(data.getStringExtra("GRADE"));
						GradeName = data.getStringExtra("GRADENAME");
						tvGrade.setText(GradeName);
						break;
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread. A what
	 * of 1 means success, 0 means an error with text under "RESULT_CODE", and -1 falls to default,
	 * where only the dialog is dismissed.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// If the activity is already finishing, the whole message is dropped, including the
			// dialog dismissal.
			if (!EditClass2Activity.this.isFinishing())
			{
				mDialog.dismiss();
				String result;
				switch (msg.what)
				{
					case 1 :
						result = "修改班级信息成功！";
						Toast.makeText(EditClass2Activity.this, result, Toast.LENGTH_SHORT).show();
						EditClass2Activity.this.finish();
						break;
					case 0 :
						result = msg.getData().getString("RESULT_CODE");
						AlertDialogUtil.showDialog(EditClass2Activity.this, "提示", result);
						break;
					default :
						break;
				}
			}
		}
	};
	
	public void UpdateClass(final List<NameValuePair> entity){
		// Created before the thread starts, so it exists by the time the handler dismisses it.
		mDialog = DialogUtil.createLoadingDialog(this, "正在提交班级信息！", false);
		Thread thread = new Thread()
		{
			public void run(){
				// Gson returns null for a null response string, which the null branch below
				// reports as a network error.
				create_class_result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
			            +"tea/updateClass.form"), AddClassByTea_Res.class);
			    Message m = new Message();
			    Bundle bundle = new Bundle();
			    if(create_class_result == null){
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
			    }else{
					if("0".equals(create_class_result.getErrorCode())){
							m.what = 1;
							handler.sendMessage(m);  
					}else if("FYT000".equals(create_class_result.getErrorCode())){
						m.what = -1;
						handler.sendMessage(m);  
					}else{
							m.what = 0;
							bundle.putString("RESULT_CODE", create_class_result.getErrorMsg());
							m.setData(bundle);
							handler.sendMessage(m);
					}
			    }
			}
		};
		thread.start();
	}

	/**
	 * The ids "1" to "6" are the same codes that getGrade turns back into names.
	 */
	private List<Grade> initGrade(){
		List<Grade> grade_list = new ArrayList<Grade>();
		Grade grade = new Grade();
		grade.setGradeID("1");
		grade.setGradeName("一年级");
		grade_list.add(grade);

		grade = new Grade();
		grade.setGradeID("2");
		grade.setGradeName("二年级");
		grade_list.add(grade);

		grade = new Grade();
		grade.setGradeID("3");
		grade.setGradeName("三年级");
		grade_list.add(grade);

		grade = new Grade();
		grade.setGradeID("4");
		grade.setGradeName("四年级");
		grade_list.add(grade);

		grade = new Grade();
		grade.setGradeID("5");
		grade.setGradeName("五年级");
		grade_list.add(grade);

		grade = new Grade();
		grade.setGradeID("6");
		grade.setGradeName("六年级");
		grade_list.add(grade);
		return grade_list;
	}
	/**
	 * Clears all three boxes before checking one; any index outside 1 to 3 checks the English box.
	 */
	private void SelectSubject(int index){
		cbYuWen.setChecked(false);
		cbShuXue.setChecked(false);
		cbYingYu.setChecked(false);
		switch(index){
			case 1:
				cbYuWen.setChecked(true);
				break;
			case 2:
				cbShuXue.setChecked(true);
				break;
			case 3:
				cbYingYu.setChecked(true);
				break;
			default:
				cbYingYu.setChecked(true);
				break;
		}

	}
	/**
	 * Checked in the order 1 then 3; if neither box is checked, including when none are, the
	 * result is "2".
	 */
	private String getSubject(){
		String subject;
		if(cbYuWen.isChecked()){
			subject = "1";
		}else if(cbYingYu.isChecked()){
			subject = "3";
		}else{
			subject = "2";
		}
		return subject;
	}
	
	/**
	 * grade must be non-null because equals is called on it; any other code, such as "9", keeps
	 * the first-grade default.
	 */
	private String getGrade(String grade){
		String result="一年级";
		if(grade.equals("1")){
			result = "一年级";
		}else if(grade.equals("2")){
			result = "二年级";
		}else if(grade.equals("3")){
			result = "三年级";
		}else if(grade.equals("4")){
			result = "四年级";
		}else if(grade.equals("5")){
			result = "五年级";
		}else if(grade.equals("6")){
			result = "六年级";
		}
		return result;
	}
    
    @Override
	public void onResume()
	{
		super.onResume();
		// Paired with StatService.onPause below so Baidu Mobile Stats can time how long this page
		// is shown.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}
}
