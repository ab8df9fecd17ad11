package com.mivora.videos.tube.vdo_tremer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivora.videos.tube.R;

/**
 * The trimmer's home: one button opens the gallery list to pick a video to trim, the other the
 * trimmed videos.
 */
public class vMat_tremer_main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tremer_main_vmat);
		// Each button only starts its screen. This one stays below on the back stack, so Back
		// returns here.
		findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(vMat_tremer_main.this, VtremerVidoSelActivity.class));
			}
		});
		findViewById(R.id.btn_myvideos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(vMat_tremer_main.this, tremer_TotalVideo.class));
			}
		});
	}
}
