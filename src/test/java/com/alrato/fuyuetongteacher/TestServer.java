package com.alrato.fuyuetongteacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.UserLogin_Res;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.Util;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.robolectric.shadows.ShadowPausedLooper;
import org.apache.http.message.BasicNameValuePair;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server once per JVM, points the app at it and logs the seeded teacher in. */
public class TestServer {
	public static final String MOBILE = "13800000000";
	public static final String PASSWORD = "123456";
	private static StubServer server;

	public static synchronized StubServer get() {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("fyt.server", server.baseUrl());
		}
		return server;
	}

	/**
	 * Points the app at a page that answers every path with an HTML error page, as a proxy may;
	 * {@link #answerNormally()} undoes it.
	 */
	public static void answerWithErrorPage() {
		get().page("errorpage", p -> StubServer.Raw.html("<html><body>502 Bad Gateway</body></html>"));
		System.setProperty("fyt.server", server.baseUrl() + "errorpage?");
	}

	public static void answerNormally() {
		System.setProperty("fyt.server", get().baseUrl());
	}

	/** The text of a web page the app opens, or null where the server has none. */
	public static String page(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != 200) {
			return null;
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Logs in through FYT003 as LoginActivity does and makes the reply the app's user. */
	public static void login() {
		get();
		settle();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("bizCode", "FYT003"));
		params.add(new BasicNameValuePair("password", Util.Reverse(Util.getMD5(PASSWORD))));
		params.add(new BasicNameValuePair("mobileNo", MOBILE));
		UserLogin_Res res = new Gson().fromJson(HttpUtil.doPost(params, Data.GetIP() + "pub/userLogin.form"),
				UserLogin_Res.class);
		assertEquals("0", res.getErrorCode());
		AppApplication.mUser = res.getData();
	}

	/**
	 * Worker threads left by an earlier test may still post to the main looper and replace the
	 * user: let them end (10 s at most), then drop what they posted.
	 */
	private static void settle() {
		long end = System.currentTimeMillis() + 10000;
		while (appWorkerRunning() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowPausedLooper.resetLoopers();
	}

	private static boolean appWorkerRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().startsWith("com.alrato.fuyuetongteacher.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds (worker threads post back to it). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
