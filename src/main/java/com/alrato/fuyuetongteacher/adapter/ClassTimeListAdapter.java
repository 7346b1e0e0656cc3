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
 * Lists class sessions in the shared item_grade row layout, with each title being '第N课时' followed
 * directly by the class name, with no separator. N is the row position plus one, and Update and
 * Clear rewrite the constructor's list in place and redraw.
 */
public class ClassTimeListAdapter extends BaseAdapter{
	private ViewHolder Holder;
	private List<ClassTime> dataList;
	private Context context;
 
	
	public ClassTimeListAdapter(Context context,List<ClassTime> dataList) {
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
		// Because the list is shared with the caller, clearing here also empties it for the
		// caller.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grade, null);
			Holder = new ViewHolder();
			Holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		if (dataList.get(position) != null) {
			// For a ClassTime named X at position 2, the title reads '第3课时X'.
			Holder.tvTitle.setText("第"+(position+1)+"课时"+dataList.get(position).getClassName());
		}

		return convertView;
	}

	
	public class ViewHolder {
		TextView tvTitle;
	}
}
