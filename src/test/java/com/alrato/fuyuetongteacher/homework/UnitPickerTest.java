package com.alrato.fuyuetongteacher.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.model.Book;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.Brandserie;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.ui.GetUnitWhithNochooseGradeAndSubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnitPickerTest {

	/** BOOKRECORD (grade and subject ids, as ChoiceClassActivity fills them) and BRANDSERIE. */
	private static GetUnitWhithNochooseGradeAndSubjectActivity start(String grade, String subject, String series) {
		TestServer.login();
		BookRecord record = new BookRecord();
		Grade g = new Grade();
		g.setGradeID(grade);
		Subject s = new Subject();
		s.setSubjectId(subject);
		record.setGrade(g);
		record.setSubject(s);
		Brandserie b = new Brandserie();
		b.setBrandserieId(series);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetUnitWhithNochooseGradeAndSubjectActivity.class);
		intent.putExtra("BOOKRECORD", record);
		intent.putExtra("BRANDSERIE", b);
		return Robolectric.buildActivity(GetUnitWhithNochooseGradeAndSubjectActivity.class, intent).setup().get();
	}

	private static void pick(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		lv.performItemClick(null, position, position);
	}

	private static void idle() {
		TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static String book(Activity a, int position) {
		return ((Book) ((ListView) a.findViewById(R.id.lvBook)).getAdapter().getItem(position)).getBookName();
	}

	@Test
	public void gradeSubjectBookAndUnitArePickedAndReturned() {
		GetUnitWhithNochooseGradeAndSubjectActivity a = start("3", "1", "2");
		idle();
		ListView books = (ListView) a.findViewById(R.id.lvBook);
		assertEquals(1, books.getAdapter().getCount());
		assertEquals("三年级语文上册", book(a, 0));

		a.findViewById(R.id.llGrade).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.llGradeList).getVisibility());
		pick(a, R.id.lvGrade, 3);
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.llGradeList).getVisibility());
		assertEquals("四年级", ((TextView) a.findViewById(R.id.tvGrade)).getText().toString());
		a.findViewById(R.id.llSubject).performClick();
		pick(a, R.id.lvSubject, 1);
		idle();
		assertEquals("数学", ((TextView) a.findViewById(R.id.tvSubject1)).getText().toString());
		assertEquals("四年级数学上册", book(a, 0));

		a.findViewById(R.id.llBook).performClick();
		pick(a, R.id.lvBook, 0);
		idle();
		assertEquals("四年级数学上册目录", ((TextView) a.findViewById(R.id.tvBook)).getText().toString());
		ListView units = (ListView) a.findViewById(R.id.lvUnit);
		assertEquals(0, units.getHeaderViewsCount());
		pick(a, R.id.lvUnit, 0);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		BookRecord out = (BookRecord) shadowOf(a).getResultIntent().getSerializableExtra("BOOKRECORD");
		assertEquals("4", out.getGrade().getGradeID());
		assertEquals("2", out.getSubject().getSubjectId());
		assertEquals("4006", out.getBook().getBookId());
		assertEquals("5007", out.getUnit().getUnitId());
		assertEquals("第一单元 大数的认识", out.getUnit().getUnitName());
	}

	@Test
	public void aBookWithoutUnitsShowsTheEmptyNotice() {
		GetUnitWhithNochooseGradeAndSubjectActivity a = start("6", "3", "1");
		idle();
		assertEquals("六年级英语上册", book(a, 0));
		pick(a, R.id.lvBook, 0);
		idle();
		ListView units = (ListView) a.findViewById(R.id.lvUnit);
		assertEquals(1, units.getHeaderViewsCount());
		assertEquals(1, units.getCount());
		assertEquals("暂无数据", ((TextView) units.getAdapter().getView(0, null, units).findViewById(R.id.tvMassege))
				.getText().toString());
	}
}
