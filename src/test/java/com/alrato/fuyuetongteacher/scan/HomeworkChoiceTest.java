/*
 * Drives the homework screens end to end against the stub server, logging in before each test.
 * Started activities are not launched by Robolectric, so each one is built from its captured
 * intent with the Screens helpers, and results are passed back by hand with receiveResult. The
 * tests cover one-click homework from class choice through lesson, topic, deadline and success
 * screen; other homework; a lesson's topics; the book and unit picker's empty cases; and the
 * class-choice rules with an expired session.
 */
package com.alrato.fuyuetongteacher.scan;

import static com.alrato.fuyuetongteacher.scan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.Brandserie;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Topic;
import com.alrato.fuyuetongteacher.ui.*;
import com.alrato.fuyuetongteacher.widget.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State.Row;

/** Picking classes, one-click homework, other homework, a lesson's topics. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkChoiceTest {

	@Before
	public void login() {
		TestServer.login();
	}

	/** Opens the class picker (the home tile starts it with no extras) and taps the class. */
	private ChoiceClassActivity pickClass(String... classIds) {
		// The grid and the series label are filled from server replies. The wait needs more than
		// one class and a non-empty label before any tap.
		ChoiceClassActivity cc = start(ChoiceClassActivity.class, null);
		MyGridView grid = (MyGridView) cc.findViewById(R.id.gvYuwen);
		TestServer.await(() -> rows(grid) > 1 && !((TextView) cc.findViewById(R.id.tvSeries)).getText().toString().isEmpty());
		// Each grid item whose class id matches is clicked. With no ids nothing is tapped, which
		// the rules test uses for the empty selection.
		for (String id : classIds) {
			for (int i = 0; i < rows(grid); i++) {
				if (((ClassModel) grid.getAdapter().getItem(i)).getClassId().equals(id)) {
					grid.performItemClick(null, i, 0);
				}
			}
		}
		return cc;
	}

	@Test
	public void oneClickHomeworkFromClassesToIssue() {
		ChoiceClassActivity cc = pickClass("3001");
		click(cc, R.id.btnHM);
		Intent lessonIntent = next(cc, AssignedHomeworkChooseLessonActivity.class);
		// One chosen class gives a CLASSIDS of just "3001".
		assertEquals("3001", lessonIntent.getStringExtra("CLASSIDS"));
		AssignedHomeworkChooseLessonActivity lesson = start(AssignedHomeworkChooseLessonActivity.class, lessonIntent);

		// 选教材、单元
		click(lesson, R.id.llCondition);
		Intent guIntent = next(lesson, GetUnitWhithNochooseGradeAndSubjectActivity.class);
		GetUnitWhithNochooseGradeAndSubjectActivity gu = start(GetUnitWhithNochooseGradeAndSubjectActivity.class, guIntent);
		tap(list(gu, R.id.lvBook), 0, 0);
		tap(list(gu, R.id.lvUnit), 0, 0);
		assertTrue(gu.isFinishing());
		// The picker's result is delivered by hand to the lesson screen, which then shows the
		// chosen book and unit joined by a slash.
		shadowOf(lesson).receiveResult(guIntent, Activity.RESULT_OK, shadowOf(gu).getResultIntent());
		assertEquals("三年级语文上册/第一单元", ((TextView) lesson.findViewById(R.id.tvCondition)).getText().toString());

		// 课时 → 选题
		tap(list(lesson, R.id.llClassTime), 0, 1);
		Intent cqIntent = next(lesson, AssignedHomeworkChooseQuestionsActivity.class);
		// The record passed on carries the chosen lesson (6001) and subject (1) into topic choice.
		BookRecord record = (BookRecord) cqIntent.getSerializableExtra("BOOKRECORD");
		assertEquals("6001", record.getClassTime().getClassId());
		assertEquals("1", record.getSubject().getSubjectId());
		AssignedHomeworkChooseQuestionsActivity cq = start(AssignedHomeworkChooseQuestionsActivity.class, cqIntent);
		tap(list(cq, R.id.llTopic), 0, 0);
		click(cq, R.id.btnSubmit);
		AssignedHomeworkIssueActivity issue = follow(cq, AssignedHomeworkIssueActivity.class);
		assertEquals("7001", issue.getIntent().getStringExtra("TOPICID"));
		assertEquals("3001", issue.getIntent().getStringExtra("CLASSIDS"));
		// The summary joins book, unit and lesson, then the number of big questions, which is 1
		// because one topic was tapped.
		assertEquals("三年级语文上册，第一单元，第1课 我们的学校共1道大题",
				((TextView) issue.findViewById(R.id.tvHomeWorkInfo)).getText().toString());
		// 截止时间：选择框里改成 10 点再确定
		click(issue, R.id.llTimeOut);
		// The deadline picker is the latest dialog, opened by the llTimeOut click.
		Dialog picker = ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.tpPicker)).setCurrentHour(10);
		picker.findViewById(R.id.btnSubmit).performClick();
		String timeOut = ((TextView) issue.findViewById(R.id.tvTimeOut)).getText().toString();
		// Only the " 10:00" ending is checked because the date part comes from the current day.
		assertTrue(timeOut, timeOut.endsWith(" 10:00"));
		// nanoTime makes the name unique, so homework(name) finds this run's row even if the
		// server keeps rows from earlier runs.
		String name = "一键作业" + System.nanoTime();
		((EditText) issue.findViewById(R.id.etHomeWorkName)).setText(name);
		click(issue, R.id.btnSubmit);
		Intent success = next(issue, AssignedHomeworkSuccessActivity.class);
		// The success message embeds the exact deadline text shown on the issue screen.
		assertEquals("    分析报告将于" + timeOut + "后生成，请注意查收!", success.getStringExtra("MSG"));
		Row stored = homework(name);
		assertEquals("三年级语文上册", stored.s("bookName"));
		assertEquals(timeOut, stored.s("timeOut"));

		AssignedHomeworkSuccessActivity done = start(AssignedHomeworkSuccessActivity.class, success);
		assertEquals(success.getStringExtra("MSG"), ((TextView) done.findViewById(R.id.tvMessage)).getText());
		click(done, R.id.btnSure);
		assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		// The success screen's OK is passed back by hand. The issue screen must then finish with
		// RESULT_OK too, so the OK can travel further back.
		shadowOf(issue).receiveResult(success, Activity.RESULT_OK, null);
		assertTrue(issue.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());
	}

	@Test
	public void otherHomeworkFromClasses() {
		ChoiceClassActivity cc = pickClass("3002");
		click(cc, R.id.btnOtherHW);
		AssignedOtherHomeworkActivity oh = follow(cc, AssignedOtherHomeworkActivity.class);
		assertEquals("3002", oh.getIntent().getStringExtra("CLASSIDS"));
		assertEquals("1", oh.getIntent().getStringExtra("SUBJECTID"));
		String name = "其他作业" + System.nanoTime();
		((EditText) oh.findViewById(R.id.etHomeWorkName)).setText(name);
		((EditText) oh.findViewById(R.id.etRemark)).setText("背诵古诗两首");
		click(oh, R.id.btnSubmit);
		Intent success = next(oh, AssignedHomeworkSuccessActivity.class);
		assertEquals("    作业已发布，学生可在家长端查看作业内容！", success.getStringExtra("MSG"));
		assertEquals("背诵古诗两首", homework(name).s("remark"));
		assertEquals("2", homework(name).s("workNum"));
		// The OK from the success screen closes the other-homework screen as well.
		shadowOf(oh).receiveResult(success, Activity.RESULT_OK, null);
		assertTrue(oh.isFinishing());
	}

	@Test
	public void topicsOfALesson() {
		ClassTime lesson = new ClassTime();
		lesson.setClassId("6001");
		// The lesson is passed as a bare ClassTime that carries only its id 6001.
		SelectTopicActivity st = start(SelectTopicActivity.class,
				new Intent().setClass(RuntimeEnvironment.getApplication(), SelectTopicActivity.class)
						.putExtra("CLASSTIME", lesson));
		tap(list(st, R.id.lvTopic), 0, 1);
		SelectSubTopicActivity sub = follow(st, SelectSubTopicActivity.class);
		assertEquals("7001", ((Topic) sub.getIntent().getSerializableExtra("TOPIC")).getTopicId());
		ListView lv = (ListView) sub.findViewById(R.id.lvTopic);
		// Subtopics load from the server, so the test waits for both rows. The second row's view
		// is then built straight from the adapter.
		TestServer.await(() -> rows(lv) == 2);
		assertEquals("2、用“操场”造句。", ((TextView) lv.getAdapter().getView(1, null, lv)
				.findViewById(R.id.tvSubTopicName)).getText().toString());
	}

	/** The book and unit picker, for the books of series 1. */
	private static GetUnitWhithNochooseGradeAndSubjectActivity unitPicker(String grade, String subject) {
		// The record carries only grade and subject, and the series is fixed to id 1, so the
		// picker lists that series' books for the grade and subject.
		BookRecord record = new BookRecord();
		record.getGrade().setGradeID(grade);
		record.getSubject().setSubjectId(subject);
		Brandserie series = new Brandserie();
		series.setBrandserieId("1");
		return start(GetUnitWhithNochooseGradeAndSubjectActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GetUnitWhithNochooseGradeAndSubjectActivity.class)
						.putExtra("BOOKRECORD", record).putExtra("BRANDSERIE", series));
	}

	/** The book picker shows the empty notice for a book without units. */
	@Test
	public void aBookWithoutUnitsShowsTheEmptyNotice() {
		GetUnitWhithNochooseGradeAndSubjectActivity gu = unitPicker("6", "3");
		tap(list(gu, R.id.lvBook), 0, 0);
		ListView units = (ListView) gu.findViewById(R.id.lvUnit);
		// A lesson-less book leaves the unit list with just the notice header, so a count of 1 is
		// that header alone.
		TestServer.await(() -> units.getHeaderViewsCount() == 1);
		assertEquals(1, units.getCount());
		assertEquals("暂无数据", ((TextView) units.getAdapter().getView(0, null, units).findViewById(R.id.tvMassege))
				.getText().toString());
	}

	/** A grade without books empties the books and units, so no book of the earlier grade stays chosen. */
	@Test
	public void aGradeWithoutBooksDropsTheChosenBook() {
		GetUnitWhithNochooseGradeAndSubjectActivity gu = unitPicker("3", "1");
		tap(list(gu, R.id.lvBook), 0, 0);
		ListView units = (ListView) gu.findViewById(R.id.lvUnit);
		TestServer.await(() -> rows(units) > 0);
		tap(list(gu, R.id.lvGrade), 0, 0); // 一年级：没有语文教材
		// Choosing a grade without books must empty the book list. The unit list must then hold no
		// rows and only its notice header, so the earlier book's units are gone.
		TestServer.await(() -> rows(list(gu, R.id.lvBook)) == 0);
		assertEquals(0, rows(units));
		assertEquals(1, units.getHeaderViewsCount());
	}

	@Test
	public void classRulesAndSessionExpiry() {
		// No ids are tapped, so assigning must be refused with a toast.
		ChoiceClassActivity cc = pickClass();
		click(cc, R.id.btnHM);
		assertEquals("请选择班级！", ShadowToast.getTextOfLatestToast());
		// 3001 三年级, 3002 五年级
		cc = pickClass("3001", "3002");
		assertEquals("请选择同年级的班级！", ShadowToast.getTextOfLatestToast());

		// 登录失效：FYT000 只关掉加载框，不弹服务器的提示
		ShadowAlertDialog.reset();
		// Switches to a role id the server treats as an expired session.
		AppApplication.mUser.setRoleId("999999");
		ChoiceClassActivity expired = start(ChoiceClassActivity.class, null);
		TestServer.await(() -> !((TextView) expired.findViewById(R.id.tvSeries)).getText().toString().isEmpty());
		// Waits 800 ms of wall time so that an alert, if one were raised, would have appeared
		// before the null check.
		long end = System.currentTimeMillis() + 800;
		TestServer.await(() -> System.currentTimeMillis() > end);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// An expired session leaves the class grid empty.
		assertEquals(0, rows(list(expired, R.id.gvYuwen)));
	}
}
