/*
 * One message as listed for the user, with sender, title, body, time, report link, and a type and
 * read state kept as strings; Serializable so a whole message can be passed to another screen.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class MessageModel implements Serializable {

	/**
	 * All fields start as "", so getters return a non-null string until a setter passes null.
	 */
	private String msgId = "";
	private String userId = "";
	/**
	 * Renaming tital changes the property name that reflection-based parsers map from, so keep
	 * field and accessor names as they are.
	 */
	private String tital = "";
	private String detail = "";
	private String createTime = "";
	private String reportUrl = "";
	private String msgType = "";// tranClass, applyJoinClass, addClass, normal, intelligentpusht
	/**
	 * Compare with equals("0") or equals("1"); an empty string is neither unread nor read.
	 */
	private String state = "";// 0 未读, 1 已读
	/**
	 * Another flag kept as text, so it too is checked with string comparison rather than as a
	 * boolean.
	 */
	private String isReply = "";
	private String senderName = "";
	private String senderImg = "";

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTital() {
		return tital;
	}

	public void setTital(String tital) {
		this.tital = tital;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsReply() {
		return isReply;
	}

	public void setIsReply(String isReply) {
		this.isReply = isReply;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderImg() {
		return senderImg;
	}

	public void setSenderImg(String senderImg) {
		this.senderImg = senderImg;
	}

}
