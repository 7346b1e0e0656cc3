// Stand-in for the camera QR scanner: the camera picture is the image file named by the system
// property fyt.camera.image; its QR code is decoded with com.google.zxing and handed to
// QRCodeProcess, as the scanner does with what the camera sees.
package com.zxing.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.util.QRCodeProcess;
import com.zxing.decoding.CaptureActivityHandler;

public class CaptureActivity extends Activity {
	public static final String IMAGE_PROPERTY = "fyt.camera.image";

	private CaptureActivityHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		String path = System.getProperty(IMAGE_PROPERTY, "");
		((ImageView) findViewById(R.id.preview_view)).setImageBitmap(BitmapFactory.decodeFile(path));
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		handler = new CaptureActivityHandler(this, path);
	}

	/** 解码成功（UI 线程） */
	public void handleDecode(String text) {
		new QRCodeProcess(this, handler, text).QRUtil();
	}

	/** 画面里没有可识别的二维码 */
	public void handleDecodeFailed() {
		Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
	}
}
