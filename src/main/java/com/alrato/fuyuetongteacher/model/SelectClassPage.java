/*
 * Builds the form parameters for a paged class query narrowed by class number and school id. Both
 * filters are strings that start empty.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectClassPage extends Page implements Serializable {

	private String classNo = "";
	private String schoolId = "";

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * Returns a new list on each call: the five common pairs (bizCode, userId, roleId, pageSize,
	 * pageNum) followed by classNo and schoolId, seven pairs in all. A filter left unset is still
	 * sent with an empty value, so the list always has the same length and order.
	 */
	public List<NameValuePair> getPairList() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair bizCode = new BasicNameValuePair("bizCode", "FYT060");// 接口号
		NameValuePair userId = new BasicNameValuePair("userId", getUserId());// 用户ID
		NameValuePair roleId = new BasicNameValuePair("roleId", getRoleId());// 当前角色
		NameValuePair pageSize = new BasicNameValuePair("pageSize", getPageSize());// 页码数量
		NameValuePair pageNum = new BasicNameValuePair("pageNum", getPageNum());// 页码
		NameValuePair classNo = new BasicNameValuePair("classNo", this.classNo);
		NameValuePair schoolId = new BasicNameValuePair("schoolId", this.schoolId);
		paramList.add(bizCode);
		paramList.add(userId);
		paramList.add(roleId);
		paramList.add(pageSize);
		paramList.add(pageNum);
		paramList.add(classNo);
		paramList.add(schoolId);
		return paramList;
	}

}
