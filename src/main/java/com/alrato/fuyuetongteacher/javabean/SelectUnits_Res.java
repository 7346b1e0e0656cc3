/*
 * Carries units under data.unitList, which is null until set; ChoiceUnitAdapter and
 * UnitListAdapter both show a Unit by its unit name.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.Unit;

import java.io.Serializable;
import java.util.List;

/**
 * 单元列表
 */
public class SelectUnits_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		public List<Unit> unitList;

		public List<Unit> getUnitList() {
			return unitList;
		}

		public void setUnitList(List<Unit> unitList) {
			this.unitList = unitList;
		}
	}

}
