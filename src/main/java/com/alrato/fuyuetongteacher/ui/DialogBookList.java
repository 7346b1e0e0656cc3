/*
 * Shows a list of Book entries in a cancelable dialog that this activity hosts, and hands the
 * tapped entry back to the caller. onCreate reads the list from the launching intent, binds it
 * through BookListAdapter and installs the padding, cancel and click listeners. A row tap returns
 * that book's id and name with RESULT_OK. Cancelling, touching outside the dialog or pressing back
 * finishes the activity without setting a result.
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
import com.alrato.fuyuetongteacher.adapter.BookListAdapter;
import com.alrato.fuyuetongteacher.model.Book;

import java.util.List;

public class DialogBookList extends Activity {
	public static final String BOOK_ID="BOOK_ID";
	public static final String BOOK_NAME="BOOK_NAME";
	public static final String BOOK_LIST="BOOK_LIST";
	
	private ListView lvData;
	private BookListAdapter adapter;	
	private Dialog dialog;
	private WindowManager wm;
	private LinearLayout mLinearLayout;
	private List<Book> DataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Dialog carries the whole UI, and its lifetime is tied to this activity by the
		// listeners below.
		dialog = new Dialog(this, R.style.ShareDialog);
		dialog.setContentView(R.layout.layout_list_dialog);
		lvData=(ListView) dialog.findViewById(R.id.lvChild);
		// The launching intent must carry extras that hold a Serializable List<Book> under
		// BOOK_LIST.
		DataList=(List<Book>) getIntent().getExtras().getSerializable(BOOK_LIST);
		lvData.setDividerHeight(0);
		adapter=new BookListAdapter(DialogBookList.this, DataList);
		lvData.setAdapter(adapter);
		mLinearLayout=(LinearLayout)dialog.findViewById(R.id.llChild);
		wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		initLayout();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Back presses and touches outside the dialog end here, so the caller gets the default
		// RESULT_CANCELED and no data.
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
				// The tapped position indexes DataList directly, so the adapter must show the rows
				// in list order.
				Intent intent = new Intent();  
                 // 把返回数据存入Intent  
                intent.putExtra(BOOK_ID, DataList.get(position).getBookId());
                intent.putExtra(BOOK_NAME,DataList.get(position).getBookName());
                // 设置返回数据  
                DialogBookList.this.setResult(RESULT_OK, intent);  
                // 关闭Activity  
                finish();  
			}
		});
	}
	/**
	 * The padding is a fifteenth of the screen width on the sides and a twentieth of the height on
	 * the top and bottom, truncated by integer division. A 1080x1920 screen gives 72 and 96
	 * pixels. The listener stays registered and reapplies the padding on every layout pass.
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
		// Back closes the dialog and finishes without a result, and the key event is still passed
		// to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
           dialog.dismiss();
           dialog.cancel();
           finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}
}
