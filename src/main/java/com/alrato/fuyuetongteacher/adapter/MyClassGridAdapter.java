/*
 * Shows classes in a grid of item_my_class_gridview cells, each with the class name, a grade label
 * and a background that marks whether the class is checked. Update replaces the contents of the
 * list given to the constructor and refreshes the grid, so the caller's list changes too.
 */
package com.alrato.fuyuetongteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.ClassModel;

import java.util.List;

public class MyClassGridAdapter extends BaseAdapter{

    private List<ClassModel> dataList;
    private Context context;
    /**
     * One holder field is shared by all getView calls; during a call it points at the current
     * row's holder only.
     */
    private ViewHolder Holder;

    public MyClassGridAdapter(Context context, List<ClassModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * dataList must be a different list object from the adapter's own, because the clear runs
     * first and would otherwise leave nothing to add.
     */
    public void Update(List<ClassModel> dataList) {
        this.dataList.clear();
        this.dataList.addAll(0, dataList);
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
            convertView=LayoutInflater.from(context).inflate(R.layout.item_my_class_gridview, null);
            Holder=new ViewHolder();

            Holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
            Holder.tvGradeName = (TextView) convertView.findViewById(R.id.tvGradeName);
            Holder.tvClassName = (TextView) convertView.findViewById(R.id.tvClassName);

            convertView.setTag(Holder);
        }else {
            Holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled cell's views exactly as the last class set them.
        if (dataList.get(position) != null) {
            Holder.tvClassName.setText(dataList.get(position).getClassName());

            // Grade codes "1" to "6" map to the first- through sixth-grade labels. Any other
            // value, for example "7" or "", shows "***". getGrade() must not return null.
            if (dataList.get(position).getGrade().equals("1")) {
                Holder.tvGradeName.setText("一年级");
            } else if (dataList.get(position).getGrade().equals("2")) {
                Holder.tvGradeName.setText("二年级");
            } else if (dataList.get(position).getGrade().equals("3")) {
                Holder.tvGradeName.setText("三年级");
            } else if (dataList.get(position).getGrade().equals("4")) {
                Holder.tvGradeName.setText("四年级");
            } else if (dataList.get(position).getGrade().equals("5")) {
                Holder.tvGradeName.setText("五年级");
            } else if (dataList.get(position).getGrade().equals("6")) {
                Holder.tvGradeName.setText("六年级");
            } else  {
                Holder.tvGradeName.setText("***");
            }

            // A checked class gets the pressed button shape. Both branches set a background so
            // that a recycled cell never keeps the previous selection.
            if (dataList.get(position).isCheck()) {
                Holder.llItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_common_white_btn_pressed));
            } else {
                Holder.llItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_common_white_btn));
            }
        }
        return convertView;
    }


    public class ViewHolder {
        LinearLayout llItem;
        TextView tvGradeName, tvClassName;
    }
}
