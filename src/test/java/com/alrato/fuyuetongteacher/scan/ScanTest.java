package com.alrato.fuyuetongteacher.scan;

import static com.alrato.fuyuetongteacher.scan.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.model.BookRecord;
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

/** Jobs 28 and 29: scanning a lesson's QR code through the camera stand-in, the scan results. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Before
	public void login() {
		TestServer.login();
	}

	/** Puts a QR code with the text before the camera and opens the scanner as the home screen does. */
	private CaptureActivity scan(String text) throws Exception {
		File picture = Files.createTempFile("qr", ".png").toFile();
		picture.deleteOnExit();
		MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240), "png",
				picture.toPath());
		System.setProperty(CaptureActivity.IMAGE_PROPERTY, picture.getPath());
		return start(CaptureActivity.class, null);
	}

	private static String lessonCode(String code, String type) {
		return TestServer.get().baseUrl() + "fyt/qrcode.html?code=" + code + "&type=" + type;
	}

	@Test
	public void scanALessonCodeShowsItsPages() throws Exception {
		CaptureActivity camera = scan(lessonCode("KC6001", "2"));
		NewScanResultActivity result = follow(camera, NewScanResultActivity.class);
		assertTrue(camera.isFinishing());
		assertEquals("扫码辅导", ((TextView) result.findViewById(R.id.title)).getText().toString());
		assertEquals("6001", ((LessionContain) result.getIntent().getSerializableExtra("LESSIONCONTAIN")).getClassId());
		RadioGroup tabs = (RadioGroup) result.findViewById(R.id.mRadioGroup_content);
		String names = "";
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names += ((RadioButton) tabs.getChildAt(i)).getText() + " ";
		}
		assertEquals("微课 听力 全部题目 布置作业 ", names);

		// 微课码（type 1）直接播放
		camera = scan(lessonCode("KC6001", "1"));
		Intent video = next(camera, VedioPlayer.class);
		assertTrue(video.getStringExtra("path").endsWith("media/kc6001.mp4"));
	}

	@Test
	public void foreignAndRefusedCodes() throws Exception {
		CaptureActivity camera = scan("WIFI:S:school;T:WPA;P:12345678;;");
		next(camera, QrcodeErrorActivity.class);
		assertTrue(camera.isFinishing());

		String unknown = lessonCode("KC9999", "2");
		camera = scan(unknown);
		assertEquals(unknown, next(camera, WebViewActivity.class).getStringExtra("URL"));
	}

	@Test
	public void olderScanResultScreens() {
		LessionContain lesson = new LessionContain();
		lesson.setClassId("6004");
		lesson.setMinClassUrl("media/kc6004.mp4");
		lesson.setListeningInfoFlag("false");
		SacnResultActivity result = start(SacnResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SacnResultActivity.class).putExtra("LESSIONCONTAIN", lesson));
		assertEquals(View.VISIBLE, result.findViewById(R.id.btnMicorClass).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.btnListening).getVisibility());
		click(result, R.id.btnAllQuesstion);
		next(result, ScanSelectTopicActivity.class);

		click(result, R.id.btnHomeWork);
		ScanChoiceClassActivity choice = follow(result, ScanChoiceClassActivity.class);
		assertEquals("6004", ((ClassTime) choice.getIntent().getSerializableExtra("CLASSTIME")).getClassId());
		click(choice, R.id.btnSubmit);
		assertEquals("请选择班级！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		tap(list(choice, R.id.gvYuwen), 0, 0);
		click(choice, R.id.btnSubmit);
		Intent cq = next(choice, AssignedHomeworkChooseQuestionsActivity.class);
		BookRecord record = (BookRecord) cq.getSerializableExtra("BOOKRECORD");
		assertEquals("1", record.getSubject().getSubjectId());
		assertEquals("6004", record.getClassTime().getClassId());
		assertFalse(cq.getStringExtra("CLASSIDS").isEmpty());
	}
}
