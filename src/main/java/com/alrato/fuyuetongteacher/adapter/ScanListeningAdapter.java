package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Listening;

import java.util.List;

/**
 * 听力材料列表
 */
public class ScanListeningAdapter extends BaseAdapter {
	private ViewHolder Holder;
	private List<Listening> dataList;
	private Context context;

	public ScanListeningAdapter(Context context, List<Listening> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * 更新数据：填入调用者传入的列表，刷新列表
	 */
	public void Update(List<Listening> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listening_scan, null);
			Holder = new ViewHolder();
			Holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		Holder.tvTitle.setText("听力材料"+(position+1));
		return convertView;
	}

	public class ViewHolder {
		TextView tvTitle;
	}
}
