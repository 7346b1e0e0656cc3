/*
 * Carries the advertisement list under data.adList; data and adList both start as null, so readers
 * must check each level before use.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.Advertising;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

/**
 * 首页广告列表
 */
public class GetAdvList_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		/**
		 * Each Advertising holds an image address and a link address.
		 */
		public List<Advertising> adList;

		public List<Advertising> getAdList() {
			return adList;
		}

		public void setAdList(List<Advertising> adList) {
			this.adList = adList;
		}
	}

}
