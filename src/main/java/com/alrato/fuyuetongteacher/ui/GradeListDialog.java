/*
 * Shows a grade list, read from the launching intent's extras, inside a dialog owned by this
 * activity, and returns the tapped grade to the caller. A tap puts the grade's ID under GRADE and
 * its name under GRADENAME with RESULT_OK, then finishes. A touch outside or the back key finishes
 * without setting a result.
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
import com.alrato.fuyuetongteacher.adapter.GradeListAdapter;
import com.alrato.fuyuetongteacher.model.Grade;

import java.util.List;

/**
 * 年级列表对话框
 */
public class GradeListDialog extends Activity {

	public final static String GRADE_LIST = "GRADE_LIST"; // 值
	public final static String GRADE = "GRADE"; // 值
	public final static String GRADENAME = "GRADENAME"; // 值

	private WindowManager wm; // 窗口管理

	private Dialog dialog;
	private ListView lvData; // 列表
	private List<Grade> DataList; // 数据
	private GradeListAdapter adapter;
	private LinearLayout mLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialog = new Dialog(this, R.style.ShareDialog);

		dialog.setContentView(R.layout.layout_list_dialog);

		lvData = (ListView) dialog.findViewById(R.id.lvChild);

		// Read by the literal that matches GRADE_LIST. The same list backs the adapter and is
		// indexed by click position, so both must stay one list.
		DataList = (List<Grade>) this.getIntent().getExtras()
				.getSerializable("GRADE_LIST");

		lvData.setDividerHeight(0);

		adapter = new GradeListAdapter(this, DataList);

		lvData.setAdapter(adapter);
		mLinearLayout = (LinearLayout) dialog.findViewById(R.id.llChild);

		wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		// Registered before show() so the listener is in place for the dialog's first layout pass.
		initLayout();

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		// Cancel comes from a touch outside or the back key, and finishing here keeps the activity
		// from outliving its dialog.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();

				GradeListDialog.this.finish();
			}
		});

		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();

				Intent intent = new Intent();
				intent.putExtra(GRADE, DataList.get(position).getGradeID());
				intent.putExtra(GRADENAME, DataList.get(position).getGradeName());
				setResult(RESULT_OK, intent);
				finish();

			}
		});

	}

	/**
	 * 设置布局的位置
	 */
	private void initLayout() {

		ViewTreeObserver vto1 = mLinearLayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Side padding is a fifteenth of the display width and top and bottom padding a
				// twentieth of its height. On a 1080×1920 display that gives 72 px and 96 px.
				mLinearLayout
						.setPadding(wm.getDefaultDisplay().getWidth() / 15,
								wm.getDefaultDisplay().getHeight() / 20,
								wm.getDefaultDisplay().getWidth() / 15,
								wm.getDefaultDisplay().getHeight() / 20);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancelling also runs the cancel listener, and the key still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			dialog.cancel();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		dialog.dismiss();
		super.onDestroy();
	}
}
