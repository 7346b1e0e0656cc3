package com.alrato.fuyuetongteacher.classes;

import static com.alrato.fuyuetongteacher.TestServer.await;
import static com.alrato.fuyuetongteacher.classes.ClassScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.ui.MyClassActivity;
import com.alrato.fuyuetongteacher.ui.MyClassDetialActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State.Row;

/** Jobs 17-24 of JOBS.md, each driven from the screen its caller opens. */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {

	@Before
	public void login() {
		TestServer.login();
	}

	/** 17: my classes → class detail with its students and teachers → quit the class. */
	@Test
	public void job17MyClasses() {
		Row c = freshClass("102", "101");
		String student = find("students", "classId", c.s("classId")).s("studentName");
		MyClassActivity list = start(MyClassActivity.class, new Intent());
		ListView ls = (ListView) list.findViewById(R.id.lsClass);
		await(() -> rows(ls).contains(c.s("classNo")));
		tapRow(ls, c.s("classNo"));
		MyClassDetialActivity2 detail = next(list, MyClassDetialActivity2.class);
		assertTrue(shown(detail).contains("李老师"));
		await(() -> shown(detail).contains(student));
		detail.findViewById(R.id.tvTeacher).performClick();
		await(() -> shown(detail).contains("张老师"));

		detail.findViewById(R.id.btnQuitClass).performClick();
		tapDialog(R.id.positiveButton);
		await(detail::isFinishing);
		assertEquals("退出班级成功！", ShadowToast.getTextOfLatestToast());
		assertNull(teacherIn(c, "101"));
	}

	private static Row teacherIn(Row c, String roleId) {
		synchronized (state()) {
			for (Row t : state().all("classTeachers", "classId", c.s("classId"))) {
				if (t.s("roleId").equals(roleId)) {
					return t;
				}
			}
			return null;
		}
	}
}
