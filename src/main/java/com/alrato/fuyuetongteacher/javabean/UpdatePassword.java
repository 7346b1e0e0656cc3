/*
 * Carries a user id and a new password on top of BaseBean's common request fields, and exposes
 * setters only.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.BaseBean;

import java.io.Serializable;

//更新修改密码
public class UpdatePassword  extends BaseBean implements Serializable {
    private String userId;
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
