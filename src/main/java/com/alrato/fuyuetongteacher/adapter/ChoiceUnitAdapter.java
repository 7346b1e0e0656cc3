package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Unit;

import java.util.List;

/**
 * 单元列表
 */
public class ChoiceUnitAdapter extends BaseAdapter {
	private ViewHolder Holder;
	private List<Unit> dataList;
	private Context context;

	public ChoiceUnitAdapter(Context context, List<Unit> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * 更新数据：填入调用者传入的列表，刷新列表
	 */
	public void Update(List<Unit> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_unit, null);
			Holder = new ViewHolder();
			Holder.tvUnitName = (TextView) convertView.findViewById(R.id.tvUnitName);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		Holder.tvUnitName.setText(dataList.get(position).getUnitName());
		return convertView;
	}

	public class ViewHolder {
		TextView tvUnitName;
	}
}
