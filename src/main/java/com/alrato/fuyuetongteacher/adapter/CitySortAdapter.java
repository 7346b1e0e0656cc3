package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.City;

import java.util.List;

/**
 * 按拼音首字母排好的城市列表，每组第一项上显示字母（供 SideBar 定位）
 */
public class CitySortAdapter extends BaseAdapter implements SectionIndexer {
	private List<City> list;
	private Context mContext;

	public CitySortAdapter(Context mContext, List<City> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 数据变化时（如搜索过滤）换成新的列表并刷新
	 */
	public void updateListView(List<City> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_arear, null);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		City mContent = list.get(position);
		// 该项是其字母的第一项时显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(mContent.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(mContent.getCityName());
		return view;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 该位置所在分组的首字母的 char 值
	 */
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		return letters == null || letters.isEmpty() ? '#' : letters.charAt(0);
	}

	/**
	 * 首字母为 section 的第一项的位置，没有则 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && !letters.isEmpty() && letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
