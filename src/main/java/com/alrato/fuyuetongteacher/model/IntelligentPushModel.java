/*
 * Plain data with three text fields, each starting as an empty string; unlike most models here it
 * is not Serializable, so it cannot go into a Bundle with putSerializable.
 */
package com.alrato.fuyuetongteacher.model;

/**
 * 智能报告列表的一行
 */
public class IntelligentPushModel {

	private String title = "";
	private String createTime = "";
	private String reportUrl = "";// 相对 Data.GetWebIP() 的报告地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

}
