package com.alrato.fuyuetongteacher.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrato.fuyuetongteacher.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State.Row;

/** Starting screens as their callers do and following what they start. */
final class Screens {
	private Screens() {
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen the activity started, checked to be of the given class. */
	static Intent next(Activity from, Class<?> cls) {
		TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return start(cls, next(from, cls));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits until the list has more than min rows, then taps row index (after its headers). */
	static void tap(AdapterView<?> list, int index, int min) {
		TestServer.await(() -> rows(list) > min);
		list.performItemClick((View) null, headers(list) + index, 0);
	}

	static int headers(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	/** Rows of data (headers and footers not counted). */
	static int rows(AdapterView<?> list) {
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - headers(list) - footers;
	}

	/** The homework the server stored under this name. */
	static Row homework(String name) {
		synchronized (TestServer.get().state()) {
			return TestServer.get().state().find("homeworks", "name", name);
		}
	}

	static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}
}
