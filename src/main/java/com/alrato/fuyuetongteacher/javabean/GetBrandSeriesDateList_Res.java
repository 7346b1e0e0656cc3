/*
 * Response holding a list of Brandserie entries in data, in addition to whatever fields ResultBase
 * supplies.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.Brandserie;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.util.List;

/**
 * 点餐--&品牌系列--&获取可预约餐点的最近几天
 */

public class GetBrandSeriesDateList_Res extends ResultBase {
	public List<Brandserie> data;

	public List<Brandserie> getData() {
		return data;
	}

	public void setData(List<Brandserie> data) {
		this.data = data;
	}

}
