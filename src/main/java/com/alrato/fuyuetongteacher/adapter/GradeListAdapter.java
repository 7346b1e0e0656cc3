package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Grade;

import java.util.List;

/**
 * Lists grades by name and colours the grade whose id equals the current choice in the title-bar
 * colour, and others black. Unlike the other list adapters here it has no Update method, so
 * callers that change the list must call notifyDataSetChanged themselves.
 */
public class GradeListAdapter extends BaseAdapter{
	private ViewHolder Holder;
	/**
	 * 当前选中的项
	 */
	private Grade currentChoice=new Grade();
	private List<Grade> dataList;
	private Context context;

	public GradeListAdapter(Context context,List<Grade> dataList) {
		this.context=context;
		this.dataList=dataList;
	}

	public GradeListAdapter(Context context,List<Grade> dataList,Grade currentChoice) {
		this.context=context;
		this.dataList=dataList;
		this.currentChoice=currentChoice;
	}
	
	/**
	 * Stores the choice without redrawing; the highlight changes only on the next getView, such as
	 * after notifyDataSetChanged.
	 */
	public void setCurentChoise(final Grade choice){
		currentChoice=choice;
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
			Holder.tvTitle.setText(dataList.get(position).getGradeName());
			// Comparison is by gradeID equality, so a choice held in a different Grade object with
			// the same id still highlights the row.
			if(currentChoice.getGradeID().equals(dataList.get(position).getGradeID())) Holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_bar_color));
			else Holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
		}

		return convertView;
	}


	public class ViewHolder {
		TextView tvTitle;
	}
}
