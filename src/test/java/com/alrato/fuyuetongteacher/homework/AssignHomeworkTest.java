/*
 * Robolectric tests of the homework publishing screens. They check that an empty name or empty
 * content is refused before any request is sent, and that an FYT000 reply for an unknown role
 * closes the loading dialog and opens the offline dialog rather than an error alert. issueIntent
 * builds the same extras the question-choosing screen passes to the issue screen.
 */
package com.alrato.fuyuetongteacher.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.model.Book;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.model.Unit;
import com.alrato.fuyuetongteacher.ui.AssignedHomeworkIssueActivity;
import com.alrato.fuyuetongteacher.ui.AssignedOtherHomeworkActivity;
import com.alrato.fuyuetongteacher.ui.LoginActivity;
import com.alrato.fuyuetongteacher.ui.OffLineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	@Test
	public void missingNameOrContentIsRefusedAndAnExpiredLoginAsksToLogInAgain() {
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
		// The other-homework screen is submitted with its content left empty.
		other.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请填写作业内容！", ShadowToast.getTextOfLatestToast());
		// Neither refusal opened a dialog, so neither screen sent a request.
		assertNull(ShadowDialog.getLatestDialog());

		// FYT000（账号失效）：不把服务器的话当错误弹出，而是请用户重新登录
		AppApplication.mUser.setRoleId("999999");
		((EditText) issue.findViewById(R.id.etHomeWorkName)).setText("作业");
		// With a name filled in and an unknown role id, the request goes out and the server
		// replies FYT000.
		issue.findViewById(R.id.btnSubmit).performClick();
		// Keeps the loading dialog before the offline dialog replaces it as the latest one.
		Dialog loading = ShadowDialog.getLatestDialog();
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof OffLineActivity);
		// The loading dialog has been closed, not left under the offline dialog.
		assertFalse(loading.isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Confirming the offline dialog starts the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(issue).getNextStartedActivity().getComponent().getClassName());
	}
}
