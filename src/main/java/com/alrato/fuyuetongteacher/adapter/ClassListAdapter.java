/*
 * Renders each ClassModel as its class name in the item_grade row, the same row layout that
 * ChoiceSeriesAdapter and UnitListAdapter use.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.ClassModel;

import java.util.List;

/**
 * 班级选择列表
 */
public class ClassListAdapter extends TextListAdapter<ClassModel> {

	public ClassListAdapter(Context context, List<ClassModel> dataList) {
		super(context, dataList, R.layout.item_grade, R.id.tvTitle);
	}

	@Override
	protected String getText(int position, ClassModel item) {
		return item.getClassName();
	}
}
