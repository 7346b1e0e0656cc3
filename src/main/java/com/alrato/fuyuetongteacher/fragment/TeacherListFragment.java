/*
 * Loads the teachers of one class and shows them in a list, or shows a placeholder row when the
 * class has none. onCreateView reads the class from the arguments, builds the list with the
 * placeholder as a header, marks the view prepared and calls lazyLoad. lazyLoad sends at most one
 * request per fragment instance, once the view is prepared and visible. A worker thread posts the
 * request, parses the JSON with Gson into the shared result field and sends an outcome code to
 * handler. The handler dismisses the loading dialog, then shows an error, fills the adapter, or
 * restores the placeholder.
 */
package com.alrato.fuyuetongteacher.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.TeacherListAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetTeacherListByClassId_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.UserInfo;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TeacherListFragment extends LazyFragment {

	/**
	 * Becomes true only after onCreateView has built the views; until then lazyLoad returns early,
	 * because it touches lsTeacher, No_Record and classEntity.
	 */
	private boolean isPrepared;
	/** 是否第一次加载 */
	private boolean isFirst = true;
	private View rootView;
	private ListView lsTeacher;
	private TeacherListAdapter adapter;
	private Dialog mDialog;
	private ArrayList<UserInfo> data = new ArrayList<UserInfo>();
	private Gson gson = new Gson();
	/**
	 * Written by the worker thread and read by the handler in case 1; the message is sent only
	 * after this field is assigned.
	 */
	private GetTeacherListByClassId_Res result;
	private ClassModel classEntity;// 上个fragment传递过来的班级实体
	private LinearLayout No_Record;//没有教师时显示
	private TextView tvMessage;//提示语

	@Override
	protected void lazyLoad() {
		// isFirst is cleared before the request starts, so later visibility changes never resend
		// it, even when the first request fails.
		if (!isPrepared || !isVisible || !isFirst) {
			return;
		}
		isFirst = false;

		// The placeholder is taken down before loading; the handler puts it back only when the
		// returned list is null or empty.
		lsTeacher.removeHeaderView(No_Record);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair bizCode = new BasicNameValuePair("bizCode", "FYT064");// 请求代码
		NameValuePair classId = new BasicNameValuePair("classId",classEntity.getClassId());
		paramList.add(bizCode);
		paramList.add(classId);
		GetTeacherBuyClassId(paramList);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_select_topic_scan, null);
		// The arguments must carry a Serializable ClassModel under "CLASSTIME", or the cast or the
		// later getClassId call fails.
		classEntity=(ClassModel) getArguments().getSerializable("CLASSTIME");
		initView(rootView);
		// isPrepared is set before lazyLoad so that a fragment that is already visible loads at
		// once.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View rootView) {
		
		No_Record=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.no_message_record, null);
		tvMessage=(TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("快邀请科目老师加入吧！");
		lsTeacher=(ListView) rootView.findViewById(R.id.lvTopic);
		// The placeholder is a non-selectable header and is added before setAdapter, which older
		// ListView versions require.
		lsTeacher.addHeaderView(No_Record, null, false);
		adapter = new TeacherListAdapter(getActivity(), data);
		lsTeacher.setAdapter(adapter);
		initViewListener();
	}
	private void initViewListener(){
		
	}
	/**
	 * 获取班级里面的老师
	 * 
	 * @param entity
	 */
	public void GetTeacherBuyClassId(final List<NameValuePair> entity) {
		// Kept in a field so that the handler can dismiss it when the outcome message arrives.
		mDialog = DialogUtil.createLoadingDialog(getActivity(),
				"正在加载教师数据...", false);
		// 在主线程取好：应答到来时片段可能已离开界面
		final String networkError = getResources().getString(R.string.network_error);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// doPost blocks, so it runs on this worker thread rather than on the thread that
				// owns the views.
				String json = HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/getTeacherListByClassId.form");
				// Gson returns null for null or empty input, and that case is reported as a
				// network error.
				result = gson.fromJson(json, GetTeacherListByClassId_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {// 网络错误
					m.what = 0;
					bundle.putString("RESULT_CODE", networkError);
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// Outcome codes: 1 means success, -1 means the "FYT000" code with no message,
					// 0 means an error with text in "RESULT_CODE".
					if ("0".equals(result.getErrorCode())) {// 获取数据正确
						m.what = 1;
						handler.sendMessage(m);
					} else if ("FYT000".equals(result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					}else {// 错误赋值
						m.what = 0;
						bundle.putString("RESULT_CODE",
								result.getErrorMsg());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * handleMessage runs there rather than on the worker thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed for every outcome, including -1, which shows nothing else. A fragment that
			// has left the screen handles nothing.
			if (getActivity() == null)
				return;
			mDialog.dismiss();
			switch (msg.what) {
			case 0:// 错误提示
				AlertDialogUtil.showDialog(getActivity(), "提示", msg.getData()
						.getString("RESULT_CODE"));
				break;
			case 1:// 获取教师列表成功
				// This case assumes result.getData() is non-null. For example, a list of three
				// teachers goes to Update, while a null or size-0 list clears the adapter and
				// re-adds the placeholder header.
				if (result.getData().getTeacherInfoList() != null
						&& result.getData().getTeacherInfoList().size() > 0) {
					adapter.Update(result.getData().getTeacherInfoList());
				} else {
					adapter.Clear();
					lsTeacher.addHeaderView(No_Record, null, false);
				}
				break;
			}
		}
	};

}
