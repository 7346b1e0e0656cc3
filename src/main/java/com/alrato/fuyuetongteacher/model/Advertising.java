/*
 * Holds an advertisement's image address and link address; the no-argument constructor keeps both
 * as empty strings, while the two-argument constructor stores whatever is passed, including null.
 */
package com.alrato.fuyuetongteacher.model;

public class Advertising {

	private String pic = "";// 图片地址
	private String url = "";// 链接地址

	public Advertising() {
	}

	public Advertising(String pic, String url) {
		this.pic = pic;
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
