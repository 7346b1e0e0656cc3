package com.alrato.fuyuetongteacher.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.javabean.SelectHomeWork_Res;
import com.alrato.fuyuetongteacher.model.Book;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.model.Unit;
import com.alrato.fuyuetongteacher.ui.AssignedHomeworkIssueActivity;
import com.alrato.fuyuetongteacher.ui.AssignedHomeworkSuccessActivity;
import com.alrato.fuyuetongteacher.ui.AssignedOtherHomeworkActivity;
import com.alrato.fuyuetongteacher.ui.ClassStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssignHomeworkTest {

	@Before
	public void login() {
		TestServer.login();
	}

	/** As AssignedHomeworkChooseQuestionsActivity starts it: TOPICID, CLASSIDS and a BOOKRECORD bundle. */
	private static Intent issueIntent(String classIds) {
		BookRecord record = new BookRecord();
		Book book = new Book();
		book.setBookId("4001");
		book.setBookName("三年级语文上册");
		Unit unit = new Unit();
		unit.setUnitName("第一单元");
		ClassTime lesson = new ClassTime();
		lesson.setClassId("6001");
		lesson.setClassName("第1课 我们的学校");
		Subject subject = new Subject();
		subject.setSubjectId("1");
		record.setBook(book);
		record.setUnit(unit);
		record.setClassTime(lesson);
		record.setSubject(subject);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignedHomeworkIssueActivity.class);
		intent.putExtra(AssignedHomeworkIssueActivity.TOPICID, "7001,7002");
		intent.putExtra("CLASSIDS", classIds);
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putSerializable("BOOKRECORD", record);
		intent.putExtras(bundle);
		return intent;
	}

	private static List<SelectHomeWork_Res.data.homeworkList> named(String name) {
		List<SelectHomeWork_Res.data.homeworkList> rows = new ArrayList<>();
		for (SelectHomeWork_Res.data.homeworkList row : StatisticsTest.homework("0", "0", "").getHomeworkList()) {
			if (name.equals(row.getSubjectFlowName())) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	public void issuingForTwoClassesListsItInStatisticsAndClosesTheChain() {
		AssignedHomeworkIssueActivity issue = Robolectric.buildActivity(AssignedHomeworkIssueActivity.class,
				issueIntent("3001,3002")).setup().get();
		assertEquals("三年级语文上册，第一单元，第1课 我们的学校共2道大题",
				((TextView) issue.findViewById(R.id.tvHomeWorkInfo)).getText().toString());
		// 截止时间：选择框里改成 10 点再确定
		issue.findViewById(R.id.llTimeOut).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.tpPicker)).setCurrentHour(10);
		picker.findViewById(R.id.btnSubmit).performClick();
		String timeOut = ((TextView) issue.findViewById(R.id.tvTimeOut)).getText().toString();
		assertTrue(timeOut, timeOut.endsWith(" 10:00"));

		String name = "两个班的作业" + System.nanoTime();
		((EditText) issue.findViewById(R.id.etHomeWorkName)).setText(name);
		issue.findViewById(R.id.btnSubmit).performClick();
		TestServer.await(() -> shadowOf(issue).peekNextStartedActivityForResult() != null);
		Intent success = shadowOf(issue).getNextStartedActivityForResult().intent;
		assertEquals(AssignedHomeworkSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("    分析报告将于" + timeOut + "后生成，请注意查收!", success.getStringExtra("MSG"));

		List<SelectHomeWork_Res.data.homeworkList> rows = named(name);
		assertEquals(2, rows.size());
		// 每班一份，新的在前：五年级2班（2 人）、三年级1班（3 人）
		assertEquals("53", rows.get(0).getGrade() + rows.get(1).getGrade());
		assertEquals("23", rows.get(0).getWorkNum() + rows.get(1).getWorkNum());
		assertEquals("三年级语文上册", rows.get(0).getBookName());
		assertEquals(timeOut, rows.get(0).getTimeOut());

		// 新作业尚未统计
		Intent stat = new Intent(RuntimeEnvironment.getApplication(), ClassStatisticsActivity.class);
		stat.putExtra("homeworkList", rows.get(0));
		Activity statistics = Robolectric.buildActivity(ClassStatisticsActivity.class, stat).setup().get();
		assertEquals("暂未统计", ((TextView) statistics.findViewById(R.id.tvProgress)).getText().toString());

		AssignedHomeworkSuccessActivity done = Robolectric.buildActivity(AssignedHomeworkSuccessActivity.class,
				success).setup().get();
		assertEquals(success.getStringExtra("MSG"), ((TextView) done.findViewById(R.id.tvMessage)).getText());
		done.findViewById(R.id.btnSure).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		shadowOf(issue).receiveResult(success, Activity.RESULT_OK, null);
		assertTrue(issue.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());
	}

	@Test
	public void otherHomeworkShowsTheServersMessageAndIsListed() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignedOtherHomeworkActivity.class);
		intent.putExtra("CLASSIDS", "3002");
		intent.putExtra("SUBJECTID", "1");
		AssignedOtherHomeworkActivity other = Robolectric.buildActivity(AssignedOtherHomeworkActivity.class, intent)
				.setup().get();
		String name = "其他作业" + System.nanoTime();
		((EditText) other.findViewById(R.id.etHomeWorkName)).setText(name);
		((EditText) other.findViewById(R.id.etRemark)).setText("背诵课文第二自然段");
		other.findViewById(R.id.btnSubmit).performClick();
		TestServer.await(() -> shadowOf(other).peekNextStartedActivityForResult() != null);
		Intent success = shadowOf(other).getNextStartedActivityForResult().intent;
		assertEquals("    作业已发布，学生可在家长端查看作业内容！", success.getStringExtra("MSG"));
		List<SelectHomeWork_Res.data.homeworkList> rows = named(name);
		assertEquals(1, rows.size());
		assertEquals("背诵课文第二自然段", rows.get(0).getRemark());
		assertEquals("2", rows.get(0).getWorkNum());
		shadowOf(other).receiveResult(success, Activity.RESULT_OK, null);
		assertTrue(other.isFinishing());
	}

	@Test
	public void missingNameOrContentIsRefusedAndAnExpiredLoginShowsNoAlert() {
		AssignedHomeworkIssueActivity issue = Robolectric.buildActivity(AssignedHomeworkIssueActivity.class,
				issueIntent("3001")).setup().get();
		((EditText) issue.findViewById(R.id.etHomeWorkName)).setText("");
		issue.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请填写作业名称！", ShadowToast.getTextOfLatestToast());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignedOtherHomeworkActivity.class);
		intent.putExtra("CLASSIDS", "3001");
		intent.putExtra("SUBJECTID", "1");
		AssignedOtherHomeworkActivity other = Robolectric.buildActivity(AssignedOtherHomeworkActivity.class, intent)
				.setup().get();
		other.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请填写作业内容！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// FYT000（账号失效）：只关闭加载框，不再把服务器的话当错误弹出
		AppApplication.mUser.setRoleId("999999");
		((EditText) issue.findViewById(R.id.etHomeWorkName)).setText("作业");
		issue.findViewById(R.id.btnSubmit).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		TestServer.await(() -> !loading.isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(issue).peekNextStartedActivityForResult());
	}
}
