/*
 * Binds report entries to rows that show a title and a creation time, and opens WebViewActivity
 * when a row is tapped, passing the report's full address in the "URL" extra. The adapter holds
 * the caller's ArrayList itself, so addFirst, addLast and Clear change that list in place. Clear
 * notifies the view, but addFirst and addLast do not, so the caller must call notifyDataSetChanged
 * after them for the rows to redraw.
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
import com.alrato.fuyuetongteacher.model.IntelligentPushModel;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能报告列表，点击一行打开报告页面
 */
public class IntelligentPushAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Shared with the caller, not copied; getView indexes into it directly, so row positions
	 * follow this list's current order.
	 */
	protected ArrayList<IntelligentPushModel> mDataList;

	public IntelligentPushAdapter(Context context, ArrayList<IntelligentPushModel> mDataList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}

	/** 替换整个列表（同 MessageAdapter.addFirst） */
	public void addFirst(List<IntelligentPushModel> dataList) {
		mDataList.clear();
		mDataList.addAll(dataList);
	}

	public void addLast(List<IntelligentPushModel> dataList) {
		mDataList.addAll(dataList);
	}

	public void Clear() {
		mDataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_intelligent_push, null);
			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is attached on every bind because a recycled row still carries the
		// listener for its previous position; the captured final position is the row's current
		// index.
		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, WebViewActivity.class);
				// The base address from Data.GetWebIP always ends with "/", and the report URL is
				// appended to it unchanged.
				intent.putExtra("URL", Data.GetWebIP() + mDataList.get(position).getReportUrl());
				context.startActivity(intent);
			}
		});
		viewHolder.tvTitle.setText(mDataList.get(position).getTitle());
		viewHolder.tvCreateTime.setText(mDataList.get(position).getCreateTime());
		return convertView;
	}

	class ViewHolder {
		public LinearLayout llItem;
		public TextView tvTitle, tvCreateTime;
	}
}
