/*
 * Robolectric tests that drive RegisterActivity and the avatar picker against the shared stub
 * server from TestServer. The SMS tests read codes and the SMS log from the server state. They
 * wait on the main looper with TestServer.await because replies arrive through worker threads. The
 * picker test writes the camera's output file itself and hands each result back by hand, following
 * picker, camera, crop and picker again.
 */
package com.alrato.fuyuetongteacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.ui.RegisterActivity;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.AvatarModificationActivity;
import com.photoselector.ui.PhotoSelectorActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The rules and error paths that registering and the profile rest on: SMS codes, signDate, the avatar picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	/**
	 * setup runs the full create, start and resume sequence, so the screen's buttons are wired
	 * before the number is typed.
	 */
	private RegisterActivity register(String mobile) {
		RegisterActivity a = Robolectric
				.buildActivity(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class))
				.setup().get();
		((EditText) a.findViewById(R.id.etTel)).setText(mobile);
		return a;
	}

	private String alertText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert has been shown, so it can be polled inside await.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void anOlderCodeIsRefusedAndTheCountdownResets() {
		StubServer server = TestServer.get();
		// Clears any user left logged in by an earlier test, so the isLogin check below reflects
		// only this attempt.
		AppApplication.Logout();
		String mobile = AccountScreensTest.freshMobile();
		RegisterActivity first = register(mobile);
		first.findViewById(R.id.btnGetCheckCode).performClick();
		TestServer.await(() -> server.state().lastSmsCode(mobile) != null);
		String oldCode = server.state().lastSmsCode(mobile);
		first.finish();
		// 重新打开注册界面再取一次：先前的验证码作废
		RegisterActivity a = register(mobile);
		a.findViewById(R.id.btnGetCheckCode).performClick();
		// Waits until the server has issued a code different from the first one, which is now
		// stale.
		TestServer.await(() -> !oldCode.equals(server.state().lastSmsCode(mobile)));
		((EditText) a.findViewById(R.id.etCheckCode)).setText(oldCode);
		((EditText) a.findViewById(R.id.etPWD)).setText("654321");
		a.findViewById(R.id.btnSubmit).performClick();
		TestServer.await(() -> "验证码错误".equals(alertText()));
		assertFalse(a.isFinishing());
		assertFalse(AppApplication.isLogin());
		// The get-code button being visible again shows that the countdown was reset after the
		// refusal.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnGetCheckCode).getVisibility());
	}

	@Test
	public void aTakenOrShortNumberGetsNoCode() {
		StubServer server = TestServer.get();
		int before = server.state().smsLog.size();
		RegisterActivity a = register("1380000");
		a.findViewById(R.id.btnGetCheckCode).performClick();
		// Asserted without waiting: a seven-digit number is refused with a toast before any
		// request is made.
		assertEquals("电话号码不正确！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.etTel)).setText(TestServer.MOBILE);
		a.findViewById(R.id.btnGetCheckCode).performClick();
		TestServer.await(() -> "该手机号已注册".equals(alertText()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnGetCheckCode).getVisibility());
		// An unchanged SMS log size shows that neither attempt sent a message.
		assertEquals(before, server.state().smsLog.size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void thePickerReturnsTheCameraShotCroppedToASquare() throws Exception {
		// UserInfoActivity starts it with no extras
		PhotoSelectorActivity2 ps = Robolectric
				.buildActivity(PhotoSelectorActivity2.class,
						new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity2.class))
				.setup().get();
		GridView grid = (GridView) ps.findViewById(R.id.gv_photos_ar2);
		// Waits for the grid to list exactly one item, the camera cell at position 0.
		TestServer.await(() -> grid.getAdapter().getCount() == 1);
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent camera = shadowOf(ps).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Writes the camera's output itself: a 400x200 JPEG at the path the picker passed in
		// EXTRA_OUTPUT.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		// Null data, because an image-capture result leaves the picture at EXTRA_OUTPUT.
		shadowOf(ps).receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = shadowOf(ps).getNextStartedActivityForResult().intent;
		assertTrue(crop.getBooleanExtra("isFromCamera", false));
		assertEquals(shot.getPath(), crop.getStringExtra("photoPath"));
		AvatarModificationActivity av = Robolectric.buildActivity(AvatarModificationActivity.class, crop).setup()
				.get();
		av.findViewById(R.id.tv_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(av).getResultCode());
		Intent cropped = shadowOf(av).getResultIntent();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cropped.getStringExtra("photoPath"), o);
		// A 400x200 shot crops to a side of 200 starting at x 100; 200 is within the 300 limit, so
		// no scaling happens.
		assertEquals(200, o.outWidth);
		assertEquals(200, o.outHeight);

		// Handing the crop result back makes the picker finish with the cropped file as its first
		// photo.
		shadowOf(ps).receiveResult(crop, Activity.RESULT_OK, cropped);
		assertTrue(ps.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ps).getResultCode());
		List<PhotoModel> photos = (List<PhotoModel>) shadowOf(ps).getResultIntent().getSerializableExtra("photos");
		assertEquals(cropped.getStringExtra("photoPath"), photos.get(0).getOriginalPath());
	}
}
