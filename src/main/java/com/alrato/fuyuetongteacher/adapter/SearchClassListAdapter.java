/*
 * Binds class search results to rows that show the managing teacher's name and phone, a grade
 * label, and the class name, number and total. Tapping a row opens JoinClassActivity with the
 * tapped ClassModel in a Bundle under "CLASSMODEL". The adapter keeps a reference to the list
 * passed to its constructor, so addFirst, addLast, Update and Clear change the caller's list.
 * Update and Clear call notifyDataSetChanged, while addFirst and addLast leave the redraw to the
 * caller.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.ui.JoinClassActivity;

import java.util.List;

public class SearchClassListAdapter extends BaseAdapter {
	private Context context = null;
	private List<ClassModel> dataList;
	/**
	 * Points at the holder of the row most recently bound by getView. Every call reassigns it
	 * before use, so no state carries from one row to the next.
	 */
	private ViewHolder Holder;

	public SearchClassListAdapter(Context context, List<ClassModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * Replaces the contents. Because the list is cleared first, the insert at index 0 leaves
	 * exactly objs, in their order.
	 */
	public void addFirst(List<ClassModel> objs) {
		dataList.clear();
		dataList.addAll(0, objs);
	}

	public void addLast(List<ClassModel> objs) {
		dataList.addAll(objs);
	}

	public void Update(List<ClassModel> objs) {
		dataList.clear();
		dataList.addAll(0, objs);
		notifyDataSetChanged();
	}

	public void Clear() {
		dataList.clear();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_class, null);
			Holder = new ViewHolder();
			Holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			Holder.tvTeacherName = (TextView) convertView
					.findViewById(R.id.tvTeacherName);
			Holder.tvTeacherTel = (TextView) convertView
					.findViewById(R.id.tvTeacherTel);
			Holder.tvGrade = (TextView) convertView.findViewById(R.id.tvGrade);
			Holder.tvClassName = (TextView) convertView
					.findViewById(R.id.tvClassName);
			Holder.tvClassNo = (TextView) convertView.findViewById(R.id.tvClassNo);
			Holder.tvClassCount = (TextView) convertView
					.findViewById(R.id.tvClassCount);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		// A null entry gets no new text or listener, so a recycled row keeps whatever it showed
		// before.
		if (dataList.get(position) != null) {
			Holder.tvTeacherName.setText(dataList.get(position).getManagerName());
			Holder.tvTeacherTel.setText(dataList.get(position).getManagerPhone());
			Holder.tvGrade.setText(getGrade(dataList.get(position).getGrade()));
			Holder.tvClassName.setText(dataList.get(position).getClassName());
			Holder.tvClassNo.setText(dataList.get(position).getClassNo());
			Holder.tvClassCount.setText(dataList.get(position).getTotal());

			// The listener captures position, so it is rebound on every call to follow the item
			// now shown in this row.
			Holder.llItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,JoinClassActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("CLASSMODEL", dataList.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Maps the codes "1" to "6" to grade labels. Any other string falls back to the label for "1",
	 * and a null grade throws NullPointerException from equals.
	 */
	private String getGrade(String grade) {
		if (grade.equals("1")) {
			return "一年级";
		} else if (grade.equals("2")) {
			return "二年级";
		} else if (grade.equals("3")) {
			return "三年级";
		} else if (grade.equals("4")) {
			return "四年级";
		} else if (grade.equals("5")) {
			return "五年级";
		} else if (grade.equals("6")) {
			return "六年级";
		} else {
			return "一年级";
		}
	}

	public class ViewHolder {
		LinearLayout llItem;
		TextView tvTeacherName;
		TextView tvTeacherTel;
		TextView tvGrade;
		TextView tvClassName;
		TextView tvClassNo;
		TextView tvClassCount;
	}
}
