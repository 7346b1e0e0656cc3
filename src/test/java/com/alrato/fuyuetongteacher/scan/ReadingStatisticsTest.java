/*
 * Covers reading resources and homework statistics after login. On the reading path, a grade,
 * subject, book and unit picker fills the condition, and a lesson then opens the resource screen,
 * whose class grid lists classes of that lesson's grade. Assigning from that screen starts topic
 * choice with the chosen class and record. On the statistics path, a homework is posted straight
 * to the server and the list is filtered by subject and by a one-day date range, and a row opens
 * class statistics. An unknown role is sent back to login, and the two stub screens show a title
 * and close on back.
 */
package com.alrato.fuyuetongteacher.scan;

import static com.alrato.fuyuetongteacher.scan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.ui.*;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.RoundProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reading resources, homework statistics, the two statistics stubs. */
@RunWith(RobolectricTestRunner.class)
public class ReadingStatisticsTest {

	@Before
	public void login() {
		TestServer.login();
	}

	/**
	 * Waits until no dialog is showing, meaning the latest one is null or hidden. Taps then land
	 * after a loading dialog has closed and its list has been filled.
	 */
	private static void settle() {
		TestServer.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void readingResourcesToALessonsPages() {
		ReadingActivity reading = start(ReadingActivity.class, null);
		click(reading, R.id.llCondition);
		Intent pick = next(reading, GetUnitActivity.class);
		GetUnitActivity unit = start(GetUnitActivity.class, pick);
		settle();
		tap(list(unit, R.id.lvGrade), 2, 0); // 三年级
		settle();
		tap(list(unit, R.id.lvSubject), 0, 0); // 语文
		settle();
		tap(list(unit, R.id.lvBook), 0, 0);
		tap(list(unit, R.id.lvUnit), 0, 0);
		// The picker's result is passed back by hand, so the reading screen shows the four chosen
		// levels joined by slashes.
		shadowOf(reading).receiveResult(pick, Activity.RESULT_OK, shadowOf(unit).getResultIntent());
		assertEquals("三年级/语文/三年级语文上册/第一单元", ((TextView) reading.findViewById(R.id.tvCondition)).getText().toString());

		tap(list(reading, R.id.llClassTime), 0, 1); // 第1课 我们的学校
		NewScanResultActivity result = follow(reading, NewScanResultActivity.class);
		assertEquals("辅阅资源", ((TextView) result.findViewById(R.id.title)).getText().toString());
		// 布置作业页按这一课时的年级、科目列出班级
		TestServer.await(() -> result.findViewById(R.id.gvYuwen) != null);
		AdapterView<?> classes = list(result, R.id.gvYuwen);
		tap(classes, 0, 0);
		// Every listed class must share grade 3 with the chosen lesson.
		for (int i = 0; i < rows(classes); i++) {
			assertEquals("3", ((ClassModel) classes.getAdapter().getItem(i)).getGrade());
		}
		click(result, R.id.btnHW);
		Intent cq = next(result, AssignedHomeworkChooseQuestionsActivity.class);
		// CLASSIDS must equal the id of the first class, the one tapped above.
		assertEquals(((ClassModel) classes.getAdapter().getItem(0)).getClassId(), cq.getStringExtra("CLASSIDS"));
		BookRecord record = (BookRecord) cq.getSerializableExtra("BOOKRECORD");
		assertEquals("三年级语文上册", record.getBook().getBookName());
		assertEquals("6001", record.getClassTime().getClassId());
	}

	@Test
	public void homeworkStatisticsListFiltersAndPages() {
		// Posts an other-homework form straight to the server so the statistics list has a fresh,
		// not yet counted row. The reply check only looks for a quoted "0".
		List<NameValuePair> hw = new ArrayList<NameValuePair>();
		hw.add(new BasicNameValuePair("bizCode", "FYT065"));
		hw.add(new BasicNameValuePair("teacherId", AppApplication.mUser.getRoleId()));
		hw.add(new BasicNameValuePair("classIds", "3001"));
		hw.add(new BasicNameValuePair("subjectId", "1"));
		hw.add(new BasicNameValuePair("remark", "抄写生字"));
		hw.add(new BasicNameValuePair("name", "统计用作业"));
		assertTrue(HttpUtil.doPost(hw, Data.GetIP() + "subject/otherHomeworkSubmit.form").contains("\"0\""));

		StatisticalActivity stat = start(StatisticalActivity.class, null);
		ListView rows = ((PullToRefreshListView) stat.findViewById(R.id.clv_collection)).getRefreshableView();
		TestServer.await(() -> rows(rows) > 0);
		// headers(rows) is the first data position, so the view built here is the first homework
		// row and not a header.
		View first = rows.getAdapter().getView(headers(rows), null, rows);
		first.findViewById(R.id.llTimu).performClick();
		// The topic button opens the homework page with the row's flow id as its suFlowId query.
		assertTrue(next(stat, WebViewActivity.class).getStringExtra("URL").startsWith(Data.HOMEWORK_URL + "?suFlowId="));
		// 新作业尚未统计
		first.findViewById(R.id.llTongji).performClick();
		ClassStatisticsActivity fresh = follow(stat, ClassStatisticsActivity.class);
		assertEquals("暂未统计", ((TextView) fresh.findViewById(R.id.tvProgress)).getText().toString());

		// 科目：数学（这位老师没有数学作业）
		click(stat, R.id.llType);
		stat.onItemClick(2, 2);
		assertEquals("数学", ((TextView) stat.findViewById(R.id.tvClassType)).getText().toString());
		// No maths homework exists, so the list must reach zero rows with its notice header
		// showing.
		TestServer.await(() -> rows(rows) == 0 && rows.getHeaderViewsCount() > 0);

		// 日期：只选 2015-09-01 这一天，剩下种子里那份已统计的作业
		stat.onItemClick(0, 2);
		// Waits for the reload after the subject change before the date dialog opens.
		settle();
		click(stat, R.id.llData);
		// The dialog's picker is then set with updateDate(2015, 8, 1). Its month is zero-based, so
		// this is 2015-09-01.
		Dialog dates = ShadowDialog.getLatestDialog();
		((DatePicker) dates.findViewById(R.id.dpPicker)).updateDate(2015, 8, 1);
		// The end-time field gets a raw ACTION_DOWN instead of a click before the range is
		// confirmed.
		dates.findViewById(R.id.tvEndtTime).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		dates.findViewById(R.id.confirm).performClick();
		// Only the seeded homework that has already been counted falls on that day.
		TestServer.await(() -> rows(rows) == 1);
		View row = rows.getAdapter().getView(headers(rows), null, rows);
		assertEquals("《人教版》系列    语文", ((TextView) row.findViewById(R.id.tvSubject)).getText().toString());
		assertEquals("2015-09-01", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
		assertEquals("3/3", ((TextView) row.findViewById(R.id.tvBilv)).getText().toString());
		row.findViewById(R.id.llTongji).performClick();
		ClassStatisticsActivity statistics = follow(stat, ClassStatisticsActivity.class);
		// The percentage text is set at once, but the round bar reaches 15 only over time, so the
		// bar is polled.
		assertEquals("15", ((TextView) statistics.findViewById(R.id.tvProgress)).getText().toString());
		RoundProgressBar bar = (RoundProgressBar) statistics.findViewById(R.id.rbBar);
		TestServer.await(() -> bar.getProgress() >= 15);
		assertEquals("《三年级语文上册》", ((TextView) statistics.findViewById(R.id.tvBook)).getText().toString());
	}

	@Test
	public void statisticsSessionExpiryLogsOut() {
		// With a role the server treats as an expired session, the statistics screen must start
		// login and finish itself.
		AppApplication.mUser.setRoleId("999999");
		StatisticalActivity stat = start(StatisticalActivity.class, null);
		next(stat, LoginActivity.class);
		assertTrue(stat.isFinishing());
	}

	@Test
	public void statisticsStubScreens() {
		// Both stub screens share the same title and the same back button behaviour, so one loop
		// checks both.
		for (Class<? extends Activity> cls : List.of(LessonPeriodOfStatisticsActivity.class,
				QuestionOfStatisticsChooseXiaoTiActivity.class)) {
			Activity a = start(cls, null);
			assertEquals("作业统计", ((TextView) a.findViewById(R.id.title)).getText().toString());
			click(a, R.id.btnBack);
			assertTrue(a.isFinishing());
		}
	}
}
