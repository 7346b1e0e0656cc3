package com.alrato.fuyuetongteacher.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Small steps the start-area tests share: open a screen, type, click, wait for what it starts or shows. */
final class Screens {
	private Screens() {
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the next activity the screen starts and checks its class. */
	static Intent next(Activity a, Class<?> expected) {
		Intent[] next = new Intent[1];
		TestServer.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	static String awaitToast() {
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static String awaitAlert() {
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(shadowOf(d).getMessage());
	}
}
