/*
 * Robolectric tests that check the rules and error paths of the class-management screens against
 * the test server. Each test logs in first, builds its own server rows through the ClassScreens
 * helpers and starts screens straight from intents. The tests cover form checks that stop a
 * request, refusals the server sends back, requests already answered, a search with no match, an
 * expired session, reloading on resume and the subject picker dialog. alertText waits for an alert
 * dialog and then clears it, so each later call sees only a newer alert.
 */
package com.alrato.fuyuetongteacher.classes;

import static com.alrato.fuyuetongteacher.TestServer.await;
import static com.alrato.fuyuetongteacher.classes.ClassScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.ui.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.State.Row;

/** The rules and error paths the class screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClassRulesTest {

	/**
	 * Runs before every test so each one starts as the same logged-in teacher, even after a test
	 * changes the user's role id.
	 */
	@Before
	public void login() {
		TestServer.login();
	}

	/** The create form sends nothing while the trimmed name is empty or longer than 8. */
	@Test
	public void createFormChecksTheName() {
		// The row count before the clicks lets the last assertion prove that neither click created
		// a class.
		int before = state().table("classes").size();
		CreateClass2Activity form = start(CreateClass2Activity.class, new Intent());
		EditText name = (EditText) form.findViewById(R.id.etClassName);
		// Three spaces trim to an empty name, so the empty-name rule fires first.
		name.setText("   ");
		form.findViewById(R.id.btnSubmit).performClick();
		assertEquals("班级名称不能为空！", ShadowToast.getTextOfLatestToast());
		// Nine characters, one past the limit of 8, so the length rule fires instead of the empty
		// rule.
		name.setText("一二三四五六七八九");
		form.findViewById(R.id.btnSubmit).performClick();
		assertEquals("班级名称长度不能超出8个字符！", ShadowToast.getTextOfLatestToast());
		// No dialog at all means no loading dialog was opened, so no request was sent.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(before, state().table("classes").size());
	}

	/** Refused requests show the server's reason and change nothing. */
	@Test
	public void refusedRequestsShowTheReason() {
		// Role 101 is the logged-in teacher and manages this class, so the server refuses to let
		// it quit.
		Row c = freshClass("101");
		MyClassDetialActivity2 detail = start(MyClassDetialActivity2.class,
				new Intent().putExtra("CLASS_ENTITY", classModel(c)));
		detail.findViewById(R.id.btnQuitClass).performClick();
		// The quit button only opens a confirm dialog; the request is sent when its positive
		// button is tapped.
		tapDialog(R.id.positiveButton);
		assertEquals("您是班主任，请先转让班级", alertText());
		// After a refusal the detail screen stays open.
		assertFalse(detail.isFinishing());

		detail.findViewById(R.id.btnChange).performClick();
		AttornClassActivity hand = next(detail, AttornClassActivity.class);
		((EditText) hand.findViewById(R.id.etTeacherTel)).setText("13912345678");
		hand.findViewById(R.id.btnSubmit).performClick();
		assertEquals("该手机号未注册", alertText());
		// Reads the row itself: the manager is unchanged after the refusal.
		assertEquals("101", c.s("managerRoleId"));
	}

	/** An answered request shows no answer buttons, and answering it again is refused. */
	@Test
	public void answeredRequestIsNotAnsweredTwice() {
		// Teacher 102 manages this class, so it can offer the class to the logged-in teacher.
		Row c = freshClass("102");
		post("tea/tranClass.form", "bizCode", "FYT054", "teacherId", "102", "teacherMobile", TestServer.MOBILE,
				"classId", c.s("classId"));
		// The offer is the newest message held for user 1.
		String msgId = lastMessage("1").s("msgId");
		// Answers the message on the server before the screen opens, so the screen loads a request
		// that is already answered.
		post("pub/replyMsgInfo.form", "bizCode", "FYT045", "userId", "1", "msgId", msgId);
		AttornClassConfirmActivity confirm = start(AttornClassConfirmActivity.class,
				new Intent().putExtra("MSEEAGEID", msgId));
		await(() -> shown(confirm).contains("班级转让"));
		// The answer buttons are hidden once the request is answered.
		assertEquals(View.GONE, confirm.findViewById(R.id.llIsReply).getVisibility());
		// Submitting anyway sends the answer again, and the server refuses it.
		confirm.findViewById(R.id.btnSubmit).performClick();
		assertEquals("该消息无需处理或已处理", alertText());
	}

	/** A class number that matches nothing shows the empty notice. */
	@Test
	public void searchWithoutMatchShowsNotice() {
		JoinClassListActivity search = start(JoinClassListActivity.class, new Intent());
		ListView lv = ((PullToRefreshListView) search.findViewById(R.id.pullToRefresh)).getRefreshableView();
		// The list first loads the school's classes, including 300101, before any search is made.
		await(() -> rows(lv).contains("300101"));
		EditText number = (EditText) search.findViewById(R.id.etClassNum);
		number.setText("000000");
		// Sends an Enter key event, a different path into the search than the editor action used
		// in ClassScreensTest.
		number.dispatchKeyEvent(new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_ENTER));
		// The search has finished once the empty notice row has replaced the earlier rows.
		await(() -> rows(lv).contains("搜不到相关班级") && !rows(lv).contains("300101"));
	}

	/** An expired session (FYT000) no longer falls into the error alert of the class list. */
	@Test
	public void offlineReplyShowsNoErrorAlert() {
		// A role id the server does not know, so the class list request gets the FYT000 reply.
		AppApplication.mUser.setRoleId("999");
		start(MyClassActivity.class, new Intent());
		// Waits until the loading dialog has closed, which means the reply has been handled.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Restores the logged-in user that was changed above.
		TestServer.login();
	}

	/** Back on the class list or a class before its first load answered: it loads again and no loading dialog stays. */
	@Test
	public void reloadOnResumeLeavesNoLoadingDialog() {
		// Pausing and resuming right after setup starts a second load while the first is still
		// running.
		Robolectric.buildActivity(MyClassActivity.class, new Intent()).setup().pause().resume();
		// Every loading dialog from both loads must be closed, not just the newest one.
		await(ClassRulesTest::noDialogShowing);
		Intent detail = new Intent().putExtra("CLASS_ENTITY", classModel(freshClass("101")));
		Robolectric.buildActivity(MyClassDetialActivity.class, detail).setup().pause().resume();
		await(ClassRulesTest::noDialogShowing);
	}

	/**
	 * Scans every dialog ever shown and fails if any of them is still open, so a loading dialog
	 * left behind by either of two overlapping loads is caught.
	 */
	private static boolean noDialogShowing() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	/** The subject list dialog returns the tapped subject; cancelling returns nothing. */
	@Test
	public void subjectDialogReturnsChoice() {
		ArrayList<Subject> subjects = new ArrayList<Subject>();
		Subject s = new Subject();
		s.setSubjectId("3");
		s.setSubjectName("英语");
		subjects.add(s);
		// The screen reads its list from the SUBJECT_LIST extra, which here holds one subject with
		// id 3.
		Intent in = new Intent().putExtra(DialogSubjectList.SUBJECT_LIST, subjects);
		DialogSubjectList d = start(DialogSubjectList.class, in);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvChild);
		// rows joins each visible text with '|' and ends each row with a newline, so one
		// single-text row reads "英语|\n".
		assertEquals("英语|\n", rows(lv));
		lv.performItemClick(null, 0, 0);
		// Tapping the row sets RESULT_OK, and SUBJECT_ID carries the tapped subject's id.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("3", shadowOf(d).getResultIntent().getStringExtra(DialogSubjectList.SUBJECT_ID));

		DialogSubjectList cancelled = start(DialogSubjectList.class, in);
		// Cancelling the dialog must finish the activity with no result set, which reads as
		// RESULT_CANCELED.
		ShadowDialog.getLatestDialog().cancel();
		await(cancelled::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	/**
	 * Waits for an alert, reads its message, then resets the shadow so the next wait does not
	 * return this same alert again.
	 */
	private static String alertText() {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset(); // the next call waits for a new alert
		return shadowOf(alert).getMessage().toString();
	}
}
