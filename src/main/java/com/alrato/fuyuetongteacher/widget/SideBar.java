/*
 * Draws 27 index entries, A to Z and #, top to bottom in equal slots, and maps the touch position
 * to an entry. While a finger moves, each change to a new entry notifies the listener and shows
 * that entry in the optional TextView. Lifting or cancelling the touch hides the TextView and
 * clears the highlight.
 */
package com.alrato.fuyuetongteacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按住或滑过某个字母时通知监听者，并在 TextView 中显示该字母
 */
public class SideBar extends View {
	private static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;// 当前选中的字母
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slot height: a height of 540 gives 27 slots of 20 pixels, and any remainder
		// stays unused at the bottom.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.7f);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of slot i and the text is 0.7 of the slot tall, so
			// each letter stays inside its slot.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// 点击的 y 坐标所占总高度的比例 × 字母个数 = 字母下标
		final int index = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
		} else if (choose != index && index >= 0 && index < letters.length) {
			// Reached only when the finger enters a different entry, so sliding within one slot
			// sends no repeated callbacks; positions past the last slot are ignored.
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = index;
			invalidate();
		}
		// Consuming every event keeps the whole gesture, including moves and the final up, coming
		// to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String letter);
	}
}
