/*
 * Uses Universal Image Loader's circle displayer unchanged, so images show clipped to a circle.
 */
package com.alrato.fuyuetongteacher.widget;

/**
 * 圆形头像的显示方式（UIL 的圆形显示器）
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

	public CircleBitmapDisplayer() {
		super();
	}
}
