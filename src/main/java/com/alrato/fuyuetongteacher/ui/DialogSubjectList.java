/*
 * Presents a list of Subject entries in a dialog and reports the chosen one back to the activity
 * that started it. The list comes from a Serializable intent extra and feeds SubjectListAdapter.
 * Tapping a row sets RESULT_OK with the subject's id and name under SUBJECT_ID and SUBJECT_NAME,
 * then finishes. Cancelling the dialog or pressing back finishes without any result data.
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
import com.alrato.fuyuetongteacher.adapter.SubjectListAdapter;
import com.alrato.fuyuetongteacher.model.Subject;

import java.util.List;

public class DialogSubjectList extends Activity{
	public static final String SUBJECT_ID="SUBJECT";
	public static final String SUBJECT_NAME="SUBJECT_NAME";
	public static final String SUBJECT_LIST="SUBJECT_LIST";
	private ListView lvData;
	private SubjectListAdapter adapter;	
	private Dialog dialog;
	private WindowManager wm;
	private LinearLayout mLinearLayout;
	private List<Subject> DataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new Dialog(this, R.style.ShareDialog);
		dialog.setContentView(R.layout.layout_list_dialog);
		lvData=(ListView) dialog.findViewById(R.id.lvChild);
		// The intent's extras must hold a Serializable List<Subject> under SUBJECT_LIST.
		DataList=(List<Subject>) getIntent().getExtras().getSerializable(SUBJECT_LIST);
		lvData.setDividerHeight(0);
		adapter=new SubjectListAdapter(DialogSubjectList.this, DataList);
		lvData.setAdapter(adapter);
		mLinearLayout=(LinearLayout)dialog.findViewById(R.id.llChild);
		wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// This only registers a layout listener, so the padding takes effect once the dialog is
		// shown and laid out.
		initLayout();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// This fires on an outside touch or a dialog back press. No result is set, so the caller
		// sees RESULT_CANCELED.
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
				// The adapter position is used as an index into DataList, so displayed rows must
				// match list order.
				Intent intent = new Intent();  
                 // 把返回数据存入Intent  
                intent.putExtra(SUBJECT_ID, DataList.get(position).getSubjectId());
                intent.putExtra(SUBJECT_NAME,DataList.get(position).getSubjectName());
                // 设置返回数据  
                DialogSubjectList.this.setResult(RESULT_OK, intent);  
                // 关闭Activity  
                finish();  
			}
		});
	}
	/**
	 * Side padding is the display width divided by 15, and top and bottom padding is the height
	 * divided by 20, both truncated. For example, 720x1280 yields 48 and 64 pixels. The listener
	 * is never removed, so every layout pass recomputes the padding.
	 */
	private void initLayout(){
		ViewTreeObserver vto1 = mLinearLayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
			@Override
			public void onGlobalLayout() {
				mLinearLayout.setPadding(wm.getDefaultDisplay().getWidth()/15, wm.getDefaultDisplay().getHeight()/20, 
						wm.getDefaultDisplay().getWidth()/15, wm.getDefaultDisplay().getHeight()/20); 
			}  
		});
		
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog and the activity without a result, then still falls through to
		// the superclass handler.
		if(keyCode==KeyEvent.KEYCODE_BACK){
           dialog.dismiss();
           dialog.cancel();
           finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}
}
