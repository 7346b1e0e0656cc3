package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.BaseBean;

import java.io.Serializable;

// 作业完成率查询
public class SelectHomeWork extends BaseBean implements Serializable {

	private String teacherId = "";// 老师ID
	private String grade = "";// 年级
	private String subjectId = "";// 科目ID
	private String beginDate = "";// 开始日期
	private String endDate = "";// 结束日期
	private String pageSize = "";// 每页条数
	private String pageNum = "";// 页码

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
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

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

}
