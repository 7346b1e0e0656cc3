/*
 * Builds a tabbed pager for the lesson in the "LESSIONCONTAIN" extra. The micro-lesson and
 * listening pages appear only when the lesson has that content; the all-questions and
 * assign-homework pages are always added, so there are two to four pages. onCreate fills the
 * parallel names and fragments lists through addPage. initPager then turns each name into a radio
 * button and each fragment into a pager page. Buttons and pages stay in step because each button's
 * id is its page position plus one.
 */
package com.alrato.fuyuetongteacher.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.fragment.ScanChoiceClassFragment;
import com.alrato.fuyuetongteacher.fragment.ScanListeningFragment;
import com.alrato.fuyuetongteacher.fragment.ScanMinClassFragment;
import com.alrato.fuyuetongteacher.fragment.ScanSelectTopicFragment;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.LessionContain;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码/辅阅资源的课时结果：微课、听力、全部题目、布置作业各一页，有数据的才显示
 */
public class NewScanResultActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout btnBack;
	private TextView title;
	private RadioGroup mRadioGroup_content;
	private ViewPager mViewPager;
	private LessionContain lessionContain;
	private List<String> names = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_scan_result);
		lessionContain = (LessionContain) getIntent().getSerializableExtra("LESSIONCONTAIN");
		// Without the lesson there is nothing to show, so the screen closes before any view is
		// touched, and the return stops the rest of onCreate.
		if (lessionContain == null) {
			finish();
			return;
		}
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		String text = getIntent().getStringExtra("TITLE");
		title.setText(text == null ? "辅阅资源" : text);

		// One ClassTime holding the lesson's class id and name is handed to the listening,
		// questions and homework pages.
		ClassTime classtime = new ClassTime();
		classtime.setClassId(lessionContain.getClassId());
		classtime.setClassName(lessionContain.getClassName());
		// 微课
		if (!lessionContain.getMinClassUrl().isEmpty()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("LESSIONCONTAIN", lessionContain);
			addPage("微课", new ScanMinClassFragment(), bundle);
		}
		// 听力
		if (lessionContain.getListeningInfoFlag().equals("true")) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("CLASSTIME", classtime);
			// Reached only when the flag is exactly the text "true".
			addPage("听力", new ScanListeningFragment(), bundle);
		}
		// 全部题目
		Bundle bundleTopic = new Bundle();
		bundleTopic.putSerializable("CLASSTIME", classtime);
		addPage("全部题目", new ScanSelectTopicFragment(), bundleTopic);
		// 布置作业：年级、科目、课本、单元取这一课时的
		BookRecord bookrecord = new BookRecord();
		// The homework page gets a BookRecord made from this lesson's grade, subject, book and
		// unit, plus the same ClassTime.
		bookrecord.setGrade(lessionContain.getGrade());
		bookrecord.setSubject(lessionContain.getSubject());
		bookrecord.setBook(lessionContain.getBook());
		bookrecord.setUnit(lessionContain.getUnit());
		bookrecord.setClassTime(classtime);
		Bundle bundleClass = new Bundle();
		bundleClass.putSerializable("CLASSTIME", classtime);
		bundleClass.putSerializable("BOOKRECORD", bookrecord);
		addPage("布置作业", new ScanChoiceClassFragment(), bundleClass);

		initPager();
	}

	/**
	 * Adds to names and fragments at the same index, which initPager relies on when pairing tabs
	 * with pages; the order of calls is the tab order.
	 */
	private void addPage(String name, Fragment fragment, Bundle bundle) {
		fragment.setArguments(bundle);
		names.add(name);
		fragments.add(fragment);
	}

	private void initPager() {
		mRadioGroup_content = (RadioGroup) findViewById(R.id.mRadioGroup_content);
		for (int i = 0; i < names.size(); i++) {
			RadioButton rb = new RadioButton(this);
			// Ids start at 1: position 0 gets id 1 and position 3 gets id 4, and both listeners
			// below undo the offset.
			rb.setId(i + 1);
			rb.setText(names.get(i));
			mRadioGroup_content.addView(rb);
		}
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// 各页一直保留，翻页不重建
		mViewPager.setOffscreenPageLimit(fragments.size());
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// After a swipe this checks the matching tab, whose listener then asks for the
				// page that is already shown.
				mRadioGroup_content.check(position + 1);
			}
		});
		mRadioGroup_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mViewPager.setCurrentItem(checkedId - 1);
			}
		});
		// Checking the first tab fires the listener above, which opens page 0.
		mRadioGroup_content.check(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
}
