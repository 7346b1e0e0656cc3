/*
 * Lets the user pick one ClassTime from a list shown in a dialog, and returns the choice to the
 * starting activity. The list arrives as a Serializable intent extra and is bound through
 * ClassTimeListAdapter. onCreate then wires listeners so that a tapped row replies with RESULT_OK
 * and its class id and name. Every other exit path, whether cancel, an outside touch or the back
 * key, closes the activity without a result.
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
import com.alrato.fuyuetongteacher.adapter.ClassTimeListAdapter;
import com.alrato.fuyuetongteacher.model.ClassTime;

import java.util.List;

public class DialogClassTimeList extends Activity {
	public static final String CLASSTIME_ID = "CLASSTIME_ID";
	public static final String CLASSTIME_NAME = "CLASSTIME_NAME";
	public static final String CLASSTIME_LIST = "CLASSTIME_LIST";

	private ListView lvData;
	private ClassTimeListAdapter adapter;
	private Dialog dialog;
	private WindowManager wm;
	private LinearLayout mLinearLayout;
	private List<ClassTime> DataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new Dialog(this, R.style.ShareDialog);
		dialog.setContentView(R.layout.layout_list_dialog);
		lvData = (ListView) dialog.findViewById(R.id.lvChild);
		// Requires extras that carry a Serializable List<ClassTime> under CLASSTIME_LIST.
		DataList = (List<ClassTime>) getIntent().getExtras().getSerializable(
				CLASSTIME_LIST);
		lvData.setDividerHeight(0);
		adapter = new ClassTimeListAdapter(DialogClassTimeList.this, DataList);
		lvData.setAdapter(adapter);
		mLinearLayout = (LinearLayout) dialog.findViewById(R.id.llChild);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The padding is computed only once layout runs, after the dialog has been shown, not at
		// this call.
		initLayout();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The cancel path finishes the activity without calling setResult, so the caller receives
		// RESULT_CANCELED.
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
				// The reply takes getClassId and getClassName from DataList at the tapped
				// position, which relies on the adapter keeping list order.
				Intent intent = new Intent();
				// 把返回数据存入Intent
				intent.putExtra(CLASSTIME_ID, DataList.get(position)
						.getClassId());
				intent.putExtra(CLASSTIME_NAME, DataList.get(position)
						.getClassName());
				// 设置返回数据
				DialogClassTimeList.this.setResult(RESULT_OK, intent);
				// 关闭Activity
				finish();
			}
		});
	}

	/**
	 * Insets the dialog's root layout by one fifteenth of the display width left and right and one
	 * twentieth of the height top and bottom. For example, an 800x1280 display gives 53 and 64
	 * pixels after integer division. The values are set again on each global layout.
	 */
	private void initLayout() {
		ViewTreeObserver vto1 = mLinearLayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mLinearLayout.setPadding(wm.getDefaultDisplay().getWidth() / 15,
						wm.getDefaultDisplay().getHeight() / 20, wm
								.getDefaultDisplay().getWidth() / 15, wm
								.getDefaultDisplay().getHeight() / 20);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Dismisses and cancels the dialog, then finishes with no result before handing the key to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			dialog.cancel();
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}
