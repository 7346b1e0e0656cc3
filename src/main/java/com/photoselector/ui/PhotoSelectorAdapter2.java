/*
 * Feeds a photo grid with square cells one third of the screen wide. Items with a path become
 * PhotoItem2 cells, and an item with an empty or null path becomes the camera cell, wired to
 * cameraListener.
 */
package com.photoselector.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙：每行 3 格，路径为空的一项显示为"拍照"格
 */
public class PhotoSelectorAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<PhotoModel> models;
	private int itemWidth;
	private PhotoItem2.onItemClickListener listener;
	private View.OnClickListener cameraListener;

	public PhotoSelectorAdapter2(Context context, ArrayList<PhotoModel> models, int screenWidth,
			PhotoItem2.onItemClickListener listener, View.OnClickListener cameraListener) {
		this.context = context;
		this.models = models;
		// Integer division: a 1080-pixel screen gives 360-pixel cells, and 1081 also gives 360.
		this.itemWidth = screenWidth / 3;
		this.listener = listener;
		this.cameraListener = cameraListener;
	}

	public void update(List<PhotoModel> models) {
		this.models.clear();
		this.models.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the recycler from handing a camera view to a photo position, or the
		// reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return TextUtils.isEmpty(models.get(position).getOriginalPath()) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.view_camera, null);
				// The listener is attached only when the view is inflated; recycled camera views
				// already carry it.
				convertView.setOnClickListener(cameraListener);
			}
		} else {
			if (convertView == null) {
				convertView = new PhotoItem2(context, listener);
			}
			((PhotoItem2) convertView).setImageDrawable(models.get(position));
		}
		// Set on every call so each cell, new or recycled, stays itemWidth square.
		convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		return convertView;
	}
}
