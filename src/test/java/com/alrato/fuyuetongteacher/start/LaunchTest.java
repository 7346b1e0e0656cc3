/*
 * Follows the launch from the launcher intent: the welcome screen, a login with a saved account,
 * notices stored locally, the intro video and the login screen. setUp reaches the test server,
 * logs out and resolves the package's launch intent, so each test starts signed out from the same
 * entry point.
 */
package com.alrato.fuyuetongteacher.start;

import static com.alrato.fuyuetongteacher.start.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.db.SysMsgDBManager;
import com.alrato.fuyuetongteacher.model.MessagePage;
import com.alrato.fuyuetongteacher.model.UserInfo;
import com.alrato.fuyuetongteacher.ui.LoginActivity;
import com.alrato.fuyuetongteacher.ui.MainActivity;
import com.alrato.fuyuetongteacher.ui.VedioActivity;
import com.alrato.fuyuetongteacher.ui.WelcomeActivity;
import com.alrato.fuyuetongteacher.util.SharedPreferencesUserHelper;
import com.alrato.fuyuetongteacher.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch (welcome, saved-account login, notices, video, login). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The launch intent the package manager resolves; its component is the welcome screen.
	 */
	private Intent launcher;

	@Before
	public void setUp() {
		TestServer.get();
		AppApplication.Logout();
		launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alrato.fuyuetongteacher");
	}

	@Test
	public void savedAccountLogsInSyncsNoticesPlaysVideoAndReachesHome() {
		UserInfo saved = new UserInfo();
		saved.setMobileNo(TestServer.MOBILE);
		// Saved in the same reversed MD5 form that login saves, so the welcome screen can log in
		// with it.
		saved.setPassword(Util.Reverse(Util.getMD5(TestServer.PASSWORD)));
		new SharedPreferencesUserHelper(RuntimeEnvironment.getApplication()).SaveUserInfo(saved);
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

		// By the time the video's start is seen, the saved-account login has set user id 1.
		Intent video = next(open(WelcomeActivity.class, launcher), VedioActivity.class);
		assertEquals("1", AppApplication.mUser.getUserId());
		// Queries page 0 of notices for role 101 from the local message database; a non-empty
		// result shows launch synced them.
		MessagePage page = new MessagePage();
		page.setRoleId("101");
		page.setPageNum("0");
		assertFalse(SysMsgDBManager.getInstance(RuntimeEnvironment.getApplication()).queryMsgBuyPage(page).isEmpty());

		VedioActivity vedio = open(VedioActivity.class, video);
		// Fires the completion listener by hand, as if playback ended, which moves on to login.
		shadowOf((VideoView) vedio.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
		LoginActivity login = open(LoginActivity.class, next(vedio, LoginActivity.class));
		// With a logged-in user, the login screen goes straight to home and finishes.
		next(login, MainActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void anErrorPageForTheLoginReplyStillLeadsOnToTheVideo() {
		// Even when the login reply is an error page, the welcome screen still moves on to the
		// video, signed out.
		TestServer.answerWithErrorPage();
		try {
			next(open(WelcomeActivity.class, launcher), VedioActivity.class);
			assertFalse(AppApplication.isLogin());
		} finally {
			TestServer.answerNormally();
		}
	}

	@Test
	public void newUserSeesVideoAndItsSkipButtonShowsLogin() {
		Intent video = next(open(WelcomeActivity.class, launcher), VedioActivity.class);
		assertFalse(AppApplication.isLogin());

		VedioActivity vedio = open(VedioActivity.class, video);
		VideoView view = (VideoView) vedio.findViewById(R.id.videoview);
		// A new user's video is the bundled raw resource, so its URI ends with the resource id.
		assertTrue(shadowOf(view).getVideoURIString().endsWith("/" + R.raw.movie));
		assertTrue(view.isPlaying());
		// btn_start skips the video; login stays open since no one is logged in.
		click(vedio, R.id.btn_start);
		LoginActivity login = open(LoginActivity.class, next(vedio, LoginActivity.class));
		assertFalse(login.isFinishing());
		assertEquals("登录", ((TextView) login.findViewById(R.id.title)).getText().toString());
	}
}
