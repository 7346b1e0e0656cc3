/*
 * Holds the common request fields that subclasses such as UpdatePassword inherit. Each is a String
 * with a plain getter and setter pair and no checks, so a setter given null makes the getter
 * return null.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private String equToken = "";

	private String bizCode = "";

	private String equUuid = "";

	/**
	 * The only field with a non-empty default: it reads "Android" until changed, while every other
	 * field reads as the empty string until set.
	 */
	private String visitSys = "Android";
	
	private String visitSysNo = "";
	
	private String sysName = "";

	private String appNo = "";
	
	private String roleId = "";

	public String getVisitSysNo() {
		return visitSysNo;
	}

	public void setVisitSysNo(String visitSysNo) {
		this.visitSysNo = visitSysNo;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getEquToken() {
		return equToken;
	}

	public void setEquToken(String equToken) {
		this.equToken = equToken;
	}

	public String getEquUuid() {
		return equUuid;
	}

	public void setEquUuid(String equUuid) {
		this.equUuid = equUuid;
	}

	public String getVisitSys() {
		return visitSys;
	}

	public void setVisitSys(String visitSys) {
		this.visitSys = visitSys;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}
}
