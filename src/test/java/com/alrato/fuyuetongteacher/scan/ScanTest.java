/*
 * Drives the scanner with QR images written to disk, then follows each screen it starts, checking
 * the scan-result pages, the links they open and the homework they prepare against the test
 * server's data. The scan helper hands the image path over through a system property, so the
 * property must be set before the capture screen is built. Each later scan replaces that path. The
 * last test skips scanning and opens the older result screens directly with a lesson built by
 * hand.
 */
package com.alrato.fuyuetongteacher.scan;

import static com.alrato.fuyuetongteacher.scan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.LessionContain;
import com.alrato.fuyuetongteacher.ui.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scanning a lesson's QR code through the camera stand-in, the scan results. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * Runs before every test, so each scan starts with a logged-in user.
	 */
	@Before
	public void login() {
		TestServer.login();
	}

	/** Puts a QR code with the text before the camera and opens the scanner as the home screen does. */
	private CaptureActivity scan(String text) throws Exception {
		// A fresh temp file per call gives repeated scans in one test their own image;
		// deleteOnExit removes it only when the JVM ends.
		File picture = Files.createTempFile("qr", ".png").toFile();
		picture.deleteOnExit();
		// Encodes the text as a 240 by 240 QR matrix and writes it as a PNG at the temp path.
		MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240), "png",
				picture.toPath());
		// Set before start, so the activity built next picks up this image; a later call
		// overwrites it.
		System.setProperty(CaptureActivity.IMAGE_PROPERTY, picture.getPath());
		// A null intent makes start build a plain intent for the class, the way the home screen
		// opens the scanner.
		return start(CaptureActivity.class, null);
	}

	/**
	 * Builds the link a lesson code carries, e.g. code KC6001 and type 2 give the server base URL
	 * plus fyt/qrcode.html?code=KC6001&type=2.
	 */
	private static String lessonCode(String code, String type) {
		return TestServer.get().baseUrl() + "fyt/qrcode.html?code=" + code + "&type=" + type;
	}

	@Test
	public void scanALessonCodeShowsItsPages() throws Exception {
		// Type 2 leads to the tabbed result screen; type 1, scanned at the end, leads straight to
		// playback.
		CaptureActivity camera = scan(lessonCode("KC6001", "2"));
		// follow checks that the started intent names NewScanResultActivity and builds that screen
		// from it, so the screen gets the extras the scanner set.
		NewScanResultActivity result = follow(camera, NewScanResultActivity.class);
		// The scanner finishes itself once it has handed off the result.
		assertTrue(camera.isFinishing());
		assertEquals("扫码辅导", ((TextView) result.findViewById(R.id.title)).getText().toString());
		// The scanned code KC6001 arrives as a lesson with class id 6001 in the LESSIONCONTAIN
		// extra.
		assertEquals("6001", ((LessionContain) result.getIntent().getSerializableExtra("LESSIONCONTAIN")).getClassId());
		RadioGroup tabs = (RadioGroup) result.findViewById(R.id.mRadioGroup_content);
		// Each tab label is followed by a space, so the expected string ends with one.
		String names = "";
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names += ((RadioButton) tabs.getChildAt(i)).getText() + " ";
		}
		assertEquals("微课 听力 全部题目 布置作业 ", names);

		// 微课页放视频，听力页、题目页打开各自的网页
		View min = page(result, 0);
		assertEquals("我们的学校 微课", ((TextView) min.findViewById(R.id.tvTitle)).getText().toString());
		// Clicking the video block starts the player, whose content view's first child is the
		// VideoView checked next.
		min.findViewById(R.id.rlVedio).performClick();
		VedioPlayer player = follow(result, VedioPlayer.class);
		VideoView playing = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(playing).getVideoPath().endsWith("media/kc6001.mp4"));
		// Page 1 is the listening list: tap waits for more than zero rows, taps the first, and its
		// link carries id 9101.
		tap((AdapterView<?>) page(result, 1).findViewById(R.id.lvTopic), 0, 0);
		assertEquals(Data.LISTENING_URL + "?id=9101", next(result, WebViewActivity.class).getStringExtra("URL"));
		// On the all-questions page, tap waits for more than one row and taps the second; its link
		// has type 2 and topic 7002.
		tap((AdapterView<?>) page(result, 2).findViewById(R.id.lvTopic), 1, 1);
		assertEquals(Data.QUESTIONDETIAL + "?type=2&topicID=7002",
				next(result, WebViewActivity.class).getStringExtra("URL"));

		// 布置作业页列出教这一课时（三年级语文）的班级，作业写明扫到的课本
		AdapterView<?> classes = (AdapterView<?>) page(result, 3).findViewById(R.id.gvYuwen);
		// Selects the first class in the grid of classes for this lesson.
		tap(classes, 0, 0);
		assertEquals("3001", ((ClassModel) classes.getAdapter().getItem(0)).getClassId());
		// btnHW moves on to choosing questions for the selected class.
		click(result, R.id.btnHW);
		AssignedHomeworkChooseQuestionsActivity cq = follow(result, AssignedHomeworkChooseQuestionsActivity.class);
		// One question must be chosen before submit opens the issue screen, whose info line names
		// the book, unit and lesson scanned.
		tap(list(cq, R.id.llTopic), 0, 0);
		click(cq, R.id.btnSubmit);
		AssignedHomeworkIssueActivity issue = follow(cq, AssignedHomeworkIssueActivity.class);
		assertTrue(((TextView) issue.findViewById(R.id.tvHomeWorkInfo)).getText().toString()
				.startsWith("三年级语文上册，第一单元，第1课 我们的学校"));

		// 微课码（type 1）直接播放
		camera = scan(lessonCode("KC6001", "1"));
		// With type 1 the scanner starts the player itself, so only the intent's path extra is
		// checked.
		Intent video = next(camera, VedioPlayer.class);
		assertTrue(video.getStringExtra("path").endsWith("media/kc6001.mp4"));
	}

	/** The view of the result screen's page at this position. */
	private static View page(NewScanResultActivity result, int position) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
		// page is looked up by that tag.
		return result.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position).getView();
	}

	@Test
	public void foreignAndRefusedCodes() throws Exception {
		// A Wi-Fi network code is not a lesson link, so the scanner shows the error screen.
		CaptureActivity camera = scan("WIFI:S:school;T:WPA;P:12345678;;");
		QrcodeErrorActivity error = follow(camera, QrcodeErrorActivity.class);
		assertTrue(camera.isFinishing());
		assertEquals("提示", ((TextView) error.findViewById(R.id.title)).getText().toString());
		// The back button closes the error screen.
		click(error, R.id.btnBack);
		assertTrue(error.isFinishing());

		// A lesson link whose code the server doesn't know is opened as a web page with the
		// scanned URL unchanged.
		String unknown = lessonCode("KC9999", "2");
		camera = scan(unknown);
		assertEquals(unknown, next(camera, WebViewActivity.class).getStringExtra("URL"));

		// An empty code also goes to the error screen and closes the scanner.
		camera = scan(lessonCode("", "2"));
		follow(camera, QrcodeErrorActivity.class);
		assertTrue(camera.isFinishing());
	}

	@Test
	public void olderScanResultScreens() {
		// Only a class id and the listening flag are set, so the buttons shown follow from those
		// two values.
		LessionContain lesson = new LessionContain();
		lesson.setClassId("6001");
		lesson.setListeningInfoFlag("true");
		SacnResultActivity result = start(SacnResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SacnResultActivity.class).putExtra("LESSIONCONTAIN", lesson));
		// For this lesson the micro-class button is hidden and the listening button shows.
		assertEquals(View.GONE, result.findViewById(R.id.btnMicorClass).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.btnListening).getVisibility());
		click(result, R.id.btnListening);
		ScanListeningActivity listening = follow(result, ScanListeningActivity.class);
		tap(list(listening, R.id.lvTopic), 0, 0);
		assertEquals(Data.LISTENING_URL + "?id=9101", next(listening, WebViewActivity.class).getStringExtra("URL"));
		// The result screen stays alive after a follow, so its other buttons can still be clicked.
		click(result, R.id.btnAllQuesstion);
		ScanSelectTopicActivity topics = follow(result, ScanSelectTopicActivity.class);
		tap(list(topics, R.id.lvTopic), 1, 1);
		// Unlike the tabbed screen, this older list's link carries no type parameter.
		assertEquals(Data.QUESTIONDETIAL + "?topicID=7002", next(topics, WebViewActivity.class).getStringExtra("URL"));

		click(result, R.id.btnHomeWork);
		ScanChoiceClassActivity choice = follow(result, ScanChoiceClassActivity.class);
		// The class time passed on carries the lesson's class id 6001.
		assertEquals("6001", ((ClassTime) choice.getIntent().getSerializableExtra("CLASSTIME")).getClassId());
		// Submitting before any class is picked only shows a toast.
		click(choice, R.id.btnSubmit);
		assertEquals("请选择班级！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		tap(list(choice, R.id.gvYuwen), 0, 0);
		click(choice, R.id.btnSubmit);
		// Once the first class is picked, submit passes a book record with subject 1 and the
		// lesson's class time, plus a non-empty CLASSIDS string.
		Intent cq = next(choice, AssignedHomeworkChooseQuestionsActivity.class);
		BookRecord record = (BookRecord) cq.getSerializableExtra("BOOKRECORD");
		assertEquals("1", record.getSubject().getSubjectId());
		assertEquals("6001", record.getClassTime().getClassId());
		assertFalse(cq.getStringExtra("CLASSIDS").isEmpty());
	}
}
