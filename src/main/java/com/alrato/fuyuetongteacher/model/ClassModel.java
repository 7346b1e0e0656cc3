/*
 * Serializable class record with ids, name, number, grade, subject, manager name and phone, image
 * link and student count, plus a local check flag used when picking classes in a list.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

/**
 * Being Serializable lets a whole ClassModel be put into an intent or bundle.
 */
public class ClassModel implements Serializable {

	/**
	 * Empty-string defaults mean a key missing from parsed data leaves the field as "" rather than
	 * null.
	 */
	private String classId = "";
	private String className = "";
	private String classNo = "";// 班级号
	private String grade = "";// 1-6 年级
	private String subjectId = "";
	private String managerName = "";
	private String managerPhone = "";
	private String imgUrl = "";
	private String total = "";// 学生人数, 直接 setText 所以是 String
	/**
	 * A primitive that starts false, so a newly parsed class is unselected until setCheck is
	 * called.
	 */
	private boolean check;// 本地选择状态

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

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getManagerPhone() {
		return managerPhone;
	}

	public void setManagerPhone(String managerPhone) {
		this.managerPhone = managerPhone;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTotal() {
		return total;
	}

	/**
	 * Callers must convert a numeric count to text before setting it; nothing here parses or
	 * checks the value.
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
