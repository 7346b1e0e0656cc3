/*
 * Feeds a list view of topics where each row shows the topic title and a checkbox image chosen
 * from isCkeck(), with row colours alternating by position. The adapter works directly on the list
 * handed to its constructor, and Update swaps that list's contents before asking the view to
 * redraw.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Topic;

import java.util.List;

public class AssignedHomeworkChooseQuestionAdapter extends BaseAdapter{
	/**
	 * Holder of the row most recently bound; it is reassigned on every getView call, so it only
	 * has meaning inside that call.
	 */
	private ViewHolder Holder;
	private List<Topic> dataList;
	private Context context;
 
	
	public AssignedHomeworkChooseQuestionAdapter(Context context,List<Topic> dataList) {
		this.context=context;
		this.dataList=dataList;
	}

	/**
	 * 更新数据，填充数据，刷新列表
	 * 
	 * @param list
	 */
	public void Update(List<Topic> list) {
		// Replaces the contents of the caller's list in place instead of keeping a copy, so the
		// caller sees the new items as well.
		dataList.clear();
		dataList.addAll(0, list);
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
		// A new row inflates its layout and caches its child views in the tag; a recycled row
		// takes the cached holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_assigned_homework_choose_question, null);
			Holder = new ViewHolder();
			Holder.vTag=convertView.findViewById(R.id.vTag);
			Holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			Holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			Holder.ivChoose=(ImageView)convertView.findViewById(R.id.ivChoose);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		if (dataList.get(position) != null) {
			Holder.tvTitle.setText(dataList.get(position).getTitle());
			if(dataList.get(position).isCkeck()){

				Holder.ivChoose.setBackgroundResource(R.drawable.checkbox_pressed);
			}else{
				Holder.ivChoose.setBackgroundResource(R.drawable.checkbox_normal);
			}
		}

		// 隔行更改颜色
		if (position % 2 == 0) {
			Holder.llItem.setBackgroundColor(context.getResources().getColor(R.color.white));
			Holder.vTag.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
		} else {
			Holder.llItem.setBackgroundColor(context.getResources().getColor(R.color.background_item_gray));
			Holder.vTag.setBackgroundColor(context.getResources().getColor(R.color.title_bar_color));
		}
		return convertView;
	}

	
	public class ViewHolder {
		LinearLayout llItem;
		View vTag;
		TextView tvTitle;
		ImageView ivChoose;
	}

}
