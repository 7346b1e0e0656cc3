/*
 * A selectable question topic: id and title plus a local check flag that starts false.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class Topic implements Serializable {

	private String topicId = "";
	private String title = "";
	private boolean ckeck;// 本地选择状态

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The bean property name follows the field, so it is ckeck, reached through isCkeck and
	 * setCkeck.
	 */
	public boolean isCkeck() {
		return ckeck;
	}

	public void setCkeck(boolean ckeck) {
		this.ckeck = ckeck;
	}

}
