/*
 * Shows a list of Unit entries in a dialog hosted by this activity and returns the selected unit
 * to the caller. The units come in through a Serializable intent extra and are displayed by
 * UnitListAdapter. A tapped row sends back its unit id and name with RESULT_OK. Cancelling, an
 * outside touch or the back key finishes without a result. This dialog uses smaller proportional
 * padding than its list-dialog siblings.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.UnitListAdapter;
import com.alrato.fuyuetongteacher.model.Unit;

import java.util.List;

public class DialogUnitList extends Activity {
	public static final String UNIT_ID = "UNIT_ID";
	public static final String UNIT_NAME = "UNIT_NAME";
	public static final String UNIT_LIST = "UNIT_LIST";

	private ListView lvData;
	private UnitListAdapter adapter;
	private Dialog dialog;
	private WindowManager wm;
	private LinearLayout mLinearLayout;
	private List<Unit> DataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new Dialog(this, R.style.ShareDialog);
		dialog.setContentView(R.layout.layout_list_dialog);
		lvData = (ListView) dialog.findViewById(R.id.lvChild);
		// The caller must put a Serializable List<Unit> into the intent's extras under UNIT_LIST.
		DataList = (List<Unit>) getIntent().getExtras().getSerializable(
				UNIT_LIST);
		lvData.setDividerHeight(0);
		adapter = new UnitListAdapter(DialogUnitList.this, DataList);
		lvData.setAdapter(adapter);
		mLinearLayout = (LinearLayout) dialog.findViewById(R.id.llChild);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initLayout();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Cancelling closes the activity without setting a result, which leaves RESULT_CANCELED
		// for the caller.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface _dialog) {
				_dialog.dismiss();
				finish();
			}
		});
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// The unit at the tapped position supplies UNIT_ID and UNIT_NAME. This assumes the
				// adapter lists rows in DataList order.
				Intent intent = new Intent();
				// 把返回数据存入Intent
				intent.putExtra(UNIT_ID, DataList.get(position).getUnitId());
				intent.putExtra(UNIT_NAME, DataList.get(position).getUnitName());
				// 设置返回数据
				DialogUnitList.this.setResult(RESULT_OK, intent);
				// 关闭Activity
				finish();
			}
		});
	}

	/**
	 * The padding is a twenty-fifth of the width on the sides and a thirtieth of the height on top
	 * and bottom. A 1080x1920 screen gives 43 pixels (1080/25 = 43.2, truncated) and 64 pixels.
	 * The padding is reapplied on each global layout.
	 */
	private void initLayout() {
		ViewTreeObserver vto1 = mLinearLayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mLinearLayout.setPadding(wm.getDefaultDisplay().getWidth() / 25,
						wm.getDefaultDisplay().getHeight() / 30, wm
								.getDefaultDisplay().getWidth() / 25, wm
								.getDefaultDisplay().getHeight() / 30);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back tears down the dialog and the activity without a result, then passes the event on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			dialog.cancel();
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}
