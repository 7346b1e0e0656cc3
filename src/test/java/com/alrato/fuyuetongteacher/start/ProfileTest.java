/*
 * Works the profile screen for the logged-in test account: editing the name, uploading an avatar,
 * refusing a school change, and a session the server no longer knows. setUp logs in and keeps the
 * server's account row, so tests check what the server stored. Changed fields are put back in
 * finally blocks for later tests.
 */
package com.alrato.fuyuetongteacher.start;

import static com.alrato.fuyuetongteacher.start.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.model.UserInfo;
import com.alrato.fuyuetongteacher.ui.EditTeacherInfoActivity;
import com.alrato.fuyuetongteacher.ui.LoginActivity;
import com.alrato.fuyuetongteacher.ui.OffLineActivity;
import com.alrato.fuyuetongteacher.ui.UserInfoActivity;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State.Row;

/** The profile (name, avatar, school), and a session that has expired (FYT000). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The live server row for TestServer.MOBILE; reads show the server's current values.
	 */
	private Row acc;

	@Before
	public void setUp() {
		TestServer.login();
		acc = TestServer.get().state().accountByMobile(TestServer.MOBILE);
	}

	/**
	 * Waits until the name field shows the fetched name, so later clicks act on loaded data.
	 */
	private UserInfoActivity profile() {
		UserInfoActivity screen = open(UserInfoActivity.class, new Intent());
		TextView name = (TextView) screen.findViewById(R.id.tvNickName);
		TestServer.await(() -> "张老师".equals(name.getText().toString()));
		return screen;
	}

	@Test
	public void nameIsEditedFromTheProfile() {
		UserInfoActivity screen = profile();
		click(screen, R.id.llNickName);
		Intent edit = next(screen, EditTeacherInfoActivity.class);
		// TEACHERINFOTYPE 1 tells the editor to edit the name.
		assertEquals(1, edit.getIntExtra("TEACHERINFOTYPE", 0));
		EditTeacherInfoActivity editor = open(EditTeacherInfoActivity.class, edit);
		assertEquals("张老师", ((EditText) editor.findViewById(R.id.etContent)).getText().toString());
		type(editor, R.id.etContent, "张明");
		try {
			// btnMore saves; the editor finishing marks the reply.
			click(editor, R.id.btnMore);
			TestServer.await(editor::isFinishing);
			assertEquals("张明", acc.s("name"));
		} finally {
			acc.put("name", "张老师");
		}
	}

	@Test
	public void newAvatarIsUploaded() throws Exception {
		// A 40 by 40 black PNG in the app cache serves as the chosen photo.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		UserInfoActivity screen = profile();
		click(screen, R.id.llHeadPortrait);
		Intent pick = next(screen, PhotoSelectorActivity2.class);
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		photos.add(new PhotoModel(photo.getPath()));
		try {
			// Hands the screen the picker's result with this one photo, which starts the upload.
			shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
			// the server's record, not mUser: a refresh left running by an earlier test may still replace mUser
			TestServer.await(() -> acc.s("img").contains("upload/head/1_"));
			// The stored path keeps the png extension.
			assertTrue(acc.s("img").endsWith(".png"));
		} finally {
			// Clears the avatar again for other tests.
			acc.put("img", "");
		}
	}

	@Test
	public void schoolCannotChangeWhileTeachingClasses() {
		UserInfoActivity screen = profile();
		click(screen, R.id.llSchool);
		// The account still teaches classes, so the school change is refused with a toast.
		assertEquals("请先退出所有班级再更换学校！", awaitToast());
	}

	@Test
	public void expiredSessionAsksToLogInAgain() {
		// User id 999 gives the server an unknown session, which it answers with FYT000.
		AppApplication.mUser.setUserId("999");
		// TEACHERINFOTYPE 3 opens the editor on the field checked below, prefilled from the user
		// passed as TEACHERINFO.
		Intent edit = new Intent().putExtra("TEACHERINFOTYPE", 3).putExtra("TEACHERINFO", (UserInfo) AppApplication.mUser);
		EditTeacherInfoActivity editor = open(EditTeacherInfoActivity.class, edit);
		assertEquals("广州市天河区", ((EditText) editor.findViewById(R.id.etContent)).getText().toString());
		click(editor, R.id.btnMore);
		// Waits for the offline dialog that the expired-session reply brings up.
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof OffLineActivity);
		Dialog offline = ShadowDialog.getLatestDialog();
		assertTrue(offline.isShowing());
		// Its confirm button closes the dialog and opens login.
		offline.findViewById(R.id.btnSubmit).performClick();
		assertFalse(offline.isShowing());
		next(editor, LoginActivity.class);
	}
}
