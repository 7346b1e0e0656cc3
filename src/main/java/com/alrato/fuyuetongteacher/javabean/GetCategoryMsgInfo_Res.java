/*
 * Response holding one CategoryMsgInfo in data, on top of the ResultBase fields; the class is also
 * Serializable, so it can be passed in a Bundle.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.CategoryMsgInfo;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;

/**
 * 分类信息 -- 获取分类信息详情
 */

public class GetCategoryMsgInfo_Res extends ResultBase implements Serializable {
	public CategoryMsgInfo data;

	public CategoryMsgInfo getData() {
		return data;
	}

	public void setData(CategoryMsgInfo data) {
		this.data = data;
	}
}
