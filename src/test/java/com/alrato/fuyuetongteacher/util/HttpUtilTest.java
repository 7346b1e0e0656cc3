/*
 * Exercises HttpUtil against the in-process TestServer. Login and Logout flip AppApplication's
 * login state. A hand-built FYT003 login with a wrong password must come back, through Gson, with
 * the server's error code and Chinese message intact. A missing path and an unreachable port must
 * both yield null.
 */
package com.alrato.fuyuetongteacher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.UserLogin_Res;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Test
	public void loginIsCheckedAndChineseRepliesArriveWhole() {
		TestServer.login();
		assertEquals("张老师", AppApplication.mUser.getName());
		assertEquals(true, AppApplication.isLogin());
		AppApplication.Logout();
		assertEquals(false, AppApplication.isLogin());

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("bizCode", "FYT003"));
		// The password is sent MD5-hashed and reversed, the form the FYT003 handler compares. The
		// rejection therefore comes from the value, not the format.
		params.add(new BasicNameValuePair("password", Util.Reverse(Util.getMD5("654321"))));
		params.add(new BasicNameValuePair("mobileNo", TestServer.MOBILE));
		UserLogin_Res res = new Gson().fromJson(HttpUtil.doPost(params, Data.GetIP() + "pub/userLogin.form"),
				UserLogin_Res.class);
		assertEquals("FYT003-2", res.getErrorCode());
		// The message must match exactly, so any broken multibyte UTF-8 text would fail here.
		assertEquals("密码错误", res.getErrorMsg());
	}

	@Test
	public void failedRequestsGiveNull() throws Exception {
		TestServer.get();
		assertNull(HttpUtil.doPost(new ArrayList<NameValuePair>(), Data.GetIP() + "no/such.form"));
		// Nothing is expected to listen on port 1, so the connection itself fails rather than
		// returning an HTTP error.
		assertNull(HttpUtil.doGet2("http://127.0.0.1:1/"));
	}
}
