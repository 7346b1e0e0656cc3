/*
 * A grid cell view that shows one photo through the shared ImageLoader and passes the bound
 * photo's path to its listener when tapped.
 */
package com.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.R;
import com.photoselector.model.PhotoModel;

/**
 * 照片墙中的一格；点击时把照片路径交给监听者
 */
public class PhotoItem2 extends FrameLayout implements View.OnClickListener {

	private ImageView ivPhoto;
	private PhotoModel photo;
	private onItemClickListener listener;

	public PhotoItem2(Context context, onItemClickListener listener) {
		super(context);
		this.listener = listener;
		LayoutInflater.from(context).inflate(R.layout.layout_photoitem2, this, true);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo_lpsi2);
		setOnClickListener(this);
	}

	/**
	 * The adapter calls this on each bind, and the stored photo is what a later click reports.
	 */
	public void setImageDrawable(PhotoModel photo) {
		this.photo = photo;
		ImageLoader.getInstance().displayImage("file://" + photo.getOriginalPath(), ivPhoto);
	}

	@Override
	public void onClick(View v) {
		// A cell tapped before any photo is bound, or one without a listener, does nothing.
		if (listener != null && photo != null) {
			listener.onItemClick(photo.getOriginalPath());
		}
	}

	public interface onItemClickListener {
		public void onItemClick(String imgPath);
	}
}
