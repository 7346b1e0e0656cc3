/*
 * Adds a business type and a mobile number to BaseBean's fields; both start as empty strings, so a
 * freshly constructed object never returns null for them.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.BaseBean;

import java.io.Serializable;

// 短信验证码
public class SmsCheckCode extends BaseBean implements Serializable {

	private String bizType = "";// 业务类型
	private String mobileNo = "";// 手机号

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

}
