package com.alrato.fuyuetongteacher.messages;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

/** What a user does with the app's pull-to-refresh lists: finds rows by title and drags the list. */
class Lists {

	/** The shown row whose tvTitle reads title, or null. */
	static View row(PullToRefreshListView ptr, String title) {
		return find(ptr, R.id.tvTitle, title);
	}

	/** The shown row or header whose view id reads text, or null. */
	static View find(PullToRefreshListView ptr, int id, String text) {
		ListView lv = ptr.getRefreshableView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = (TextView) lv.getChildAt(i).findViewById(id);
			if (tv != null && text.equals(tv.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** Drags the list down (reload) or up (next page) far enough to start a refresh. */
	static void pull(PullToRefreshListView ptr, boolean up) {
		long t = SystemClock.uptimeMillis();
		int[] ys = up ? new int[] { 400, 370, 366, 0 } : new int[] { 100, 130, 134, 500 };
		touch(ptr, t, MotionEvent.ACTION_DOWN, ys[0]);
		for (int i = 1; i < ys.length; i++) {
			touch(ptr, t, MotionEvent.ACTION_MOVE, ys[i]);
		}
		touch(ptr, t, MotionEvent.ACTION_UP, ys[ys.length - 1]);
	}

	private static void touch(View v, long t, int action, int y) {
		MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
