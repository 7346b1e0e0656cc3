/*
 * Labels every Listening row by its position alone and ignores the item's fields: position 0 shows
 * "听力材料1" and position 2 shows "听力材料3".
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Listening;

import java.util.List;

/**
 * 听力材料列表
 */
public class ScanListeningAdapter extends TextListAdapter<Listening> {

	public ScanListeningAdapter(Context context, List<Listening> dataList) {
		super(context, dataList, R.layout.item_listening_scan, R.id.tvTitle);
	}

	@Override
	protected String getText(int position, Listening item) {
		return "听力材料"+(position+1);
	}
}
