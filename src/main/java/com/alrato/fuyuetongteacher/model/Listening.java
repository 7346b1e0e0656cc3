/*
 * Holds only a listening item id, starting as an empty string.
 */
package com.alrato.fuyuetongteacher.model;

public class Listening {

	private String listenId = "";

	public String getListenId() {
		return listenId;
	}

	public void setListenId(String listenId) {
		this.listenId = listenId;
	}

}
