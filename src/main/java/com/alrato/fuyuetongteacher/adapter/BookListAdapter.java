package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Book;

import java.util.List;

/**
 * Lists books as '<name>目录' titles and paints the title of the book whose id matches the current
 * choice in the title-bar colour, and all others black. The choice comes from the three-argument
 * constructor or from setCurentChoise, and Update refills the constructor's list in place.
 */
public class BookListAdapter extends BaseAdapter{
	private ViewHolder Holder;
	/**
	 * 当前选中的项
	 */
	private Book currentChoice=new Book();
	private List<Book> dataList;
	private Context context;

	public BookListAdapter(Context context,List<Book> dataList) {
		this.context=context;
		this.dataList=dataList;
	}

	public BookListAdapter(Context context,List<Book> dataList,Book currentChoice) {
		this.context=context;
		this.dataList=dataList;
		this.currentChoice=currentChoice;
	}
	
	public void Update(List<Book> list) {
		dataList.clear();
		dataList.addAll(0, list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Only stores the new choice; the highlight moves once the caller triggers a redraw, for
	 * example through notifyDataSetChanged or Update.
	 */
	public void setCurentChoise(final Book choice){
		currentChoice=choice;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grade, null);
			Holder = new ViewHolder();
			Holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		if (dataList.get(position) != null) {
			Holder.tvTitle.setText(dataList.get(position).getBookName()+"目录");
			// Matching uses book id equality, so two entries with the same id would both be
			// highlighted.
			if(currentChoice.getBookId().equals(dataList.get(position).getBookId())) Holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_bar_color));
			else Holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}


	public class ViewHolder {
		TextView tvTitle;
	}
}
