/*
 * Unit id and name; the id is sent as unitId in the FYT022 class time request.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class Unit implements Serializable {

	private String unitId = "";
	private String unitName = "";

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

}
