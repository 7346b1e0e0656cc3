/*
 * Logs in through the login screen against the test server, checking that a good login opens home
 * and saves the account, and that empty fields and a wrong password are refused. setUp logs out,
 * so each test starts signed out.
 */
package com.alrato.fuyuetongteacher.start;

import static com.alrato.fuyuetongteacher.start.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.ui.LoginActivity;
import com.alrato.fuyuetongteacher.ui.MainActivity;
import com.alrato.fuyuetongteacher.util.SharedPreferencesUserHelper;
import com.alrato.fuyuetongteacher.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		TestServer.get();
		AppApplication.Logout();
	}

	@Test
	public void loginSavesAccountAndOpensHome() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.etTel, TestServer.MOBILE);
		type(login, R.id.etPWD, TestServer.PASSWORD);
		click(login, R.id.btnSubmit);
		// A good login starts home and finishes the login screen.
		next(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("张老师", AppApplication.mUser.getName());
		// 保存的账号供下次启动时自动登录
		SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(RuntimeEnvironment.getApplication());
		// GetUserAndPwd entries are read by position: 2 holds the mobile number and 1 the reversed
		// MD5 password.
		assertEquals(TestServer.MOBILE, sp.GetUserAndPwd().get(2).getValue());
		assertEquals(Util.Reverse(Util.getMD5(TestServer.PASSWORD)), sp.GetUserAndPwd().get(1).getValue());
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Empty fields are checked in order, phone first then password, each refused at once with
		// a toast.
		click(login, R.id.btnSubmit);
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etTel, TestServer.MOBILE);
		click(login, R.id.btnSubmit);
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPWD, "wrong1");
		click(login, R.id.btnSubmit);
		// A wrong password reaches the server and comes back as an alert; the screen stays open
		// and no one is logged in.
		assertEquals("密码错误", awaitAlert());
		assertFalse(login.isFinishing());
		assertFalse(AppApplication.isLogin());
	}
}
