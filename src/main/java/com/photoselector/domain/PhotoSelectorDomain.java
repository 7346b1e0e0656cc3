/*
 * Reads image paths and album groupings from the external MediaStore and passes the results to a
 * listener through a Handler, with one new background thread per request. getReccent and getAlbum
 * both run queryPhotos newest first and differ only in the bucket filter and the row cap.
 * updateAlbum runs queryAlbums, which scans every image once. Each Handler is created on the
 * calling thread and binds to that thread's Looper, so the public methods must be called from a
 * Looper thread, such as the main thread, and the listener then runs there.
 */
package com.photoselector.domain;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;

import com.photoselector.model.AlbumModel;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.ui.PhotoSelectorActivity2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在后台线程从媒体库读取照片和相册，结果回到主线程
 */
public class PhotoSelectorDomain {

	/** 最近照片最多取的张数 */
	private static final int RECCENT_MAX = 100;
	private ContentResolver cr;

	public PhotoSelectorDomain(Context context) {
		cr = context.getContentResolver();
	}

	/** 最近照片（按添加时间从新到旧） */
	public void getReccent(PhotoSelectorActivity.OnLocalReccentListener listener) {
		loadPhotos(null, null, RECCENT_MAX, listener);
	}

	/** 某个相册里的照片 */
	public void getAlbum(String name, PhotoSelectorActivity.OnLocalReccentListener listener) {
		// Matches the bucket name exactly, and the cap of Integer.MAX_VALUE returns the whole
		// album.
		loadPhotos(Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { name }, Integer.MAX_VALUE, listener);
	}

	/** 在工作线程查询照片，在主线程交给 listener */
	private void loadPhotos(final String selection, final String[] args, final int max,
			final PhotoSelectorActivity.OnLocalReccentListener listener) {
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				listener.onPhotoLoaded((List<PhotoModel>) msg.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// The query runs here, off the calling thread, and only the finished list crosses
				// back in msg.obj.
				handler.sendMessage(handler.obtainMessage(0, queryPhotos(selection, args, max)));
			}
		}.start();
	}

	/** 相册列表：第一项为"最近照片"（选中），其余按媒体库的相册名 */
	public void updateAlbum(final PhotoSelectorActivity.OnLocalAlbumListener listener) {
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				listener.onAlbumLoaded((List<AlbumModel>) msg.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(0, queryAlbums()));
			}
		}.start();
	}

	private List<PhotoModel> queryPhotos(String selection, String[] args, int max) {
		List<PhotoModel> photos = new ArrayList<PhotoModel>();
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media.DATA }, selection, args,
				Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return photos;
		}
		// The cursor is sorted newest first, so stopping at max keeps the newest rows: with max
		// 100 and 250 images, the 100 newest paths are returned.
		while (cursor.moveToNext() && photos.size() < max) {
			photos.add(new PhotoModel(cursor.getString(0)));
		}
		cursor.close();
		return photos;
	}

	private List<AlbumModel> queryAlbums() {
		List<AlbumModel> albums = new ArrayList<AlbumModel>();
		Map<String, AlbumModel> map = new LinkedHashMap<String, AlbumModel>();
		int total = 0;
		String cover = null;
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media.DATA, Media.BUCKET_DISPLAY_NAME },
				null, null, Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String name = cursor.getString(1);
				// Rows arrive newest first, so the first path becomes the overall cover and the
				// first row seen for each bucket sets that bucket's cover and its place in the
				// LinkedHashMap order.
				if (cover == null) {
					cover = path;
				}
				total++;
				AlbumModel album = map.get(name);
				if (album == null) {
					map.put(name, new AlbumModel(name, 1, path));
				} else {
					album.increaseCount();
				}
			}
			cursor.close();
		}
		// Its count is every image scanned, not capped at RECCENT_MAX; with no images it has count
		// 0 and a null cover.
		AlbumModel reccent = new AlbumModel(PhotoSelectorActivity2.RECCENT_PHOTO, total, cover);
		reccent.setCheck(true);
		albums.add(reccent);
		albums.addAll(map.values());
		return albums;
	}
}
