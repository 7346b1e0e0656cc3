/*
 * Builds paged form parameters from the inherited Page values only.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessagePage extends Page implements Serializable {

	/**
	 * Returns a new list on each call holding five pairs in the order bizCode, userId, roleId,
	 * pageSize, pageNum, with the interface code fixed and no extra filter. Editing the returned
	 * list does not change this object.
	 */
	public List<NameValuePair> getPairList() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair bizCode = new BasicNameValuePair("bizCode", "FYT044");// 接口号
		NameValuePair userId = new BasicNameValuePair("userId", getUserId());// 用户ID
		NameValuePair roleId = new BasicNameValuePair("roleId", getRoleId());// 当前角色
		NameValuePair pageSize = new BasicNameValuePair("pageSize", getPageSize());// 页码数量
		NameValuePair pageNum = new BasicNameValuePair("pageNum", getPageNum());// 页码
		paramList.add(bizCode);
		paramList.add(userId);
		paramList.add(roleId);
		paramList.add(pageSize);
		paramList.add(pageNum);
		return paramList;
	}
}
