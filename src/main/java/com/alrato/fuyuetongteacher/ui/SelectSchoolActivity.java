/*
 * Lets the user pick a school in the area whose id arrives as the COUNTRY_ID extra, and returns
 * the chosen SCHOOL_ID and SCHOOL_NAME to the caller with RESULT_OK. onCreate checks the extra,
 * then initView wires the views and starts GetSchool. GetSchool posts the request on a worker
 * thread and stores the parsed reply in the result field. The handler then runs on the main
 * thread, gives each school a sort letter and feeds the sorted list to the adapter. filterData
 * reads that same result, so typing in the search box has no effect until a reply with schools has
 * loaded.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.SchoolSortAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectSchool_Res;
import com.alrato.fuyuetongteacher.model.CharacterParser;
import com.alrato.fuyuetongteacher.model.PinyinComparator;
import com.alrato.fuyuetongteacher.model.School;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.ClearEditText;
import com.alrato.fuyuetongteacher.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectSchoolActivity  extends Activity implements View.OnClickListener{
	private LinearLayout btnBack;
	private TextView title;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SchoolSortAdapter adapter;
	private ClearEditText mClearEditText;
	
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Starts empty; it is sorted and handed to the adapter only so the list view has a backing
	 * list before the server reply replaces the contents through updateListView.
	 */
	private List<School> SourceDateList=new ArrayList<School>();
	
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private Gson gson=new Gson();
	private Dialog mDialog;
	private SelectSchool_Res result;
	public static final String SCHOOL_NAME="school_name";
	public static final String SCHOOL_ID="school_id";
	public static final String COUNTRY_ID="countryid";
	private String countryid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_school);
		Intent intent=this.getIntent();
		countryid=intent.getStringExtra(COUNTRY_ID);
		// Without an area id there is nothing to query, so the screen closes at once; the return
		// keeps initView and the request from running.
		if(countryid == null || countryid.isEmpty()) {
			this.finish();
			return;
		}
		initView();
	}
	private void initView() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped school is read back from the adapter, so the position matches
				// whichever filtered list is currently shown.
				Intent data=new Intent();
				setResult(RESULT_OK,data);
				data.putExtra(SCHOOL_ID,((School)adapter.getItem(position)).getSchoolId());
				data.putExtra(SCHOOL_NAME,((School)adapter.getItem(position)).getSchoolName());
				finish();
			}
		});
		
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SchoolSortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title=(TextView) findViewById(R.id.title);
		title.setText("选择学校");
		initViewListener();
		// Request form: business code FYT009, an empty equToken, the area id from the intent and
		// the client system name; GetSchool posts it to pub/selectSchools.form.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p1 = new BasicNameValuePair("bizCode","FYT009");
		BasicNameValuePair p2 = new BasicNameValuePair("equToken","");
		BasicNameValuePair p3 = new BasicNameValuePair("areaId",countryid);
		BasicNameValuePair p4 = new BasicNameValuePair("visitSys","android");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		GetSchool(params);
	}
	
	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
	public void GetSchool(final List<NameValuePair> entity) {
		// The loading dialog is created here and dismissed by the handler once the worker thread
		// reports back.
		mDialog = DialogUtil.createLoadingDialog(this,getResources().getString(R.string.loading),false);
		Thread thread=new Thread(){
			public void run() {
				// Runs off the main thread; the parsed reply goes into the result field, which the
				// handler and filterData read later, and a null parse is treated as a network
				// failure.
				result=gson.fromJson(HttpUtil.doPost(entity,Data.GetIP() + "pub/selectSchools.form"), SelectSchool_Res.class);
				Message m=new Message();
				Bundle bundle=new Bundle();
				if (result == null) {//网络接口异常
					m.what=0;
					bundle.putString("RESULT_CODE",getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}else if("0".equals(result.getErrorCode())){
					m.what=1;
					handler.sendMessage(m);
				}else if("FYT000".equals(result.getErrorCode())){
					m.what=-1;
					handler.sendMessage(m);
				}else{
					m.what=0;
					bundle.putString("RESULT_CODE",result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();		
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has begun finishing are ignored, so no
			// dialog or list update touches a closing screen.
			if(!SelectSchoolActivity.this.isFinishing()){
				mDialog.dismiss();
			    switch (msg.what) {
			    case 0:
			    	AlertDialogUtil.showDialog(SelectSchoolActivity.this,"提示",msg.getData().getString("RESULT_CODE"));
			    	break;
			    case 1:
			    	// Each school gets a sort letter from the first character of its converted
			    	// name, uppercased: a name converting to "beijing..." gets B, while one whose
			    	// first character falls outside A-Z, such as a digit, gets #. PinyinComparator
			    	// then orders the list by these letters before the adapter shows it.
			    	List<School> school_list = new ArrayList<School>();
			    	if(result.getData().getSchoolList()==null||result.getData().getSchoolList().size()==0){
						Toast.makeText(SelectSchoolActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}else{
						school_list.addAll(result.getData().getSchoolList());
						for(int i=0;i<school_list.size();i++){
							String pinyin = characterParser.getSelling(school_list.get(i).getSchoolName());
							String sortString = pinyin.substring(0, 1).toUpperCase();
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								school_list.get(i).setSortLetters(sortString.toUpperCase());
							} else {
								school_list.get(i).setSortLetters("#");
							}
						}
				    	Collections.sort(school_list, pinyinComparator);
						adapter.updateListView(school_list);	
					}
					
			    	break;
			    case -1:
			    	// On FYT000 an OffLineActivity dialog is shown, and confirming it opens
			    	// LoginActivity.
			    	OffLineActivity offLineDialog = new OffLineActivity(SelectSchoolActivity.this);
					offLineDialog.setConfirmListener(new OffLineActivity.OnConfirmListener() {
						@Override
						public void onClick() {
							Intent intent = new Intent();
							intent.setClass(SelectSchoolActivity.this,LoginActivity.class);
							startActivity(intent);
						}
					});
					offLineDialog.show();
			    	break;
			    }
			}
		}
	};
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Nothing happens until a reply with at least one school has loaded. An empty filter
		// restores the full list. Otherwise a school matches when its name contains the text or
		// its converted spelling starts with it, so typing bei matches a name whose spelling
		// begins with bei.
		if(result==null||result.getData().getSchoolList()==null||result.getData().getSchoolList().size()==0){
		}else{
			List<School> filterDateList = new ArrayList<School>();
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = result.getData().getSchoolList();
			} else {
				filterDateList.clear();
				for (School sortModel : result.getData().getSchoolList()) {
					String name = sortModel.getSchoolName();
					if (name.indexOf(filterStr.toString()) != -1|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
		
	}
}
