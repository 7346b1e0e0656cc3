/*
 * Login response pairing the ResultBase fields with a UserInfo held in a public field that getData
 * returns as is.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.UserInfo;

import java.io.Serializable;

public class UserLogin_Res extends ResultBase implements Serializable {
	public UserInfo data;
	
	public UserInfo getData() {
		return data;
	}
	// Does not store the argument.
	public void setData(UserInfo data) {
	}
	
}
