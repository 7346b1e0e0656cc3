/*
 * Carries schools under data.schoolList, with both levels null until set; SchoolSortAdapter shows
 * School items under their letter headers.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.School;

import java.io.Serializable;
import java.util.List;

/**
 * 学校列表
 */
public class SelectSchool_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		public List<School> schoolList;

		public List<School> getSchoolList() {
			return schoolList;
		}

		public void setSchoolList(List<School> schoolList) {
			this.schoolList = schoolList;
		}
	}

}
