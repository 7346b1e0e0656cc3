package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.ClassModel;

import java.util.List;

/**
 * 班级选择列表
 */
public class ClassListAdapter extends BaseAdapter {
	private Context context;
	private List<ClassModel> dataList;

	public ClassListAdapter(Context context, List<ClassModel> dataList) {
		this.context = context;
		this.dataList = dataList;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grade, null);
		}
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(dataList.get(position).getClassName());
		return convertView;
	}
}
