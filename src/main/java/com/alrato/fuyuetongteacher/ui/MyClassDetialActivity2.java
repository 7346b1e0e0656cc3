/*
 * Shows the details of one class and two tabbed pages for it, students first and teachers second.
 * The class model arrives in the launching Intent under CLASS_ENTITY, and both fragments receive
 * it under "CLASSTIME". onCreate sizes the tab cursor, then fills the views from the model, then
 * builds the pager; InitViewPager must run after initView because it uses viewPage, which initView
 * assigns. Taps on the tab headers and page swipes both go through TabAnimation, which slides the
 * half-width cursor and updates currPageIndex. Leaving the class posts a form on a worker thread,
 * and the result comes back to handler on the UI thread as a Message code.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.fragment.StudentListFragment;
import com.alrato.fuyuetongteacher.fragment.TeacherListFragment;
import com.alrato.fuyuetongteacher.javabean.SelectStuForClass_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.CircleBitmapDisplayer;
import com.alrato.fuyuetongteacher.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyClassDetialActivity2 extends FragmentActivity implements View.OnClickListener{
	/**
	 * Intent extra key under which the caller must put a Serializable ClassModel. onCreate casts
	 * it, and initView reads from it with no null check, so the extra must be present.
	 */
	public final static String CLASS_ENTITY="CLASS_ENTITY";
	/**
	 * 布局控件
	 */
    private TextView title;
	private LinearLayout btnBack;
	private LinearLayout btnMore;
	private ImageView ivHeadPortrait;//图像控件
	private TextView tvManagerName;//班主任
	private TextView tvManagerPhone;//班主任电话
	private TextView tvClassNo;//班级编号
	private TextView tvClassCount;//班级人数
	private TextView tvStudent;//学生
	private TextView tvTeacher;//教师
	private Button btnQuitClass;
	private Button btnChange;
	/**
	 * 页卡内容 
	 */
	private ViewPager viewPage;
	private List<Fragment> views;// Tab页面列表
	private ImageView cursor;// 页卡头标
	private int screenW;// 屏幕宽度
	/**
	 * Index of the tab the cursor sits under, 0 for students and 1 for teachers. TabAnimation uses
	 * it as the start of each slide and then overwrites it.
	 */
	private int currPageIndex = 0;//当前页的编号
	
	private TranslateAnimation _TranslateAnimation;//动画
	/**
	 * 页面数据
	 */
	private Gson gson=new Gson();
	private Dialog mDialog;
	private SelectStuForClass_Res result;
	private ClassModel classEntity;
	/**
	 * Written by the worker thread in QuiteClass and read in that same thread before it sends its
	 * Message.
	 */
	private ResultBase quite_result;
	
	/**
	 * 头像
	 */
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ImageView iv_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_class_detial2);
		classEntity = (ClassModel) this.getIntent().getSerializableExtra(CLASS_ENTITY);
		// InitImageView only needs the cursor view. InitViewPager has to come after initView
		// because it uses viewPage.
		InitImageView();
		initView();		
		InitViewPager();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);	
		// Starts the avatar load. ivHeadPortrait must already be found, because the loader draws
		// into it.
		initHeadportraitView(classEntity.getImgUrl());
		
		tvManagerName = (TextView) findViewById(R.id.tvManagerName);
		tvManagerName.setText(classEntity.getManagerName());
		
		tvManagerPhone = (TextView) findViewById(R.id.tvManagerPhone);
		tvManagerPhone.setText(classEntity.getManagerPhone());
		
		tvClassNo = (TextView) findViewById(R.id.tvClassNo);
		tvClassNo.setText(classEntity.getClassNo());
		
		tvClassCount = (TextView) findViewById(R.id.tvClassCount);
		// For a total of 30 this shows "共 30人".
		tvClassCount.setText("共 "+classEntity.getTotal()+"人");
		
		tvStudent = (TextView) findViewById(R.id.tvStudent);
		
		tvTeacher = (TextView) findViewById(R.id.tvTeacher);
		
		viewPage = (ViewPager) findViewById(R.id.viewPage);
		
		btnChange = (Button) findViewById(R.id.btnChange);
		
		btnQuitClass = (Button) findViewById(R.id.btnQuitClass);
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnMore = (LinearLayout) findViewById(R.id.btnMore);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageDrawable(this.getResources().getDrawable(R.drawable.setting));
        iv_right.setVisibility(View.VISIBLE);
        btnMore.setVisibility(View.VISIBLE);
	    title = (TextView) findViewById(R.id.title);
	    title.setText(classEntity.getClassName());
	    
		initViewListener();		
	}
	/**
	 * 初始化Button事件(Fragment)
	 */
	private void initViewListener() {
		// Each header listener carries the index of its page, which matches the order in which
		// InitViewPager adds the fragments.
		tvStudent.setOnClickListener(new MyOnClickListener(0));
		tvTeacher.setOnClickListener(new MyOnClickListener(1));
		btnQuitClass.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);
	}
	/**
	 * 初始化ImageView动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 设备宽度
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		// Each of the two tabs gets half the screen width. For example, a 1080 px screen gives a
		// 540 px cursor, so tab n starts at x = 540·n.
		params.width = screenW / 2;// imageView设置宽度
		cursor.setLayoutParams(params);
	}
	/**
	 * 初始化ViewPager数据
	 */
	private void InitViewPager() {
		views = new ArrayList<Fragment>();
		/* 装载子模块的数据 */
		Bundle args = new Bundle();
		// Both fragments share this one Bundle, so both see the same ClassModel under "CLASSTIME".
		args.putSerializable("CLASSTIME", classEntity);
		
		
		/* 装载子模块 */
		Fragment studentFragment = new StudentListFragment();
		studentFragment.setArguments(args);
		Fragment teacherFragment = new TeacherListFragment();
		teacherFragment.setArguments(args);
		
		views.add(studentFragment);
		views.add(teacherFragment);
		// The order of the views list fixes the page indices: 0 is students and 1 is teachers.
		viewPage.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));

		viewPage.setCurrentItem(0);
		viewPage.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	@Override
	public void onClick(View v) {
		// A fresh Intent and Bundle are made on every click; only the branches that start another
		// screen fill them.
		Intent intent=new Intent();
		Bundle bundle =new Bundle();
		switch (v.getId()) {
		case R.id.btnChange://转让班级
			intent.setClass(this, AttornClassActivity.class);
			bundle.putSerializable("CLASSTIME", classEntity);
			intent.putExtras(bundle);
			startActivity(intent);
			// Logs an analytics event with this label and a count of 1.
			StatService.onEvent(this.getApplicationContext(), "teacher20", "转让班级",1);
			break;
		case R.id.btnQuitClass:
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("确定退出班级吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("      确定      ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Builds the quit form: a fixed bizCode, the teacher id of the logged-in user
					// from AppApplication.mUser, and this screen's class id.
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					BasicNameValuePair bizCode = new BasicNameValuePair("bizCode", "FYT058");
					BasicNameValuePair teacherId = new BasicNameValuePair("teacherId",AppApplication.mUser.getRoleId());
					BasicNameValuePair classId = new BasicNameValuePair("classId",	classEntity.getClassId());
					nameValuePair.add(bizCode);
					nameValuePair.add(teacherId);
					nameValuePair.add(classId);
					QuiteClass(nameValuePair);
					
				}
			});
			builder.setNegativeButton("      取消      ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});
			CustomDialog dialog2 = builder.create();
			dialog2.show();
			WindowManager windowManager = this.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			this.getWindow().getAttributes();
			// The dialog is sized after show(), to 66% of the display width and 35% of its height;
			// a 1080×1920 display gives 712×672.
			dialog2.getWindow().setLayout((int) (display.getWidth() * 0.66),(int) (display.getHeight() * 0.35));
			StatService.onEvent(this.getApplicationContext(), "teacher21", "退出班级",1);
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnMore:
			intent.setClass(this, EditClass2Activity.class);
			bundle.putSerializable("CLASSTIME", classEntity);
			intent.putExtras(bundle);
			startActivity(intent);
			StatService.onEvent(this.getApplicationContext(), "teacher22", "修改班级信息",1);
			break;

		default:
			break;
		}
	}
	
/**
 * Opens a loading dialog and stores it in mDialog, which handler later dismisses. It then posts
 * the form on a new thread to "tea/delTeaFormClass.form" under Data.GetIP(). A null parse result
 * becomes code 0 with the network error text. Error code "0" becomes 2, "FYT000" becomes -1, and
 * any other code becomes 0 with the server's message.
 */
public void QuiteClass(final List<NameValuePair> entity) {
		
		mDialog= DialogUtil.createLoadingDialog(this, "正在退出班级...", false);
		
		Thread thread=new Thread(){
			
            public void run(){
            	
            	//网络操作
            	quite_result=gson.fromJson(HttpUtil.doPost(entity,Data.GetIP()+"tea/delTeaFormClass.form"),ResultBase.class);
            	
            	 // Each branch below sends exactly one Message, so handler runs once per request.
            	 Message m=new Message();
                 Bundle bundle=new Bundle();
                 
                 if(quite_result==null){
                 	//反序列化失败
                	 m.what=0;
                	 bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
                	 m.setData(bundle);
                	 handler.sendMessage(m);
                 }else if("0".equals(quite_result.getErrorCode())){
                	//退出成功
                	 m.what=2;                
                	 handler.sendMessage(m);
                 }else if("FYT000".equals(quite_result.getErrorCode())){
                	 m.what=-1;
                	 handler.sendMessage(m);
                 }else{
                	 //其他失败类型
                	 m.what=0;
                     bundle.putString("RESULT_CODE", quite_result.getErrorMsg());
                     m.setData(bundle);
                	 handler.sendMessage(m);
                 }
            	
            }
		};   
		thread.start();
	}

	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Keeps the caller's list as it is. getItem returns the fragment instances built in
		 * InitViewPager, and getCount is the list size, 2 here.
		 */
		private List<Fragment> mListViews;

		@Override
		public Fragment getItem(int position) {
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> mListViews) {
			super(fm);
			this.mListViews = mListViews;
		}
	}
	/**
	 * 页卡滑动事件处理
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// TabAnimation reads currPageIndex as its starting point, so the index is still the
			// old page when it runs.
			TabAnimation(position);
			currPageIndex = position;
		}
	};
	/**
	 * 头标点击事件处理
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Moves the pager to this header's page and slides the cursor there.
			viewPage.setCurrentItem(index);
			TabAnimation(index);
		}
	};
	/**
	 * 动画效果处理
	 * 
	 * @param toTabNum
	 * 		 跳转到的页面标
	 */
	private void TabAnimation(int toTabNum) {
		// Slides from the current tab's offset to the target's. With screenW 1080, going from tab
		// 0 to tab 1 moves the cursor from 0 to 540 px. setFillAfter keeps the cursor at its end
		// position once the 100 ms animation finishes.
		_TranslateAnimation = new TranslateAnimation(screenW / 2 * currPageIndex,screenW / 2 * toTabNum, 0, 0);
		/* 表示TranslateAnimation的集合 */
		AnimationSet _AnimationSet = new AnimationSet(true);
		_AnimationSet.addAnimation(_TranslateAnimation);
		_AnimationSet.setFillAfter(true);
		_AnimationSet.setDuration(100);
		cursor.startAnimation(_AnimationSet);

		currPageIndex = toTabNum;
	}
	/**
	 * 界面消息处理(Handler)
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has begun finishing get no UI handling.
			if (!MyClassDetialActivity2.this.isFinishing()) {
				//关闭进度条dialog
				mDialog.dismiss();
				
				Bundle data=msg.getData();
				switch (msg.what) {
					// Codes 1 and 2 share the success path: a toast, then the screen closes. Code
					// -1 falls to default and only gets the dialog dismissal above.
					case 1:
					case 2:
						Toast.makeText(MyClassDetialActivity2.this, "退出班级成功！", Toast.LENGTH_SHORT).show();
						finish();
	
						break;
					case 0:
						// For code 0, the text is carried in the "RESULT_CODE" bundle entry. It
						// holds either the network error string or the server's message.
						AlertDialogUtil.showDialog(MyClassDetialActivity2.this,"提示", data.getString("RESULT_CODE"));					
						break;
					default:
							break;
				}						
			}
			
		}
		
	};
	/**
	 * 初始化头像
	 * @param imageUrl 图片地址
	 */
	private void initHeadportraitView(final String imageUrl) {
		loader = ImageLoader.getInstance();
		// The same avatar drawable is shown while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, decoded as RGB_565, and drawn round by
		// CircleBitmapDisplayer.
		options = new DisplayImageOptions.Builder()
					.displayer(new CircleBitmapDisplayer())
					.showImageOnLoading(R.drawable.avatar) //设置图片在下载期间显示的图片  
					.showImageForEmptyUri(R.drawable.avatar)//设置图片Uri为空或是错误的时候显示的图片  
					.showImageOnFail(R.drawable.avatar)  //设置图片加载/解码过程中错误时候显示的图片  
					.cacheInMemory(true)//设置下载的图片是否缓存在内存中  
					.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中  
					.considerExifParams(true)  
					.bitmapConfig(Bitmap.Config.RGB_565)     //设置图片的解码类型
					.build();
		
		loader.displayImage(imageUrl, ivHeadPortrait,options);
	}
}
