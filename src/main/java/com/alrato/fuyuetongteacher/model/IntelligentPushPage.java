/*
 * Builds the form parameters for a paged query filtered by teacher. getPairList combines a fixed
 * interface code with the user, role and paging values inherited from Page and this class's
 * teacherId.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntelligentPushPage extends Page implements Serializable{

	private String teacherId = "";

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	
	/**
	 * Returns a new list on each call, in the fixed order bizCode, userId, roleId, pageSize,
	 * pageNum, teacherId. BasicNameValuePair takes String values, so the paging getters inherited
	 * from Page return text. An unset teacherId is sent as an empty value rather than left out.
	 */
	public List<NameValuePair> getPairList() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair bizCode = new BasicNameValuePair("bizCode", "PC-FYT001");// 接口号
		NameValuePair userId = new BasicNameValuePair("userId", getUserId());// 用户ID
		NameValuePair roleId = new BasicNameValuePair("roleId", getRoleId());// 当前角色
		NameValuePair pageSize = new BasicNameValuePair("pageSize", getPageSize());// 页码数量
		NameValuePair pageNum = new BasicNameValuePair("pageNum", getPageNum());// 页码
		NameValuePair teacherId = new BasicNameValuePair("teacherId", this.teacherId);// 老师ID
		paramList.add(bizCode);
		paramList.add(userId);
		paramList.add(roleId);
		paramList.add(pageSize);
		paramList.add(pageNum);
		paramList.add(teacherId);
		return paramList;
	}
	
}
