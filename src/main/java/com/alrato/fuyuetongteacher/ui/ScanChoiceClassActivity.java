/*
 * Lets a teacher pick one or more classes of a single subject and grade, then opens the homework
 * question chooser with them. onCreate reads the ClassTime extra, builds the views and posts an
 * FYT057 request carrying the logged-in user's role id on a background thread. That thread parses
 * the reply into result and messages handler, which dismisses the loading dialog and fills up to
 * three grids, one per subject id "1", "2" and "3". The grid click listeners share
 * selectClassCount, subject and grade to keep the selection within one subject and grade. The
 * submit button reads the same state to build the comma-separated class id list it passes on.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.MyClassGridAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectClassesByTea_Res;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScanChoiceClassActivity extends Activity implements View.OnClickListener {
	private LinearLayout llYuwen;
	private LinearLayout llShuxue;
	private LinearLayout llYingyu;
	private Button btnSubmit;
	
	private MyGridView gvYuwen;
	private MyGridView gvShuxue;
	private MyGridView gvYingyu;
	private MyClassGridAdapter adapterYuwen;
	private MyClassGridAdapter adapterShuxue;
	private MyClassGridAdapter adapterYingyu;
	private ArrayList<ClassModel> subject_Yuwen=new ArrayList<ClassModel>();
	private ArrayList<ClassModel> subject_Shuxue=new ArrayList<ClassModel>();
	private ArrayList<ClassModel> subject_Yingyu=new ArrayList<ClassModel>();
	
	/**
	 * Number of classes currently counted as selected; zero means no subject or grade lock is in
	 * force, so the next click may pick from any grid.
	 */
	private int selectClassCount = 0;
	/**
	 * Assigned by the request thread and read by handler on the main thread; handler only reads
	 * the lists after the thread has stored a parsed reply and sent message 1.
	 */
	private SelectClassesByTea_Res result;
	
	private LinearLayout btnBack;
	private TextView title;
	
	/**
	 * grade and subject hold the lock set by the last accepted grid click and are copied into the
	 * BookRecord on submit.
	 */
	private Grade grade = new Grade();
	private Subject subject = new Subject();;
	private ClassTime classtime = new ClassTime();
	
    /**
     * Bundle key under which the comma-separated class ids are passed to the next screen.
     */
    public static final String CLASSIDS = "CLASSIDS";//班级ID
    
    private Gson gson = new Gson();
    private Dialog mDialog;
	/**
	 * Created on the main thread, so messages from the request thread are handled where views may
	 * be changed.
	 */
	public Handler handler = new Handler(){   
        @Override   
        public void handleMessage(Message msg) {   
        	// Skips all UI work if the activity is closing, since the reply may arrive after the
        	// user has left.
        	if(isFinishing()){
				return;
			}
        	// Dismissed for every message type, including -1 (sent for the FYT000 code), which
        	// otherwise falls through to default with no further action.
        	mDialog.dismiss();
            switch(msg.what) { 
            //==请求网络返回错误
            case 0:
            	// Message 0 carries its text in the RESULT_CODE bundle entry: either the network
            	// error string or the server's error message.
            	AlertDialogUtil.showDialog(ScanChoiceClassActivity.this, "提示",msg.getData().getString("RESULT_CODE"));
            	break;
            case 1:
            	// Each subject section is made visible only if its list in the reply is non-null
            	// and non-empty, so a teacher with classes in one subject sees one grid.
            	if(result.getData().getSubject_1()!=null && result.getData().getSubject_1().size()>0)
            	{
            		adapterYuwen.Update(result.getData().getSubject_1());
            		llYuwen.setVisibility(View.VISIBLE);
            	}
            	if(result.getData().getSubject_2()!=null && result.getData().getSubject_2().size()>0)
            	{
            		adapterShuxue.Update(result.getData().getSubject_2());
            		llShuxue.setVisibility(View.VISIBLE);
            	}
            	if(result.getData().getSubject_3()!=null && result.getData().getSubject_3().size()>0)
            	{
            		adapterYingyu.Update(result.getData().getSubject_3());
            		llYingyu.setVisibility(View.VISIBLE);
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
		setContentView(R.layout.layout_choice_class);
		
		// ClassTime passed by the caller under CLASSTIME; it is forwarded unchanged inside the
		// BookRecord on submit.
		classtime=(ClassTime)getIntent().getSerializableExtra("CLASSTIME");
		if(classtime.getClassId().isEmpty()){
			finish();
		}
		initView();
		
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// FYT057 is the business code sent with the teacher id; both go as form pairs to
		// tea/selectClassesByTea.form.
		BasicNameValuePair bizCode = new BasicNameValuePair("bizCode", "FYT057");
		BasicNameValuePair teacherId = new BasicNameValuePair("teacherId", AppApplication.mUser.getRoleId());
		
		paramList.add(bizCode);
		paramList.add(teacherId);
		
		// Started only after initView, because the handler writes into the adapters and layouts
		// created there.
		GetClassBuTeaId(paramList);
	}
	
	private void initView(){
		
		llYuwen = (LinearLayout)findViewById(R.id.llYuwen);
		llShuxue = (LinearLayout)findViewById(R.id.llShuxue);
		llYingyu = (LinearLayout)findViewById(R.id.llYingyu);
		
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		
		gvYuwen= (MyGridView) findViewById(R.id.gvYuwen);
        adapterYuwen=new MyClassGridAdapter(this,subject_Yuwen);
        gvYuwen.setAdapter(adapterYuwen);
        gvYuwen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A click is refused while something is selected if the lock names another subject
				// or the tapped class has another grade; e.g. with a grade "A" class of this grid
				// selected, tapping a grade "B" class here only shows the same-grade toast and
				// changes nothing.
				if(selectClassCount!=0 && !subject.getSubjectId().equals("1")){
					Toast.makeText(ScanChoiceClassActivity.this, "请选择同科目的班级！", Toast.LENGTH_SHORT).show();
				}else if(selectClassCount!=0 && !grade.getGradeID().equals(subject_Yuwen.get(position).getGrade())){
					Toast.makeText(ScanChoiceClassActivity.this, "请选择同年级的班级！", Toast.LENGTH_SHORT).show();
				}else{
					if(subject_Yuwen.get(position).isCheck()==true){
						selectClassCount = selectClassCount+1;
					}else{
						selectClassCount = selectClassCount-1;
					}
					 
					subject_Yuwen.get(position).setCheck(!subject_Yuwen.get(position).isCheck());
					adapterYuwen.notifyDataSetChanged();
					
					// After every accepted click the lock is set to this grid's subject id and the
					// tapped class's grade.
					subject.setSubjectId("1");
					grade.setGradeID(subject_Yuwen.get(position).getGrade());
				}
				
			}
		});
        
        gvShuxue= (MyGridView) findViewById(R.id.gvShuxue);
        adapterShuxue=new MyClassGridAdapter(this,subject_Shuxue);
        gvShuxue.setAdapter(adapterShuxue);
        gvShuxue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same rules as the first grid, with subject id "2".
				if(selectClassCount!=0 && !subject.getSubjectId().equals("2")){
					Toast.makeText(ScanChoiceClassActivity.this, "请选择同科目的班级！", Toast.LENGTH_SHORT).show();
				}else if(selectClassCount!=0 && !grade.getGradeID().equals(subject_Shuxue.get(position).getGrade())){
					Toast.makeText(ScanChoiceClassActivity.this, "请选择同年级的班级！", Toast.LENGTH_SHORT).show();
				}else{
					if(subject_Shuxue.get(position).isCheck()==true){
						selectClassCount = selectClassCount+1;
					}else{
						selectClassCount = selectClassCount-1;
					}
					 
					subject_Shuxue.get(position).setCheck(!subject_Shuxue.get(position).isCheck());
					adapterShuxue.notifyDataSetChanged();
					
					subject.setSubjectId("2");
					grade.setGradeID(subject_Shuxue.get(position).getGrade());
				}
			}
		});
        
        gvYingyu= (MyGridView) findViewById(R.id.gvYingyu);
        adapterYingyu=new MyClassGridAdapter(this,subject_Yingyu);
        gvYingyu.setAdapter(adapterYingyu);
        gvYingyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Same rules as the first grid, with subject id "3".
				if(selectClassCount!=0 && !subject.getSubjectId().equals("3")){
					Toast.makeText(ScanChoiceClassActivity.this, "请选择同科目的班级！", Toast.LENGTH_SHORT).show();
				}else if(selectClassCount!=0 && !grade.getGradeID().equals(subject_Yingyu.get(position).getGrade())){
					Toast.makeText(ScanChoiceClassActivity.this, "请选择同年级的班级！", Toast.LENGTH_SHORT).show();
				}else{
					if(subject_Yingyu.get(position).isCheck()==true){
						selectClassCount = selectClassCount+1;
					}else{
						selectClassCount = selectClassCount-1;
					}
					 
					subject_Yingyu.get(position).setCheck(!subject_Yingyu.get(position).isCheck());
					adapterYingyu.notifyDataSetChanged();
					
					subject.setSubjectId("3");
					grade.setGradeID(subject_Yingyu.get(position).getGrade());
				}
				
			}
		});
        
        btnBack = (LinearLayout)findViewById(R.id.btnBack);
        title = (TextView)findViewById(R.id.title);
		title.setText("选择年级");
		
		initViewListener();
	}
	
	private void initViewListener(){
		
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		//==确定按钮
		case R.id.btnSubmit:
			// Submit needs a non-zero selection count; otherwise only a toast is shown and nothing
			// is sent on.
			if(selectClassCount==0){
				Toast.makeText(ScanChoiceClassActivity.this, "请选择班级！", Toast.LENGTH_SHORT).show();
			}else{
				
				String classID="";
				// Only the grid matching the locked subject id is scanned, since the click rules
				// keep selections to one subject.
				if(subject.getSubjectId().equals("1")){
					for(int i=0;i<subject_Yuwen.size();i++){
						if(subject_Yuwen.get(i).isCheck()==true){
							// Each checked id is followed by a comma, e.g. checked ids 12 and 15
							// give "12,15,".
							classID=classID+subject_Yuwen.get(i).getClassId()+",";
						}
					}
				}else if(subject.getSubjectId().equals("2")){
					for(int i=0;i<subject_Shuxue.size();i++){
						if(subject_Shuxue.get(i).isCheck()==true){
							classID=classID+subject_Shuxue.get(i).getClassId()+",";
						}
					}
				}else if(subject.getSubjectId().equals("3")){
					for(int i=0;i<subject_Yingyu.size();i++){
						if(subject_Yingyu.get(i).isCheck()==true){
							classID=classID+subject_Yingyu.get(i).getClassId()+",";
						}
					}
				}
				
				// Drops the final comma, turning "12,15," into "12,15".
				classID = classID.substring(0,classID.length()-1);
				
				Intent intent = new Intent();
				intent.setClass(ScanChoiceClassActivity.this, AssignedHomeworkChooseQuestionsActivity.class);
				// BookRecord bundles the locked grade and subject with the incoming ClassTime and
				// is passed as a Serializable under BOOKRECORD.
				BookRecord bookrecord = new BookRecord();
				bookrecord.setGrade(grade);
				bookrecord.setSubject(subject);
				bookrecord.setClassTime(classtime);
				Bundle bundle = new Bundle();
				bundle.putSerializable("BOOKRECORD", bookrecord);
				bundle.putString(CLASSIDS, classID);
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 查看教师所负责的班级
	 */
	public void GetClassBuTeaId(final List<NameValuePair> entity){   
		// Non-cancellable loading dialog; handler dismisses it when the reply message arrives, and
		// each branch of the thread sends exactly one message.
		mDialog=DialogUtil.createLoadingDialog(ScanChoiceClassActivity.this, getResources().getString(R.string.loading), false);
        Thread thread = new Thread(){   
            @Override   
            public void run() {//向服务器发送是个请求      
            	// Blocking POST and JSON parse run off the main thread; a null parse result is
            	// reported below as a network error.
            	result=gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()+"tea/selectClassesByTea.form"), SelectClassesByTea_Res.class);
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
					// Error code "0" is success; the handler then reads the subject lists from
					// result.
					m.what = 1;  
					handler.sendMessage(m);  
				}
				else if("FYT000".equals(result.getErrorCode()))
				{
					// FYT000 sends message -1, which the handler answers only by dismissing the
					// dialog.
					m.what = -1;  
					handler.sendMessage(m);  
				}else{
					// Any other code sends the server's error message for display in an alert
					// dialog.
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
