/*
 * Carries the city list under data.cityList, both null until set; CitySortAdapter displays City
 * items and expects them already ordered by sort letter.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.City;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表
 */
public class SelectCitys_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		public List<City> cityList;

		public List<City> getCityList() {
			return cityList;
		}

		public void setCityList(List<City> cityList) {
			this.cityList = cityList;
		}
	}

}
