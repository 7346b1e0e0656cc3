/*
 * Location record holding name and id pairs for a province, a city and a county, on top of
 * whatever SortBase supplies. Unlike the string fields in most beans here, these have no
 * initializer, so each reads null until its setter is called.
 */
package com.alrato.fuyuetongteacher.model;

public class Country extends SortBase {
	private String provincesName;

	private String provincesId;

	private String cityName;

	private String cityId;

	private String countiesName;

	private String countiesId;

	public String getProvincesName() {
		return provincesName;
	}

	public void setProvincesName(String provincesName) {
		this.provincesName = provincesName;
	}

	public String getProvincesId() {
		return provincesId;
	}

	public void setProvincesId(String provincesId) {
		this.provincesId = provincesId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountiesName() {
		return countiesName;
	}

	public void setCountiesName(String countiesName) {
		this.countiesName = countiesName;
	}

	public String getCountiesId() {
		return countiesId;
	}

	public void setCountiesId(String countiesId) {
		this.countiesId = countiesId;
	}
	
}
