/*
 * Compresses a bitmap to JPEG at quality 90 and returns the bytes as Base64 text.
 */
package com.alrato.fuyuetongteacher.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/** 图片转成 JPEG 后做 Base64 编码；图片为空时返回 null */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// NO_WRAP keeps the whole result on one line with no line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
