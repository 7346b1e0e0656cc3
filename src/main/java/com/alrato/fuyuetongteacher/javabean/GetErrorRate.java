/*
 * Adds a homework flow number to BaseBean's fields; flowId starts as an empty string, so it is not
 * null by default.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.BaseBean;

import java.io.Serializable;

// 作业的科目和课本
public class GetErrorRate extends BaseBean implements Serializable {

	private String flowId = "";// 作业流水号

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

}
