/*
 * Base for lists with one text per row: subclasses choose each row's text through getText, and the
 * layout and TextView ids come from the constructor. It holds the caller's own list, so Update and
 * Clear change that list in place and then notify the view.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一段文字的列表。Update/Clear 改的是调用者传入的列表，点击时调用者按它取数据
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
	private List<T> dataList;
	private Context context;
	private int layoutId;
	private int textId;

	public TextListAdapter(Context context, List<T> dataList, int layoutId, int textId) {
		this.context = context;
		this.dataList = dataList;
		this.layoutId = layoutId;
		this.textId = textId;
	}

	/**
	 * 更新数据：填入调用者传入的列表，刷新列表
	 */
	public void Update(List<T> list) {
		// The argument must not be the held list itself, because clear() runs first and would
		// empty it before addAll copies anything.
		dataList.clear();
		dataList.addAll(list);
		this.notifyDataSetChanged();
	}

	public void Clear() {
		dataList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		((TextView) convertView.findViewById(textId)).setText(getText(position, dataList.get(position)));
		return convertView;
	}

	/** 第 position 行显示的文字 */
	protected abstract String getText(int position, T item);
}
