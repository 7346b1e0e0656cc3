/*
 * Subject id and name; Serializable so it can come in as the SUBJECT intent extra and be kept
 * inside BookRecord.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class Subject implements Serializable {

	private String subjectId = "";// 1 语文, 2 数学, 3 英语
	private String subjectName = "";

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

}
