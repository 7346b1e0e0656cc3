/*
 * A VideoView that ignores the video's aspect ratio and takes whatever size its parent allows.
 */
package com.alrato.fuyuetongteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView（欢迎视频）
 */
public class CustomVedioView extends VideoView {

	public CustomVedioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 returns the spec's size for EXACTLY and AT_MOST, and 0 for
		// UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
