/*
 * Backs a list of school messages with item_message rows that show a title, a creation time, an
 * unread marker when the state is "0", and the same school_message icon on every row. Any row
 * click opens NormalMessageActivity with the MessageModel and sets its state to "1". It then marks
 * the message read in SchoolMsgDBManager, under the current user's role id, on a background
 * thread, and refreshes the list. addFirst, addLast, Clear and removeItem edit the list given to
 * the constructor in place.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.db.SchoolMsgDBManager;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.ui.NormalMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class SchoolMessageAdapter extends BaseAdapter {


	private LayoutInflater mInflater;
	private Context context;
	protected ArrayList<MessageModel> mDataList;

	private DisplayImageOptions options;
	private ImageLoader loader;

	public SchoolMessageAdapter(Context context, ArrayList<MessageModel> mDataList) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;


	}

	/**
	 * Replaces the whole list with dataList rather than putting it in front. Here and in addLast
	 * and removeItem no refresh happens, so the caller must call notifyDataSetChanged.
	 */
	public void addFirst(List<MessageModel> dataList) {
		mDataList.clear();
		mDataList.addAll(0, dataList);
	}

	public void addLast(List<MessageModel> dataList) {
		mDataList.addAll(dataList);
	}

	public void Clear() {
		mDataList.clear();
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		mDataList.remove(position);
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message, null);

			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
			viewHolder.tvMsgNum = (TextView) convertView.findViewById(R.id.tvMsgNum);
			viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// There is no type check here: every row opens NormalMessageActivity, and the listener is
		// set again on each bind so it acts on the current position.
		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(context, NormalMessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MESSAGEMODEL", mDataList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);

				// The in-memory state changes before ToRead and notifyDataSetChanged, so the
				// marker hides at once while the database write may still be running.
				mDataList.get(position).setState("1");
				ToRead(mDataList.get(position).getMsgId());
				notifyDataSetChanged();


			}
		});

		viewHolder.tvTitle.setText(mDataList.get(position).getTital());
		viewHolder.tvCreateTime.setText(mDataList.get(position).getCreateTime());


		// "0" shows the unread marker. The explicit GONE is needed because recycled rows keep the
		// previous row's visibility.
		if (mDataList.get(position).getState().equals("0")) {
			viewHolder.tvMsgNum.setVisibility(View.VISIBLE);

		} else {
			viewHolder.tvMsgNum.setVisibility(View.GONE);
		}

		// setBackground needs API 16, which is what the NewApi suppression on getView covers.
		viewHolder.ivImg.setBackground(context.getResources().getDrawable(R.drawable.school_message));

		return convertView;
	}


	/**
	 * Runs the database update on a new thread so it stays off the UI thread that delivers clicks.
	 * It needs AppApplication.mUser to be set, because the read flag is stored under that user's
	 * role id together with msgID.
	 */
	public void ToRead(final String msgID) {
		Thread t = new Thread() {
			@Override
			public void run() {

				SchoolMsgDBManager schoolMsgDBManager = SchoolMsgDBManager.getInstance(context);
				schoolMsgDBManager.setRead(AppApplication.mUser.getRoleId(),msgID);

			};
		};
		t.start();
	}


	class ViewHolder {
		public LinearLayout llItem;
		public TextView tvTitle, tvCreateTime, tvMsgNum;
		public ImageView ivImg;
	}

}
