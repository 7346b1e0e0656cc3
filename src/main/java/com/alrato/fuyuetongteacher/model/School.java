/*
 * School id and name with an inherited sort letter, so school lists can be ordered by
 * PinyinComparator.
 */
package com.alrato.fuyuetongteacher.model;

public class School extends SortBase {

	private String schoolId = "";
	private String schoolName = "";

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

}
