/*
 * Supplies the city name as the row title; the letter headers and section lookups come from
 * SortAdapter.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.model.City;

import java.util.List;

/**
 * 按拼音首字母排好的城市列表
 */
public class CitySortAdapter extends SortAdapter<City> {

	public CitySortAdapter(Context mContext, List<City> list) {
		super(mContext, list);
	}

	@Override
	protected String getTitle(City item) {
		return item.getCityName();
	}
}
