/*
 * A drop-down list popup. refreshData loads the items and the selected position into a
 * SpinerAdapter. Tapping an item closes the popup and reports the position together with the tag
 * from the last refreshData call.
 */
package com.alrato.fuyuetongteacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.SpinerAdapter;

import java.util.List;

/**
 * 下拉选择框：选中一项后关闭，并把位置和列表标记交给监听者
 */
public class SpinerPopWindow<T> extends PopupWindow implements AdapterView.OnItemClickListener {
	private SpinerAdapter<T> mAdapter;
	private SpinerAdapter.IOnItemSelectListener mItemSelectListener;
	/**
	 * Not read by this class; refreshData stores it and each selection passes it back to the
	 * listener.
	 */
	private int mTag;

	public SpinerPopWindow(Context context) {
		super(context);
		ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		mAdapter = new SpinerAdapter<T>(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A transparent background together with focusable lets touches outside the popup and the
		// back key dismiss it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setItemListener(SpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<T> list, int selIndex, int tag) {
		mTag = tag;
		mAdapter.refreshData(list, selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismissed before the listener runs; without a listener, a tap only closes the popup.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos, mTag);
		}
	}
}
