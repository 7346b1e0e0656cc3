/*
 * City name with an inherited sort letter, so PinyinComparator can order city lists.
 */
package com.alrato.fuyuetongteacher.model;

public class City extends SortBase {

	private String cityName = "";

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
