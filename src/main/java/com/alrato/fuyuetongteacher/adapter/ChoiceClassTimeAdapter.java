package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.ClassTime;

import java.util.List;

/**
 * Shows class sessions as rows with a '第N课时' label and the session's class name. N comes from the
 * row position, not from the ClassTime, so it always follows list order. Update and Clear both
 * change the constructor's list in place before redrawing.
 */
public class ChoiceClassTimeAdapter extends BaseAdapter{
	private ViewHolder Holder;
	private List<ClassTime> dataList;
	private Context context;
 
	
	public ChoiceClassTimeAdapter(Context context,List<ClassTime> dataList) {
		this.context=context;
		this.dataList=dataList;
	}

	/**
	 * 更新数据，填充数据，刷新列表
	 * 
	 * @param list
	 */
	public void Update(List<ClassTime> list) {
		dataList.clear();
		dataList.addAll(0, list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 清空数据，刷新列表
	 */
	public void Clear() {
		// Empties the same list object the caller passed in, so the caller's list becomes empty
		// too.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_class_time, null);
			Holder = new ViewHolder();
			Holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			Holder.tvClassName = (TextView) convertView.findViewById(R.id.tvClassName);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		if (dataList.get(position) != null) {
			// The label is 1-based: position 0 reads 第1课时 and position 4 reads 第5课时.
			Holder.tvNum.setText("第"+(position+1)+"课时");
			Holder.tvClassName.setText(dataList.get(position).getClassName());
		
		}

		
		return convertView;
	}

	
	public class ViewHolder {
		TextView tvNum;
		TextView tvClassName;
	}
}
