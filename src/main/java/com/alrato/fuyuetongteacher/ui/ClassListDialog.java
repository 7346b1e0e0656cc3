/*
 * Shows a list of classes, passed in under CLASS_LIST, inside a styled Dialog that this Activity
 * hosts, and hands the chosen class back to the caller. Tapping a row returns CLASSID and
 * CLASSNAME with RESULT_OK. Cancelling by the back key or by touching outside finishes without
 * setting a result. The dialog's padding is sized from the display once layout runs.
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
import com.alrato.fuyuetongteacher.adapter.ClassListAdapter;
import com.alrato.fuyuetongteacher.model.ClassModel;

import java.util.List;

public class ClassListDialog extends Activity {

	private ListView lvData;
	private ClassListAdapter adapter;
	private List<ClassModel> DataList;
	private Dialog dialog;
	public static final String CLASS_LIST = "CLASS_LIST";
	public static final String CLASSID = "CLASSID";
	public static final String CLASSNAME = "CLASSNAME";
	private LinearLayout mLinearLayout;
	private WindowManager wm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new Dialog(this, R.style.ShareDialog);
		dialog.setContentView(R.layout.layout_list_dialog);
		lvData = (ListView) dialog.findViewById(R.id.lvChild);
		// The caller must put a serializable List of ClassModel under CLASS_LIST. The same list
		// backs the adapter and the click lookup, so row positions match list indexes.
		DataList = (List<ClassModel>) this.getIntent().getExtras()
				.getSerializable(CLASS_LIST);

		lvData.setDividerHeight(0);
		adapter = new ClassListAdapter(this, DataList);
		lvData.setAdapter(adapter);

		mLinearLayout = (LinearLayout) dialog.findViewById(R.id.llChild);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initLayout();
		
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Cancel covers outside touches and the back key, both enabled above. Finishing here
		// without setResult leaves the caller with RESULT_CANCELED.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}

		});

		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra(CLASSID, DataList.get(position).getClassId());
				intent.putExtra(CLASSNAME, DataList.get(position)
						.getClassName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private void initLayout() {
		ViewTreeObserver vto1 = mLinearLayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass of the container and sets the same padding each time.
				// Left and right get one fifteenth of the display width, top and bottom one
				// twentieth of its height, e.g. 72 and 96 pixels on a 1080 by 1920 screen.
				mLinearLayout.setPadding(wm.getDefaultDisplay().getWidth() / 15, wm.getDefaultDisplay().getHeight() / 20, wm.getDefaultDisplay().getWidth() / 15, wm.getDefaultDisplay().getHeight() / 20);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cancel fires the cancel listener, so the caller again gets no result; super still
			// runs after finish.
			dialog.dismiss();
			dialog.cancel();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog together with the Activity that owns it.
		dialog.dismiss();
		super.onDestroy();
	}

}
