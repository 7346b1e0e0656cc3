package com.alrato.fuyuetongteacher.classes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.javabean.MyClass_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.State.Row;

/** Shared steps of the class-management tests: fresh server rows, starting screens, reading what they show. */
final class ClassScreens {

	static State state() {
		return TestServer.get().state();
	}

	/** A new grade-3 class of school 1001 with one student; the first role id manages it, all are its teachers. */
	static Row freshClass(String... roleIds) {
		State st = state();
		synchronized (st) {
			Row c = new Row();
			c.put("classId", st.nextId("classes", "classId"));
			c.put("classNo", "9" + c.s("classId"));
			c.put("className", "测试" + c.s("classId") + "班");
			c.put("grade", "3");
			c.put("schoolId", "1001");
			c.put("managerRoleId", roleIds[0]);
			st.table("classes").add(c);
			for (String r : roleIds) {
				Row t = new Row();
				t.put("classId", c.s("classId"));
				t.put("roleId", r);
				t.put("subjectId", "2");
				t.put("isManager", r.equals(roleIds[0]) ? "1" : "0");
				st.table("classTeachers").add(t);
			}
			Row s = new Row();
			s.put("studentId", st.nextId("students", "studentId"));
			s.put("studentNo", "07");
			s.put("studentName", "学生" + s.s("studentId"));
			s.put("phone", "139" + s.s("studentId"));
			s.put("classId", c.s("classId"));
			st.table("students").add(s);
			return c;
		}
	}

	static Row find(String table, String key, String value) {
		synchronized (state()) {
			return state().find(table, key, value);
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that `from` asked for, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Every text a screen shows (lists as their adapters draw them). */
	static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static String texts(View v) {
		if (v instanceof ListView) {
			return rows((ListView) v);
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** The rows of a list (headers included) as its adapter draws them. */
	static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			b.append(texts(a.getView(i, null, lv))).append('\n');
		}
		return b.toString();
	}

	/** Taps the row of the list that shows the text. */
	static void tapRow(ListView lv, String text) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			if (texts(row).contains(text)) {
				row.findViewById(R.id.llItem).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(lv));
	}

	/** Taps a form's picker row, picks the item in the list dialog it opens and hands the result back. */
	static void pick(Activity form, int viewId, Class<? extends Activity> dialogType, String item) {
		form.findViewById(viewId).performClick();
		ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
		Activity dialog = start(dialogType, req.intent);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvChild);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(item)) {
				lv.performItemClick(null, i, i);
				shadowOf(form).receiveResult(req.intent, shadowOf(dialog).getResultCode(),
						shadowOf(dialog).getResultIntent());
				return;
			}
		}
		throw new AssertionError("no " + item + " in " + rows(lv));
	}

	/** The class as FYT012 gives it to the logged-in teacher's class list. */
	static ClassModel classModel(Row c) {
		MyClass_Res res = new Gson().fromJson(post("tea/selectClasses.form", "bizCode", "FYT012", "queryType", "2",
				"roleId", AppApplication.mUser.getRoleId()), MyClass_Res.class);
		for (ClassModel m : res.getData().getClassList()) {
			if (m.getClassId().equals(c.s("classId"))) {
				return m;
			}
		}
		throw new AssertionError("class not listed");
	}

	static void tapDialog(int buttonId) {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
	}

	/** What another teacher's app sends (key, value, ...). */
	static String post(String path, String... kv) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return HttpUtil.doPost(params, Data.GetIP() + path);
	}

	/** The newest message the server holds for the user. */
	static Row lastMessage(String userId) {
		synchronized (state()) {
			List<Row> all = state().all("messages", "userId", userId);
			return all.get(all.size() - 1);
		}
	}
}
