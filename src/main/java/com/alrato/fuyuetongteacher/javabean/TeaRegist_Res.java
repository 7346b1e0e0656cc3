/*
 * Puts the UserInfo directly in data, with no nested Data wrapper; data is null until set.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.UserInfo;

/**
 * 老师注册, 返回用户信息
 */
public class TeaRegist_Res extends ResultBase {

	public UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}

}
