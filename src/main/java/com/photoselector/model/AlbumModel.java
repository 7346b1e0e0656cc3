/*
 * Holds one album row: its name, a photo count that starts at the given value and grows through
 * increaseCount, the path of its cover image, and a selected flag.
 */
package com.photoselector.model;

/**
 * 相册：名称、照片数、封面（最新一张）、是否选中
 */
public class AlbumModel {

	private String name;
	private int count;
	private String recent;
	private boolean isCheck;

	public AlbumModel(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void increaseCount() {
		count++;
	}

	public String getRecent() {
		return recent;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
