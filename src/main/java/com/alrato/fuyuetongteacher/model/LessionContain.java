/*
 * Content of a lesson reached by scanning a code: the lesson id, a video link and title, listening
 * material fields, and the grade, subject, book, unit and lesson name it belongs to. The location
 * objects are created at construction and have getters only, so they are filled in place or by
 * deserialization rather than replaced.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

/**
 * 扫码得到的课时内容
 */
public class LessionContain implements Serializable {

	private String classId = "";
	private String minClassUrl = "";
	private String minClassTital = "";
	/**
	 * Being a String, the flag must be compared with equals("true"); an empty value counts as not
	 * "true".
	 */
	private String listeningInfoFlag = "";// "true" 表示有听力
	private String listeningMinUrl = "";
	private String listeningMinId = "";
	// 课时所在的年级、科目、课本、单元和课时名
	private Grade grade = new Grade();
	private Subject subject = new Subject();
	private Book book = new Book();
	private Unit unit = new Unit();
	/**
	 * With no setter, className changes only through reflection-based deserialization; otherwise
	 * it stays empty.
	 */
	private String className = "";

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getMinClassUrl() {
		return minClassUrl;
	}

	public void setMinClassUrl(String minClassUrl) {
		this.minClassUrl = minClassUrl;
	}

	public String getMinClassTital() {
		return minClassTital;
	}

	public void setMinClassTital(String minClassTital) {
		this.minClassTital = minClassTital;
	}

	public String getListeningInfoFlag() {
		return listeningInfoFlag;
	}

	public void setListeningInfoFlag(String listeningInfoFlag) {
		this.listeningInfoFlag = listeningInfoFlag;
	}

	public String getListeningMinUrl() {
		return listeningMinUrl;
	}

	public void setListeningMinUrl(String listeningMinUrl) {
		this.listeningMinUrl = listeningMinUrl;
	}

	public String getListeningMinId() {
		return listeningMinId;
	}

	public void setListeningMinId(String listeningMinId) {
		this.listeningMinId = listeningMinId;
	}

	public Grade getGrade() {
		return grade;
	}

	public Subject getSubject() {
		return subject;
	}

	public Book getBook() {
		return book;
	}

	public Unit getUnit() {
		return unit;
	}

	public String getClassName() {
		return className;
	}

}
