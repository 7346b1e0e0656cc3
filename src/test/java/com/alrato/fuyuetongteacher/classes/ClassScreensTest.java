/*
 * Robolectric tests that walk through the class screens from end to end. Each screen is started
 * from the intent its caller recorded (through next or pick), so the extras a screen receives are
 * the ones its caller really sends. After each flow the test checks both what the screen shows and
 * the rows the test server holds. Role 101 is the logged-in teacher; freshClass gives each test
 * its own class, so the tests do not depend on one another's rows.
 */
package com.alrato.fuyuetongteacher.classes;

import static com.alrato.fuyuetongteacher.TestServer.await;
import static com.alrato.fuyuetongteacher.classes.ClassScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.ui.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State.Row;

/** The class screens, each driven from the screen its caller opens. */
@RunWith(RobolectricTestRunner.class)
public class ClassScreensTest {

	/**
	 * Logs in again before each test, so every flow starts as teacher 101.
	 */
	@Before
	public void login() {
		TestServer.login();
	}

	/** My classes → class detail with its students and teachers → quit the class. */
	@Test
	public void myClasses() {
		// Teacher 102 manages this class and 101 only teaches in it, so 101 is allowed to quit.
		Row c = freshClass("102", "101");
		// The one student that freshClass adds to the class.
		String student = find("students", "classId", c.s("classId")).s("studentName");
		MyClassActivity list = start(MyClassActivity.class, new Intent());
		ListView ls = (ListView) list.findViewById(R.id.lsClass);
		// The class list loads asynchronously, so the test waits until the new class number
		// appears.
		await(() -> rows(ls).contains(c.s("classNo")));
		tapRow(ls, c.s("classNo"));
		MyClassDetialActivity2 detail = next(list, MyClassDetialActivity2.class);
		// The manager's name is shown at once, while the student list only appears after its own
		// load.
		assertTrue(shown(detail).contains("李老师"));
		await(() -> shown(detail).contains(student));
		// This switches the list from students to teachers, which loads again.
		detail.findViewById(R.id.tvTeacher).performClick();
		await(() -> shown(detail).contains("张老师"));

		detail.findViewById(R.id.btnQuitClass).performClick();
		tapDialog(R.id.positiveButton);
		// Confirming the quit sends the request; the screen finishes once it succeeds.
		await(detail::isFinishing);
		assertEquals("退出班级成功！", ShadowToast.getTextOfLatestToast());
		// The teacher row of 101 for this class is gone from the server.
		assertNull(teacherIn(c, "101"));
	}

	/** Create a class (grade from the list dialog, subject, name) → the success screen shows its number. */
	@Test
	public void createClass() {
		CreateClass2Activity form = start(CreateClass2Activity.class, new Intent());
		// Picks the grade through the list dialog and passes its result back to the form.
		pick(form, R.id.llGrade, GradeListDialog.class, "四年级");
		assertEquals("四年级", ((TextView) form.findViewById(R.id.tvGrade)).getText().toString());
		((EditText) form.findViewById(R.id.etClassName)).setText(" 四年级8班 ");
		// This check box is subject 3, as the teacher row asserts at the end.
		form.findViewById(R.id.cbYingYu).performClick();
		form.findViewById(R.id.btnSubmit).performClick();
		// Submitting answers asynchronously, so the test waits until the success screen has been
		// started.
		await(() -> shadowOf(form).peekNextStartedActivity() != null);
		CreateClassSuccessActivity done = next(form, CreateClassSuccessActivity.class);
		// Takes the first run of five or more digits on the success screen as the new class
		// number.
		Matcher no = Pattern.compile("\\d{5,}").matcher(shown(done));
		assertTrue(no.find());
		Row c = find("classes", "classNo", no.group());
		assertEquals("四年级8班", c.s("className"));
		assertEquals("4", c.s("grade"));
		// The teacher who creates the class becomes its manager.
		assertEquals("101", c.s("managerRoleId"));
		assertEquals("3", teacherIn(c, "101").s("subjectId"));
	}

	/** Edit a class from its detail screen. */
	@Test
	public void editClass() {
		Row c = freshClass("101");
		MyClassDetialActivity2 detail = start(MyClassDetialActivity2.class,
				new Intent().putExtra("CLASS_ENTITY", classModel(c)));
		// The more button opens the edit screen with this class.
		detail.findViewById(R.id.btnMore).performClick();
		EditClass2Activity edit = next(detail, EditClass2Activity.class);
		EditText name = (EditText) edit.findViewById(R.id.etClassName);
		// The edit form is filled in from the class it was given.
		assertEquals(c.s("className"), name.getText().toString());
		pick(edit, R.id.llGrade, GradeListDialog.class, "五年级");
		name.setText("五年级新班");
		// This check box is subject 1.
		edit.findViewById(R.id.cbYuWen).performClick();
		edit.findViewById(R.id.btnSubmit).performClick();
		// The screen finishes once the save succeeds; the checks below read c itself, so they rely
		// on the server updating its stored row in place.
		await(edit::isFinishing);
		assertEquals("五年级新班", c.s("className"));
		assertEquals("5", c.s("grade"));
		assertEquals("1", teacherIn(c, "101").s("subjectId"));
	}

	/** Find a class of the school by its number and ask its manager to join it. */
	@Test
	public void joinClass() {
		// Teacher 102 manages this class, so the join request goes to user 2.
		Row c = freshClass("102");
		MyClassActivity mine = start(MyClassActivity.class, new Intent());
		mine.findViewById(R.id.btnJoinClass).performClick();
		JoinClassListActivity search = next(mine, JoinClassListActivity.class);
		ListView lv = ((PullToRefreshListView) search.findViewById(R.id.pullToRefresh)).getRefreshableView();
		// Before any search the list shows the school's classes, 300101 among them.
		await(() -> rows(lv).contains("300101"));
		EditText number = (EditText) search.findViewById(R.id.etClassNum);
		number.setText(c.s("classNo"));
		// Searches through the editor action, the path used by the keyboard's search key.
		number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search results replace the initial rows.
		await(() -> !rows(lv).contains("300101") && rows(lv).contains(c.s("classNo")));
		tapRow(lv, c.s("classNo"));
		JoinClassActivity join = next(search, JoinClassActivity.class);
		// The join screen shows the name of the class's manager.
		assertTrue(shown(join).contains("李老师"));
		// Picks subject 3, which the request message carries.
		join.findViewById(R.id.cbYingYu).performClick();
		((EditText) join.findViewById(R.id.etRemark)).setText("教英语");
		join.findViewById(R.id.btnSubmit).performClick();
		await(join::isFinishing);
		assertEquals("申请已发送，请等待班主任同意", ShadowToast.getTextOfLatestToast());
		// The request is stored as the newest message of the manager, user 2.
		Row m = lastMessage("2");
		assertEquals("applyJoinClass", m.s("msgType"));
		assertEquals(c.s("classId"), m.s("classId"));
		assertEquals("3", m.s("subjectId"));
		assertTrue(m.s("detail").contains("教英语"));
	}

	/** Hand a class over to the teacher with a given mobile number. */
	@Test
	public void handOver() {
		// Role 101 manages this class and can therefore hand it over.
		Row c = freshClass("101");
		MyClassDetialActivity2 detail = start(MyClassDetialActivity2.class,
				new Intent().putExtra("CLASS_ENTITY", classModel(c)));
		detail.findViewById(R.id.btnChange).performClick();
		AttornClassActivity hand = next(detail, AttornClassActivity.class);
		((EditText) hand.findViewById(R.id.etTeacherTel)).setText("13800000001");
		hand.findViewById(R.id.btnSubmit).performClick();
		await(hand::isFinishing);
		assertEquals("转让班级提交成功，请静待对方的应答！", ShadowToast.getTextOfLatestToast());
		Row m = lastMessage("2");
		assertEquals("tranClass", m.s("msgType"));
		assertEquals(c.s("classId"), m.s("classId"));
		// The manager stays the same until the other teacher accepts.
		assertEquals("101", c.s("managerRoleId"));
	}

	/** Accept a hand-over (from the message list) and a join request (from a push). */
	@Test
	public void answerRequests() {
		Row given = freshClass("102");
		// Teacher 102 offers its class to the logged-in teacher's mobile number, which creates a
		// message for user 1.
		post("tea/tranClass.form", "bizCode", "FYT054", "teacherId", "102", "teacherMobile", TestServer.MOBILE,
				"classId", given.s("classId"));
		// The confirm screen loads the message named by the MSEEAGEID extra.
		AttornClassConfirmActivity confirm = start(AttornClassConfirmActivity.class,
				new Intent().putExtra("MSEEAGEID", lastMessage("1").s("msgId")));
		await(() -> shown(confirm).contains("李老师想把" + given.s("className") + "转让给您。"));
		// The answer buttons are shown because the message has not been answered yet.
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.llIsReply).getVisibility());
		confirm.findViewById(R.id.btnSubmit).performClick();
		await(confirm::isFinishing);
		assertEquals("处理成功！", ShadowToast.getTextOfLatestToast());
		// Accepting makes 101 the manager.
		assertEquals("101", given.s("managerRoleId"));

		Row mine = freshClass("101");
		// Teacher 102 asks to join a class managed by 101 as subject 2.
		post("tea/joinClassApply.form", "bizCode", "FYT062", "teacherId", "102", "classId", mine.s("classId"),
				"subjectId", "2", "remark", "");
		// The push screen needs the message id and the user id as extras.
		AttornClassConfirmFromPushActivity push = start(AttornClassConfirmFromPushActivity.class, new Intent()
				.putExtra("MSEEAGEID", lastMessage("1").s("msgId")).putExtra("userId", "1"));
		await(() -> shown(push).contains("李老师申请以数学老师的身份加入"));
		push.findViewById(R.id.btnSubmit).performClick();
		await(push::isFinishing);
		// Accepting adds 102 to the class with the subject it asked for.
		assertEquals("2", teacherIn(mine, "102").s("subjectId"));
	}

	/** A student from the class's list: rename, then remove from the class. */
	@Test
	public void student() {
		Row c = freshClass("101");
		Row s = find("students", "classId", c.s("classId"));
		MyClassDetialActivity2 detail = start(MyClassDetialActivity2.class,
				new Intent().putExtra("CLASS_ENTITY", classModel(c)));
		ListView lv = (ListView) detail.findViewById(R.id.lvTopic);
		// The student list of the detail screen loads asynchronously.
		await(() -> rows(lv).contains(s.s("studentName")));
		tapRow(lv, s.s("studentName"));
		StudentDetialActivity student = next(detail, StudentDetialActivity.class);
		assertTrue(shown(student).contains(s.s("phone")));
		// The delete button is shown because the logged-in teacher manages the class.
		assertEquals(View.VISIBLE, student.findViewById(R.id.btnDelete).getVisibility());

		student.findViewById(R.id.llStudentName).performClick();
		// The name row starts the edit screen for a result; the test starts it from that recorded
		// intent.
		ShadowActivity.IntentForResult req = shadowOf(student).getNextStartedActivityForResult();
		EditStudentInfoActivity edit = start(EditStudentInfoActivity.class, req.intent);
		((EditText) edit.findViewById(R.id.etContent)).setText("新名字");
		// The more button saves the name and finishes the screen with a result.
		edit.findViewById(R.id.btnMore).performClick();
		await(edit::isFinishing);
		// Hands the result back by hand, since the test starts the edit screen itself instead of
		// letting the system return to the student screen.
		shadowOf(student).receiveResult(req.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("新名字", ((TextView) student.findViewById(R.id.tvStudentName)).getText().toString());
		// The new name is both shown on the screen and stored on the server.
		assertEquals("新名字", s.s("studentName"));

		student.findViewById(R.id.btnDelete).performClick();
		// Deleting asks for confirmation first.
		tapDialog(R.id.positiveButton);
		await(student::isFinishing);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertNull(find("students", "studentId", s.s("studentId")));
	}

	/** The older screens: the one-list class detail, and joining a school class through the old form. */
	@Test
	public void olderScreens() {
		// Teacher 102 manages this class, so joining it through the old form does not make 101 its
		// manager.
		Row c = freshClass("102");
		String student = find("students", "classId", c.s("classId")).s("studentName");
		CreateClassActivity form = start(CreateClassActivity.class, new Intent());
		// The old form shows a loading dialog when it starts; picking waits until it has closed.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Grade three matches freshClass, so the class list dialog offers this class.
		pick(form, R.id.llGrade, GradeListDialog.class, "三年级");
		pick(form, R.id.llClass, ClassListDialog.class, c.s("className"));
		form.findViewById(R.id.cbYuWen).performClick();
		form.findViewById(R.id.btnSubmit).performClick();
		await(() -> shadowOf(form).peekNextStartedActivity() != null);
		// The success message names the number of the joined class.
		assertTrue(next(form, CreateClassSuccessActivity.class).getIntent().getStringExtra("MESSAGE")
				.contains(c.s("classNo")));
		// 101 joins the class as a teacher, not as its manager.
		assertEquals("0", teacherIn(c, "101").s("isManager"));

		MyClassDetialActivity old = start(MyClassDetialActivity.class,
				new Intent().putExtra("CLASS_ENTITY", classModel(c)));
		await(() -> shown(old).contains(student));
		// The old screen counts the class's one student.
		assertTrue(shown(old).contains("共 1人"));
	}

	/**
	 * Finds the teacher row of a role in a class, or returns null when the role does not teach
	 * there; the callers use the null case to check removals. It holds the state lock while it
	 * scans, as the other readers of state do.
	 */
	private static Row teacherIn(Row c, String roleId) {
		synchronized (state()) {
			for (Row t : state().all("classTeachers", "classId", c.s("classId"))) {
				if (t.s("roleId").equals(roleId)) {
					return t;
				}
			}
			return null;
		}
	}
}
