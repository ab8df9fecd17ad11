/*
 * Shows the splash layout, then after a 3000 ms sleep on a separate thread starts
 * vMat_tremer_main. Any exception thrown during the wait or the launch is swallowed.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivora.videos.tube.R;

public class tremer_Splash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_tremer_vmat);
		
		Thread t=new Thread()
		{
			@Override
			public void run() {
				
				try {
					sleep(3000);
					Intent i=new Intent(tremer_Splash.this,vMat_tremer_main.class);
					startActivity(i);
				
				} catch (Exception e) {
				}
			}
		};
		t.start();
		}

}
