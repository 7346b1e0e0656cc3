/*
 * Loads the image named by the photoPath extra and shows it. On confirm it saves a centred square
 * crop as a JPEG in the cache directory and returns that file's path under photoPath with
 * RESULT_OK. If the path is missing or the image cannot be decoded, the screen shows a toast and
 * ends before any button is wired.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.photoselector.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁剪：把选中的照片裁成居中的正方形，保存后以 photoPath 返回其路径
 */
public class AvatarModificationActivity extends Activity implements View.OnClickListener {

	/** 头像边长上限（像素） */
	private static final int AVATAR_SIZE = 300;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_avatar);
		String photoPath = getIntent().getStringExtra("photoPath");
		bitmap = decode(photoPath, getIntent().getBooleanExtra("isFromCamera", false));
		if (bitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.id_clipImageLayout)).setImageBitmap(bitmap);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	/** 按不超过 1024 像素读取；相机拍的照片按其 EXIF 方向转正 */
	private Bitmap decode(String path, boolean isFromCamera) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until the longer side fits in 1024: a 4000x3000 image goes 4000,
		// 2000, 1000, which gives sample 4 and roughly 1000x750.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > 1024) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null || !isFromCamera) {
			return bm;
		}
		// Only camera shots are rotated, and if reading EXIF throws, the unrotated bitmap is kept.
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
							: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degrees != 0) {
				Matrix m = new Matrix();
				m.postRotate(degrees);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			// 居中裁成正方形并缩到 AVATAR_SIZE 以内
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// For a 400x200 bitmap, side is 200 and the crop starts at x 100, y 0; 200 is within
			// AVATAR_SIZE, so no scaling happens, while a side of 750 would be scaled to 300x300.
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
					(bitmap.getHeight() - side) / 2, side, side);
			if (side > AVATAR_SIZE) {
				square = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
			}
			// The timestamp in the name gives each save its own file.
			File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				square.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				// On a write failure the screen stays open and no result is set.
				e.printStackTrace();
				Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("photoPath", file.getAbsolutePath());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
