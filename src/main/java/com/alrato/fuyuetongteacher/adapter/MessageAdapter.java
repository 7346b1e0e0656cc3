/*
 * Backs a message list with item_message rows, each showing a title, a creation time, an unread
 * marker when the model's state is "0", and an icon chosen by message type. A row click opens a
 * screen picked by the message type, sets the model's state to "1" and refreshes the list so the
 * marker goes away. For "normal" and "addClass" messages the click also posts a read notice to the
 * server through sendToRead and ToRead, on a background thread. The list given to the constructor
 * is the one the adapter edits in place.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.ui.AttornClassConfirmActivity;
import com.alrato.fuyuetongteacher.ui.NormalMessageActivity;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageAdapter extends BaseAdapter {


	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Kept as the caller's own list, so addFirst, addLast, Clear and removeItem change the
	 * caller's contents directly.
	 */
	protected ArrayList<MessageModel> mDataList;

	private DisplayImageOptions options;
	private ImageLoader loader;

	public MessageAdapter(Context context, ArrayList<MessageModel> mDataList) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;


	}

	/**
	 * Replaces the whole list with dataList rather than putting it in front. Unlike Clear, this
	 * method, addLast and removeItem do not call notifyDataSetChanged, so the caller must call it
	 * afterwards.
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


		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The type checks are separate ifs with exact string matches, so a type that
				// matches none does nothing on click. equals on a null getMsgType() result would
				// throw.
				if (mDataList.get(position).getMsgType().equals("tranClass")) {
					intent.setClass(context, AttornClassConfirmActivity.class);
					intent.putExtra("MSEEAGEID", mDataList.get(position).getMsgId());
					context.startActivity(intent);

					// For tranClass and applyJoinClass the read state changes only locally; no
					// read notice is sent to the server here.
					mDataList.get(position).setState("1");
					notifyDataSetChanged();
				}
				if (mDataList.get(position).getMsgType()
						.equals("applyJoinClass")) {
					intent.setClass(context, AttornClassConfirmActivity.class);
					intent.putExtra("MSEEAGEID", mDataList.get(position).getMsgId());
					context.startActivity(intent);

					mDataList.get(position).setState("1");
					notifyDataSetChanged();
				}
				if (mDataList.get(position).getMsgType().equals("normal")) {
					intent.setClass(context, NormalMessageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MESSAGEMODEL", mDataList.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);

					// For normal and addClass, the read notice goes to the server before the local
					// state is set to "1".
					sendToRead(mDataList.get(position).getMsgId());
					mDataList.get(position).setState("1");
					notifyDataSetChanged();
				}
				if (mDataList.get(position).getMsgType().equals("addClass")) {
					intent.setClass(context, NormalMessageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MESSAGEMODEL", mDataList.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);

					sendToRead(mDataList.get(position).getMsgId());
					mDataList.get(position).setState("1");
					notifyDataSetChanged();
				}
				if (mDataList.get(position).getMsgType().equals("intelligentpusht")) {
					intent.setClass(context, WebViewActivity.class);
					// The report URL is joined directly onto Data.GetWebIP(), so getReportUrl()
					// has to be a path relative to that base.
					intent.putExtra("URL", Data.GetWebIP() + mDataList.get(position).getReportUrl());
					context.startActivity(intent);

					mDataList.get(position).setState("1");
					notifyDataSetChanged();
				}
			}
		});

		viewHolder.tvTitle.setText(mDataList.get(position).getTital());
		viewHolder.tvCreateTime.setText(mDataList.get(position).getCreateTime());


		// "0" means unread and shows tvMsgNum. Any other state hides it, and the GONE branch is
		// needed because recycled rows keep the previous row's visibility.
		if (mDataList.get(position).getState().equals("0")) {
			viewHolder.tvMsgNum.setVisibility(View.VISIBLE);

		} else {
			viewHolder.tvMsgNum.setVisibility(View.GONE);
		}

		// Each known type gets its own icon; any other type falls through to ic_launcher, so every
		// row gets a background.
		if (mDataList.get(position).getMsgType().equals("applyJoinClass")) {
			// 加入班级
			viewHolder.ivImg.setBackground(context.getResources().getDrawable(R.drawable.join_the_class));
		} else if (mDataList.get(position).getMsgType().equals("normal")) {
			// 通用信息留言
			viewHolder.ivImg.setBackground(context.getResources().getDrawable(R.drawable.general_news));
		} else if (mDataList.get(position).getMsgType().equals("tranClass")) {
			//转班
			viewHolder.ivImg.setBackground(context.getResources().getDrawable(R.drawable.class_assignment));
		} else if (mDataList.get(position).getMsgType().equals("addClass")) {
			// 加班
			viewHolder.ivImg.setBackground(context.getResources().getDrawable(R.drawable.addclass));
		} else if (mDataList.get(position).getMsgType().equals("intelligentpusht")) {
			// 智能推送
			viewHolder.ivImg.setBackground(context.getResources().getDrawable(R.drawable.intelligent_push));
		}else{
            viewHolder.ivImg.setBackground(context.getResources().getDrawable(R.drawable.ic_launcher));

        }

		return convertView;
	}


	/**
	 * Written by the worker thread that ToRead starts; each call overwrites the previous result.
	 */
	private ResultBase result;
	private Gson gson = new Gson();

	/**
	 * Posts params to pub/readedMessage.form under Data.GetIP() on a new thread and parses the
	 * reply into ResultBase. The outcome is only inspected inside the thread and is not passed
	 * back to the list or the caller.
	 */
	public void ToRead(final List<NameValuePair> params) {
		Thread t = new Thread() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(params, Data.GetIP() + "pub/readedMessage.form");
				result = gson.fromJson(json, ResultBase.class);

				Message msg = new Message();
				Bundle bundle = new Bundle();
				if (result != null) {
					if ("0".equals(result.getErrorCode())) {

					}	else {
						String mString = result.getErrorCode();
					}
				}
			};
		};
		t.start();
	}


	/**
	 * Builds the read-notice form from the fixed bizCode FYT063, the logged-in user's id and the
	 * message id. AppApplication.mUser must be set before any row click reaches here.
	 */
	private void sendToRead(String msgId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		NameValuePair p0 = new BasicNameValuePair("bizCode", "FYT063");
		NameValuePair p1 = new BasicNameValuePair("userId", AppApplication.mUser.getUserId());
		NameValuePair p2 = new BasicNameValuePair("msgId",msgId);

		list.add(p0);list.add(p1);list.add(p2);
		ToRead(list);
	}

	class ViewHolder {
		public LinearLayout llItem;
		public TextView tvTitle, tvCreateTime, tvMsgNum;
		public ImageView ivImg;
	}

}
