/*
 * Adds only bizCode to the inherited query and paging fields; bizCode starts as an empty string
 * rather than null.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.SelectHomeworkRatePage;

// 作业完成率查询：查询条件和分页同 SelectHomeworkRatePage，另带接口号，整个对象以表单提交
public class SelectHomeWork extends SelectHomeworkRatePage {

	private String bizCode = "";// 接口号

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}
}
