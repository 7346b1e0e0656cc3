/*
 * Shared error code and message read from each response; callers test errorCode with
 * "0".equals(...), so an empty or null code counts as failure.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分
 */
public class ResultBase implements Serializable {

	private String errorCode = "";// "0" 成功, "FYT000" 登录失效
	private String errorMsg = "";

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
