/*
 * Plays the video at the "path" extra in a full-screen VideoView with a media controller, starting
 * at once.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放 path 指定的视频（带播放控制条）
 */
public class VedioPlayer extends Activity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.start();
	}

	@Override
	protected void onPause() {
		// Stops playback whenever this screen leaves the foreground.
		videoView.pause();
		super.onPause();
	}
}
