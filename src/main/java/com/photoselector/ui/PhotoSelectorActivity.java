/*
 * Only declares the two callback interfaces through which PhotoSelectorDomain delivers loaded
 * albums and photo lists.
 */
package com.photoselector.ui;

import com.photoselector.model.AlbumModel;
import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * 本地照片、相册读取完成的回调（PhotoSelectorDomain 在主线程调用）
 */
public class PhotoSelectorActivity {

	public interface OnLocalAlbumListener {
		public void onAlbumLoaded(List<AlbumModel> albums);
	}

	public interface OnLocalReccentListener {
		public void onPhotoLoaded(List<PhotoModel> photos);
	}
}
