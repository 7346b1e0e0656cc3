package com.alrato.fuyuetongteacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.ui.LoginActivity;
import com.alrato.fuyuetongteacher.ui.VedioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host: boots AppApplication and the manifest's launcher activity under Robolectric
 * against a running server (-Dfyt.server=http://HOST:PORT/), follows the activities it starts and prints each
 * screen that shows (activity and visible texts). With -Dfyt.login=MOBILE:PASSWORD it first logs in through
 * LoginActivity, as an earlier run of the app would, so the account is saved when the app starts.
 * Not part of the default test run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false ...
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("服务器: " + System.getProperty("fyt.server", "http://127.0.0.1:8080/"));
		String login = System.getProperty("fyt.login", "");
		if (!login.isEmpty()) {
			String[] a = login.split(":", 2);
			LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) screen.findViewById(R.id.etTel)).setText(a[0]);
			((EditText) screen.findViewById(R.id.etPWD)).setText(a[1]);
			screen.findViewById(R.id.btnSubmit).performClick();
			settle(screen);
			System.out.println(screen.isFinishing() ? "（先前一次运行：已登录并保存账号 " + a[0] + "）" : "（登录未成功）");
			print(screen);
			// 应用重新启动：内存中的用户清空，保存的账号还在
			AppApplication.Logout();
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int i = 0; intent != null && i < 8; i++) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			Intent next = settle(screen);
			print(screen);
			if (next == null && screen instanceof VedioActivity) {
				System.out.println("（视频播放完毕）");
				shadowOf((VideoView) screen.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
				next = settle(screen);
			}
			intent = next;
		}
	}

	/** Runs the main looper for up to 3 s, or until the screen starts another activity (returned). */
	private static Intent settle(Activity screen) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				shadowOf(Looper.getMainLooper()).idle();
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void print(Activity screen) {
		StringBuilder sb = new StringBuilder("== " + screen.getClass().getSimpleName()
				+ (screen.isFinishing() ? "（已转到下一屏）" : "") + "\n");
		texts(screen.getWindow().getDecorView(), sb);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				sb.append("  [对话框]\n");
				texts(d.getWindow().getDecorView(), sb);
			}
		}
		System.out.print(sb);
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof EditText) {
			EditText e = (EditText) v;
			boolean secret = (e.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
			CharSequence shown = e.getText().length() == 0 ? e.getHint() : secret ? "******" : e.getText();
			sb.append("  [").append(shown).append("]\n");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  ").append(((TextView) v).getText()).append("\n");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
