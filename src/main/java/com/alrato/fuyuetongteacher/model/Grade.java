/*
 * Id and display name of a grade; Serializable so it can come in as the GRADE intent extra and be
 * kept inside BookRecord.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class Grade implements Serializable {

	private String gradeID = "";
	private String gradeName = "";

	public String getGradeID() {
		return gradeID;
	}

	public void setGradeID(String gradeID) {
		this.gradeID = gradeID;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

}
