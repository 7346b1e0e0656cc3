/*
 * One class period of a unit, chosen from the FYT022 list and stored in BookRecord; Serializable
 * because it travels inside that record.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

/**
 * 课时
 */
public class ClassTime implements Serializable {

	private String classId = "";
	private String className = "";

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

}
