/*
 * Shows homework entries as rows with series and subject, the creation day, the flow name and a
 * submitted-over-assigned count. Each row offers two taps. One opens WebViewActivity on the
 * homework page for the entry's flow id, and the other opens ClassStatisticsActivity with the
 * entry itself as the extra "homeworkList". The adapter owns its list, which starts empty in the
 * constructor and is refilled by setDataList.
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
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectHomeWork_Res;
import com.alrato.fuyuetongteacher.ui.ClassStatisticsActivity;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends BaseAdapter  {
	private Context context = null;
	private ViewHolder Holder;
	/**
	 * This is the adapter's own list, so setDataList copies entries in and later changes to the
	 * caller's list do not show here.
	 */
	private  List<SelectHomeWork_Res.data.homeworkList>  dataList;
	public  StatisticsAdapter(Context context){
		this.context = context;
		dataList = new ArrayList<SelectHomeWork_Res.data.homeworkList>();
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
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_statistics, null);
			Holder = new ViewHolder();
			Holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
			Holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			Holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			Holder.tvBilv = (TextView) convertView.findViewById(R.id.tvBilv);
			Holder.llTimu = (LinearLayout) convertView.findViewById(R.id.llTimu);
			Holder.llTongji= (LinearLayout) convertView.findViewById(R.id.llTongji);
		    convertView.setTag(Holder);
		}else{
			Holder = (ViewHolder) convertView.getTag();
		}
		// A null entry gets no new text, so a recycled row keeps its previous labels.
		if (dataList.get(position)!=null) {
			Holder.tvSubject.setText("《"+dataList.get(position).getBrandserieName()+"》系列    "+dataList.get(position).getSubjectName());
			// Keeps the text before the first space, so a stamp of the form "day time" shows only
			// its day part. With no space the whole string is shown, and a null time throws.
			Holder.tvTime.setText(dataList.get(position).getCreateTime().split(" ")[0]);
			Holder.tvTitle.setText(dataList.get(position).getSubjectFlowName());
			// Shows submitted over total; for example, subNum 12 and workNum 30 give "12/30".
			Holder.tvBilv.setText(dataList.get(position).getSubNum()+"/"+dataList.get(position).getWorkNum());
		}
		// Both listeners capture position, so they are rebound on every call to match the entry
		// now in this row.
		Holder.llTimu.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				Intent intent =  new Intent();
				// Builds the page address by appending the entry's flow id to Data.HOMEWORK_URL as
				// the suFlowId query parameter.
				intent.putExtra("URL", Data.HOMEWORK_URL+"?suFlowId="+dataList.get(position).getFlowId());
				intent.setClass(context, WebViewActivity.class);
				context.startActivity(intent);
			}
		});
		
		Holder.llTongji.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				Intent intent =  new Intent();
				intent.putExtra("homeworkList", dataList.get(position));
				intent.setClass(context, ClassStatisticsActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Replaces all entries with list. It does not call notifyDataSetChanged, so the caller must
	 * trigger the redraw.
	 */
	public void setDataList(ArrayList<SelectHomeWork_Res.data.homeworkList> list){
		dataList.clear();
		dataList.addAll(list);
	}
	public class ViewHolder{
		LinearLayout llTimu,llTongji;
		TextView tvSubject,tvTitle,tvTime,tvBilv;
	}

}
