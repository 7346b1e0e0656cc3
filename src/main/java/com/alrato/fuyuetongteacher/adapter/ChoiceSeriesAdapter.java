/*
 * Lists Brandserie items one per row, reusing the item_grade row layout and writing each series
 * name into its tvTitle view through TextListAdapter.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Brandserie;

import java.util.List;

/**
 * 系列列表
 */
public class ChoiceSeriesAdapter extends TextListAdapter<Brandserie> {

	public ChoiceSeriesAdapter(Context context, List<Brandserie> dataList) {
		super(context, dataList, R.layout.item_grade, R.id.tvTitle);
	}

	@Override
	protected String getText(int position, Brandserie item) {
		return item.getBrandserieName();
	}
}
