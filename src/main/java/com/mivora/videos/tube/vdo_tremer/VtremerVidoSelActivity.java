/*
 * Shows the device's videos from the media store in a list, each with a small thumbnail, name,
 * size and duration. onCreate sets up the back button and an interstitial ad, loads a banner when
 * a network is connected, and then runs LoadVedio. LoadVedio queries the store on a background
 * thread and fills video_list and bitmaps row by row, so index i of one list always belongs with
 * index i of the other. It then hands both lists to tremer_VideoAdapter on the UI thread.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivora.videos.tube.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VtremerVidoSelActivity extends Activity {
	Context context;
	ListView grid_video;
	Button b_back;
	ImageLoader image_loader;
	Cursor video_cursor;
	/**
	 * One thumbnail per cursor row, in the same order as video_list. A row whose thumbnail could
	 * not be read holds null.
	 */
	ArrayList<Bitmap> bitmaps;
    LinearLayout lv_main;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
	/**
	 * Filled on the background thread in doInBackground and read only in onPostExecute, after that
	 * work has finished.
	 */
	ArrayList<VideoBean_vTremer> video_list = new ArrayList<VideoBean_vTremer>();
	ProgressDialog progress_dialog;
	LinearLayout adView_lay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_vdo_activity);
		// Runs before the back button listener is set, so mInterstitialAd already exists by the
		// time a click can use it.
		InterstitialAdmob();
		context = this;
		adView_lay=(LinearLayout)findViewById(R.id.lv_ad_view);
		grid_video = (ListView) findViewById(R.id.gridView);
		b_back = (Button) findViewById(R.id.back);
	  
		lv_main = (LinearLayout)findViewById(R.id.lv_main_back);
		b_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ad is shown only if it has finished loading, and the activity finishes
				// either way.
				if(mInterstitialAd.isLoaded()){
					mInterstitialAd.show();
				}
				finish();
			}
		});
		
		// The banner is made visible and loaded only when isNetworkAvailable reports a connected
		// network.
		if(isNetworkAvailable())
		{
			adView_lay.setVisibility(View.VISIBLE);
			adView=(AdView)findViewById(R.id.ad_view);
			 AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
		}

		new LoadVedio().execute();
	}
	
	/**
	 * Returns true only when there is an active network and it reports itself connected. With no
	 * active network it returns false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (image_loader != null) {
			image_loader.clearDiscCache();
			image_loader.clearMemoryCache();
		}
		
	}

	/**
	 * Instead of going back through the task's history, this closes the screen and opens
	 * vMat_tremer_main.
	 */
	@Override
	public void onBackPressed() {
		 finish();
		Intent start_activity = new Intent(VtremerVidoSelActivity.this,
				vMat_tremer_main.class);
		startActivity(start_activity);
	}
	/**
	 * The close listener requests a fresh ad each time one is dismissed, so a later back press can
	 * show another ad.
	 */
	public void InterstitialAdmob(){
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(Global.ADMOB_ID);

		mInterstitialAd.setAdListener(new AdListener() {
			   @Override
			   public void onAdClosed() {
				   requestNewInterstitial();
			   }
			});
	
		// Begin loading your interstitial.
		requestNewInterstitial();
	}
	protected void  requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		
	}

	/**
	 * Shows a progress dialog on the UI thread, reads the media store in the background, then
	 * dismisses the dialog and attaches the adapter.
	 */
	class LoadVedio extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			progress_dialog = new ProgressDialog(context);
			progress_dialog.setMessage("Please wait...");
			progress_dialog.setIndeterminate(false);
			progress_dialog.setCancelable(false);
			progress_dialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... params) {
			// A fresh thumbnail list is made on each run.
			bitmaps = new ArrayList<Bitmap>();


                /***
                 * Get all gallery Videos
                 *
                 */
                video_cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
                                MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DURATION }, null, null,
                        " " + MediaStore.Video.Media._ID + " DESC");



                /***
                 * cursor move to first position int loop
                 */

                if (video_cursor != null) {
				// The query orders rows by _ID, highest first, and the loop runs getCount times
				// from the first row. An empty result skips the loop and leaves both lists empty.
				video_cursor.moveToFirst();
				for (int con_id = 0; con_id < video_cursor.getCount(); con_id++) {


					// Builds the row's content URI by appending a value read from the cursor to
					// EXTERNAL_CONTENT_URI.
					Uri contentUrl = Uri.withAppendedPath(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							Vmat_tremerUtiles
									.getLong(video_cursor));

					try {

						// Asks the media store for the small MICRO_KIND thumbnail of this row. A
						// null result is still added, which keeps the positions matched.
						Bitmap thumb = MediaStore.Video.Thumbnails
								.getThumbnail(context.getContentResolver(), Vmat_tremerUtiles.getInt(video_cursor, MediaStore.Images.ImageColumns._ID),
										MediaStore.Video.Thumbnails.MICRO_KIND,

										new BitmapFactory.Options());

						bitmaps.add(thumb);
					} catch (Exception e) {
						e.printStackTrace();
						// The row gets no thumbnail, and the later ones stay in line with video_list.
						bitmaps.add(null);
					}

					String v_name = video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					// Files.FileColumns.DATA and Video.Media.DATA name the same column, so this
					// reads the file path of the row in the query.
					String v_path = video_cursor.getString(video_cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                    String duration =
                            Vmat_tremerUtiles.getTime(video_cursor, MediaStore.Video.Media.DURATION);



                    String v_size = video_cursor.getString(video_cursor.getColumnIndex(MediaStore.Video.Media.SIZE));


					VideoBean_vTremer video_data = new VideoBean_vTremer(v_name,
							contentUrl, v_path, duration,v_size);

					video_list.add(video_data);
					// Moves the cursor forward once per pass, so pass n reads row n.
					video_cursor.moveToNext();

				}
			}
			// onPostExecute ignores the result, so returning null has no effect there.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}

			// The adapter copies video_list but keeps bitmaps itself, so both lists must keep
			// matching lengths.
			tremer_VideoAdapter gridAdapter = new tremer_VideoAdapter(context, video_list,
					1,bitmaps);
			grid_video.setAdapter(gridAdapter);

		}
	}
	

}
