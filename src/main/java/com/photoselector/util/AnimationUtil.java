/*
 * Exposes the app's AnimationUtil under this package and passes the context and animation resource
 * straight through.
 */
package com.photoselector.util;

import android.content.Context;

/**
 * 图片选择界面用的动画，同 com.alrato.fuyuetongteacher.util.AnimationUtil
 */
public class AnimationUtil extends com.alrato.fuyuetongteacher.util.AnimationUtil {

	public AnimationUtil(Context context, int animResId) {
		super(context, animResId);
	}
}
