/*
 * Draws a ring showing progress out of max, or a filled pie when style is FILL; the ring style
 * also writes the percentage in the middle. Colours, ring width, text size, max and style come
 * from XML attributes with defaults. setProgress clamps the value and asks for a redraw, and may
 * be called from any thread.
 */
package com.alrato.fuyuetongteacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alrato.fuyuetongteacher.R;

/**
 * 圆环进度条；setProgress 可在工作线程调用
 */
public class RoundProgressBar extends View {
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	/**
	 * Volatile because setProgress may write it on a worker thread while onDraw reads it on the UI
	 * thread.
	 */
	private volatile float progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFDDDDDD);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF1E88E5);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 10);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xFF333333);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 30);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// Clamped to 0..max, so with max 100 a value of 130 becomes 100 and -5 becomes 0;
		// postInvalidate lets this run off the UI thread.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the width sets the centre on both axes, so the view is expected to be at least as
		// tall as it is wide.
		float centre = getWidth() / 2f;
		// Insetting by half the stroke keeps the ring inside the view: width 200 with roundWidth
		// 10 gives centre 100 and radius 95.
		float radius = centre - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		paint.setColor(roundProgressColor);
		paint.setStyle(style == FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		// Starts at 12 o'clock (-90 degrees) and sweeps clockwise, so progress 25 of 100 sweeps 90
		// degrees; FILL joins the arc to the centre as a wedge.
		canvas.drawArc(oval, -90, 360 * progress / max, style == FILL, paint);
		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// Relative to max and truncated: progress 50 of max 200 shows 25%.
			String text = (int) (100 * progress / max) + "%";
			// Centred horizontally by the measured text width; adding half the text size to the
			// baseline roughly centres the text vertically.
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2, paint);
		}
	}
}
