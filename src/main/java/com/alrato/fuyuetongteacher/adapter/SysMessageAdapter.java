/*
 * Lists system messages with a title, creation time, an unread marker and a fixed icon. Tapping a
 * row opens NormalMessageActivity with the MessageModel under "MESSAGEMODEL". It then marks the
 * message read in memory and, through ToRead on a background thread, in SysMsgDBManager for the
 * current user's role. The adapter works on the caller's list; Clear redraws, while addFirst,
 * addLast and removeItem leave the redraw to the caller.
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
import com.alrato.fuyuetongteacher.db.SysMsgDBManager;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.ui.NormalMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class SysMessageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context = null;
	/** 数据列表 */
	protected ArrayList<MessageModel> mDataList;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public SysMessageAdapter(Context context, ArrayList<MessageModel> mDataList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
		
	}

	/**
	 * Because the list is cleared first, the insert at index 0 leaves exactly the given messages,
	 * in their order.
	 */
	public void addFirst(List<MessageModel> mDataList) {
		this.mDataList.clear();
		this.mDataList.addAll(0, mDataList);
	}

	public void addLast(List<MessageModel> mDataList) {
		this.mDataList.addAll(mDataList);
	}

	public void Clear() {
		this.mDataList.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Shifts later items down by one. position must be from 0 to size minus one, or remove throws.
	 */
	public void removeItem(int position){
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

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message, null);
			viewHolder.llItem = (LinearLayout) convertView
					.findViewById(R.id.llItem);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tvCreateTime);
			viewHolder.tvMsgNum = (TextView) convertView
					.findViewById(R.id.tvMsgNum);
			viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener captures position, so it is rebound on every call for the message now shown
		// in this row.
		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, NormalMessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MESSAGEMODEL", mDataList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
				// State "1" makes the next getView hide the unread marker, and the
				// notifyDataSetChanged below triggers that redraw. The database write runs on its
				// own thread and may finish later.
				mDataList.get(position).setState("1");
				ToRead(mDataList.get(position).getMsgId());
				notifyDataSetChanged();
			}
		});
		viewHolder.tvTitle.setText(mDataList.get(position).getTital());
		viewHolder.tvCreateTime.setText(mDataList.get(position)
				.getCreateTime());
		
		// Only state "0" counts as unread. Any other value hides the marker, and a null state
		// throws from equals.
		if (mDataList.get(position).getState().equals("0")) {
			viewHolder.tvMsgNum.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvMsgNum.setVisibility(View.GONE);
		}
		// Gives every row the same system_message drawable. View.setBackground needs API level 16,
		// which is why NewApi is suppressed.
		viewHolder.ivImg.setBackground(context.getResources().getDrawable(R.drawable.system_message));

		return convertView;
	}
	
   /**
    * Starts a new thread on each call so the database update stays off the UI thread. The role id
    * is read from AppApplication.mUser when the thread runs, not when ToRead is called.
    */
   public void ToRead(final String  msgID){
	   
	   final Thread thread =  new Thread(){
		   public void run(){
			   SysMsgDBManager  db = SysMsgDBManager.getInstance(context);
			   db.setRead(AppApplication.mUser.getRoleId(), msgID);
		   }
	   };
	   thread.start();
	   
   }

	class ViewHolder {
		LinearLayout llItem;
		TextView tvTitle, tvCreateTime;
		TextView tvMsgNum;
		ImageView ivImg;
	}
}
