/*
 * Paging request values kept as strings, ready to send as text request values; to fetch the next
 * page a caller replaces pageNum, e.g. the second page is pageNum "1".
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

/**
 * 分页请求的公共参数. pageSize 没有调用者设置, 默认 "10"
 */
public class Page implements Serializable {

	private String userId = "";// 用户ID
	private String roleId = "";// 当前角色
	private String pageSize = "10";// 每页条数
	private String pageNum = "0";// 页码, 从0开始

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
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

	/**
	 * Callers must turn the page index into text themselves; no arithmetic or range check happens
	 * here.
	 */
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

}
