/*
 * Shows a paged list of homework-rate records for the logged-in teacher, with a pull-to-refresh
 * list and filters for grade, subject and date range. Each filter change writes into the shared
 * mSelectHomeWork request and calls getDataFromService, which resets paging and the list before
 * starting an AsyncLoader. AsyncLoader fills in the teacher, page and page size, posts the request
 * and parses the JSON reply with Gson. complete() then appends rows, advances PageNum, or shows
 * the No_Record header. A pull-up reuses the same request with the current PageNum to append the
 * next page, and error code "FYT000" logs the user out.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.SpinerAdapter;
import com.alrato.fuyuetongteacher.adapter.StatisticsAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectHomeWork;
import com.alrato.fuyuetongteacher.javabean.SelectHomeWork_Res;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.util.Util;
import com.alrato.fuyuetongteacher.widget.SpinerPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/* 
 * 描    述：学情分析
 */
public class StatisticalActivity extends Activity implements SpinerAdapter.IOnItemSelectListener, View.OnClickListener {

	private LinearLayout btnBack;
	private PullToRefreshListView lvWork = null;
	private ArrayList<SelectHomeWork_Res.data.homeworkList> HomeWorkList = new ArrayList<SelectHomeWork_Res.data.homeworkList>();
	private StatisticsAdapter Adapter;
	private SelectHomeWork_Res mSelectHomeWork_Res;
	private SelectHomeWork mSelectHomeWork = new SelectHomeWork();
	private LinearLayout No_Record, llPosition,llType,llState,llData;
	private TextView tvMessage,tvTitle,tvState,tvType;
	private int PageNum = 0;
	private Toast toast;

	private SpinerPopWindow<String> mSpinerPopWindow;
	private List<String> TypeList = new ArrayList<String>();
	private List<String> stateList = new ArrayList<String>();
	private String note;
	private String StartTime = "";
	private String EndtTime = "";
	private final int State = 1;
	private final int Type = 2;
	private String States = "0";
	private String types = "0";
	private boolean isPullUp = false;
	private Gson gson = new Gson();
	boolean xianzhi=false;
	private Dialog mDialog;


	/**
	 * Closes any loading dialog first. Message 2 shows the text held in note as a toast, and 110
	 * logs out and opens LoginActivity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (mDialog != null) {
				mDialog.dismiss();
			}

			Intent intent = new Intent();
			switch (msg.what) {
			case 2:
				Util.showShortToast(StatisticalActivity.this, note);

				break;

			case 110:
				AppApplication.Logout();
				intent.setClass(StatisticalActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_statistics);
		initView(); //加载控件
		getDataFromService();
	}

	private void initView() {

		// 返回按钮
		btnBack = (LinearLayout) findViewById(R.id.btnBack);



		// 没有数据显示 lvWork
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_message_record, null);
		// No_Record is added as a non-selectable list header rather than set as an empty view, so
		// complete() shows and hides it by removing and re-adding it.
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("暂没有数据");
		//弹出选择菜单框
		mSpinerPopWindow = new SpinerPopWindow<String>(this);
		mSpinerPopWindow.setItemListener(this);

		Adapter = new StatisticsAdapter(this);

		lvWork = (PullToRefreshListView) findViewById(R.id.clv_collection);

		Util.initPullListView(lvWork);
		//添加空布局
		lvWork.getRefreshableView().addHeaderView(No_Record, null, false);
		//为ListView控件绑定数据
		lvWork.setAdapter(Adapter);

		//标题
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("学情分析");

		//科目年级选择框布局
		llPosition = (LinearLayout) findViewById(R.id.llPosition);
		llType = (LinearLayout) findViewById(R.id.llType);
		llState = (LinearLayout) findViewById(R.id.llState);
		//年级选择控件
		tvState=(TextView) findViewById(R.id.tvState);
		//科目选择控件
		tvType=(TextView) findViewById(R.id.tvClassType);

		llData=(LinearLayout) findViewById(R.id.llData);
		//为控件绑定点击事件
		llType.setOnClickListener(this);

		llState.setOnClickListener(this);

		llData.setOnClickListener(this);

		btnBack.setOnClickListener(this);

		setList();

		//ListView下拉刷新，上拉加载功能
		lvWork.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pull-down clears only the date range on the request; grade and subject stay.
				// StartTime and EndtTime keep their values, so the date dialog reopens with the
				// last choice.
				mSelectHomeWork.setBeginDate("");
				mSelectHomeWork.setEndDate("");
				getDataFromService();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is not cleared here and PageNum is not reset, so the request asks for
				// the next page. After two non-empty pages PageNum is 2.
				isPullUp = true;
				new AsyncLoader().execute();
			}

		});

	}



	private  void  showDatePickerDialog(){

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		LayoutInflater inflater = LayoutInflater.from(this);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.time_dialog_layout, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		// The dialog takes three quarters of the screen width and half its height: a 1080x1920
		// display gives 540+270=810 by 960.
		dialog.getWindow().setLayout(width/2+width/4, height/2);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.dpPicker);
		final EditText tvStartTime=(EditText)layout.findViewById(R.id.tvStartTime);
		final EditText tvEndtTime=(EditText)layout.findViewById(R.id.tvEndtTime);
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar calendar = Calendar.getInstance();
		tvStartTime.requestFocus();
		tvStartTime.setTextColor(getResources().getColor(R.color.title_bar_color));
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// An empty StartTime or EndtTime means no date has been chosen yet, so that field starts
		// at today. Writing both back below means pressing confirm without changes sends today as
		// both dates.
		if(StartTime.equals("")) {
			tvStartTime.setText(format.format(calendar.getTime()));
		}else{
			tvStartTime.setText(StartTime);
		}
		if(EndtTime.equals("")) {
			tvEndtTime.setText(format.format(calendar.getTime()));
		}else{
			tvEndtTime.setText(EndtTime);
		}
		StartTime=tvStartTime.getText().toString();
		EndtTime=tvEndtTime.getText().toString();
		// xianzhi selects which field the picker edits: false for the start date, true for the end
		// date. Each dialog opens editing the start date.
		xianzhi=false;
		tvStartTime.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves normal touch handling (focus, cursor) to the EditText.
				xianzhi=false;
				tvStartTime.setTextColor(getResources().getColor(R.color.title_bar_color));
				tvEndtTime.setTextColor(getResources().getColor(R.color.black));
				return false;
			}
		});
		tvEndtTime.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				xianzhi=true;
				// calendar is shared with the picker listener and holds the last date picked.
				// Touching the end field therefore copies that date into the end date before the
				// picker starts editing it.
				tvEndtTime.setText(format.format(calendar.getTime()));
				EndtTime=tvEndtTime.getText().toString();
				tvEndtTime.setTextColor(getResources().getColor(R.color.title_bar_color));
				tvStartTime.setTextColor(getResources().getColor(R.color.black));
				return false;
			}
		});
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The calendar is updated first so that a later touch on the end field can reuse
				// this date.
				calendar.set(year, monthOfYear, dayOfMonth);

					if(xianzhi){
						tvEndtTime.setText(format.format(calendar.getTime()));
						EndtTime=tvEndtTime.getText().toString();
					}else {
						tvStartTime.setText(format.format(calendar.getTime()));
						StartTime=tvStartTime.getText().toString();
					}
				}
		});

		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View v) {  
				// Only confirm copies the chosen dates into the request and reloads; cancel leaves
				// the request unchanged.
				mSelectHomeWork.setBeginDate(StartTime);
				mSelectHomeWork.setEndDate(EndtTime);
				getDataFromService();
				dialog.dismiss();  
			}
		});

		LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	} 

	/**
	 * 处理查询结果
	 * @param mSelectHomeWork_Res 查询结果,为null时表示服务器或网络异常
	 */
	private void complete(SelectHomeWork_Res mSelectHomeWork_Res){
		// The loading dialog is closed on every branch, including failure.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		if(mSelectHomeWork_Res != null){
			//判断是否查询到数据
			if ("0".equals(mSelectHomeWork_Res.getErrorCode())) {				
				// A non-empty page is appended to rows already loaded, so the same path serves
				// both a fresh query (list just cleared) and a pull-up.
				if (mSelectHomeWork_Res.getData().getHomeworkList() != null && mSelectHomeWork_Res.getData().getHomeworkList().size() > 0) {

					List<SelectHomeWork_Res.data.homeworkList> temp = mSelectHomeWork_Res.getData().getHomeworkList();

					HomeWorkList.addAll(temp);

					if (temp.size() > 0) {
						PageNum++;
					}

					Adapter.setDataList(HomeWorkList);
					Adapter.notifyDataSetChanged();

					//ListView结束下拉刷新,上拉加载
					lvWork.onRefreshComplete();

					//移除没有作业的布局
					lvWork.getRefreshableView().removeHeaderView(No_Record);

				} else {

					// An empty page after a fresh query means no data at all, because
					// getDataFromService already cleared the list. After a pull-up it only means
					// there are no more pages, so the rows stay and a toast is shown.
					lvWork.onRefreshComplete();
					//如果是重新刷新返回没有数据，则显示空布局
					if (!isPullUp) {

						//重新为ListView绑定数据
						Adapter.setDataList(HomeWorkList);
						Adapter.notifyDataSetChanged();

						// The header is removed before it is added again so the list never holds
						// two copies of No_Record.
						lvWork.getRefreshableView().removeHeaderView(No_Record);
						lvWork.getRefreshableView().addHeaderView(No_Record, null, false);
					} else {
						//用SHORT_TOST信息提示用户已到底部
						toast = Toast.makeText(this,"到底了", Toast.LENGTH_SHORT);
						//设置toast居中显示
						toast.setGravity(Gravity.CENTER, 0, 0);
						//toast显示
						toast.show();
					}
				}

			}else if("FYT000".equals(mSelectHomeWork_Res.getErrorCode())){

				// Error code "FYT000" ends the session: the user is logged out, sent to the login
				// screen, and this activity is finished.
				lvWork.onRefreshComplete();

				AppApplication.Logout();
				Intent intent = new Intent();
				intent.setClass(StatisticalActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}else {
				//结束刷新
				lvWork.onRefreshComplete();
				// Any other error code is handled like an empty page: empty layout for a fresh
				// query, "到底了" toast for a pull-up.
				if (!isPullUp) {
					Adapter.setDataList(HomeWorkList);
					Adapter.notifyDataSetChanged();

					lvWork.getRefreshableView().removeHeaderView(No_Record);
					lvWork.getRefreshableView().addHeaderView(No_Record, null, false);
				} else {

					//用SHORT_TOST信息提示用户已到底部
					toast = Toast.makeText(this,"到底了", Toast.LENGTH_SHORT);
					//设置toast居中显示
					toast.setGravity(Gravity.CENTER, 0, 0);
					//toast显示
					toast.show();
				}
			}

		}else{
			// A null result means the server or network failed. Rows already shown are kept, and
			// the empty header appears only if nothing was loaded.
			if (HomeWorkList.size() == 0) {
				lvWork.getRefreshableView().removeHeaderView(No_Record);
				lvWork.getRefreshableView().addHeaderView(No_Record, null, false);
			}
			toast = Toast.makeText(this,"服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
			//设置toast居中显示
			toast.setGravity(Gravity.CENTER, 0, 0);
			//toast显示
			toast.show();
			//结束刷新
			lvWork.onRefreshComplete();			
		}
	}

	private void getDataFromService(){
		//显示加载框
		mDialog = DialogUtil.createLoadingDialog(this, "正在查询...", false);
		// Resetting isPullUp, PageNum and the list makes the next response replace the list from
		// page 0 instead of appending to it.
		isPullUp = false;
		PageNum = 0;
		HomeWorkList.clear();
		new AsyncLoader().execute();
	}

	public void openStatus(){
		// Both dropdowns reuse one popup. The third argument tags which list is shown and comes
		// back as the type in onItemClick, so setSpinerText knows whether a grade or a subject was
		// picked.
		mSpinerPopWindow.refreshData(stateList, 0, State);
		// The popup is anchored below llPosition and matches its width for both filters.
		showSpinWindow(llPosition.getWidth(),llPosition); //设置显示宽度并弹出下拉框
	}

	public void openType() {
		mSpinerPopWindow.refreshData(TypeList, 0, Type);           
		showSpinWindow(llPosition.getWidth(),llPosition);
	}

	private void showSpinWindow(int width,View Layout){
		mSpinerPopWindow.setWidth(width);
		mSpinerPopWindow.showAsDropDown(Layout);
	}

	/**
	 * 设置选择的科目以及年级
	 * @param pos
	 * @param type
	 */
	private void setSpinerText(int pos, int type){
		// The code sent to the server is the list position as a string. For example, picking "三年级"
		// at position 3 sends grade "3", and position 0 means all grades or subjects.
		switch (type){
			case State:
				if(pos >= 0 && pos <= stateList.size()){
					String value = stateList.get(pos);
					tvState.setText(value);
					switch (pos){
						case 0:
							States = "0";
							break;
						case 1:
							States = "1";
							break;
						case 2:
							States = "2";
							break;
						case 3:
							States = "3";
							break;
						case 4:
							States = "4";
							break;
						case 5:
							States = "5";
							break;
						case 6:
							States = "6";
							break;
					}
				}
				// For grades, the reload runs even when pos fails the range check. A negative pos
				// therefore reloads with the previously chosen grade. For subjects, the reload
				// happens only inside the check.
				mSelectHomeWork.setGrade(States);
				getDataFromService();
				break;
			case Type:
				if(pos >= 0 && pos <= TypeList.size()){
					String value = TypeList.get(pos);
					tvType.setText(value);
					switch (pos){
						case 0:
							types = "0";
							break;
						case 1:
							types = "1";
							break;
						case 2:
							types = "2";
							break;
						case 3:
							types = "3";
							break;
					}
					mSelectHomeWork.setSubjectId(types);
					getDataFromService();
				}
				break;

		}
	}

	/**
	 * 添加选择列表
	 */
	private void setList(){
		// The order of these entries matters: each index is the code setSpinerText sends, so
		// inserting or reordering items changes which grade or subject the server receives.
		TypeList.add("全部科目");
		TypeList.add("语文");
		TypeList.add("数学");
		TypeList.add("英语");

		stateList.add("全部年级");
		stateList.add("一年级");
		stateList.add("二年级");
		stateList.add("三年级");
		stateList.add("四年级");
		stateList.add("五年级");
		stateList.add("六年级");
	}

	/**
	 *恢复时调用，防止在别的界面点击Home键再返回，此时计时器不再计算该界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 *停止时调用，防止在别的界面点击Home键再返回，计时器没有停止错误
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}



	@Override
	public void onClick(View v) {
		// Dispatches clicks on the grade, subject and date filter areas and the back button, which
		// are registered in initView.
		switch (v.getId()){
			case R.id.llState:
				openStatus();
				break;
			case R.id.llType:
				openType();
				break;
			case R.id.llData:
				showDatePickerDialog();
				break;
			case R.id.btnBack:
				finish();
				break;

		}
	}



	@Override
	public void onItemClick(int pos, int Type) {
		// The Type parameter shadows the constant field. It carries the tag passed to refreshData,
		// either State (1) or Type (2).
		setSpinerText(pos, Type);
	}



	/**
	 * Runs one page request. Fields are read when the task starts, so the current PageNum and
	 * filters are used, and complete() runs on the UI thread afterwards.
	 */
	private class AsyncLoader extends AsyncTask<Void, Void, SelectHomeWork_Res>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// These values are set before every request. Only the page number changes between
			// pages; the page size stays fixed at 10 rows.
			mSelectHomeWork.setBizCode("FYT043");
			// AppApplication.mUser must already be set, because its role id is sent as the teacher
			// id.
			mSelectHomeWork.setTeacherId(AppApplication.mUser.getRoleId());
			mSelectHomeWork.setPageNum(String.valueOf(PageNum));
			mSelectHomeWork.setPageSize("10");
		}

		@Override
		protected SelectHomeWork_Res doInBackground(Void... arg0) {
			// The whole mSelectHomeWork request, including the filters and paging set above, is
			// posted to the server address from Data.GetIP() with this path.
			String jsonString = HttpUtil.doPost(Data.GetIP() + "subject/selectHomeworkRateNew.form", mSelectHomeWork);

			// If the reply parses to null, complete() takes its failure branch. The result is also
			// stored in mSelectHomeWork_Res from this background thread.
			mSelectHomeWork_Res = gson.fromJson(jsonString, SelectHomeWork_Res.class);

			return mSelectHomeWork_Res;
		}

		@Override
		protected void onPostExecute(SelectHomeWork_Res result) {
			super.onPostExecute(result);
			complete(result);
		}

	}

}
