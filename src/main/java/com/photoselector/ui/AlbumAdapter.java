/*
 * Binds a list of AlbumModel rows to album list items, showing each album's cover, name, count in
 * brackets and a check mark when it is selected.
 */
package com.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.R;
import com.photoselector.model.AlbumModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：封面、名称、张数，选中的相册打勾
 */
public class AlbumAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AlbumModel> models;

	public AlbumAdapter(Context context, ArrayList<AlbumModel> models) {
		this.context = context;
		this.models = models;
	}

	/**
	 * Replaces the contents of the list given to the constructor in place, so that list stays
	 * shared with the caller, then redraws.
	 */
	public void update(List<AlbumModel> models) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each call to clear what the previous
		// album left behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_album, null);
		}
		AlbumModel album = models.get(position);
		ImageView ivAlbum = (ImageView) convertView.findViewById(R.id.iv_album_la);
		// A null cover occurs for the overall album when no images were found, and a placeholder
		// drawable is shown instead.
		if (album.getRecent() == null) {
			ivAlbum.setImageResource(R.drawable.ic_picture_loading);
		} else {
			ImageLoader.getInstance().displayImage("file://" + album.getRecent(), ivAlbum);
		}
		((TextView) convertView.findViewById(R.id.tv_name_la)).setText(album.getName());
		((TextView) convertView.findViewById(R.id.tv_count_la)).setText("(" + album.getCount() + ")");
		convertView.findViewById(R.id.iv_index_la).setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
