/*
 * Checks that the book, unit, lesson and series picker dialogs hand back the row a user taps. Each
 * list is fetched from the test server with a form POST parsed by Gson, then passed to the dialog
 * as a serializable extra under that dialog's key. A tap on row 1 must finish the dialog with
 * RESULT_OK and an intent that carries that row's fields. The test logs in before the first post.
 */
package com.alrato.fuyuetongteacher.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectBooks_Res;
import com.alrato.fuyuetongteacher.javabean.SelectClassTime_Res;
import com.alrato.fuyuetongteacher.javabean.SelectUnits_Res;
import com.alrato.fuyuetongteacher.javabean.GetBrandSeriesDateList_Res;
import com.alrato.fuyuetongteacher.model.Brandserie;
import com.alrato.fuyuetongteacher.ui.DialogBookList;
import com.alrato.fuyuetongteacher.ui.DialogClassTimeList;
import com.alrato.fuyuetongteacher.ui.DialogUnitList;
import com.alrato.fuyuetongteacher.ui.SeriesListDialog;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.google.gson.Gson;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TopicsAndPickersTest {

	/**
	 * Pairs up the varargs as key, value, key, value, so ("subjectId", "1", "grade", "3") gives
	 * two form fields. An odd count makes kv[i + 1] throw ArrayIndexOutOfBoundsException, and no
	 * varargs sends an empty form.
	 */
	private static <T> T post(String path, Class<T> type, String... kv) {
		ArrayList<org.apache.http.NameValuePair> params = new ArrayList<>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		// The URL is the server base from Data.GetIP() plus the relative path, and the raw reply
		// string is parsed straight into the given response type.
		return new Gson().fromJson(HttpUtil.doPost(params, Data.GetIP() + path), type);
	}

	/** Starts a list dialog with its list, taps a row and returns what it hands back. */
	private static Intent tap(Class<? extends Activity> dialog, String key, Serializable list, int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), dialog);
		intent.putExtra(key, list);
		// setup() runs the activity through create, start and resume, so the dialog must already
		// be showing when it returns; the next line reads the list from the latest dialog.
		Activity a = Robolectric.buildActivity(dialog, intent).setup().get();
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvChild);
		// The row is clicked with a null view, and its position doubles as the item id.
		lv.performItemClick(null, position, position);
		// The result code is checked before the intent is returned, so every caller also proves
		// that the dialog reported success.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	@Test
	public void thePickersReturnTheTappedRow() {
		TestServer.login();
		// The server's list is copied into an ArrayList because putExtra needs a Serializable.
		// Index 1 picks the second book, whose id must be 4005.
		Intent book = tap(DialogBookList.class, "BOOK_LIST", new ArrayList<>(post("subject/selectBooks.form",
				SelectBooks_Res.class, "subjectId", "1", "grade", "3").getData().getBookList()), 1);
		assertEquals("4005", book.getStringExtra(DialogBookList.BOOK_ID));
		Intent unit = tap(DialogUnitList.class, DialogUnitList.UNIT_LIST, new ArrayList<>(post(
				"subject/selectUnits.form", SelectUnits_Res.class, "bookId", "4001").getData().getUnitList()), 1);
		assertEquals(Arrays.asList("5002", "第二单元"),
				Arrays.asList(unit.getStringExtra("UNIT_ID"), unit.getStringExtra("UNIT_NAME")));
		Intent lesson = tap(DialogClassTimeList.class, "CLASSTIME_LIST", new ArrayList<>(post(
				"subject/selectClassTime.form", SelectClassTime_Res.class, "unitId", "5001").getData().getClassList()), 1);
		assertEquals("第2课 秋天", lesson.getStringExtra("CLASSTIME_NAME"));
		Intent series = tap(SeriesListDialog.class, SeriesListDialog.SERIES_LIST, new ArrayList<>(post(
				"smartPushManager/getBrandSeriesDateList.form", GetBrandSeriesDateList_Res.class).getData()), 1);
		assertEquals("北师大版", ((Brandserie) series.getSerializableExtra(SeriesListDialog.SERIES)).getBrandserieName());
	}
}
