/*
 * Wraps one image path; because it is Serializable, a list of them can travel in an Intent extra.
 */
package com.photoselector.model;

import java.io.Serializable;

/**
 * 一张照片（原图路径）；路径为空的是"拍照"格
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalPath;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}
}
