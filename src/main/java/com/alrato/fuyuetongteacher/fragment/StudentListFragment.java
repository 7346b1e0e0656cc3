/*
 * Lists the students of one class, loading them only when the fragment is both resumed and
 * visible. onResume marks the view prepared and re-arms isFirst, then lazyLoad checks isPrepared,
 * the inherited isVisible and isFirst before posting bizCode FYT015 with the user, class and
 * teacher ids to tea/selectStuForClass.form on a worker thread. The worker parses the reply into
 * result and sends the handler 0, 1 or -1 as in the other list fragments. On success the handler
 * fills the adapter with the students and the manager flag. An empty reply clears the adapter and
 * shows the "no record" header, which lazyLoad removes before each request.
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
import com.alrato.fuyuetongteacher.adapter.StudentListAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectStuForClass_Res;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.Student;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StudentListFragment extends LazyFragment{
	//所在的view
	private View rootView;
	// 学生列表listview
	private ListView lsStudent;
	//学生列表适配器
	private StudentListAdapter adapter;
	//学生实体
	private ArrayList<Student>data = new ArrayList<Student>();
	// gson解析
	private Gson gson;
	//自定义进度条样式
	private Dialog mDialog;
	// 获取班级学生接口
	private SelectStuForClass_Res result;
	/**
	 * Read from the "CLASSTIME" argument as a ClassModel; its class id feeds both the adapter and
	 * the request.
	 */
	private ClassModel classEntity;
	//没有数据时显示的布局
	private LinearLayout No_Record;
	//消息提示
	private TextView tvMessage;

	/**
	 * Cleared by lazyLoad when a request starts, so further lazyLoad calls do nothing until
	 * onResume sets it again.
	 */
	private boolean isFirst = true;
	/**
	 * Stays false until onResume, so a lazyLoad triggered by a visibility change before the first
	 * resume does nothing.
	 */
	private boolean isPrepared;

	public StudentListFragment() {
		super();
		gson = new Gson();
	}

	@Override
	protected void lazyLoad() {
		// For example, after onResume while visible all three checks pass and one request starts;
		// a second call before the next resume finds isFirst false and returns.
		if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
		isFirst = false;
		// The empty-state header is taken off while loading; the handler adds it back only when
		// the reply holds no students.
		lsStudent.removeHeaderView(No_Record);
		//获取班级学生列表
		List<NameValuePair> entityList = new ArrayList<NameValuePair>();
		NameValuePair param0 = new BasicNameValuePair("bizCode", "FYT015");
		// AppApplication.mUser must already be set, since both userId and teacherId are read from
		// it.
		NameValuePair param3 = new BasicNameValuePair("userId", AppApplication.mUser.getUserId());
		NameValuePair param1 = new BasicNameValuePair("classId",classEntity.getClassId());
		NameValuePair param2 = new BasicNameValuePair("teacherId", AppApplication.mUser.getRoleId());
		entityList.add(param0);
		entityList.add(param3);
		entityList.add(param1);
		entityList.add(param2);
		GetStudenBuyClassId(entityList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_select_topic_scan, null);
		// The same "CLASSTIME" key as in the other fragments, but here the value is cast to
		// ClassModel.
		classEntity = (ClassModel) getArguments().getSerializable("CLASSTIME");
		initView(rootView);
		return rootView;
	}
	/**
	 * Re-arming isFirst makes every resume start a fresh load when the fragment is visible;
	 * lazyLoad runs before super.onResume.
	 */
	@Override
	public void onResume() {
		isPrepared = true;
		isFirst = true;
		lazyLoad();
		super.onResume();
	}
	private void initView(View rootView) {
		// The header is inflated without a parent so it can be added to and removed from the list
		// many times.
		No_Record = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.no_message_record,null);
		tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
		tvMessage.setText("快邀请你的学生加入吧！");
		lsStudent = (ListView) rootView.findViewById(R.id.lvTopic);
		// Added before setAdapter; passing false makes the header row not selectable.
		lsStudent.addHeaderView(No_Record, null, false);
		adapter= new StudentListAdapter(getActivity(), data, classEntity.getClassId());
		lsStudent.setAdapter(adapter);
		initViewListener();
	}

	private void initViewListener() {
	}
	
	/**
	 * 获取班级学生异步
	 * @param entity
	 */
	public void GetStudenBuyClassId(final List<NameValuePair> entity) {
		if (mDialog != null) // 上一次加载的对话框（onResume 再次加载时）
			mDialog.dismiss();
		// The new dialog replaces the reference, so the handler dismisses only the dialog of the
		// latest load.
		mDialog = DialogUtil.createLoadingDialog(getActivity(), "正在加载学生数据...", false);
		// 在主线程取好：应答到来时片段可能已离开界面
		final String networkError = getResources().getString(R.string.network_error);
		Thread thread = new Thread(){
			@Override
			public void run(){
				//decode返回数据
				String json = HttpUtil.doPost(entity,Data.GetIP()+ "tea/selectStuForClass.form");
				// result is written here on the worker thread and read later by the handler; a
				// null or empty reply makes fromJson return null, which takes the network-error
				// branch.
				result = gson.fromJson(json, SelectStuForClass_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", networkError);
					m.setData(bundle);
					handler.sendMessage(m);
				}else {
					if ("0".equals(result.getErrorCode())) {
						m.what = 1;
						handler.sendMessage(m);
					}else if ("FYT000".equals(result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					}else{
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getErrorMsg());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}
	/**
	 * 异步任务结束后处理方法
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler dismisses this dialog for every message, including what = -1, which
			// shows nothing else. A fragment that has left the screen handles nothing.
			if (getActivity() == null)
				return;
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(getActivity(), "提示", msg.getData().getString("RESULT_CODE"));
				break;
			case 1:
				if (result.getData().getStudentList()!= null && result.getData().getStudentList().size()>0) {
					// The isManager flag from the reply goes to the adapter together with the
					// list.
					adapter.Update(result.getData().getStudentList(),result.getData().getIsManager());
				}else{
					// Clear empties the rows left by an earlier load before the empty-state header
					// is shown again.
					adapter.Clear();
					lsStudent.addHeaderView(No_Record, null, false);
				}
				break;
			}
		}
	};
}
