/*
 * Hosts the two-tab home screen: a ViewPager holding a content fragment and a personal fragment,
 * with two bottom tabs kept in step with it. Tab clicks and page swipes both go through NavSelect,
 * which recolors the tab text and icons and logs a StatService event for the tab shown. On
 * creation it opens the personal-info form when the user has no school id and runs a version
 * check. The scan button opens the QR capture screen, and two back presses within two seconds exit
 * the app.
 */
package com.alrato.fuyuetongteacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.fragment.ContentFragment;
import com.alrato.fuyuetongteacher.fragment.MyFragment;
import com.alrato.fuyuetongteacher.util.CheckUpNewVer;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView ivMy, ivMain;
	private TextView tvMy, tvMian;
	private LinearLayout btnScan, llMain, llMy;

	public ViewPager vPagerMain;
	private List<Fragment> views;
	/**
	 * Page to show first, taken from the launching intent's viewPagePosition extra; 0 is the home
	 * tab and 1 the personal tab.
	 */
	private int viewPagePosition = 0;// 首先初始化的页面

	// 首页，我的
	ContentFragment contentFragment;
	MyFragment myFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.start(MainActivity.this);

		viewPagePosition = getIntent().getIntExtra("viewPagePosition", 0);
		setContentView(R.layout.activity_main);

		initView();
		InitViewPager();

		// 校验个人信息是否完善，
		if (AppApplication.mUser.getSchoolId() == null
				|| AppApplication.mUser.getSchoolId().isEmpty()) {
			// 不完善
			Intent intent = new Intent();
			// A missing or empty school id counts as incomplete, and the form opens on top of this
			// activity.
			intent.setClass(MainActivity.this, FillPersonalInfoActivity.class);
			startActivity(intent);
		}

		// 检查是否有新的版本
		new CheckUpNewVer(this, false).checkNewVersion();
	}

	private void initView() {
		ivMy = (ImageView) findViewById(R.id.ivMy);
		ivMain = (ImageView) findViewById(R.id.ivMain);
		tvMian = (TextView) findViewById(R.id.tvMain);
		tvMy = (TextView) findViewById(R.id.tvMy);
		vPagerMain = (ViewPager) findViewById(R.id.vPagerMain);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		llMy = (LinearLayout) findViewById(R.id.llMy);
		btnScan = (LinearLayout) findViewById(R.id.btnScan);

		initViewListener();
	}

	private void initViewListener() {
		btnScan.setOnClickListener(this);

		llMain.setOnClickListener(new TabOnClickListener(0));
		llMy.setOnClickListener(new TabOnClickListener(1));
	}

	/**
	 * Time of the last back press that showed the warning; starting at 0 makes the first press
	 * always warn.
	 */
	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn;// 是否已经处理，不交系统处理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Worked case: a press at t shows the toast and stores t; a second press at t+1500 ms
			// fails the over-2000 test and exits, while one at t+2500 ms warns again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this, "别点了，再点就退出了！",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			isReturn = true;
		} else {
			// 交给系统处理
			isReturn = super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnScan:
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, CaptureActivity.class);
			startActivity(intent);
			StatService.onEvent(getApplicationContext(), "teacher11", "扫一扫",
					1);
			break;
		}

	}

	/**
	 * Swipes reach NavSelect through onPageSelected, so the tab highlight follows the visible
	 * page.
	 */
	public class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// 页面被选中，设置按钮颜色
		@Override
		public void onPageSelected(int page) {
			NavSelect(page);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	private void InitViewPager() {
		views = new ArrayList<Fragment>();

		contentFragment = new ContentFragment();
		myFragment = new MyFragment();

		views.add(contentFragment);
		views.add(myFragment);
		vPagerMain.setAdapter(new MyViewPagerAdapter(
				getSupportFragmentManager(), views));
		// setCurrentItem runs before the page-change listener is attached, so the starting tab is
		// highlighted by the explicit NavSelect call below rather than by the listener.
		vPagerMain.setCurrentItem(viewPagePosition);
		// A limit of 2 with only two pages keeps both fragments alive instead of destroying the
		// one off screen.
		vPagerMain.setOffscreenPageLimit(2);
		vPagerMain.setOnPageChangeListener(new MainOnPageChangeListener());
		NavSelect(viewPagePosition);
	}

	/**
	 * Binds each bottom tab to a fixed page index; a click highlights the tab and then moves the
	 * pager to that page.
	 */
	private class TabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			NavSelect(index);
			vPagerMain.setCurrentItem(index);
		}
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mListViews;

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> mListViews) {
			super(fm);
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的总数
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragments from the list by position rather than creating new
			// ones.
			return mListViews.get(position);
		}
	}

	/**
	 * Index 0 highlights home and grays the personal tab, and 1 does the reverse; any other index
	 * changes nothing and logs no event.
	 */
	private void NavSelect(int index) {

		switch (index) {
		case 0:
			tvMy.setTextColor(getResources().getColor(R.color.font_gray));
			ivMy.setImageResource(R.drawable.me);

			tvMian.setTextColor(getResources().getColor(
					R.color.title_bar_color));
			ivMain.setImageResource(R.drawable.home_b);

			StatService.onEvent(getApplicationContext(), "teacher03", "首页", 1);
			break;
		case 1:
			tvMy.setTextColor(getResources().getColor(R.color.title_bar_color));
			ivMy.setImageResource(R.drawable.me_b);

			tvMian.setTextColor(getResources().getColor(R.color.font_gray));
			ivMain.setImageResource(R.drawable.home);
			StatService.onEvent(getApplicationContext(), "teacher16", "我的", 1);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
