package com.mivora.videos.tube.vimo_down;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mivora.videos.tube.R;

/**
 * Plays the file or address given as the "video_url" extra, with the media controls.
 */
public class vimoVmatVideoStream extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmat_video_stream);
		VideoView video_view = (VideoView) findViewById(R.id.videoView1);
		// The media controls attach to this video view.
		video_view.setMediaController(new MediaController(this));
		// The downloads list sends the saved file's path here.
		video_view.setVideoPath(getIntent().getStringExtra("video_url"));
		video_view.start();
	}
}
