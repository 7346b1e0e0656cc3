package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Topic;

import java.util.List;

/**
 * 题目列表
 */
public class ScanChoiceTopicAdapter extends BaseAdapter {
	private ViewHolder Holder;
	private List<Topic> dataList;
	private Context context;

	public ScanChoiceTopicAdapter(Context context, List<Topic> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * 更新数据：填入调用者传入的列表，刷新列表
	 */
	public void Update(List<Topic> list) {
		dataList.clear();
		dataList.addAll(list);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_topic_scan, null);
			Holder = new ViewHolder();
			Holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		Holder.tvTitle.setText((position+1)+"、"+dataList.get(position).getTitle());
		return convertView;
	}

	public class ViewHolder {
		TextView tvTitle;
	}
}
