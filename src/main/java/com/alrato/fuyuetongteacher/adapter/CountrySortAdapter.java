/*
 * Supplies each Country's counties name as the row title; the grouping headers and section lookup
 * come from SortAdapter.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.model.Country;

import java.util.List;

/**
 * 按拼音首字母排好的区县列表
 */
public class CountrySortAdapter extends SortAdapter<Country> {

	public CountrySortAdapter(Context mContext, List<Country> list) {
		super(mContext, list);
	}

	@Override
	protected String getTitle(Country item) {
		return item.getCountiesName();
	}
}
