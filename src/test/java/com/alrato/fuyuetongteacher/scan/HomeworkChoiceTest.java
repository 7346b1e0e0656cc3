package com.alrato.fuyuetongteacher.scan;

import static com.alrato.fuyuetongteacher.scan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Topic;
import com.alrato.fuyuetongteacher.ui.*;
import com.alrato.fuyuetongteacher.widget.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 25–27: picking classes, one-click homework, other homework, a lesson's topics. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkChoiceTest {

	@Before
	public void login() {
		TestServer.login();
	}

	/** Opens the class picker (the home tile starts it with no extras) and taps the class. */
	private ChoiceClassActivity pickClass(String... classIds) {
		ChoiceClassActivity cc = start(ChoiceClassActivity.class, null);
		MyGridView grid = (MyGridView) cc.findViewById(R.id.gvYuwen);
		TestServer.await(() -> rows(grid) > 1 && !((TextView) cc.findViewById(R.id.tvSeries)).getText().toString().isEmpty());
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
		assertEquals("3001", lessonIntent.getStringExtra("CLASSIDS"));
		AssignedHomeworkChooseLessonActivity lesson = start(AssignedHomeworkChooseLessonActivity.class, lessonIntent);

		// 选教材、单元
		click(lesson, R.id.llCondition);
		Intent guIntent = next(lesson, GetUnitWhithNochooseGradeAndSubjectActivity.class);
		GetUnitWhithNochooseGradeAndSubjectActivity gu = start(GetUnitWhithNochooseGradeAndSubjectActivity.class, guIntent);
		tap(list(gu, R.id.lvBook), 0, 0);
		tap(list(gu, R.id.lvUnit), 0, 0);
		assertTrue(gu.isFinishing());
		shadowOf(lesson).receiveResult(guIntent, Activity.RESULT_OK, shadowOf(gu).getResultIntent());
		assertEquals("三年级语文上册/第一单元", ((TextView) lesson.findViewById(R.id.tvCondition)).getText().toString());

		// 课时 → 选题
		tap(list(lesson, R.id.llClassTime), 0, 1);
		Intent cqIntent = next(lesson, AssignedHomeworkChooseQuestionsActivity.class);
		BookRecord record = (BookRecord) cqIntent.getSerializableExtra("BOOKRECORD");
		assertEquals("6001", record.getClassTime().getClassId());
		assertEquals("1", record.getSubject().getSubjectId());
		AssignedHomeworkChooseQuestionsActivity cq = start(AssignedHomeworkChooseQuestionsActivity.class, cqIntent);
		tap(list(cq, R.id.llTopic), 0, 0);
		click(cq, R.id.btnSubmit);
		AssignedHomeworkIssueActivity issue = follow(cq, AssignedHomeworkIssueActivity.class);
		assertEquals("7001", issue.getIntent().getStringExtra("TOPICID"));
		assertEquals("3001", issue.getIntent().getStringExtra("CLASSIDS"));
		click(issue, R.id.btnSubmit);
		next(issue, AssignedHomeworkSuccessActivity.class);
	}

	@Test
	public void otherHomeworkFromClasses() {
		ChoiceClassActivity cc = pickClass("3002");
		click(cc, R.id.btnOtherHW);
		AssignedOtherHomeworkActivity oh = follow(cc, AssignedOtherHomeworkActivity.class);
		assertEquals("3002", oh.getIntent().getStringExtra("CLASSIDS"));
		assertEquals("1", oh.getIntent().getStringExtra("SUBJECTID"));
		((EditText) oh.findViewById(R.id.etRemark)).setText("背诵古诗两首");
		click(oh, R.id.btnSubmit);
		next(oh, AssignedHomeworkSuccessActivity.class);
	}

	@Test
	public void topicsOfALesson() {
		ClassTime lesson = new ClassTime();
		lesson.setClassId("6001");
		SelectTopicActivity st = start(SelectTopicActivity.class,
				new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), SelectTopicActivity.class)
						.putExtra("CLASSTIME", lesson));
		tap(list(st, R.id.lvTopic), 1, 1);
		Intent sub = next(st, SelectSubTopicActivity.class);
		assertEquals("7002", ((Topic) sub.getSerializableExtra("TOPIC")).getTopicId());
	}

	@Test
	public void classRulesAndSessionExpiry() {
		ChoiceClassActivity cc = pickClass();
		click(cc, R.id.btnHM);
		assertEquals("请选择班级！", ShadowToast.getTextOfLatestToast());
		// 3001 三年级, 3002 五年级
		cc = pickClass("3001", "3002");
		assertEquals("请选择同年级的班级！", ShadowToast.getTextOfLatestToast());

		// 登录失效：FYT000 只关掉加载框，不弹服务器的提示
		ShadowAlertDialog.reset();
		AppApplication.mUser.setRoleId("999999");
		ChoiceClassActivity expired = start(ChoiceClassActivity.class, null);
		TestServer.await(() -> !((TextView) expired.findViewById(R.id.tvSeries)).getText().toString().isEmpty());
		long end = System.currentTimeMillis() + 800;
		TestServer.await(() -> System.currentTimeMillis() > end);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, rows(list(expired, R.id.gvYuwen)));
	}
}
