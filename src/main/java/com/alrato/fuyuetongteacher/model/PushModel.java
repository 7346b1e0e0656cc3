/*
 * Four text fields read from a push message's extras, each starting empty; the code in type tells
 * the receiver which kind of notice it is.
 */
package com.alrato.fuyuetongteacher.model;

/**
 * 极光推送自定义消息的附加字段
 */
public class PushModel {

	/**
	 * Types mix a digit code with word codes, so compare the raw string with equals rather than
	 * parsing a number.
	 */
	private String type = "";// 1 报告, applyJoinClass, addClass, tranClass, SystemMsg, SchoolMsg
	private String reportUrl = "";
	private String title = "";
	private String content = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
