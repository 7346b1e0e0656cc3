/*
 * Response holding one LessionContain in data, alongside the fields inherited from ResultBase.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.LessionContain;
import com.alrato.fuyuetongteacher.model.ResultBase;

/**
 * 根据类型找最小的班型
 */
public class GetMinClassByType_Res extends ResultBase {
	public LessionContain data;

	public LessionContain getData() {
		return data;
	}

	public void setData(LessionContain data) {
		this.data = data;
	}

}
