/*
 * Supplies each School's name as the row title; the letter headers and section lookups come from
 * SortAdapter.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.model.School;

import java.util.List;

/**
 * 按拼音首字母排好的学校列表
 */
public class SchoolSortAdapter extends SortAdapter<School> {

	public SchoolSortAdapter(Context mContext, List<School> list) {
		super(mContext, list);
	}

	@Override
	protected String getTitle(School item) {
		return item.getSchoolName();
	}
}
