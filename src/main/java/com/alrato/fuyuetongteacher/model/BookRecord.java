/*
 * Holds one chosen grade, subject, book, unit and class time as a single Serializable record, so
 * the whole selection travels between screens as one BOOKRECORD extra; each setter simply replaces
 * the part it names.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

/**
 * 当前选择的年级, 科目, 课本, 单元和课时. 五项在构造时都已创建, 从不为 null
 */
public class BookRecord implements Serializable {

	/**
	 * Every field type must be Serializable as well, because the record is passed with
	 * Bundle.putSerializable and serializes its parts with it.
	 */
	private Grade grade = new Grade();
	private Subject subject = new Subject();
	private Book book = new Book();
	private Unit unit = new Unit();
	private ClassTime classTime = new ClassTime();

	public Grade getGrade() {
		return grade;
	}

	public void setGrade(Grade grade) {
		this.grade = grade;
	}

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public ClassTime getClassTime() {
		return classTime;
	}

	public void setClassTime(ClassTime classTime) {
		this.classTime = classTime;
	}

}
