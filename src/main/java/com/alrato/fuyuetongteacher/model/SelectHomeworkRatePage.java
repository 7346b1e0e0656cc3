/*
 * Request parameters for a paged, filtered homework-rate query. Teacher, grade, subject and a date
 * range are kept as strings that default to empty, and getPairList appends them after the common
 * Page pairs. Nothing here parses or validates the values; for example, a beginDate later than
 * endDate is passed through unchanged.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectHomeworkRatePage extends Page implements Serializable {
	private String teacherId = "";// 老师ID
	private String grade = "";// 年纪
	private String subjectId = "";// 科目ID
	/**
	 * The dates are plain text in whatever format the caller supplies; this class never converts
	 * them.
	 */
	private String beginDate = "";// 开始日期
	private String endDate = ""; // 结束日期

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

	/**
	 * Returns a new list on each call with ten pairs in a fixed order: bizCode, userId, roleId,
	 * pageSize and pageNum, then teacherId, grade, subjectId, beginDate and endDate. A filter left
	 * at its default is sent as name with an empty value rather than omitted. For example, setting
	 * only teacherId still yields ten pairs, with four of them empty.
	 */
	public List<NameValuePair> getPairList() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair bizCode = new BasicNameValuePair("bizCode", "FYT060");// 接口号
		NameValuePair userId = new BasicNameValuePair("userId", getUserId());// 用户ID
		NameValuePair roleId = new BasicNameValuePair("roleId", getRoleId());// 当前角色
		NameValuePair pageSize = new BasicNameValuePair("pageSize", getPageSize());// 页码数量
		NameValuePair pageNum = new BasicNameValuePair("pageNum", getPageNum());// 页码
		NameValuePair teacherId = new BasicNameValuePair("teacherId", this.teacherId);
		NameValuePair grade = new BasicNameValuePair("grade", this.grade);
		NameValuePair subjectId = new BasicNameValuePair("subjectId", this.subjectId);
		NameValuePair beginDate = new BasicNameValuePair("beginDate", this.beginDate);
		NameValuePair endDate = new BasicNameValuePair("endDate", this.endDate);
		paramList.add(bizCode);
		paramList.add(userId);
		paramList.add(roleId);
		paramList.add(pageSize);
		paramList.add(pageNum);
		paramList.add(teacherId);
		paramList.add(grade);
		paramList.add(subjectId);
		paramList.add(beginDate);
		paramList.add(endDate);
		return paramList;
	}
}
