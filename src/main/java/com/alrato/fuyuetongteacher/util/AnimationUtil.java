/*
 * Loads an animation resource once and plays it on views; setLinearInterpolator returns the same
 * object so it can be chained before startAnimation.
 */
package com.alrato.fuyuetongteacher.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

/**
 * 播放 XML 定义的动画
 */
public class AnimationUtil {

	private Animation animation;

	public AnimationUtil(Context context, int animResId) {
		animation = AnimationUtils.loadAnimation(context, animResId);
	}

	public AnimationUtil setLinearInterpolator() {
		animation.setInterpolator(new LinearInterpolator());
		return this;
	}

	public void startAnimation(View view) {
		// Every call reuses the one loaded Animation object.
		view.startAnimation(animation);
	}
}
