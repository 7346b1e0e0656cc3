/*
 * Exercises account screens against the test server's state: resetting a forgotten password with
 * the SMS code, changing it from settings, and the settings screen's version, cache dialog, about
 * page and logout. The password tests change the shared server account row and restore it in a
 * finally block, so later tests still log in with the known password. Expected stored passwords
 * are computed with the same Util helpers the app uses.
 */
package com.alrato.fuyuetongteacher.start;

import static com.alrato.fuyuetongteacher.start.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.ui.LoginActivity;
import com.alrato.fuyuetongteacher.ui.LogoutActivity;
import com.alrato.fuyuetongteacher.ui.ResetPWDActivity;
import com.alrato.fuyuetongteacher.ui.RetrievePWDActivity;
import com.alrato.fuyuetongteacher.ui.SettingActivity;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;
import com.alrato.fuyuetongteacher.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.State.Row;

/** A forgotten password, changing the password, and the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The server keeps the reversed MD5 of the password, so comparing with this shows it stored
	 * the new one.
	 */
	private static String hash(String pwd) {
		return Util.Reverse(Util.getMD5(pwd));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		// The live server state, so reading acc later shows what the server wrote.
		State st = TestServer.get().state();
		Row acc = st.accountByMobile("13800000001");
		String old = acc.s("password");
		// Logging out first makes the login screen open as it does for a signed-out user.
		AppApplication.Logout();
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.tvRetrievePwd);
		RetrievePWDActivity screen = open(RetrievePWDActivity.class, next(login, RetrievePWDActivity.class));
		type(screen, R.id.etTel, "13800000001");
		click(screen, R.id.btnGetCheckCode);
		assertEquals("短信发送成功！", awaitToast());
		// The last logged SMS is the reset one: index 1 holds its purpose and index 2 the code
		// sent.
		String[] sms = st.smsLog.get(st.smsLog.size() - 1);
		assertEquals("resetPassword", sms[1]);
		type(screen, R.id.etPDW, "654321");
		// A mismatched confirmation is refused at once with a toast.
		type(screen, R.id.etPDWAgain, "654320");
		click(screen, R.id.btnSubmit);
		assertEquals("密码和确认密码不相同！", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.etPDWAgain, "654321");
		// Chooses a code sure to differ from the real one: 111111 if the sent code is 000000,
		// otherwise 000000.
		type(screen, R.id.etCheckCode, "000000".equals(sms[2]) ? "111111" : "000000");
		click(screen, R.id.btnSubmit);
		assertEquals("验证码错误", awaitAlert());
		type(screen, R.id.etCheckCode, sms[2]);
		// The finally block restores the old password even if an assertion fails.
		try {
			click(screen, R.id.btnSubmit);
			// The screen finishing marks that the reset reply arrived.
			TestServer.await(screen::isFinishing);
			assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
			assertEquals(hash("654321"), acc.s("password"));
		} finally {
			acc.put("password", old);
		}
	}

	@Test
	public void passwordIsChangedFromSettings() {
		TestServer.login();
		SettingActivity setting = open(SettingActivity.class, new Intent());
		click(setting, R.id.llResetPwd);
		ResetPWDActivity screen = open(ResetPWDActivity.class, next(setting, ResetPWDActivity.class));
		// 000000 is not the account's password, so the server answers with an error alert.
		type(screen, R.id.etOldPWD, "000000");
		type(screen, R.id.etPDW, "abcdef");
		type(screen, R.id.etPDWAgain, "abcdef");
		click(screen, R.id.btnSubmit);
		assertEquals("原密码错误", awaitAlert());
		Row acc = TestServer.get().state().accountByMobile(TestServer.MOBILE);
		type(screen, R.id.etOldPWD, TestServer.PASSWORD);
		try {
			click(screen, R.id.btnSubmit);
			TestServer.await(screen::isFinishing);
			assertEquals(hash("abcdef"), acc.s("password"));
		} finally {
			// Puts back the hash of the known password so other tests can log in.
			acc.put("password", hash(TestServer.PASSWORD));
		}
	}

	@Test
	public void settingsShowVersionCleanDialogAboutPageAndLogout() throws Exception {
		TestServer.login();
		SettingActivity setting = open(SettingActivity.class, new Intent());
		assertEquals("1.0", ((TextView) setting.findViewById(R.id.textVersion)).getText().toString());
		click(setting, R.id.llClean);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(setting, R.id.llAbout);
		// The about link is the web host plus the teacher about page, and the server's page
		// contains the app's name.
		String url = next(setting, WebViewActivity.class).getStringExtra("URL");
		assertEquals(Data.GetWebIP() + "fyt/about/about.teacher.html", url);
		assertTrue(TestServer.page(url).contains("辅阅通教师版"));
		click(setting, R.id.llLogout);
		// Logout hands over to LogoutActivity instead of leaving settings directly.
		next(setting, LogoutActivity.class);
	}
}
