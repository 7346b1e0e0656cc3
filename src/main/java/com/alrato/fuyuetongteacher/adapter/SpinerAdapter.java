/*
 * Shows each element's String.valueOf text in a dropdown row, colouring the row at selectIndex
 * with title_bar_color and every other row black. refreshData swaps in the caller's list and the
 * selected index together, then redraws.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框的列表，当前选中项高亮
 */
public class SpinerAdapter<T> extends BaseAdapter {

	public interface IOnItemSelectListener {
		void onItemClick(int pos, int tag);
	}

	private Context context;
	private List<T> dataList = new ArrayList<T>();
	/**
	 * The row position to highlight; a value outside the list, such as -1, highlights no row.
	 */
	private int selectIndex;

	public SpinerAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(List<T> list, int selIndex) {
		dataList = list;
		selectIndex = selIndex;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(String.valueOf(dataList.get(position)));
		// The colour is set on every bind, not only when the view is inflated, so a recycled view
		// that was highlighted turns black again.
		textView.setTextColor(context.getResources().getColor(
				position == selectIndex ? R.color.title_bar_color : R.color.black));
		return convertView;
	}
}
