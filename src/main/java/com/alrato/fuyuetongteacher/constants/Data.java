/*
 * Builds the server address and page addresses from the fyt.server system property, adding a
 * trailing "/" when it is missing.
 */
package com.alrato.fuyuetongteacher.constants;

/**
 * 服务器地址和网页地址。服务器地址取自设置 fyt.server（系统属性），默认本机。
 */
public class Data {

	/** 获取短信验证码时 signDate 的加密串，服务器与应用共用 */
	public static final String ENCRYPTSTRING = "fyt@alrato";

	/** 题目详情 */
	public static final String QUESTIONDETIAL = GetWebIP() + "fyt/page/question.html";
	/** 听力材料 */
	public static final String LISTENING_URL = GetWebIP() + "fyt/page/listening.html";
	/** 作业详情 */
	public static final String HOMEWORK_URL = GetWebIP() + "fyt/page/homework.html";
	/** 每日听力 */
	public static final String EVERYDAYLISTENING_URL = GetWebIP() + "fyt/page/everydaylistening.html";

	/** 接口地址，以 "/" 结尾 */
	public static String GetIP() {
		// GetIP reads the property on every call, but the page URL constants above are built once
		// when Data loads, so later changes to the property reach only callers of GetIP.
		String ip = System.getProperty("fyt.server", "http://127.0.0.1:8080/");
		return ip.endsWith("/") ? ip : ip + "/";
	}

	/** 网页地址，以 "/" 结尾 */
	public static String GetWebIP() {
		return GetIP();
	}
}
