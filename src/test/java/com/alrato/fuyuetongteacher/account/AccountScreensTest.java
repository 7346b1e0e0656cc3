/*
 * Robolectric tests that run registration, logout and the update download through their screens
 * against the shared stub server. Each test reaches the server through TestServer. Where work
 * finishes on other threads, it waits on the main looper with TestServer.await. It checks the
 * outcome through app state, preferences, shadows of started activities and services, and the
 * files written.
 */
package com.alrato.fuyuetongteacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.service.DownloadNewVersionService;
import com.alrato.fuyuetongteacher.ui.LogoutActivity;
import com.alrato.fuyuetongteacher.ui.RegisterActivity;
import com.alrato.fuyuetongteacher.util.CheckUpNewVer;
import com.alrato.fuyuetongteacher.util.SharedPreferencesUserHelper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Registering, logging out and the update, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/** A mobile number no account has yet. */
	static String freshMobile() {
		// Appends the last eight digits of System.nanoTime, zero-padded: 12345678901234 gives
		// 78901234, so 13978901234; the 139 prefix keeps it apart from the seeded 138 number.
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	@Test
	public void registerWithTheCodeFromTheServersLog() {
		StubServer server = TestServer.get();
		AppApplication.Logout();
		String mobile = freshMobile();
		// LoginActivity starts it with no extras
		RegisterActivity a = Robolectric
				.buildActivity(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class))
				.setup().get();
		((EditText) a.findViewById(R.id.etTel)).setText(mobile);
		a.findViewById(R.id.btnGetCheckCode).performClick();
		// The toast shows that the server accepted the request, and the tips line then shows the
		// resend countdown.
		TestServer.await(() -> "短信发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((TextView) a.findViewById(R.id.tvCheckCodeTips)).getText().toString().endsWith("秒后重发"));
		((EditText) a.findViewById(R.id.etCheckCode)).setText(server.state().lastSmsCode(mobile));
		((EditText) a.findViewById(R.id.etPWD)).setText("654321");
		// The code typed just above is read from the stub server's record of messages sent to this
		// number.
		a.findViewById(R.id.btnSubmit).performClick();
		// The screen finishing marks success, and the app's user then holds the new mobile number.
		TestServer.await(a::isFinishing);
		assertEquals(mobile, AppApplication.mUser.getMobileNo());
		assertTrue(AppApplication.isLogin());
	}

	@Test
	public void logoutClearsTheUserStopsPushAndRelaunches() {
		TestServer.login();
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(app);
		// Saving the user and resuming push first gives logout something to clear and something to
		// stop.
		sp.SaveUserInfo(AppApplication.mUser);
		JPushInterface.resumePush(app);
		LogoutActivity a = Robolectric.buildActivity(LogoutActivity.class, new Intent(app, LogoutActivity.class))
				.setup().get();
		a.findViewById(R.id.btnSubmit).performClick();
		// Checked straight after the click, so logout completes synchronously on the main thread.
		assertFalse(AppApplication.isLogin());
		assertEquals("", app.getSharedPreferences("UserInfo", 0).getString("userId", ""));
		assertTrue(JPushInterface.isPushStopped(app));
		Intent relaunch = shadowOf(a).getNextStartedActivity();
		assertEquals("com.alrato.fuyuetongteacher.ui.WelcomeActivity", relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void checkForAnUpdateAndDownloadIt() throws Exception {
		TestServer.get();
		Application app = RuntimeEnvironment.getApplication();
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		// The service is built directly and its binder registered for bindService, so the app
		// connects to this instance and its results reach the list.
		DownloadNewVersionService service = Robolectric.buildService(DownloadNewVersionService.class).create().get();
		DownloadNewVersionService.DownloadBinder binder = (DownloadNewVersionService.DownloadBinder) service
				.onBind(null);
		List<Object> results = new ArrayList<Object>();
		binder.addCallback2(results::add);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadNewVersionService.class),
				binder);

		new CheckUpNewVer(settings, true).checkNewVersion();
		// Polls until the shown dialog is the update prompt with a confirm button.
		TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本:2", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("稍后再说", ((TextView) dialog.findViewById(R.id.canceltext)).getText().toString());
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals(DownloadNewVersionService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Waits for the finish result to reach the callback list.
		TestServer.await(() -> results.contains("finish"));
		assertFalse(AppApplication.isDownload());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets a content URI from the app's FileProvider for the cached APK, not a
		// file path.
		assertEquals("content://com.alrato.fuyuetongteacher.fileprovider/apk/teacher.apk", install.getData().toString());
		byte[] apk = Files.readAllBytes(new File(app.getCacheDir(), "apk/teacher.apk").toPath());
		// PK is the signature at the start of a zip archive, the format of an APK.
		assertEquals("PK", new String(apk, 0, 2, "US-ASCII"));
	}
}
