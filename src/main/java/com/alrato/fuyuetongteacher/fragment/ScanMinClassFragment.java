/*
 * Shows one micro-class entry. onCreateView reads a LessionContain from the "LESSIONCONTAIN"
 * argument, writes its title into tvTitle, and registers the fragment as the click listener of the
 * rlVedio area. A tap there starts VedioPlayer with the entry's class URL as the "path" extra.
 */
package com.alrato.fuyuetongteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.ScanListeningAdapter;
import com.alrato.fuyuetongteacher.model.LessionContain;
import com.alrato.fuyuetongteacher.model.Listening;
import com.alrato.fuyuetongteacher.ui.VedioPlayer;

import java.util.ArrayList;
import java.util.List;

public class ScanMinClassFragment extends Fragment implements View.OnClickListener{
	//所在的view
	private View rootView;
	//微课实体
	private LessionContain entity = new LessionContain();
	//微课标题
	private TextView tvTitle;
	//播放区域
	private RelativeLayout rlVedio;
	private ScanListeningAdapter scanListeningAdapter;
	//听力实体
	private List<Listening> listening_list = new ArrayList<Listening>();

	public ScanMinClassFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vedio, null);
		// Arguments must hold a LessionContain under "LESSIONCONTAIN"; initView reads its title
		// right after.
		entity = (LessionContain) getArguments().getSerializable("LESSIONCONTAIN");
		initView();
		return rootView;
	}
	private void initView() {
		tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
		rlVedio = (RelativeLayout) rootView.findViewById(R.id.rlVedio);
		tvTitle.setText(entity.getMinClassTital());
		initViewListener();
	}

	private void initViewListener() {
		rlVedio.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The intent is built for every click, but only the rlVedio id starts an activity with it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rlVedio:
			intent.setClass(getActivity(), VedioPlayer.class);
			intent.putExtra("path", entity.getMinClassUrl());
			startActivity(intent);
			break;
		}
	}
	
}
