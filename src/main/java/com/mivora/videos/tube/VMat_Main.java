/*
 * Main menu screen that sends each of four button taps to a feature screen or a store page, first
 * showing an interstitial ad if one has finished loading. onCreate sets up the interstitial and
 * the banner before wiring the buttons, so by the time any tap reaches onClick the interstitial
 * object already exists. After each interstitial is closed, its listener requests a fresh ad, so
 * later taps can show one again.
 */
package com.mivora.videos.tube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.mivora.videos.tube.fb.vMat_FB_Main;
import com.mivora.videos.tube.vdo_tremer.Global;
import com.mivora.videos.tube.vdo_tremer.vMat_tremer_main;
import com.mivora.videos.tube.vimo_down.vMatvmoStartActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class VMat_Main extends Activity implements OnClickListener{
	Button fb_btn, vimeo_btn, more_btn;
	private InterstitialAd mInterstitialAd;

	AdView adView;
	Button btn_cuter;

	String moreapps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vmat_main);
		// This must run before the click listeners are set, because onClick calls isLoaded on
		// mInterstitialAd with no null check.
		InterstitialAdmob();
		BannerAdmob();
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner is made visible only once an ad has actually loaded into it.
		adView.setAdListener(new AdListener() {  
            @Override
            public void onAdLoaded() {  
                adView.setVisibility(View.VISIBLE);   
            }  
          });
		fb_btn = (Button) findViewById(R.id.fb_btn);
		more_btn = (Button) findViewById(R.id.btn_more);
		btn_cuter = (Button) findViewById(R.id.vdo_cuter);
		more_btn.setOnClickListener(this);
		fb_btn.setOnClickListener(this);
		btn_cuter.setOnClickListener(this);
		vimeo_btn = (Button) findViewById(R.id.vimeo_btn);
		vimeo_btn.setOnClickListener(this);
		moreapps = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
	}

	@Override
	public void onClick(View v) {
		// In every case the ad is shown only if it is already loaded, and the next screen starts
		// right after, so a pending ad never blocks navigation.
		switch (v.getId()) {
		case R.id.fb_btn:
			if (mInterstitialAd.isLoaded())
				mInterstitialAd.show();
			startActivity(new Intent(VMat_Main.this, vMat_FB_Main.class));
			break;
		case R.id.vimeo_btn:
			if (mInterstitialAd.isLoaded())
				mInterstitialAd.show();
			startActivity(new Intent(VMat_Main.this,
					vMatvmoStartActivity.class));
			break;
		case R.id.vdo_cuter:
			if (mInterstitialAd.isLoaded())
				mInterstitialAd.show();
			startActivity(new Intent(VMat_Main.this,vMat_tremer_main.class));
			break;
		case R.id.btn_more:
			if (mInterstitialAd.isLoaded())
				mInterstitialAd.show();
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id=com.mivora.videos.tube");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		}
	}

	public void BannerAdmob() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * Builds the interstitial with the unit id from Global and requests its first ad; the close
	 * listener reloads it so each dismissal leaves a new ad on the way.
	 */
	public  void InterstitialAdmob() {
		 mInterstitialAd = new InterstitialAd(this);
		 mInterstitialAd.setAdUnitId(Global.ADMOB_ID);
		 mInterstitialAd.setAdListener(new AdListener() {
		        @Override
		        public void onAdClosed() {
		            requestNewInterstitial();
		        }
		    });
		 requestNewInterstitial();
	}

	/**
	 * Needs InterstitialAdmob to have created mInterstitialAd first, or this call fails.
	 */
	protected void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}
}
