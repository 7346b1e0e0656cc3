/*
 * Lists classes in item_my_class rows showing a grade label, the class name, the class number and
 * the value of getTotal. Tapping a row opens MyClassDetialActivity2 with the tapped ClassModel
 * passed as the CLASS_ENTITY extra. Update and Clear edit the list given to the constructor in
 * place and then refresh the view.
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
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.ui.MyClassDetialActivity2;

import java.util.List;

public class MyClassListAdapter extends BaseAdapter{

    private Context context;
    private List<ClassModel> dataList;
    private ViewHolder Holder;


    public MyClassListAdapter(Context context, List<ClassModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * The clear runs before the add, so passing the adapter's own list object leaves it empty;
     * dataList must be a separate list.
     */
    public void Update(List<ClassModel> dataList) {
        this.dataList.clear();
        this.dataList.addAll(0, dataList);

        notifyDataSetChanged();
    }
    /**
     * Empties the shared list and redraws, so getCount returns 0 right away.
     */
    public void Clear() {
        this.dataList.clear();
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
            convertView=LayoutInflater.from(context).inflate(R.layout.item_my_class, null);
            Holder=new ViewHolder();

            Holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem); // 记录item
            Holder.tvGrade = (TextView) convertView.findViewById(R.id.tvGrade);
            Holder.tvClassName = (TextView) convertView.findViewById(R.id.tvClassName);
            Holder.tvClassNo = (TextView) convertView.findViewById(R.id.tvClassNo);
            Holder.tvClassCount = (TextView) convertView.findViewById(R.id.tvClassCount);

            convertView.setTag(Holder);
        }else {
            Holder = (ViewHolder) convertView.getTag();
        }


        // A null entry skips both the text updates and the listener, so a recycled row keeps its
        // previous content and click target.
        if (dataList.get(position) != null) {

            // Grade codes "1" to "6" map to the first- through sixth-grade labels, and anything
            // else shows the unknown-grade text. getGrade() must not return null, or equals
            // throws.
            if (dataList.get(position).getGrade().equals("1")) {
                Holder.tvGrade.setText("一年级");
            } else if (dataList.get(position).getGrade().equals("2")) {
                Holder.tvGrade.setText("二年级");
            } else if (dataList.get(position).getGrade().equals("3")) {
                Holder.tvGrade.setText("三年级");
            } else if (dataList.get(position).getGrade().equals("4")) {
                Holder.tvGrade.setText("四年级");
            } else if (dataList.get(position).getGrade().equals("5")) {
                Holder.tvGrade.setText("五年级");
            } else if (dataList.get(position).getGrade().equals("6")) {
                Holder.tvGrade.setText("六年级");
            } else {
                Holder.tvGrade.setText("未知年級");
            }

            Holder.tvClassName.setText(dataList.get(position).getClassName());
            Holder.tvClassNo.setText(dataList.get(position).getClassNo());
            Holder.tvClassCount.setText(dataList.get(position).getTotal());


            // The listener captures this call's position and is set again on every bind, so a
            // recycled row opens the class it now shows. putExtra accepts the ClassModel only if
            // it is Serializable or Parcelable.
            Holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyClassDetialActivity2.class);
                    intent.putExtra("CLASS_ENTITY", dataList.get(position));
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }


    public class ViewHolder {
        LinearLayout llItem;
        TextView  tvGrade, tvClassName, tvClassNo, tvClassCount;
    }
}
