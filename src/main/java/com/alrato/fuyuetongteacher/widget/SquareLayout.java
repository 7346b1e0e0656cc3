/*
 * A LinearLayout whose height always follows its width.
 */
package com.alrato.fuyuetongteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 正方形的布局：高度等于宽度（首页的功能方块）
 */
public class SquareLayout extends LinearLayout {

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec measures the height under the same constraint,
		// so the result is square.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
