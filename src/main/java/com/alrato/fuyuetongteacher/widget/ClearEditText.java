/*
 * Behaves as a plain EditText; each of the three constructors only forwards to it, and the
 * two-argument one is used when inflating from XML.
 */
package com.alrato.fuyuetongteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框（选择学校界面的过滤框）
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
