/*
 * Numbers topics from 1 by putting the row position plus one in front of each title, so position 0
 * with title "A" shows "1、A".
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Topic;

import java.util.List;

/**
 * 题目列表（带题号）
 */
public class ScanChoiceTopicAdapter extends TextListAdapter<Topic> {

	public ScanChoiceTopicAdapter(Context context, List<Topic> dataList) {
		super(context, dataList, R.layout.item_choice_topic_scan, R.id.tvTitle);
	}

	@Override
	protected String getText(int position, Topic item) {
		return (position+1)+"、"+item.getTitle();
	}
}
