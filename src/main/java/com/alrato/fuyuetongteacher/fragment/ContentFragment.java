/*
 * Home screen for the teacher: a header with profile and message shortcuts, feature tiles that
 * open other activities, an ad gallery and an unread-message badge. onCreateView wires the views
 * and starts two worker threads, one summing unread counts from SysMsgDBManager and
 * SchoolMsgDBManager and one fetching the ad list. onResume starts a third thread for the user
 * info request. Workers store their results in fields, then post a message code to the handler,
 * which does all UI work. A successful user info reply replaces AppApplication.mUser and recounts
 * the badge.
 */
package com.alrato.fuyuetongteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.db.SchoolMsgDBManager;
import com.alrato.fuyuetongteacher.db.SysMsgDBManager;
import com.alrato.fuyuetongteacher.javabean.GetAdvList_Res;
import com.alrato.fuyuetongteacher.javabean.UserLogin_Res;
import com.alrato.fuyuetongteacher.model.Advertising;
import com.alrato.fuyuetongteacher.ui.CategoryMsgActivity;
import com.alrato.fuyuetongteacher.ui.ChoiceClassActivity;
import com.alrato.fuyuetongteacher.ui.ReadingActivity;
import com.alrato.fuyuetongteacher.ui.IntelligentPushActivity;
import com.alrato.fuyuetongteacher.ui.StatisticalActivity;
import com.alrato.fuyuetongteacher.ui.UserInfoActivity;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.AdGalleryHelper;
import com.alrato.fuyuetongteacher.widget.SquareLayout;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContentFragment extends Fragment implements View.OnClickListener {

	private LinearLayout galleryContainer;
	private AdGalleryHelper mGalleryHelper;
	/**
	 * Ad list reply; written by the getAD thread and read by the handler on code 1.
	 */
	private GetAdvList_Res mGetAdvList_Res;
	View mView;
	private SquareLayout llAssignHomework, llReading,llStatistical,llIntelligentPush;
	private LinearLayout llLeft,llScan;
	private TextView title,tvMsgNum;
	private RelativeLayout llRight;
	/**
	 * User info reply; written by the GetUserInfo thread and read by the handler on code 2.
	 */
	private UserLogin_Res userinfo_result;
	/**
	 * Unread counts set by the GetMsgNum thread before it posts code 3, which the handler adds
	 * into the badge.
	 */
	int sysMsgCount = 0;
	int schoolMsgCount = 0;
	private Gson gson = new Gson();
	private static final int MESSAGE = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_content, null);
		// initView must run before initWedget and getAD, because their replies reach the handler,
		// which uses tvMsgNum and mView.
		initView();
		initWedget();
		getAD();
		
		return mView;
	}
	
	@Override
	public void onResume() {
		// Sends bizCode FYT010 with the current user and role ids, so user data is fetched again
		// each time the fragment comes back to the front.
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		NameValuePair nvpBiz = new BasicNameValuePair("bizCode", "FYT010");
		NameValuePair nvpUserId = new BasicNameValuePair("userId",
				AppApplication.mUser.getUserId());
		NameValuePair nvpRole = new BasicNameValuePair("roleId",
				AppApplication.mUser.getRoleId());
		entity.add(nvpBiz);
		entity.add(nvpUserId);
		entity.add(nvpRole);
		
		GetUserInfo(entity);
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void initView() {
		llAssignHomework = (SquareLayout) mView
				.findViewById(R.id.llAssignHomework);
		llReading = (SquareLayout) mView.findViewById(R.id.llReading);
		llScan = (LinearLayout) mView.findViewById(R.id.llScan);
		llLeft = (LinearLayout) mView.findViewById(R.id.llLeft);
		llRight = (RelativeLayout) mView.findViewById(R.id.llRight);
		title = (TextView) mView.findViewById(R.id.title);
		// Fake bold thickens the drawn title text without needing a bold font.
		title.getPaint().setFakeBoldText(true);
		tvMsgNum = (TextView)mView.findViewById(R.id.tvMsgNum);
		
		llStatistical = (SquareLayout) mView.findViewById(R.id.llStatistical);
		llIntelligentPush = (SquareLayout) mView.findViewById(R.id.llIntelligentPush);
		initViewListener();
	}

	private void initViewListener() {
		llAssignHomework.setOnClickListener(this);
		llReading.setOnClickListener(this);
		llLeft.setOnClickListener(this);
		llRight.setOnClickListener(this);
		llScan.setOnClickListener(this);
		llStatistical.setOnClickListener(this);
		llIntelligentPush.setOnClickListener(this);
	}

	private void initWedget() {
		GetMsgNum();
	}

	/**
	 * Reads both unread counts off the main thread, then posts code 3 so the badge is updated on
	 * the handler's thread.
	 */
	private void GetMsgNum() {
		Thread thread = new Thread() {
			public void run() {
				SysMsgDBManager sysMsgDBManager = SysMsgDBManager.getInstance(getActivity());
				// Both counts are assigned before the message is sent, so the handler sees them
				// when it handles code 3.
				sysMsgCount = (int) sysMsgDBManager.getNotReadCount(AppApplication.mUser.getRoleId());
				
				SchoolMsgDBManager schoolMsgDBManager = SchoolMsgDBManager.getInstance(getActivity());
				schoolMsgCount = (int) schoolMsgDBManager.getNotReadCount(AppApplication.mUser.getRoleId());
				
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
			};
		};
		thread.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each tile opens its activity, and every tile except scan also records an analytics event
		// with its own id and label.
		switch (v.getId()) {
		case R.id.llScan:
			intent.setClass(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.llAssignHomework:
			intent.setClass(getActivity(), ChoiceClassActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher13", "布置作业",1);
			break;
		case R.id.llStatistical:
			intent.setClass(getActivity(), StatisticalActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher29", "学情分析",1);
			break;
		case R.id.llReading:
			intent.setClass(getActivity(), ReadingActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher14", "辅阅资源",1);
			break;
		case R.id.llIntelligentPush:
			intent.setClass(getActivity(), IntelligentPushActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher15", "智能推送",1);
			break;
		case R.id.llLeft:// 个人信息
			intent.setClass(getActivity(), UserInfoActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher04", "个人信息",1);
			break;
		case R.id.llRight:// 消息
			intent.setClass(getActivity(), CategoryMsgActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity().getApplicationContext(), "teacher10", "查看消息",1);
			break;
		}
	}

	private void getAD() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try{
				// Asks for ads with number=3 and clientType=2; the handler is told only when
				// errorCode is "0", and any parse or network exception is printed and dropped, in
				// which case no gallery is built.
				mGetAdvList_Res = gson.fromJson(HttpUtil
						.doGet2(Data.GetIP()
								+ "advert/applist.form?number=3"
								+ "&clientType=2"),GetAdvList_Res.class);
				if (mGetAdvList_Res != null
						&& "0".equals(mGetAdvList_Res.getErrorCode())) {
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				
				}
				}catch (JsonSyntaxException e) {  
		            e.printStackTrace();  
		        }catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		};
		thread.start();

	}
	
	/**
	 * 初始化图片轮播控件
	 */
	private void initGallery(List<Advertising> advdata) {

		Advertising[] ads = null;
		// An empty ad list still yields a one-item array with empty pic and url, so the gallery
		// gets one entry.
		if (advdata.size() > 0) {
			ads = new Advertising[advdata.size()];
			for (int i = 0; i < advdata.size(); i++) {
				ads[i] = new Advertising(advdata.get(i).getPic(), advdata.get(i).getUrl());
			}
		} else {
			Advertising ad1= new Advertising("", "");
			ads = new Advertising[1];
			ads[0]=ad1;
		}
		

		galleryContainer = (LinearLayout) mView.findViewById(R.id.llGallery);
		// AdGalleryHelper receives the ads and 5000; its layout goes into llGallery before auto
		// switching starts.
		mGalleryHelper = new AdGalleryHelper(getActivity(), ads, 5000);
		galleryContainer.addView(mGalleryHelper.getLayout());
		mGalleryHelper.startAutoSwitch();
	}
	

	
	public void GetUserInfo(final List<NameValuePair> entity) {
		// 在主线程取好：应答到来时片段可能已离开界面
		final String networkError = getResources().getString(R.string.network_error);
		Thread thread = new Thread() {

			@Override
			public void run() {
				// Posts the form to pub/getUserInfo.form; a null parse result is reported as the
				// network error, errorCode "0" as code 2 and "FYT000" as code -1, and any other
				// code sends no message.
				userinfo_result = gson
						.fromJson(
								HttpUtil.doPost(
										entity,Data.GetIP()
												+ "pub/getUserInfo.form"),	UserLogin_Res.class);
				
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (userinfo_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", networkError);
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(userinfo_result.getErrorCode())) {
					m.what = 2;
					handler.sendMessage(m);
				}else if ("FYT000".equals(userinfo_result.getErrorCode())) {
					m.what = -1;
					handler.sendMessage(m);
				}
				
			}
		};

		thread.start();

	}
	
	/**
	 * Created as a field, it binds to the looper of the thread that builds the fragment, and every
	 * UI change requested by the worker threads happens here.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Ignores every message once the fragment is detached or its activity is finishing, so
			// views of a closed screen are not touched.
			if(getActivity() != null && !getActivity().isFinishing()){
			// 更新ui
			switch (msg.what) {
			case 3:
				// The badge shows the sum of the server's msgNum and both local unread counts,
				// e.g. 2 + 3 + 0 shows 5; when all three are 0 it is hidden.
				if(AppApplication.mUser.getMsgNum() > 0 || sysMsgCount > 0 || schoolMsgCount > 0){
					tvMsgNum.setVisibility(View.VISIBLE);
					tvMsgNum.setText(String.valueOf(AppApplication.mUser.getMsgNum()+sysMsgCount+schoolMsgCount));
				}else{
					tvMsgNum.setVisibility(View.GONE);
				}
				break;
			case 0:// 请求数据失败
				Bundle bundle = new Bundle();
				bundle = msg.getData();
				AlertDialogUtil.showDialog(getActivity(), "提示",
						bundle.getString("RESULT_CODE"));
				break;
			case 2:
				// Replaces the shared user with the fresh reply, then recounts unread messages for
				// its roleId.
				AppApplication.mUser = userinfo_result.getData();
				initWedget();
				break;
				
			case 1:
				//进行广告轮播初始化
				initGallery(mGetAdvList_Res.getData().getAdList());
				break;
			default:
				break;
			}}
		};
	};
}
