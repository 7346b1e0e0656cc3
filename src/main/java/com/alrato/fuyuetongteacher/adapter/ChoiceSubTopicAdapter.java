package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.SubTopic;
import com.alrato.fuyuetongteacher.util.StringUtil;

import java.util.List;

/**
 * Renders sub-topics as numbered lines such as '1、<description>', where the description is first
 * passed through StringUtil.decodeUnicode. Update refills the list given to the constructor in
 * place and redraws.
 */
public class ChoiceSubTopicAdapter extends BaseAdapter{
	private ViewHolder Holder;
	private List<SubTopic> dataList;
	private Context context;

	public ChoiceSubTopicAdapter(Context context,List<SubTopic> dataList) {
		this.context=context;
		this.dataList=dataList;
	}

	/**
	 * 更新数据，填充数据，刷新列表
	 * 
	 * @param list
	 */
	public void Update(List<SubTopic> list) {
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
		// New rows inflate item_choice_subtopic and keep their holder in the view tag; recycled
		// rows take it back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_subtopic, null);
			Holder = new ViewHolder();
			Holder.tvSubTopicName=(TextView)convertView.findViewById(R.id.tvSubTopicName);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		if (dataList.get(position) != null) {
			 // The number prefix is position+1, so the third row starts with '3、' followed by the
			 // converted description.
			 String content=StringUtil.decodeUnicode(dataList.get(position).getSubTopicDes());
			Holder.tvSubTopicName.setText((position+1)+"、"+content);
		
		}	

		return convertView;
	}


	public class ViewHolder {	
		TextView tvSubTopicName;	
	}

}
