/*
 * Shows the counties of one city, named by the CITY_NAME extra, as a letter-indexed list and
 * relays a school choice back to the city screen. initView builds the side bar and the list, then
 * GetCity posts FYT009 with the city and the province on a worker thread. The handler turns the
 * parsed reply into a sorted list for the adapter, an alert, or a re-login dialog. Tapping a
 * county starts SelectSchoolActivity with the county's id under countryid, and the school_id and
 * school_name of a RESULT_OK reply are passed on through setResult before this activity finishes.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.CountrySortAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectCounties_Res;
import com.alrato.fuyuetongteacher.model.CharacterParser;
import com.alrato.fuyuetongteacher.model.Country;
import com.alrato.fuyuetongteacher.model.PinyinComparator;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择区县界面
 */
public class SelectCountryActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Request code for the school screen; onActivityResult copies the school only for this code.
	 */
	public static final int RESULT_SELECT_SCHOOL = 1;// 选择学校之后回传的result值
	/**
	 * Intent extra key under which SelectCitysActivity passes the tapped city's name.
	 */
	public static final String CITY_NAME="cityname";
	/**
	 * Read once in onCreate and sent as the cityName form field.
	 */
	private String cityName;
	private SelectCounties_Res result;
	private Dialog mDialog;
	private Gson gson = new Gson();
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CountrySortAdapter adapter;
	private CharacterParser characterParser;
	private List<Country> SourceDateList = new ArrayList<Country>();
	private PinyinComparator pinyinComparator;
	private LinearLayout btnBack;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_city);
		cityName = getIntent().getStringExtra(CITY_NAME);
		if(cityName.isEmpty())
		{
			finish();
		}
		initView();

	}

	/**
	 * Sets up the views before the request, so adapter exists when the reply is handled.
	 */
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
				// -1 means no county carries that letter, so the list does not move.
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
				Intent intent = new Intent();
				intent.setClass(SelectCountryActivity.this,
						SelectSchoolActivity.class);
				// The school screen receives the county's id, not its name.
				intent.putExtra("countryid",
						((Country) adapter.getItem(position)).getCountiesId());
				startActivityForResult(intent, RESULT_SELECT_SCHOOL);
			}
		});

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new CountrySortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择区县");
		initViewListener();
		
	
		// Form fields: business code FYT009, the city from the intent, the visiting system and the
		// fixed province.
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		BasicNameValuePair bas1 = new BasicNameValuePair("bizCode", "FYT009");
		BasicNameValuePair bas2 = new BasicNameValuePair("equToken", "");
		BasicNameValuePair bas3 = new BasicNameValuePair("cityName", cityName);
		BasicNameValuePair bas4 = new BasicNameValuePair("visitSys", "android");
		BasicNameValuePair bas5 = new BasicNameValuePair("provincesName", "广东省");
		entity.add(bas1);
		entity.add(bas2);
		entity.add(bas3); 
		entity.add(bas4);
		entity.add(bas5);
		
		GetCity(entity);

	}

	private void initViewListener() {
		btnBack.setOnClickListener(this);
		
	}

	/**
	 * 界面点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		}
	}

	/**
	 * 界面回传处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for RESULT_SELECT_SCHOOL is handled; other results leave the county list
		// open so another county can be picked.
		switch (resultCode) {
		// 成功并回传数据
		case RESULT_OK:

			Intent intent = new Intent();
			switch (requestCode) {
			case RESULT_SELECT_SCHOOL:
				// Forwards the school id and name unchanged, so SelectCitysActivity can pass them
				// on in turn.
				intent.putExtra("school_id",
						data.getStringExtra("school_id"));
				intent.putExtra("school_name",
						data.getStringExtra("school_name"));
				setResult(RESULT_OK, intent);
				finish();

				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	// 获取区县列表
	public void GetCity(final List<NameValuePair> entity) {
		// Stays on screen until the handler takes the first message.
		mDialog = DialogUtil.createLoadingDialog(this, "正在加载区县信息...", false);
	
		Thread thread = new Thread() {
			public void run() {

				// A blocking POST, which is why it runs on this worker thread.
				String str_data = HttpUtil.doPost(entity, Data.GetIP()
						+ "pub/selectCounties.form");
				// A null parse, from a null or empty body, is reported as a network error.
				// Otherwise errorCode picks what: "0" gives 1, FYT000 gives -1, and anything else
				// gives 0 with errorMsg as the text.
				result = gson.fromJson(str_data, SelectCounties_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;// 网络错误
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if ("0".equals(result.getErrorCode()))// 加载成功
				{
					m.what = 1;
					handler.sendMessage(m);
				} else if ("FYT000".equals(result.getErrorCode()))// token过期
				{
					m.what = -1;
					handler.sendMessage(m);
				} else {
					m.what = 0;// 失败
					bundle.putString("RESULT_CODE", result.getErrorMsg());
					m.setData(bundle);
					handler.sendMessage(m);
				}

			}
		};
		thread.start();

	}

	
	/**
	 * Bound to the main thread's looper because the field is initialised during construction, so
	 * view updates here are allowed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A reply for a finishing activity is ignored entirely, including the dialog
			// dismissal.
			if (!isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				// 访问网络报错请查看
				case 0:
					AlertDialogUtil.showDialog(SelectCountryActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				// 请求成功
				case 1:
					List<Country> country_list = new ArrayList<Country>();
					// A null or empty county list shows a toast and leaves the adapter as it was.
					if (result.getData().getCountiesList() == null
							|| result.getData().getCountiesList().size() == 0) {
						Toast.makeText(SelectCountryActivity.this, "暂无数据",
								Toast.LENGTH_SHORT).show();
					} else {
						country_list.addAll(result.getData().getCountiesList());
						// Sort letter per county: a getSelling result beginning with 'p' becomes
						// 'P', and any first character that is not A–Z after upper-casing becomes
						// '#'.
						for (int i = 0; i < country_list.size(); i++) {
							
							String pinyin = characterParser.getSelling(country_list.get(i).getCountiesName());
							String sortString = pinyin.substring(0, 1).toUpperCase();

							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								country_list.get(i).setSortLetters(sortString.toUpperCase());
								
							} else {
								country_list.get(i).setSortLetters("#");
							}
						}
						
						// Sorted with pinyinComparator before it replaces the adapter's data.
						Collections.sort(country_list, pinyinComparator);
						adapter.updateListView(country_list);
					}
					break;
				// 自己被踢了，提示重新登录
				case-1:
					// Shown for FYT000; confirming opens LoginActivity while this screen stays in
					// the back stack.
					OffLineActivity offLineDialog = new OffLineActivity(SelectCountryActivity.this);
					offLineDialog.setConfirmListener(new OffLineActivity.OnConfirmListener() {
						
						@Override
						public void onClick() {
							Intent intent = new Intent();
							intent.setClass(SelectCountryActivity.this, LoginActivity.class);
							startActivity(intent);
							
						}
					});
					offLineDialog.show();
					break;
				}
			}

		}
	};

}
