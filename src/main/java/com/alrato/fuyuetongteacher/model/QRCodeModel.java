/*
 * Scanned code content and its kind, both kept as text starting empty.
 */
package com.alrato.fuyuetongteacher.model;

public class QRCodeModel {

	private String code = "";
	private String type = "";// 1 或 2, 作为 queryType 发送

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
