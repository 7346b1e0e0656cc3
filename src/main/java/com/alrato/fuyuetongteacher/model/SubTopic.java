/*
 * Serializable record of one sub-question: its title, description, id, the id of the topic above
 * it, and a remark. Every field starts null.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class SubTopic implements Serializable {

	private String subTitle; // 小题标题

	private String subTopicDes; // 小题描述

	private String subTopicId; // 小题ID

	private String TopicId; // 上一级ID

	private String remark; // 备注

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubTopicDes() {
		return subTopicDes;
	}

	public void setSubTopicDes(String subTopicDes) {
		this.subTopicDes = subTopicDes;
	}

	public String getSubTopicId() {
		return subTopicId;
	}

	public void setSubTopicId(String subTopicId) {
		this.subTopicId = subTopicId;
	}

	public String getTopicId() {
		return TopicId;
	}

	/**
	 * Assigns without this. because the parameter topicId differs from the field TopicId only in
	 * its first letter.
	 */
	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
