/*
 * Serializable student record with id, number, name, phone and the id of the student's class;
 * every field is a string starting empty.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class Student implements Serializable {

	/**
	 * Empty defaults keep getters from returning null when a field is absent from parsed data.
	 */
	private String studentId = "";
	private String studentNo = "";
	private String studentName = "";
	private String phone = "";
	private String classId = "";

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentNo() {
		return studentNo;
	}

	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

}
