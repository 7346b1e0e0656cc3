/*
 * Lets a teacher pick one or more classes of the same subject and grade, then opens a homework
 * screen for them. On creation it reads a class time and a scanned book record from the arguments.
 * It then posts the teacher's id to a class-list service on a background thread and passes the
 * parsed reply to a Handler as a what code. The handler fills only the grid whose subject id
 * matches the book record, keeping the classes of the book's grade. Grid clicks update a shared
 * count and the subject and grade of the selection; both buttons join the checked class ids with
 * commas and pass them to the next activity.
 */
package com.alrato.fuyuetongteacher.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.MyClassGridAdapter;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectClassesByTea_Res;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.ui.AssignedHomeworkChooseQuestionsActivity;
import com.alrato.fuyuetongteacher.ui.AssignedOtherHomeworkActivity;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.alrato.fuyuetongteacher.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener so both homework buttons share one onClick, which branches on the
 * view id.
 */
public class ScanChoiceClassFragment extends  Fragment implements View.OnClickListener{

	private Dialog mDialog;
	private LinearLayout llEmpty,llYuwen,llShuxue,llYingyu;
	private MyGridView gvYuwen, gvShuxue,gvYingyu;
	private Button btnHW,btnOtherHW;

	private MyClassGridAdapter adapterYuwen, adapterShuxue,adapterYingyu;
	/** 语文班级List */
	private ArrayList<ClassModel> subject_Yuwen = new ArrayList<ClassModel>();
	/** 数学班级List */
	private ArrayList<ClassModel> subject_Shuxue = new ArrayList<ClassModel>();
	/** 英语班级List */
	private ArrayList<ClassModel> subject_Yingyu = new ArrayList<ClassModel>();
	private int selectClassCount = 0; // 选择班级的数量
	/**
	 * Together with subject, this holds the grade of the last accepted click. Both are compared
	 * only while selectClassCount is nonzero, so with a zero count any click in any grid is
	 * accepted.
	 */
	private Grade grade = new Grade(); // 记录当前班级年级
	private Subject subject = new Subject(); // 记录当前选择课程科目

	/**
	 * Written by the request thread and read by the handler for what 1. The handler reads it only
	 * after the message is sent, and the message is sent after this field is assigned.
	 */
	private SelectClassesByTea_Res result;

	/**
	 * Bundle key under which both homework screens receive the comma-joined class ids.
	 */
	public static final String CLASSIDS = "CLASSIDS";

	private ClassTime classtime = new ClassTime(); // 当前上课时间
	private BookRecord bookrecord = new BookRecord(); // 当前扫描的课本信息
	private Gson gson = new Gson();

	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_choice_class, null);
		Bundle data = getArguments();
		// Both extras are read without checks: the arguments must carry CLASSTIME and BOOKRECORD,
		// and the class time must have a non-null class id, or the check below throws.
		classtime = (ClassTime) data.getSerializable("CLASSTIME");
		bookrecord = (BookRecord) data.getSerializable("BOOKRECORD");

		// Without a class there is nothing to choose: close the screen and send no request.
		if (classtime.getClassId().isEmpty()) {
			getActivity().finish();
			return rootView;
		}

		// Views are bound before the request is sent, so the handler finds its lists, grids and
		// buttons set when the reply arrives.
		initView();

		// 通过教师编号获取班级列表
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		// The form body has two pairs: a business code and the logged-in user's role id sent as
		// teacherId.
		BasicNameValuePair nv1 = new BasicNameValuePair("bizCode", "FYT057");
		BasicNameValuePair nv2 = new BasicNameValuePair("teacherId",
				AppApplication.mUser.getRoleId());

		entity.add(nv1);
		entity.add(nv2);

		// Returns at once; the grids stay empty until the handler receives what 1.
		GetClassBuTeaId(entity);
		return rootView;
	}
	
	private void setContentView(int layoutChoiceClass) {
	}

	private void initView() {
		llEmpty = (LinearLayout) rootView.findViewById(R.id.llEmpty);
		llYuwen = (LinearLayout) rootView.findViewById(R.id.llYuwen);
		llShuxue = (LinearLayout) rootView.findViewById(R.id.llShuxue);
		llYingyu = (LinearLayout) rootView.findViewById(R.id.llYingyu);
		btnHW = (Button) rootView.findViewById(R.id.btnHW);
		btnOtherHW = (Button) rootView.findViewById(R.id.btnOtherHW);

		gvYuwen = (MyGridView) rootView.findViewById(R.id.gvYuwen);
		// Each adapter starts on its own subject list, and each click handler indexes that same
		// list by position.
		adapterYuwen = new MyClassGridAdapter(getActivity(), subject_Yuwen);
		gvYuwen.setAdapter(adapterYuwen);
		gvYuwen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 判断录入的班级是否相同科目，同年级 的
				if (selectClassCount != 0
						&& !subject.getSubjectId().equals("1")) {
					// The subject check runs first, so a click in another grid gets this toast
					// even when the grade also differs. A rejected click changes no state.
					Toast.makeText(getActivity(), "请选择同科目的班级！",
							Toast.LENGTH_SHORT).show();
				} else if (selectClassCount != 0
						&& !grade.getGradeID().equals(
								subject_Yuwen.get(position).getGrade())) {
					Toast.makeText(getActivity(), "请选择同年级的班级！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 改变选择班级的数量
					if (subject_Yuwen.get(position).isCheck()) {
						selectClassCount++;
					} else {
						selectClassCount--;
					}
					// 把当前项选择状态值记住

					subject_Yuwen.get(position).setCheck(
							subject_Yuwen.get(position).isCheck() ? false
									: true);
					// Redraws the grid so the toggled check mark shows.
					adapterYuwen.notifyDataSetChanged();
					// Records this grid's subject id and the clicked class's grade for the next
					// click. For example, with "1" and grade "7" stored and a nonzero count, a
					// click on a grade "8" class here shows the same-grade toast.
					subject.setSubjectId("1");
					grade.setGradeID(subject_Yuwen.get(position).getGrade());
				}
			}
		});
		gvShuxue = (MyGridView) rootView.findViewById(R.id.gvShuxue);
		adapterShuxue = new MyClassGridAdapter(getActivity(), subject_Shuxue);
		gvShuxue.setAdapter(adapterShuxue);
		gvShuxue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same rules as the Yuwen grid, with subject id "2".
				if (selectClassCount != 0
						&& !subject.getSubjectId().equals("2")) {
					Toast.makeText(getActivity(), "请选择同科目的班级！",
							Toast.LENGTH_SHORT).show();
				} else if (selectClassCount != 0
						&& !grade.getGradeID().equals(
								subject_Shuxue.get(position).getGrade())) {
					Toast.makeText(getActivity(), "请选择同年级的班级！", Toast.LENGTH_SHORT)
							.show();
				} else {

					// 改变选择班级的数量
					if (subject_Shuxue.get(position).isCheck()) {
						selectClassCount++;
					} else {
						selectClassCount--;
					}
					// 把当前项选择状态值记住

					subject_Shuxue.get(position).setCheck(
							subject_Shuxue.get(position).isCheck() ? false
									: true);
					adapterShuxue.notifyDataSetChanged();
					subject.setSubjectId("2");
					grade.setGradeID(subject_Shuxue.get(position).getGrade());
				}
			}
		});
		gvYingyu = (MyGridView) rootView.findViewById(R.id.gvYingyu);
		adapterYingyu = new MyClassGridAdapter(getActivity(), subject_Yingyu);
		gvYingyu.setAdapter(adapterYingyu);
		gvYingyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same rules as the Yuwen grid, with subject id "3".
				if (selectClassCount != 0
						&& !subject.getSubjectId().equals("3")) {
					Toast.makeText(getActivity(), "请选择同科目的班级！",
							Toast.LENGTH_SHORT).show();
				} else if (selectClassCount != 0
						&& !grade.getGradeID().equals(
								subject_Yingyu.get(position).getGrade())) {
					Toast.makeText(getActivity(), "请选择同年级的班级！", Toast.LENGTH_SHORT)
							.show();
				} else {

					// 改变选择班级的数量
					if (subject_Yingyu.get(position).isCheck()) {
						selectClassCount++;
					} else {
						selectClassCount--;
					}
					// 把当前项选择状态值记住

					subject_Yingyu.get(position).setCheck(
							subject_Yingyu.get(position).isCheck() ? false
									: true);
					adapterYingyu.notifyDataSetChanged();
					subject.setSubjectId("3");
					grade.setGradeID(subject_Yingyu.get(position).getGrade());
				}
			}
		});

		// The buttons are wired only after the grids and their lists exist.
		initViewListener();
	}

	private void initViewListener() {
		btnHW.setOnClickListener(this);
		btnOtherHW.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One Intent serves both branches and is filled only when a class has been chosen.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btnHW: { // 布置语数英作业
			if (selectClassCount == 0) {
				Toast.makeText(getActivity(), "请选择班级！", Toast.LENGTH_SHORT)
						.show();
			} else {
				String classID = ""; // 选中班级的ID，以逗号分隔
        		// Only the list of the stored subject is scanned, so items still checked in other
        		// grids are not sent.
        		if (subject.getSubjectId().equals("1")) // 当前科目为语文
				{
					// 拼接选中班级的ID
					for (int i = 0; i < subject_Yuwen.size(); i++) {
						if (subject_Yuwen.get(i).isCheck()) {
							classID += subject_Yuwen.get(i).getClassId() + ",";
						}
					}
				} else if (subject.getSubjectId().equals("2")) // 当前科目为数学
				{
					// 拼接选中班级的ID
					for (int i = 0; i < subject_Shuxue.size(); i++) {
						if (subject_Shuxue.get(i).isCheck()) {
							classID += subject_Shuxue.get(i).getClassId() + ",";
						}
					}
				} else if (subject.getSubjectId().equals("3")) // 当前科目为英语
				{
					// 拼接选中班级的ID
					for (int i = 0; i < subject_Yingyu.size(); i++) {
						if (subject_Yingyu.get(i).isCheck()) {
							classID += subject_Yingyu.get(i).getClassId() + ",";
						}
					}
				}

				// Drops the trailing comma: checked ids 12 and 15 give "12,15," and then "12,15".
				// If nothing in the scanned list is checked, the string is empty and substring(0,
				// -1) throws.
				classID = classID.substring(0, classID.length() - 1);

				intent.setClass(getActivity(),
						AssignedHomeworkChooseQuestionsActivity.class);
				Bundle bundle = new Bundle();
				// The question screen also gets the scanned book record; the other-homework screen
				// gets the subject id instead.
				bundle.putSerializable("BOOKRECORD", bookrecord);
				bundle.putString(CLASSIDS, classID);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
		case R.id.btnOtherHW: { // 布置其他作业
			if (selectClassCount == 0) {
				Toast.makeText(getActivity(), "请选择班级！", Toast.LENGTH_SHORT)
						.show();
			} else {
				String classID = ""; // 选中班级的ID，以逗号分隔
				// Stays empty if the stored subject is none of "1", "2" or "3".
				String _subjectId = "";

				if (subject.getSubjectId().equals("1")) // 当前科目为语文
				{
					// 拼接选中班级的ID
					for (int i = 0; i < subject_Yuwen.size(); i++) {
						if (subject_Yuwen.get(i).isCheck()) {
							classID += subject_Yuwen.get(i).getClassId() + ",";
						}
					}
					_subjectId = "1";
				} else if (subject.getSubjectId().equals("2")) // 当前科目为数学
				{
					// 拼接选中班级的ID
					for (int i = 0; i < subject_Shuxue.size(); i++) {
						if (subject_Shuxue.get(i).isCheck()) {
							classID += subject_Shuxue.get(i).getClassId() + ",";
						}
					}
					_subjectId = "2";
				} else if (subject.getSubjectId().equals("3")) // 当前科目为英语
				{
					// 拼接选中班级的ID
					for (int i = 0; i < subject_Yingyu.size(); i++) {
						if (subject_Yingyu.get(i).isCheck()) {
							classID += subject_Yingyu.get(i).getClassId() + ",";
						}
					}
					_subjectId = "3";
				}

				// Same trailing-comma cut as above, with the same need for at least one checked
				// id.
				classID = classID.substring(0, classID.length() - 1);

				intent.setClass(getActivity(), AssignedOtherHomeworkActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(CLASSIDS, classID);
				bundle.putString("SUBJECTID", _subjectId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
		}
	}

	/**
	 * 通过教师ID获取班级信息 调用接口
	 * 
	 * @param entity 请求参数
	 */
	public void GetClassBuTeaId(final List<NameValuePair> entity) {

		// Created before the thread starts, so mDialog is set before any reply message is handled.
		mDialog = DialogUtil.createLoadingDialog(getActivity(), getResources()
				.getString(R.string.loading), false);
		// 在主线程取好：应答到来时片段可能已离开界面
		final String networkError = getResources().getString(R.string.network_error);
		Thread thread = new Thread() {

			@Override
			public void run() {
				// Runs off the main thread. The raw reply goes straight to Gson, which gives null
				// for a null or blank body, so that case is reported below as a network error.
				String jsonString = HttpUtil.doPost(entity, Data.GetIP()
						+ "tea/selectClassesByTea.form");
				result = gson.fromJson(jsonString,
						SelectClassesByTea_Res.class);
				// The outcome travels in what; only what 0 also carries a RESULT_CODE text for the
				// alert.
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", networkError);
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// Error code "0" means success (what 1). "FYT000" maps to what -1, which has
					// no case in the handler's switch, so it only dismisses the dialog. Any other
					// code shows the server's errorMsg.
					if ("0".equals(result.getErrorCode())) {
						m.what = 1;
						handler.sendMessage(m);
					} else if ("FYT000".equals(result.getErrorCode())) {
						m.what = -1;
						handler.sendMessage(m);
					} else {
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
	 * 交互后，传递从网络获取的班级信息 所需要的各个教室信息
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The loading dialog is dismissed for every message, before the switch. A fragment
			// that has left the screen handles nothing.
			if (getActivity() == null)
				return;
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(getActivity(),
						"提示", msg.getData().getString("RESULT_CODE"));
				break;
			case 1:
				// Starts from the empty state with the homework button hidden. A section below
				// undoes this only if it has classes left after filtering.
				llEmpty.setVisibility(View.VISIBLE);
				btnHW.setVisibility(View.GONE);
				// Only the block whose subject id equals the book record's subject can run, so at
				// most one grid is filled. ScreenGrade then keeps the book's grade: classes of
				// grades 7, 7 and 8 with book grade 7 leave two.
				if (result.getData().getSubject_1() != null
						&& result.getData().getSubject_1().size() > 0
						&& bookrecord.getSubject().getSubjectId().equals("1")) {
					List<ClassModel> classModels = new ArrayList<ClassModel>();
					classModels = ScreenGrade(result.getData().getSubject_1(),
							bookrecord.getGrade().getGradeID());
					if (classModels != null && classModels.size() > 0) {
						adapterYuwen.Update(classModels);
						llYuwen.setVisibility(View.VISIBLE);
						llEmpty.setVisibility(View.GONE);
						btnHW.setVisibility(View.VISIBLE);
					
					}
				}
				// Same filling rule for subject id "2" and the Shuxue grid.
				if (result.getData().getSubject_2() != null
						&& result.getData().getSubject_2().size() > 0
						&& bookrecord.getSubject().getSubjectId().equals("2")) {
					List<ClassModel> classModels = new ArrayList<ClassModel>();
					classModels = ScreenGrade(result.getData().getSubject_2(),
							bookrecord.getGrade().getGradeID());
					if (classModels != null && classModels.size() > 0) {
						adapterShuxue.Update(classModels);
						llShuxue.setVisibility(View.VISIBLE);
						llEmpty.setVisibility(View.GONE);
						btnHW.setVisibility(View.VISIBLE);
					}
				}
				// Same filling rule for subject id "3" and the Yingyu grid.
				if (result.getData().getSubject_3() != null
						&& result.getData().getSubject_3().size() > 0
						&& bookrecord.getSubject().getSubjectId().equals("3")) {
					List<ClassModel> classModels = new ArrayList<ClassModel>();
					classModels = ScreenGrade(result.getData().getSubject_3(),
							bookrecord.getGrade().getGradeID());
					if (classModels != null && classModels.size() > 0) {
						adapterYingyu.Update(classModels);
						llYingyu.setVisibility(View.VISIBLE);
						llEmpty.setVisibility(View.GONE);
						// btnOtherHW's visibility is not changed anywhere in this handler.
						btnHW.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};

	/** 剔除不同年级的班级 */
	private List<ClassModel> ScreenGrade(List<ClassModel> list, String gradeId) {
		// Builds a new list and leaves the input untouched. Order is kept, an empty input gives an
		// empty list, and matching uses equals on each class's grade string.
		List<ClassModel> list_new = new ArrayList<ClassModel>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getGrade().equals(gradeId)) {
				list_new.add(list.get(i));
			}
		}
		return list_new;
	}

}
