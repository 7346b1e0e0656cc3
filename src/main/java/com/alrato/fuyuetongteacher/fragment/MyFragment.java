/*
 * Shows the teacher's own page: avatar, name, phone and school taken from AppApplication.mUser,
 * plus rows that open user info, class management and settings. onCreateView finds the views and
 * attaches click listeners once. onResume re-reads the shared user every time the page comes to
 * the front, so the header shows whatever mUser holds at that moment. Each row click starts its
 * activity and logs an analytics event.
 */
package com.alrato.fuyuetongteacher.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.ui.MyClassActivity;
import com.alrato.fuyuetongteacher.ui.SettingActivity;
import com.alrato.fuyuetongteacher.ui.UserInfoActivity;
import com.alrato.fuyuetongteacher.widget.CircleBitmapDisplayer;

public class MyFragment extends Fragment implements View.OnClickListener
{
	private View rootView;
	private TextView title;
	private LinearLayout btnBack, btnMore;
	private LinearLayout llMyInfo,llManageGrade,llSetting;
	/**
	 * Fetched again from ImageLoader.getInstance on each avatar load.
	 */
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ImageView ivHeadPortrait,iv_right;
	private TextView tvTeacherNmae,tvPhoneNo,tvSchool;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.layout_my, null);
		initView();

		return rootView;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		StatService.onResume(this);
		initWidgetValue();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent();
		// Each row starts its activity and logs an analytics event with its own id and label; any
		// other view id does nothing.
		switch (v.getId())
		{
		case R.id.llMyInfo://个人信息
			intent.setClass(getActivity(), UserInfoActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher04", "个人信息",1);
			break;
			
		case R.id.llManageGrade:
			intent.setClass(getActivity(), MyClassActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher17", "班级管理",1);
			break;
			
		case R.id.llSetting://设置
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher23", "设置",1);
			break;
			
		default:
			break;
		}
	}

	private void initView() 
	{
		llMyInfo = (LinearLayout) rootView.findViewById(R.id.llMyInfo);
		llManageGrade = (LinearLayout) rootView.findViewById(R.id.llManageGrade);
		llSetting = (LinearLayout) rootView.findViewById(R.id.llSetting);
		
		ivHeadPortrait = (ImageView) rootView.findViewById(R.id.ivHeadPortrait);
		tvTeacherNmae = (TextView) rootView.findViewById(R.id.tvTeacherNmae);
		tvPhoneNo = (TextView) rootView.findViewById(R.id.tvPhoneNo);
		tvSchool = (TextView) rootView.findViewById(R.id.tvSchool);
			
		btnBack = (LinearLayout) rootView.findViewById(R.id.btnBack);
		btnMore = (LinearLayout) rootView.findViewById(R.id.btnMore);
		// INVISIBLE hides the back button but keeps its space in the header, so the layout of the
		// other header views does not shift.
		btnBack.setVisibility(View.INVISIBLE);
		title = (TextView) rootView.findViewById(R.id.title);
		title.setText("我的");
		initViewListener();
	}
	
	private void initWidgetValue()
	{
		// Runs on every resume, so the avatar request and text fields follow the current mUser.
		initHeadportraitView(AppApplication.mUser.getImg());
		tvTeacherNmae.setText(AppApplication.mUser.getName());
		tvPhoneNo.setText(AppApplication.mUser.getPhoneNo());
		tvSchool.setText(AppApplication.mUser.getSchool());
	}
	

	private void initViewListener() 
	{
		llMyInfo.setOnClickListener(this);
		llSetting.setOnClickListener(this);
		llManageGrade.setOnClickListener(this);
	}

	private void LoginedHandle() 
	{

	}

	private void LogoutHandle() 
	{

	}

	private void initHeadportraitView(String imageURL) 
	{
		loader = ImageLoader.getInstance();

		// CircleBitmapDisplayer draws the avatar round, and the default avatar is shown while
		// loading, for an empty URL and on failure. Images are cached in memory and on disk, EXIF
		// orientation is honored, and RGB_565 stores two bytes per pixel instead of the four used
		// by ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer()).showImageOnLoading( R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		loader.displayImage(imageURL, ivHeadPortrait, options);

	}
}
