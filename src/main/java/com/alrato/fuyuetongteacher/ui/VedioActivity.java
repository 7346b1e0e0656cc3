/*
 * Plays a video bundled as a raw resource as soon as the screen opens, then moves on to
 * LoginActivity. This happens when playback completes or when the start button is tapped. Both
 * paths stop playback if it is still running, retarget this activity's own launching Intent so its
 * extras carry over, and finish so Back does not return here.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.widget.CustomVedioView;

/**
 * 视频播放
 * 
 */
public class VedioActivity extends Activity implements View.OnClickListener{

	private CustomVedioView vedioView;
	private Button btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_video_activity);
		initView();
	}

	private void initView() {
		
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
		
		vedioView = (CustomVedioView) findViewById(R.id.videoview);
		vedioView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.movie));
		vedioView.start();
		vedioView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				if (vedioView != null && vedioView.isPlaying()) {
					vedioView.stopPlayback();
				}
				// Reusing the incoming Intent forwards whatever extras launched this screen to
				// LoginActivity.
				Intent intent = VedioActivity.this.getIntent();
				intent.setClass(VedioActivity.this, LoginActivity.class);  
				VedioActivity.this.startActivity(intent);  
				VedioActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			if (vedioView != null && vedioView.isPlaying()) {
				vedioView.stopPlayback();
			}
			Intent intent = VedioActivity.this.getIntent();
			intent.setClass(VedioActivity.this, LoginActivity.class);  
			VedioActivity.this.startActivity(intent);  
			VedioActivity.this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Clearing the field lets the null checks in the completion and click handlers skip the
		// stop call after teardown.
		vedioView = null;
		super.onDestroy();
	}
}
