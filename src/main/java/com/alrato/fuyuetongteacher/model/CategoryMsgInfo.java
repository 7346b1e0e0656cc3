/*
 * Groups three CategoryMsg buckets for system, school and personal messages. Each starts as its
 * own new CategoryMsg, so the getters return non-null until a setter stores null.
 */
package com.alrato.fuyuetongteacher.model;

public class CategoryMsgInfo{

	private CategoryMsg SystemMsg = new CategoryMsg();
	
	private CategoryMsg SchoolMsg = new CategoryMsg();
	
	private CategoryMsg MyMsg = new CategoryMsg();

	public CategoryMsg getSystemMsg() {
		return SystemMsg;
	}

	public void setSystemMsg(CategoryMsg systemMsg) {
		SystemMsg = systemMsg;
	}

	public CategoryMsg getSchoolMsg() {
		return SchoolMsg;
	}

	public void setSchoolMsg(CategoryMsg schoolMsg) {
		SchoolMsg = schoolMsg;
	}

	public CategoryMsg getMyMsg() {
		return MyMsg;
	}

	public void setMyMsg(CategoryMsg myMsg) {
		MyMsg = myMsg;
	}
	
}
