/*
 * Returns the image address as data.image, which defaults to an empty string; data itself is null
 * until set.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;

/**
 * 上传头像, 返回图片地址
 */
public class UploadHendImg_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		private String image = "";

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}

}
