/*
 * Profile of the signed-in user: ids, role, contact numbers, school, subject, avatar, address,
 * password and unread message count. Every text field starts as an empty string and msgNum as 0,
 * so a fresh object reads as having no unread messages.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

/**
 * Serializable, so the whole profile can be passed in intents or stored by Java serialization.
 */
public class UserInfo implements Serializable {

	private String userId = "";
	private String roleId = "";
	private String roleType = "";
	private String name = "";
	private String mobileNo = "";
	private String phoneNo = "";
	private String schoolId = "";
	private String school = "";
	private String img = "";
	private String address = "";
	private String subjectId = "";// 1 语文, 2 数学, 3 英语
	private String password = "";
	/**
	 * Unlike the other fields this is an int, so it can be tested with > 0 directly when deciding
	 * whether to show a badge.
	 */
	private int msgNum;// 未读消息数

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

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMsgNum() {
		return msgNum;
	}

	/**
	 * Replaces the count outright; nothing here adds or subtracts, so callers store the value the
	 * server reports.
	 */
	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

}
