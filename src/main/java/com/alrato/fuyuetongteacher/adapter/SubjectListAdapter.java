/*
 * Shows subject names in a single-text row layout. The row of the current choice is coloured
 * title_bar_color and every other row black, matching by subject id. The choice comes from the
 * three-argument constructor or from setCurentChoise.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Subject;

import java.util.List;

public class SubjectListAdapter extends BaseAdapter {
	private Context context = null;
	private List<Subject> dataList;
	private ViewHolder Holder;
	/**
	 * Holds an empty Subject when the two-argument constructor is used.
	 */
	private Subject  currentChoice = new Subject();

	public SubjectListAdapter(Context context, List<Subject> dataList) {
		this.context = context;
		this.dataList = dataList;
	}
	
	public SubjectListAdapter(Context context, List<Subject> dataList,Subject subject) {
		this.context = context;
		this.dataList = dataList;
		this.currentChoice = subject;
	}
	/**
	 * Does not redraw; the new highlight appears the next time getView runs for each row.
	 */
	public void setCurentChoise(Subject choice){
		currentChoice = choice;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grade, null);
			Holder = new ViewHolder();
			Holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		if (dataList.get(position) != null) {
			Holder.tvTitle.setText(dataList.get(position).getSubjectName());
			// The colour is set in both branches because a recycled view otherwise keeps the
			// colour of the row it showed last.
			if(currentChoice.getSubjectId().equals(dataList.get(position).getSubjectId())){
				Holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_bar_color));
			}else{
				Holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
			}
		}

		return convertView;
	}

	public class ViewHolder {
		TextView tvTitle;
	}
}
