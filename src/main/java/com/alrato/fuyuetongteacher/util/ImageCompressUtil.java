/*
 * Decodes an image from a content Uri, scaled down by a power of two. A first pass reads only the
 * dimensions, and a second pass decodes at the chosen sample size. Any failure yields null.
 */
package com.alrato.fuyuetongteacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 按最大宽高缩小读取图片
 */
public class ImageCompressUtil {

	public static class CompressOptions {
		public Uri uri;
		public int maxWidth;
		public int maxHeight;
	}

	public Bitmap compressFromUri(Context context, CompressOptions options) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			decode(context, options.uri, opts);
			int sample = 1;
			// Doubles the sample while halving again would still reach the limit on either side.
			// 4000x3000 with limits of 1000x1000 stops at sample 4, giving 1000x750.
			while (opts.outWidth / (sample * 2) >= options.maxWidth
					|| opts.outHeight / (sample * 2) >= options.maxHeight) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			return decode(context, options.uri, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) throws Exception {
		// The stream is closed even when decoding throws.
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}
}
