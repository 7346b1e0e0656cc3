/*
 * Drives the first-login and school-choice screens under Robolectric against the in-process
 * TestServer. setUp logs in, then adds a fresh row to the server's accounts table and makes
 * AppApplication.mUser point at that account with an empty school, so every test starts as a new
 * teacher. Each test checks two things: what the screens show, and what the app's requests wrote
 * into that same row. The list and indexOf helpers wait for a list to fill and then find an entry
 * by its shown name. The open, next, click and type helpers from Screens move between screens.
 */
package com.alrato.fuyuetongteacher.start;

import static com.alrato.fuyuetongteacher.start.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.model.City;
import com.alrato.fuyuetongteacher.model.Country;
import com.alrato.fuyuetongteacher.model.UserInfo;
import com.alrato.fuyuetongteacher.ui.CreateClass2Activity;
import com.alrato.fuyuetongteacher.ui.FillPersonalInfoActivity;
import com.alrato.fuyuetongteacher.ui.MainActivity;
import com.alrato.fuyuetongteacher.ui.SelectCitysActivity;
import com.alrato.fuyuetongteacher.ui.SelectCountryActivity;
import com.alrato.fuyuetongteacher.ui.SelectSchoolActivity;
import com.alrato.fuyuetongteacher.ui.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.State.Row;

/** The first-login details, and choosing a school (city, county, school). */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	/**
	 * This is the server-side account row for the teacher made in setUp. Tests read name and
	 * schoolId from it to see what the app's requests stored.
	 */
	private Row acc;

	/** A teacher who has just registered: no name, no school. */
	@Before
	public void setUp() {
		TestServer.login();
		State st = TestServer.get().state();
		acc = new Row();
		acc.put("userId", st.nextId("accounts", "userId"));
		acc.put("roleId", st.nextId("accounts", "roleId"));
		// The table size makes the mobile number unique within a run. For example, with 3 rows
		// already present the number is "139" + 10000003 = "13910000003". Since the row is added
		// afterwards, the next setUp gets the next number.
		acc.put("mobileNo", "139" + (10000000 + st.table("accounts").size()));
		st.table("accounts").add(acc);
		UserInfo u = new UserInfo();
		u.setUserId(acc.s("userId"));
		u.setRoleId(acc.s("roleId"));
		u.setSchoolId("");
		// This replaces the user that login() set, so the app now acts as the new account instead.
		AppApplication.mUser = u;
	}

	/**
	 * The city, county and school screens all use the country_lvcountry id. The method waits until
	 * the adapter holds exactly count items, so callers never index a list whose server reply has
	 * not arrived.
	 */
	private static ListView list(Activity screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
		TestServer.await(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/**
	 * Entries are City on the city screen and Country otherwise, and the shown code uses this only
	 * for city and county lists. A name that is not found throws AssertionError carrying that
	 * name, which fails the test.
	 */
	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (name.equals(o instanceof City ? ((City) o).getCityName() : ((Country) o).getCountiesName())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void newTeacherFillsInNameAndSchoolThenCreatesAClass() {
		// A user without a name or school who opens the main screen must be sent to
		// FillPersonalInfoActivity, which next() asserts.
		MainActivity main = open(MainActivity.class, new Intent());
		FillPersonalInfoActivity fill = open(FillPersonalInfoActivity.class, next(main, FillPersonalInfoActivity.class));
		// Submit checks the name before the school, so the two toasts appear in this order.
		click(fill, R.id.btnSubmit);
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		type(fill, R.id.etName, "王老师");
		click(fill, R.id.btnSubmit);
		assertEquals("请选择学校！", ShadowToast.getTextOfLatestToast());
		click(fill, R.id.llSelectSchool);
		Intent pick = next(fill, SelectCitysActivity.class);
		// This fakes the school picker's result directly. The city, county and school steps are
		// covered by the third test.
		shadowOf(fill).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("school_id", "1002").putExtra("school_name", "华阳小学"));
		assertEquals("华阳小学", ((TextView) fill.findViewById(R.id.tvSchoolName)).getText().toString());
		click(fill, R.id.btnSubmit);
		// Waiting for CreateClass2Activity means the submit request has finished before the row is
		// checked below.
		next(fill, CreateClass2Activity.class);
		assertEquals("1002", acc.s("schoolId"));
		assertEquals("王老师", acc.s("name"));
		assertEquals("华阳小学", AppApplication.mUser.getSchool());
	}

	@Test
	public void teacherWithoutClassesChangesSchoolInTheProfile() {
		UserInfo before = AppApplication.mUser;
		UserInfoActivity profile = open(UserInfoActivity.class, new Intent());
		// This compares references. It waits until the profile screen has replaced mUser with a
		// freshly fetched object.
		TestServer.await(() -> AppApplication.mUser != before);
		click(profile, R.id.llSchool);
		shadowOf(profile).receiveResult(next(profile, SelectCitysActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("school_id", "1002").putExtra("school_name", "华阳小学"));
		// The school change goes through the server, so the test waits for the local user to show
		// it.
		TestServer.await(() -> "华阳小学".equals(AppApplication.mUser.getSchool()));
		assertEquals("1002", acc.s("schoolId"));
		assertEquals("华阳小学", ((TextView) profile.findViewById(R.id.tvSchoolName)).getText().toString());
	}

	@Test
	public void schoolIsChosenThroughCityCountyAndSchool() {
		FillPersonalInfoActivity fill = open(FillPersonalInfoActivity.class, new Intent());
		click(fill, R.id.llSelectSchool);
		Intent cityIntent = next(fill, SelectCitysActivity.class);
		SelectCitysActivity city = open(SelectCitysActivity.class, cityIntent);
		// The waits fix the expected sizes: 5 cities, then 3 counties, then 4 schools.
		ListView cities = list(city, 5);
		shadowOf(cities).performItemClick(indexOf(cities, "广州市"));
		Intent countyIntent = next(city, SelectCountryActivity.class);
		SelectCountryActivity county = open(SelectCountryActivity.class, countyIntent);
		ListView counties = list(county, 3);
		shadowOf(counties).performItemClick(indexOf(counties, "天河区"));
		Intent schoolIntent = next(county, SelectSchoolActivity.class);
		SelectSchoolActivity school = open(SelectSchoolActivity.class, schoolIntent);
		list(school, 4);
		// The filter text narrows the four schools to one, and that school must be 1002.
		type(school, R.id.filter_edit, "hua");
		ListView schools = list(school, 1);
		shadowOf(schools).performItemClick(0);
		// Picking a school sets a result and finishes the school screen.
		assertTrue(school.isFinishing());

		// 选中的学校沿着各屏逐级传回
		Intent picked = shadowOf(school).getResultIntent();
		assertEquals("1002", picked.getStringExtra("school_id"));
		// Robolectric does not pass results between these screens itself. Each result is fed to
		// its parent, innermost first, using the intent that parent started. A parent's result
		// intent only exists after it has received its child's result.
		shadowOf(county).receiveResult(schoolIntent, Activity.RESULT_OK, picked);
		shadowOf(city).receiveResult(countyIntent, Activity.RESULT_OK, shadowOf(county).getResultIntent());
		shadowOf(fill).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertTrue(county.isFinishing() && city.isFinishing());
		assertEquals("华阳小学", ((TextView) fill.findViewById(R.id.tvSchoolName)).getText().toString());
	}
}
