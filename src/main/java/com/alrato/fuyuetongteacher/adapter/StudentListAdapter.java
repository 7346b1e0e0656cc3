/*
 * Lists a class's students by number and name. On tap it opens StudentDetialActivity with the
 * Student under "STUDENT_ENTITY" and the manager flag under "ISMANAGER". The class id given at
 * construction is written onto the tapped Student before it is sent, and the manager flag comes
 * from the latest Update call.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Student;
import com.alrato.fuyuetongteacher.ui.StudentDetialActivity;

import java.util.List;

public class StudentListAdapter extends BaseAdapter {
	private Context context = null;
	private List<Student> dataList;
	private ViewHolder Holder;
	private String classid = "";
	/**
	 * Stays "0" until Update supplies a value. It is read when a row is tapped, not when it is
	 * bound, so a later Update also affects rows already on screen.
	 */
	private String isManager="0";

	public StudentListAdapter(Context context, List<Student> dataList,String id) {
		this.context = context;
		this.dataList = dataList;
		this.classid = id;
	}

	/**
	 * Swaps in datas and the manager flag together, then redraws. Inserting at index 0 after the
	 * clear simply yields datas in order.
	 */
	public void Update(List<Student> datas,String ismanager) {
		dataList.clear();
		dataList.addAll(0, datas);
		this.isManager = ismanager;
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
					R.layout.item_student_info, null);
			Holder = new ViewHolder();
			Holder.llItem = (LinearLayout) convertView
					.findViewById(R.id.llItem);
			Holder.tvStudentNo = (TextView) convertView
					.findViewById(R.id.tvStudentNo);
			Holder.tvStudentName = (TextView) convertView
					.findViewById(R.id.tvStudentName);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		// A null entry gets no text and no new listener, so a recycled row keeps its previous
		// content and click target.
		if (dataList.get(position) != null) {
			Holder.tvStudentNo.setText(dataList.get(position).getStudentNo());
			Holder.tvStudentName.setText(dataList.get(position)
					.getStudentName());

			Holder.llItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,StudentDetialActivity.class);
					Student  entity = dataList.get(position);
					// Sets the class id on the Student object held in dataList itself, so the list
					// entry keeps that id after the detail screen opens.
					entity.setClassId(classid);
					intent.putExtra("STUDENT_ENTITY", entity);
					intent.putExtra("ISMANAGER", isManager);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		LinearLayout llItem;
		TextView tvStudentNo,tvStudentName;
	}
}
