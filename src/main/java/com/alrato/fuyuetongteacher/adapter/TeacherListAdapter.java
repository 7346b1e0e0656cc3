/*
 * Lists teachers with a round avatar, name, mobile number and subject label. Avatars load through
 * Universal Image Loader with a circular displayer, and the avatar drawable stands in while
 * loading, for an empty URI and on failure. The adapter works on the list passed to its
 * constructor, and Update and Clear change that list and redraw.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.alrato.fuyuetongteacher.model.UserInfo;
import com.alrato.fuyuetongteacher.widget.CircleBitmapDisplayer;

import java.util.List;

public class TeacherListAdapter extends BaseAdapter{
	private Context context = null;
	private List<UserInfo> dataList;
	private ViewHolder Holder;
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	public TeacherListAdapter(Context context,List<UserInfo> dataList){
		this.context = context;
		this.dataList = dataList;
	}
	
	/**
	 * Clears before inserting at index 0, so the result is exactly objs, in their order.
	 */
	public void Update(List<UserInfo> objs){
		dataList.clear();
		dataList.addAll(0, objs);
		notifyDataSetChanged();
	}
	
	public void Clear(){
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
		// A new view stores its ViewHolder as its tag, and a recycled view reads it back, so view
		// lookups run once per view.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_info, null);
			Holder = new ViewHolder();
			Holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			Holder.ivHeadPortrait = (ImageView) convertView.findViewById(R.id.ivHeadPortrait);
			Holder.tvManagerName = (TextView) convertView.findViewById(R.id.tvManagerName);
			Holder.tvManagerPhone = (TextView) convertView.findViewById(R.id.tvManagerPhone);
			Holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
		    convertView.setTag(Holder);
		}else{
			Holder = (ViewHolder) convertView.getTag();
		}
		// A null entry is skipped, leaving a recycled row's old avatar and text in place.
		if (dataList.get(position)!=null) {
			initHeadportraitView(dataList.get(position).getImg(),Holder.ivHeadPortrait);
			Holder.tvManagerName.setText(dataList.get(position).getName());
			Holder.tvManagerPhone.setText(dataList.get(position).getMobileNo());
			// Subject ids "1", "2" and "3" map to their labels. Any other id shows the
			// unknown-subject label, and a null id throws from equals.
			if(dataList.get(position).getSubjectId().equals("1")){
				Holder.tvSubject.setText("语文");
			}else if(dataList.get(position).getSubjectId().equals("3")){
				Holder.tvSubject.setText("英语");
			}else if(dataList.get(position).getSubjectId().equals("2")){
				Holder.tvSubject.setText("数学");
			}else{
				Holder.tvSubject.setText("未知科目");
			}
		}
		return convertView;
	}
	
	/**
	 * Builds a new options object on each call and stores it, along with the loader singleton, in
	 * fields, then starts an asynchronous load into v. With memory and disk caching, a URL shown
	 * again can be served without downloading it. RGB_565 uses two bytes per pixel against four
	 * for ARGB_8888.
	 */
	private void initHeadportraitView(String imageURL, ImageView v) {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.displayImage(imageURL, v, options);
	}
	
	public class ViewHolder{
		LinearLayout llItem;
		ImageView ivHeadPortrait;
		TextView tvManagerName,tvManagerPhone,tvSubject;
	}
}
