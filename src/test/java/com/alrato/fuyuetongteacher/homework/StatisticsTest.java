package com.alrato.fuyuetongteacher.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.adapter.StatisticsAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectHomeWork;
import com.alrato.fuyuetongteacher.javabean.SelectHomeWork_Res;
import com.alrato.fuyuetongteacher.ui.ClassStatisticsActivity;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.RoundProgressBar;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/** FYT043 as StatisticalActivity posts it (page 0 of 10). */
	static SelectHomeWork_Res.data homework(String grade, String subjectId, String endDate) {
		SelectHomeWork bean = new SelectHomeWork();
		bean.setBizCode("FYT043");
		bean.setTeacherId(AppApplication.mUser.getRoleId());
		bean.setPageNum("0");
		bean.setPageSize("10");
		bean.setGrade(grade);
		bean.setSubjectId(subjectId);
		bean.setEndDate(endDate);
		SelectHomeWork_Res res = new Gson().fromJson(
				HttpUtil.doPost(Data.GetIP() + "subject/selectHomeworkRateNew.form", bean), SelectHomeWork_Res.class);
		assertEquals("0", res.getErrorCode());
		return res.getData();
	}

	private static SelectHomeWork_Res.data.homeworkList seeded(SelectHomeWork_Res.data list) {
		for (SelectHomeWork_Res.data.homeworkList row : list.getHomeworkList()) {
			if ("10001".equals(row.getFlowId())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void aRowOpensItsHomeworkPageAndItsErrorRate() throws Exception {
		TestServer.login();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		StatisticsAdapter adapter = new StatisticsAdapter(host);
		ArrayList<SelectHomeWork_Res.data.homeworkList> rows = new ArrayList<>();
		rows.add(seeded(homework("3", "1", "2015-09-01")));
		adapter.setDataList(rows);
		View row = adapter.getView(0, null, null);
		assertEquals("《人教版》系列    语文", ((TextView) row.findViewById(R.id.tvSubject)).getText().toString());
		assertEquals("2015-09-01", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
		assertEquals("3/3", ((TextView) row.findViewById(R.id.tvBilv)).getText().toString());

		row.findViewById(R.id.llTimu).performClick();
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Data.HOMEWORK_URL + "?suFlowId=10001", page.getStringExtra("URL"));
		assertTrue(HttpUtil.doGet2(page.getStringExtra("URL")).contains("读一读，写一写"));

		row.findViewById(R.id.llTongji).performClick();
		Intent stat = shadowOf(host).getNextStartedActivity();
		ClassStatisticsActivity statistics = Robolectric.buildActivity(ClassStatisticsActivity.class, stat).setup()
				.get();
		assertEquals("15", ((TextView) statistics.findViewById(R.id.tvProgress)).getText().toString());
		RoundProgressBar bar = (RoundProgressBar) statistics.findViewById(R.id.rbBar);
		TestServer.await(() -> bar.getProgress() >= 15);
		assertEquals("《三年级语文上册》", ((TextView) statistics.findViewById(R.id.tvBook)).getText().toString());
	}

	@Test
	public void theListFollowsGradeSubjectAndDate() {
		TestServer.login();
		assertTrue(seeded(homework("0", "0", "")) != null);
		assertEquals(null, seeded(homework("5", "0", "")));
		assertEquals(null, seeded(homework("3", "2", "")));
		assertEquals(null, seeded(homework("3", "1", "2015-08-31")));
	}
}
