/*
 * Shows error-rate statistics for one homework item passed in under "homeworkList": the subject,
 * the book name, the rate as text and an animated round progress bar. onCreate binds the views,
 * fills subject and book from the item and starts AsyncLoader. AsyncLoader posts the item's flow
 * id to the server and, on a "0" error code, overwrites subject and book with the server's values.
 * The rate shown comes only from the item, not from the response.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetErrorRate;
import com.alrato.fuyuetongteacher.javabean.GetErrorRate_Res;
import com.alrato.fuyuetongteacher.javabean.SelectHomeWork_Res;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.RoundProgressBar;

public class ClassStatisticsActivity extends Activity implements View.OnClickListener{
	
	/**
	 * 控件
	 */
	private LinearLayout btnBack;
	/**科目*/
	private TextView tvSubject;
	/**教材名称*/
	private TextView tvBook;
	/**进度*/
	private TextView tvProgress;
	private TextView tvPercent;
	/**排名*/
	private TextView tvPaiMing;
	/**进度条*/
	private RoundProgressBar rbBar;
	private TextView tvTitle;
	
	
	/**
	 * Never changed here, so initial() briefly shows "0.0" until onCreate replaces the text.
	 */
	private float progress = 0;
	/**
	 * Counter shared with the animation thread; setProcess resets it to 0 before each run.
	 */
	private float progressStrat = 0;
	private GetErrorRate mGetErrorRate = new GetErrorRate();
	private GetErrorRate_Res mGetErrorRate_Res;
	public Gson gson = new Gson();
	private String flowId;
	private Toast toast;
	private	SelectHomeWork_Res.data.homeworkList mhomeworkList;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_me_statistics);
		// The caller must pass this extra, since every later step reads from it.
		mhomeworkList = (SelectHomeWork_Res.data.homeworkList) getIntent().getSerializableExtra("homeworkList");
		initial();
		setText(mhomeworkList.getSubjectName(),mhomeworkList.getBookName(),mhomeworkList.getFlowId());

		// A missing or empty rate shows "暂未统计" with the percent sign hidden. Otherwise the raw
		// string is shown and parsed as a float, and a non-numeric rate makes parseFloat throw.
		if(mhomeworkList.getErrorRate()==null||mhomeworkList.getErrorRate().equals("")){
			setProcess(0);
			tvProgress.setText("暂未统计" );
			tvPercent.setVisibility(android.view.View.GONE);
		}else{
			tvPercent.setVisibility(android.view.View.VISIBLE);
			tvProgress.setText(mhomeworkList.getErrorRate());
			setProcess(Float.parseFloat(mhomeworkList.getErrorRate()));
		}
	}
	
	/**
	 * A null result, from a failed request or an unparsable body, is ignored and the intent's
	 * values stay on screen. Any code other than "0" only shows the server message in a centred
	 * toast.
	 */
	private void complete(GetErrorRate_Res mGetErrorRate_Res) {
		if (mGetErrorRate_Res != null) {
			if ("0".equals(mGetErrorRate_Res.getErrorCode())) {
				tvSubject.setText(mGetErrorRate_Res.getData().getSubjectName());
				tvBook.setText("《" + mGetErrorRate_Res.getData().getBookName() +"》");
			} else {
				toast = Toast.makeText(this, mGetErrorRate_Res.getErrorMsg(),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	
	/**
	 * Raises the bar by one every 30 ms on a separate thread while the counter is at most
	 * mprogress, so it stops at the first whole number above the target. For example, 42.5 takes
	 * 43 steps to reach 43 in about 1.3 s, and 0 still ends at 1.
	 */
	private void setProcess(final float mprogress){
		progressStrat = 0;
		new Thread(){@Override
		public void run() {
			while (progressStrat <= mprogress) {
				progressStrat++;
				rbBar.setProgress(progressStrat);
				try {
					sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}}.start();
		
	}
	
	private void initial() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		tvSubject = (TextView) findViewById(R.id.tvSubject);
		tvBook = (TextView) findViewById(R.id.tvBook);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		tvPercent = (TextView) findViewById(R.id.tvPercent);
		tvProgress.setText(progress + "");
		tvPaiMing = (TextView) findViewById(R.id.tvPaiMing);
		tvPaiMing.setVisibility(View.GONE);
		rbBar = (RoundProgressBar) findViewById(R.id.rbBar);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("作业统计");
		btnBack.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		// Returns true for every key, so no key event reaches the default handling; only back does
		// anything.
		return true;
	}

	public void setText(String SubjectName,String bookName,String mflowId) {
		tvSubject.setText(SubjectName);
		tvBook.setText("《" + bookName +"》");
		// Stored in a field because doInBackground reads it when the task runs.
		flowId = mflowId;	
		new AsyncLoader().execute();
	}
	
	private class AsyncLoader extends AsyncTask<Void, Void, GetErrorRate_Res> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected GetErrorRate_Res doInBackground(Void... params) {
			// Fills the single request object held by the activity; one loader runs per onCreate.
			mGetErrorRate.setBizCode("FYT043");
			mGetErrorRate.setFlowId(flowId);
			String result = HttpUtil.doPost(
					Data.GetIP()+
					"workError/getBookInformation.form", mGetErrorRate);
			mGetErrorRate_Res = gson.fromJson(result, GetErrorRate_Res.class);
			return mGetErrorRate_Res;
		}
		
		/** 
		 * 该函数运行在UI线程中，用于在异步操作完成时，进行一些UI操作 
		 */
		@Override
		protected void onPostExecute(GetErrorRate_Res result) {
			super.onPostExecute(result);
			complete(result);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

}
