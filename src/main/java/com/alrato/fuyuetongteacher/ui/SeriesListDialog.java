/*
 * Shows a list of Brandserie items in a full-screen Dialog hosted by this Activity and hands the
 * picked item back to the caller. The caller must put a serializable List<Brandserie> under
 * SERIES_LIST. A tap returns that element under SERIES with RESULT_OK. Cancelling by tapping
 * outside or pressing back finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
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
import com.alrato.fuyuetongteacher.adapter.ChoiceSeriesAdapter;
import com.alrato.fuyuetongteacher.model.Brandserie;

import java.util.List;

public class SeriesListDialog extends Activity {
	
	public static final String SERIES_LIST = "SERIES_LIST";
	public static final String SERIES = "SERIES";
	
    private Dialog dialog;
	private ListView lvData;
	private List<Brandserie> DataList;
	private ChoiceSeriesAdapter adapter;
	private LinearLayout mLinearLayout;
	private WindowManager wm;
	 @Override
	
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        dialog = new Dialog(this, R.style.ShareDialog);
	        dialog.setContentView(R.layout.layout_list_dialog);
	        lvData = (ListView) dialog.findViewById(R.id.lvChild);
	        // getExtras() must not be null here, so the activity cannot be started without extras.
	        DataList = (List<Brandserie>) getIntent().getExtras().getSerializable(
					SERIES_LIST);
			lvData.setDividerHeight(0);
			// The adapter and the click handler share DataList, so a click position indexes the
			// same list the rows were built from.
			adapter = new ChoiceSeriesAdapter(SeriesListDialog.this, DataList);
			lvData.setAdapter(adapter);
			this.mLinearLayout = (LinearLayout) dialog.findViewById(R.id.llChild);
			wm=(WindowManager)this.getSystemService(WINDOW_SERVICE);
			initLayout();
	        dialog.setCancelable(true);
	        dialog.setCanceledOnTouchOutside(true); 
	        dialog.show();
	        // Cancel only finishes and sets no result.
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
					// The Dialog is dismissed before finish() so its window does not outlive the
					// activity.
					dialog.dismiss();
					Intent intent = new Intent();
					// The caller reads the chosen item back from SERIES.
					intent.putExtra(SERIES, DataList.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
	 }
	 private void initLayout(){//初始化dialog,选择框四边的空距离
			// The listener stays registered, so the padding is reapplied on every layout pass. It
			// is 1/15 of the display width on the sides and 1/20 of the height on top and bottom.
			// For example, on a 1080x1920 display that is 72px on the sides and 96px on top and
			// bottom.
			ViewTreeObserver vto1 = this.mLinearLayout.getViewTreeObserver();
			vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mLinearLayout.setPadding(wm.getDefaultDisplay().getWidth() / 15,
							wm.getDefaultDisplay().getHeight() / 20,
							wm.getDefaultDisplay().getWidth() / 15,
							wm.getDefaultDisplay().getHeight() / 20);
				}
			});
		}
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				// cancel() also fires the OnCancelListener above, which calls dismiss() and
				// finish() again. The event is then still passed to super.
				dialog.cancel();
				finish();
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	
}
