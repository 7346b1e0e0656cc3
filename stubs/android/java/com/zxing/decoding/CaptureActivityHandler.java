// Stand-in for the camera scanner's handler: decodes the picture file on a worker thread with
// com.google.zxing and reports the text back to CaptureActivity on the UI thread.
package com.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrato.fuyuetongteacher.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CaptureActivityHandler extends Handler {
	private final CaptureActivity activity;

	public CaptureActivityHandler(CaptureActivity activity, final String imagePath) {
		super(Looper.getMainLooper());
		this.activity = activity;
		new Thread() {
			@Override
			public void run() {
				Message m = obtainMessage(R.id.decode_failed);
				try {
					BufferedImage image = ImageIO.read(new File(imagePath));
					m = obtainMessage(R.id.decode_succeeded, decode(image));
				} catch (Exception e) {
					// 没有图片或图中没有二维码
				}
				m.sendToTarget();
			}
		}.start();
	}

	/** The detector misses some flawless synthetic codes; such a picture is read again as a pure code. */
	private static String decode(BufferedImage image) throws NotFoundException {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
		try {
			return new MultiFormatReader().decode(bitmap, hints).getText();
		} catch (NotFoundException e) {
			hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
			return new MultiFormatReader().decode(bitmap, hints).getText();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.isFinishing()) {
			return;
		}
		if (message.what == R.id.decode_succeeded) {
			activity.handleDecode((String) message.obj);
		} else if (message.what == R.id.decode_failed) {
			activity.handleDecodeFailed();
		}
	}
}
