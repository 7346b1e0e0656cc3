/*
 * Shows each Unit's name in the item_choice_unit layout; UnitListAdapter renders the same text,
 * but in the item_grade layout.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Unit;

import java.util.List;

/**
 * 单元列表
 */
public class ChoiceUnitAdapter extends TextListAdapter<Unit> {

	public ChoiceUnitAdapter(Context context, List<Unit> dataList) {
		super(context, dataList, R.layout.item_choice_unit, R.id.tvUnitName);
	}

	@Override
	protected String getText(int position, Unit item) {
		return item.getUnitName();
	}
}
