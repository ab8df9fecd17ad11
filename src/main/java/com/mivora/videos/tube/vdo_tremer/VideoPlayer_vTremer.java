/*
 * Plays one video file in a VideoView, starting from Global.player_path at index
 * Global.player_index, with play and pause, five-second skips, next and previous through
 * Global.video_paths, a seek bar, share, delete, a banner ad and an interstitial ad. onCreate
 * wires every view and listener, and each prepare callback sets the seek bar range to the clip's
 * duration in milliseconds and schedules the onEverySecond tick. While the clip plays, the tick
 * reposts itself every 1000 ms and refreshes the seek bar and elapsed-time label. The shared flag
 * Global.user_paused decides whether a stopped clip is restarted or left paused. The interstitial
 * is requested at creation and requested again after each close, and it is shown on leaving by
 * back, share or delete if it has loaded.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.mivora.videos.tube.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * Plays the video chosen in the list, with next and previous stepping through Global.video_paths
 * starting at Global.player_index.
 */
public class VideoPlayer_vTremer extends Activity
{
	ImageButton btn_pp , btn_bw,btn_next,btn_fw,btn_prev;
	/**
	 * Skip step in milliseconds, the unit VideoView positions use, so 5000 moves playback five
	 * seconds.
	 */
	private int seekbwTime = 5000;
	private int seekfwTime = 5000;
	SeekBar seekbar_video;
	TextView tvLeft,tvRight;
	VideoView mVideoView;
	Context context;
	Button btnShare,btnDelete;
	TextView mBackheader;
	Button back;
	int cur_postion;
	Typeface type_face;
	File f_name;
	String mFileN;
	int mVideoCount,mNext_Prev;
	/**
	 * Holds the path being played; it is set before every setVideoPath call and read back for it.
	 */
	private VtremerVideoPlayerUtiles mVideoPlayerState = new VtremerVideoPlayerUtiles();
	
		private InterstitialAd mInterstitialAd;
		LinearLayout layout;
		private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playvdo_vmat);
		// Must run before any listener below calls isLoaded or show on mInterstitialAd, or those
		// calls would find it null.
		InterstitialAdmob();

		context=this;
		
		mBackheader = (TextView) findViewById(R.id.tvVideolistname);
		mBackheader.setText("Share Video");
		layout = (LinearLayout) findViewById(R.id.lv_ad_view);

		back = (Button) findViewById(R.id.btnBack);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{  
				// Shows the interstitial only when a load has finished; otherwise the screen is
				// left straight away.
				if (mInterstitialAd.isLoaded()) {
          			mInterstitialAd.show();
          		}
				Intent i = new Intent(context, tremer_TotalVideo.class);
				finish();
				startActivity(i);
			}
		});
		
		// cur_postion is the index of mFileN in Global.video_paths; next and previous move it by one and
		// keep it within 0 to size - 1.
		cur_postion = Global.player_index;
		mFileN = Global.player_path;
		
		mVideoPlayerState.set_filename(mFileN);
		seekbar_video=(SeekBar)findViewById(R.id.sbVideo);
		
		tvLeft=(TextView)findViewById(R.id.left_pointer);
		tvRight=(TextView)findViewById(R.id.right_pointer);
		
		mVideoView = (VideoView)findViewById(R.id.videoView1);

		String path = mVideoPlayerState.get_filename();
		// Nothing starts playback here: the first onEverySecond tick starts it about a second
		// after prepare, unless Global.user_paused is already 1.
		mVideoView.setVideoPath(path);
		// The seek bar has no listener until the real one is attached at the end of onCreate.
		seekbar_video.setOnSeekBarChangeListener(null);
		f_name = new File(mFileN);
		
		btnShare = (Button) findViewById(R.id.btnShare);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		
		// The banner ad is requested only when a connected network is reported; otherwise the ad
		// layout keeps the visibility set in the layout file.
		if (isNetworkAvailable()) {
			layout.setVisibility(View.VISIBLE);
			mAdView = (AdView) findViewById(R.id.ad_view);
			// Requests made on the emulator are marked as test requests.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			mAdView.loadAd(adRequest);

		}

		btnShare.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if (mInterstitialAd.isLoaded()) {
          			mInterstitialAd.show();
          		}
				
				// Pausing sets Global.user_paused to 1 so the onEverySecond loop does not restart
				// playback while the share or delete dialog is up.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();

					btn_pp.setBackgroundResource(R.drawable.play);
					Global.user_paused = 1;
				}
				Intent share_intent = new Intent(android.content.Intent.ACTION_SEND);
				share_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Vedio Trim");
				share_intent.setType("video/*");
				// The shared stream is a file Uri built from mFileN, so it is the clip on screen
				// when Share is tapped.
				share_intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(mFileN)));
				share_intent.putExtra(android.content.Intent.EXTRA_TEXT, "Audio");
				finish();
				startActivity(Intent.createChooser(share_intent, "Where to Share?"));
			}
		});
		
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mInterstitialAd.isLoaded()) {
          			mInterstitialAd.show();
          		}
				
				if (mVideoView.isPlaying()) {
					mVideoView.pause();

					btn_pp.setBackgroundResource(R.drawable.play);
					Global.user_paused = 1;
				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setTitle("Delete Video");
				alertDialogBuilder
						.setMessage("Are you sure , you want to delete?")
						.setCancelable(false)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// mFileN is read when Yes is tapped, so the clip deleted is the
								// one showing at that moment.
								deleteTmpFile(mFileN);
								dialog.cancel();
							}
						})
						.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();}
						});
			
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();	
			}
		});
			
		// This first listener only sets up the seek bar; next and previous replace it with one
		// that starts the new clip.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				if (mVideoView.isPlaying())
					mVideoView.pause();
				// The seek bar works in milliseconds: its max is the duration and its progress the
				// position, so a 90000 ms clip gives a bar from 0 to 90000.
				seekbar_video.setProgress(mVideoView.getCurrentPosition());
				seekbar_video.setMax(mVideoView.getDuration());
				tvRight.setText(getTimeForTrackFormat(mVideoView.getDuration(), true));
				seekbar_video.postDelayed(onEverySecond, 1000);
			}
		});

		btn_pp=(ImageButton) findViewById(R.id.puaseplay);
		btn_pp.setBackgroundResource(R.drawable.pause);
		btn_pp.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// user_paused is 1 after a user pause and 0 after a user start; onEverySecond reads
				// it to tell a user pause from the end of the clip.
				if (mVideoView.isPlaying())
				{
					if (mVideoView != null)
					{
						Global.user_paused = 1;
						mVideoView.pause();
						// This tick refreshes the labels once; because user_paused is 1 and the
						// clip is not playing, the tick then stops reposting.
						seekbar_video.postDelayed(onEverySecond, 1000);
						btn_pp.setBackgroundResource(R.drawable.play);
					}
				}
				else
				{
					if (mVideoView != null)
					{
						Global.user_paused = 0;
						// After a user start, the tick keeps reposting itself while the clip
						// plays.
						mVideoView.start();
						seekbar_video.postDelayed(onEverySecond, 1000);
						btn_pp.setBackgroundResource(R.drawable.pause);
					}
				}
			}
		});
		
		 btn_bw=(ImageButton) findViewById(R.id.btnbackword);
		 btn_bw.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						 
						int i=mVideoView.getCurrentPosition();
						// Example: at 8000 ms playback jumps to 3000 ms; at 3200 ms, 3200 - 5000
						// is below 0, so only the toast appears.
						if(i-seekbwTime>=0){
							mVideoView.seekTo(i-seekbwTime);
						}else{
							Toast.makeText(context, "Sorry! You cant backward", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
		btn_fw=(ImageButton) findViewById(R.id.btnforword);
		btn_fw.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						int i=mVideoView.getCurrentPosition();
						// Example: with a 60000 ms clip at 57000 ms, 62000 exceeds the duration,
						// so only the toast appears.
						if(i+seekfwTime<=mVideoView.getDuration()){
							mVideoView.seekTo(i+seekfwTime);
						}else{
							Toast.makeText(context, "Sorry! You cant forward", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
		btn_next=(ImageButton) findViewById(R.id.btnnext);
		btn_next.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						btn_pp.setBackgroundResource(R.drawable.pause);
						// Stops at the last entry of Global.video_paths.
						if(cur_postion < Global.video_paths.size() - 1){
							mNext_Prev = cur_postion + 1;
							mFileN = Global.video_paths.get(mNext_Prev);
							mVideoPlayerState.set_filename(mFileN);
							f_name=new File(mFileN);
							// The listener is replaced before setVideoPath so that the prepare of
							// the new file uses it.
							mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
							{
								@Override
								public void onPrepared(MediaPlayer mp)
								{
									// A freshly prepared clip is normally not playing, so the else
									// branch starts it.
									if (mVideoView.isPlaying())
										mVideoView.pause();
									else
										mVideoView.start();
									seekbar_video.setMax(mVideoView.getDuration());
									tvRight.setText(getTimeForTrackFormat(mVideoView.getDuration(), true));
									seekbar_video.postDelayed(onEverySecond, 1000);
								}
							});
		
							mVideoView.setVideoPath(mVideoPlayerState.get_filename());
							// cur_postion moves only after the new path is loaded, keeping it
							// equal to the index of mFileN.
							cur_postion = cur_postion + 1;
						}else{
							Toast.makeText(VideoPlayer_vTremer.this, "No More Found", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				btn_prev=(ImageButton) findViewById(R.id.btnpreviose);
				btn_prev.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						btn_pp.setBackgroundResource(R.drawable.pause_btn);
						// Stops at the first entry of Global.video_paths.
						if(cur_postion > 0){
							mNext_Prev = cur_postion - 1;
							mFileN = Global.video_paths.get(mNext_Prev);
							mVideoPlayerState.set_filename(mFileN);
							f_name=new File(mFileN);
							mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
							{
								@Override
								public void onPrepared(MediaPlayer mp)
								{
									if (mVideoView.isPlaying())
										mVideoView.pause();
									else
										mVideoView.start();
									seekbar_video.setMax(mVideoView.getDuration());
									tvRight.setText(getTimeForTrackFormat(mVideoView.getDuration(), true));
									seekbar_video.postDelayed(onEverySecond, 1000);
								}
							});
		
							mVideoView.setVideoPath(mVideoPlayerState.get_filename());
							cur_postion = cur_postion - 1;
						}else{
							Toast.makeText(VideoPlayer_vTremer.this, "No More Found", Toast.LENGTH_SHORT).show();
						}
					}
				});
		seekbar_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only drags by the user seek; the tick's setProgress calls report fromUser false
				// and so do not seek back.
				if (fromUser)
					mVideoView.seekTo(progress);
			}
		});
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected;
	 * getActiveNetworkInfo returns null when there is none.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public void deleteTmpFile(String path) {
		File file = new File(path);
		
		// Removes the file and its MediaStore row by path, then goes back to the video list; a
		// missing file changes nothing, and a file that can't be deleted stays with a toast.
		if (file.exists()) {
			if (!file.delete()) {
				Toast.makeText(context, "Video could not be deleted.", Toast.LENGTH_LONG).show();
				return;
			}
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			// Removes only MediaStore video rows whose DATA column equals this path exactly.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " =?", new String[] { path });
			Toast.makeText(context, "Video Deleted Successfully.", Toast.LENGTH_LONG).show();
			Intent i = new Intent(context, tremer_TotalVideo.class);
			finish();
			startActivity(i);
		}
	}
	
	/**
	 * Splits milliseconds into whole minutes and seconds, dropping the remaining milliseconds.
	 */
	public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
		final int minutes = timeInMills / 60000;
		final int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

		// Example: 125000 ms gives 2 minutes and 5 seconds, so "02:05" with the flag and "2:05"
		// without it. Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
		String result = (display2DigitsInMinsSection && minutes < 10) ? "0" : "";
		result += minutes + ":";

		if (seconds < 10)
			result += "0" + seconds;
		else
			result += seconds;
		
		return result;
	}

	
	// Updates the seek bar every second and loops playback unless stopped by the user
	private Runnable onEverySecond = new Runnable()
	{
		public void run()
		{
			if (seekbar_video != null)
			{
				// The position is read again for the label, so the bar and the text can differ by
				// a few milliseconds.
				seekbar_video.setProgress(mVideoView.getCurrentPosition());
				tvLeft.setText(getTimeForTrackFormat(mVideoView.getCurrentPosition(), true));
			}
			
			// When playback has stopped without a user pause (user_paused not 1), the clip is taken
			// as finished and restarts from 0, so it loops.
			if (mVideoView.isPlaying())
			{
				seekbar_video.postDelayed(onEverySecond, 1000);
			}
			else
			{
				if (Global.user_paused != 1)
				{
					mVideoView.seekTo(0);
					mVideoView.start();
					seekbar_video.postDelayed(onEverySecond, 1000);
				}
			}
		}
	};
		
	/**
	 * Each close triggers a new load, so an ad can be ready for the next show.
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
        requestNewInterstitial();
	}
	
	protected void requestNewInterstitial() {
	    // Unlike the banner request, this request has no test-device marking.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending refresh tick, which would otherwise restart the gone screen's video.
		seekbar_video.removeCallbacks(onEverySecond);
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		// super.onBackPressed finishes this screen, and the list screen is started after it.
		super.onBackPressed();
		Intent i = new Intent(context, tremer_TotalVideo.class);
		finish();
		startActivity(i);
		if(mInterstitialAd.isLoaded()){
   		 mInterstitialAd.show();
   	 }
	}

}
