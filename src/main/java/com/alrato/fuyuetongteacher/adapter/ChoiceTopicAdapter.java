/*
 * Shows each Topic's title as one line of text in the item_choice_topic layout, with
 * TextListAdapter handling recycling, updating and clearing.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Topic;

import java.util.List;

/**
 * 题目列表
 */
public class ChoiceTopicAdapter extends TextListAdapter<Topic> {

	public ChoiceTopicAdapter(Context context, List<Topic> dataList) {
		super(context, dataList, R.layout.item_choice_topic, R.id.tvTopicName);
	}

	@Override
	protected String getText(int position, Topic item) {
		return item.getTitle();
	}
}
