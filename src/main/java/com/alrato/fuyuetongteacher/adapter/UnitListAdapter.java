/*
 * Shows each Unit's name in the item_grade row; ChoiceUnitAdapter shows the same name in the
 * item_choice_unit layout.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Unit;

import java.util.List;

/**
 * 单元列表
 */
public class UnitListAdapter extends TextListAdapter<Unit> {

	public UnitListAdapter(Context context, List<Unit> dataList) {
		super(context, dataList, R.layout.item_grade, R.id.tvTitle);
	}

	@Override
	protected String getText(int position, Unit item) {
		return item.getUnitName();
	}
}
