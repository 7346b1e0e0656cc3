/*
 * Shows the cities of a fixed province as a letter-indexed list and relays a school choice back to
 * its caller. initView wires up the side letter bar and the list, then GetCity posts the request
 * on a background thread. That thread parses the reply into result and sends a Message whose what
 * is 1 for success, 0 for an error with its text under the RESULT_CODE bundle key, or -1 for the
 * FYT000 code. The handler reads result, tags each city with a sort letter, sorts the list and
 * hands it to the adapter. Tapping a city opens SelectCountryActivity for a result, and a
 * RESULT_OK reply's school_id and school_name are copied into this activity's own result before it
 * finishes.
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
import com.alrato.fuyuetongteacher.adapter.CitySortAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectCitys_Res;
import com.alrato.fuyuetongteacher.model.CharacterParser;
import com.alrato.fuyuetongteacher.model.City;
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
 * 选择地市界面
 */
public class SelectCitysActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code passed to startActivityForResult when the county screen is opened;
	 * onActivityResult acts only on this code.
	 */
	public static final int RESULT_SELECT_COUNTRY = 1;// 选择学校之后回传的result值
	/**
	 * Written by the worker thread in GetCity and read by the handler when a success message (what
	 * = 1) arrives.
	 */
	private SelectCitys_Res result;
	/**
	 * Loading dialog created in GetCity and dismissed by the handler when it takes any message.
	 */
	private Dialog mDialog;
	private Gson gson = new Gson();
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CitySortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Still empty when the adapter is built, so the list shows nothing until the handler passes it
	 * the fetched cities.
	 */
	private List<City> SourceDateList = new ArrayList<City>();
	private PinyinComparator pinyinComparator;
	private LinearLayout btnBack;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_city);
		initView();

	}

	/**
	 * Views and listeners are set up before GetCity runs, because the handler expects adapter to
	 * exist when a reply comes back.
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
				// getPositionForSection gives -1 when no row carries that letter, and the list
				// then stays where it is.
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
				// Passes the tapped city's name under CITY_NAME, which the county screen reads in
				// onCreate.
				Intent intent = new Intent();
				intent.setClass(SelectCitysActivity.this,
						SelectCountryActivity.class);
				intent.putExtra(SelectCountryActivity.CITY_NAME,
						((City) adapter.getItem(position)).getCityName());
				startActivityForResult(intent, RESULT_SELECT_COUNTRY);
			}
		});

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new CitySortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择地市");
		initViewListener();

		// Form fields for the city request: business code FYT008, the province name and the
		// visiting system.
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		BasicNameValuePair bas1 = new BasicNameValuePair("bizCode", "FYT008");
		BasicNameValuePair bas2 = new BasicNameValuePair("equToken", "");
		BasicNameValuePair bas3 = new BasicNameValuePair("provincesName",
				"广东省");
		BasicNameValuePair bas4 = new BasicNameValuePair("visitSys", "android");
		entity.add(bas1);
		entity.add(bas2);
		entity.add(bas3);
		entity.add(bas4);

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
		// Only a RESULT_OK reply to RESULT_SELECT_COUNTRY is handled; any other result leaves this
		// screen open.
		switch (resultCode) {
		// 成功并回传数据
		case RESULT_OK:

			Intent intent = new Intent();
			switch (requestCode) {
			case RESULT_SELECT_COUNTRY:
				// The school id and name come from the county screen, which copies them from the
				// school screen, so the pick travels back up the chain.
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

	// 获取地市列表
	public void GetCity(final List<NameValuePair> entity) {
		// Shown here on the calling thread; the handler dismisses it.
		mDialog = DialogUtil.createLoadingDialog(this, "正在加载地市信息...", false);
	
		Thread thread = new Thread() {
			public void run() {

				// Runs on the worker thread because doPost blocks on the network.
				String str_data = HttpUtil.doPost(entity, Data.GetIP()
						+ "pub/selectCitys.form");
				// Gson returns null for a null or empty body, which lands in the network-error
				// branch below.
				result = gson.fromJson(str_data, SelectCitys_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;// 网络错误
					bundle.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Messages that arrive after the activity begins finishing are dropped, so a closing
			// screen shows no dialog or toast.
			if (!isFinishing()) {
				mDialog.dismiss();
				switch (msg.what) {
				// 访问网络报错请查看
				case 0:
					AlertDialogUtil.showDialog(SelectCitysActivity.this, "提示",
							msg.getData().getString("RESULT_CODE"));
					break;
				// 请求成功
				case 1:
					List<City> city_list = new ArrayList<City>();
					city_list.addAll(result.getData().getCityList());
					if (city_list.size() == 0)
					{
						Toast.makeText(SelectCitysActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Each city gets a sort letter: the first character of getSelling's
						// result, upper-cased, if it is A–Z, otherwise '#'. For example, a result
						// starting with 'g' gives 'G', and one starting with '1' gives '#'.
						for (int i = 0; i < city_list.size(); i++) {
							
							String pinyin = characterParser.getSelling(city_list.get(i).getCityName());
							String sortString = pinyin.substring(0, 1).toUpperCase();

							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								city_list.get(i).setSortLetters(sortString.toUpperCase());
								
							} else {
								city_list.get(i).setSortLetters("#");
							}
						}
						
						// 根据a-z进行排序源数据
						Collections.sort(city_list, pinyinComparator);
						// The list, sorted by pinyinComparator, replaces the adapter's data.
						adapter.updateListView(city_list);
					}
					break;
				
				// 自己被踢了，提示重新登录
				case-1:
					// what = -1 comes from the FYT000 error code; confirming the dialog opens
					// LoginActivity without finishing this screen.
					OffLineActivity offLineDialog = new OffLineActivity(SelectCitysActivity.this);
					offLineDialog.setConfirmListener(new OffLineActivity.OnConfirmListener() {
						
						@Override
						public void onClick() {
							Intent intent = new Intent();
							intent.setClass(SelectCitysActivity.this, LoginActivity.class);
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
