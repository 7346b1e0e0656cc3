package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Brandserie;

import java.util.List;

/**
 * 系列列表
 */
public class ChoiceSeriesAdapter extends BaseAdapter {
	private ViewHolder Holder;
	private List<Brandserie> dataList;
	private Context context;

	public ChoiceSeriesAdapter(Context context, List<Brandserie> dataList) {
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
			Holder = new ViewHolder();
			Holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		Holder.tvTitle.setText(dataList.get(position).getBrandserieName());
		return convertView;
	}

	public class ViewHolder {
		TextView tvTitle;
	}
}
