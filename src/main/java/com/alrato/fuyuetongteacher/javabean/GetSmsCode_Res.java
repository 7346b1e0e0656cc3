package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;

/**
 * 获取短信验证码
 */
public class GetSmsCode_Res extends ResultBase {

}
