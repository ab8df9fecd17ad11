/*
 * Plays the video whose path arrives in the "videofilename" intent extra, lets the user mark a
 * range on a two-thumb seek bar, and cuts that range with ffmpeg into a VideoTrim folder on
 * external storage. onCreate binds the views and ads, then starts LoadVideoFile1, which stores the
 * path, prepares the folders and attaches the player and button listeners. Once the player is
 * prepared, the seek bar is sized to the video and play toggling works; StateObserver then stops
 * playback at the right thumb. The compress button runs TranscdingBackground, which reads the left
 * thumb and Global.diff, runs ffmpeg under a wake lock and reports the status taken from the log.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.mivora.videos.tube.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.util.ArrayList;

public class vTremerViewVideo extends Activity {
	VideoView video_view;
	Button btn_play, btn_back, btn_comp;
	TextView tv_startvideo, tv_endvideo;
	// Refreshes the current position label once per second while playing
	private Runnable onEverySecond = new Runnable() {
		@Override
		public void run() {
			if (seek_video != null) {
				tv_startvideo.setText(getTimeForTrackFormat(
						video_view.getCurrentPosition(), true));
			}
			// Rescheduling stops once playback is paused, so each chain ends on its own after a
			// pause.
			if (video_view.isPlaying()) {
				seek_video.postDelayed(onEverySecond, 1000);

			}
		}
	};
	/**
	 * Its thumb positions are milliseconds, because the maximum is set to the video duration once
	 * the player is prepared.
	 */
	VTremerSeekbarUitiles seek_video;
	private VtremerVideoPlayerUtiles video_player_state = new VtremerVideoPlayerUtiles();
	private StateObserver videoStateObserver = new StateObserver();
	LinearLayout adView_lay;

	RelativeLayout video_player_lay;

	AlertDialog alertDialog;

	String video_folder = null;
	String log_path = null;
	String work_folder = null;

	/**
	 * Reset at the start of every trim run and set when the ffmpeg call throws; onPostExecute then
	 * reports a validation failure instead of reading the log.
	 */
	private boolean validation_flag = false;

	/**
	 * Written by LoadVideoFile1 from the intent extra and read by the compress button and the
	 * ffmpeg command.
	 */
	static String path = null;

	String output_name;
	ProgressDialog progressD;
	Context context;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	
	ProfileupdatelistAdpter adapter_profile;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmat_cut_view);
		InterstitialAdmob();
		context = this;
		adView_lay = (LinearLayout) findViewById(R.id.lv_ad_view);
		video_player_lay = (RelativeLayout) findViewById(R.id.rl_videoplayer);

		video_view = (VideoView) findViewById(R.id.videoView1);

		btn_play = (Button) findViewById(R.id.buttonply);
		tv_startvideo = (TextView) findViewById(R.id.left_pointer);
		tv_endvideo = (TextView) findViewById(R.id.right_pointer);
		seek_video = (VTremerSeekbarUitiles) findViewById(R.id.sbVideo);

		btn_comp = (Button) findViewById(R.id.b_compress);
		btn_back = (Button) findViewById(R.id.btnBack);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The interstitial shows only if it has finished loading; the screen closes either
				// way.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				finish();

			}
		});

		// The banner row is shown and loaded only while a connection exists; otherwise adView
		// stays unassigned.
		if (isNetworkAvailable() == true) {
			adView_lay.setVisibility(View.VISIBLE);
			adView = (AdView) findViewById(R.id.ad_view);

			// Start loading the ad in the background.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

			adView.loadAd(adRequest);
		}

		// The play button gets its listener only after the video is prepared, which happens after
		// this task's onPostExecute sets the path.
		new LoadVideoFile1().execute();

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Toggles playback. Pausing posts one label refresh so the label shows the paused position,
	 * unlocks the thumbs and hides the progress marker. Playing locks the thumbs and starts the 50
	 * ms observer.
	 */
	private void performVideoViewClick() {
		if (video_view.isPlaying()) {

			seek_video.postDelayed(onEverySecond, 1000);
			video_view.pause();
			seek_video.setSliceBlocked(false);
			seek_video.removeVideoStatusThumb();
			btn_play.setBackgroundResource(R.drawable.mirror_play);

		} else {
			btn_play.setBackgroundResource(R.drawable.pause_btn);

			seek_video.postDelayed(onEverySecond, 1000);
			// Playback always restarts at the left thumb, so resuming after a pause does not
			// continue from the paused position.
			video_view.seekTo(seek_video.getLeftProgress());

			video_view.start();

			seek_video.setSliceBlocked(true);
			seek_video.videoPlayingProgress(seek_video.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();

		}

	}

	/**
	 * Truncates to whole seconds and does not roll minutes into hours. 65400 ms gives 65 s, then 1
	 * min 5 s, so "01:05", or "1:05" without the flag; 3725000 ms gives "62:05".
	 */
	public static String getTimeForTrackFormat(int timeInMills,
			boolean display2DigitsInMinsSection) {

		String result = "";

		int curTimeSeconds = timeInMills / 1000;
		int curTimeMinutes = curTimeSeconds / 60;
		curTimeSeconds -= curTimeMinutes * 60;

		if (curTimeMinutes < 10 && display2DigitsInMinsSection)
			result += "0";
		result += curTimeMinutes + ":";

		if (curTimeSeconds < 10)
			result += "0" + curTimeSeconds;
		else
			result += curTimeSeconds;

		return result;
	}

	/**
	 * Polls the playing position on the handler's thread; alreadyStarted keeps a second message
	 * from being queued while one is still pending.
	 */
	private class StateObserver extends Handler {
		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		/**
		 * Moves the seek bar's progress marker and polls again after 50 ms while the video plays
		 * short of the right thumb. With the right thumb at 30000 ms, a poll at 30020 ms pauses
		 * the video and restores the play icon and the free thumbs.
		 */
		public void handleMessage(Message msg) {
			alreadyStarted = false;

			seek_video.videoPlayingProgress(video_view.getCurrentPosition());
			if (video_view.isPlaying()
					&& video_view.getCurrentPosition() < seek_video
							.getRightProgress()) {
				postDelayed(observerWork, 50);
			} else {
				if (video_view.isPlaying())
					video_view.pause();
				btn_play.setBackgroundResource(R.drawable.mirror_play);
				seek_video.setSliceBlocked(false);
				seek_video.removeVideoStatusThumb();
			}
		}
	}

	private AdView adView;
	/**
	 * The background step only reads the extra; all view and listener setup happens in
	 * onPostExecute on the UI thread. The Boolean result is unused.
	 */
	class LoadVideoFile1 extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(context);
			progressD.setMessage("Please wait...");
			progressD.setIndeterminate(false);
			progressD.setCancelable(false);
			progressD.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			Bundle b = getIntent().getExtras();
			path = b.getString("videofilename");

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progressD.isShowing()) {
				progressD.dismiss();
			}
			video_player_state.set_filename(path);

			video_view.setVideoPath(video_player_state.get_filename());
			video_view.seekTo(100);
			// VideoTrim is where ffmpeg writes its output; video_folder names the same directory
			// with a trailing slash.
			File trimFolder = new File(Environment.getExternalStorageDirectory()
					+ "/VideoTrim");
			if (!trimFolder.exists()) {
				trimFolder.mkdir();
			}
			video_folder = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VideoTrim/";

			// work_folder is the app's private files directory, passed to LoadJNI; log_path inside
			// it is read later for the run's return code.
			work_folder = getApplicationContext().getFilesDir() + "/";

			log_path = work_folder + "vk.log";

			// The ffmpeg library's license file is placed in work_folder before any run.
			GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(vTremerViewVideo.this,
					work_folder);
			video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					Toast.makeText(getApplicationContext(),
							"Video Player Not Supproting", Toast.LENGTH_LONG)
							.show();
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call a completion listener.
					return true;
				}
			});

			video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					seek_video.setSeekBarChangeListener(new VTremerSeekbarUitiles.SeekBarChangeListener() {

						@Override
						public void SeekBarValueChanged(int leftThumb,
								int rightThumb) {
							
							// Selection length in milliseconds; the trim task uses it as the
							// ffmpeg -t duration.
							Global.diff=rightThumb-leftThumb;
							tv_startvideo.setText(getTimeForTrackFormat(
									leftThumb, true));
							tv_endvideo.setText(getTimeForTrackFormat(
									rightThumb, true));
						}
					});

					seek_video.setMaxValue(mp.getDuration());
					seek_video.setLeftProgress(0);
					seek_video.setRightProgress(mp.getDuration());

					// Keeps the thumbs at least a tenth of the video apart, e.g. 12000 ms for a
					// 120000 ms video.
					seek_video.setProgressMinDiff(mp.getDuration() / 10);

					btn_play.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							performVideoViewClick();
						}
					});

				}
			});

			video_view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves touch events unconsumed.
					return false;
				}
			});

			btn_comp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The trim starts only when the source file exists and is not empty.
					if (GeneralUtils.checkIfFileExistAndNotEmpty(path)) {
						TranscdingBackground trans = new TranscdingBackground(
								vTremerViewVideo.this);
						trans.execute();
					} else {
						Toast.makeText(getApplicationContext(),
								path + " not found", Toast.LENGTH_LONG).show();
					}
				}
			});

		}

	}

	// <----------------------------------------------------------------------------->
	//  FFmpeg execution

	public class TranscdingBackground extends AsyncTask<String, Integer, Integer> {

		private ProgressDialog progressDialog;
		private Activity _act;
		
		public TranscdingBackground(Activity act) {
			_act = act;
		}

		@Override
		protected void onPreExecute() {
			// Cleared so a failure from an earlier run does not carry over.
			validation_flag = false;
			progressDialog = new ProgressDialog(_act);
			progressDialog.setMessage("Trim Video Please Wait a Moment...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... paths) {
			Log.i("ffmpeg4android", "doInBackground started...");

			PowerManager pm = (PowerManager) _act
					.getSystemService(Context.POWER_SERVICE);
			// keep the CPU running while processing
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"VK_LOCK");
			Log.d("ffmpeg4android", "Acquire wake lock");
			wl.acquire();

			try {

				// Start offset in mm:ss, taken from the left thumb at the moment the trim runs.
				String startTime = getTimeForTrackFormat(seek_video.getLeftProgress(), true);
				
				System.out.println("hrllo"+Global.diff);
				
				String duration = getTimeForTrackFormat( Global.diff,true);

				// The millisecond timestamp keeps each run from overwriting an earlier output
				// file.
				output_name="trimvideo"+System.currentTimeMillis()+"output.mp4"; 
				
				// Both streams are copied without re-encoding. The start comes from the left thumb
				// and the length from Global.diff, both in mm:ss form, so sub-second parts of the
				// selection are lost. A selection of 65400 to 95900 ms gives -ss "01:05" and -t
				// "00:30".
				String[] complexCommand = {"ffmpeg", "-i",path,"-vcodec", "copy", "-acodec", "copy","-ss",startTime,"-t",duration, Environment.getExternalStorageDirectory().getPath()+"/VideoTrim/"+output_name};
				
			    LoadJNI vk = new LoadJNI();
				try {
					vk.run(complexCommand, work_folder, getApplicationContext());

					// The log is copied next to the output only when the run returns without
					// throwing.
					GeneralUtils.copyFileToFolder(log_path, video_folder);

				} catch (Throwable e) {
					Log.e("ffmpeg4android", "vk run exeption.", e);
					// Any throwable from the native run is reported as a validation failure.
					validation_flag = true;
				}
			} finally {
				// The finally block releases the wake lock even when the run fails.
				if (wl.isHeld())
					wl.release();
				else {
					Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				}
			}
			Log.i("ffmpeg4android", "doInBackground finished");
			// Always 0; the outcome travels through validation_flag and the log file.
			return 0;

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
			Log.i("ffmpeg4android", "onCancelled");
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.i("ffmpeg4android", "onPostExecute");
			progressDialog.dismiss();
			super.onPostExecute(result);
			String rc = null;
			// Only the two status strings below produce a message; any other return code closes
			// the dialog silently.
			if (validation_flag) {
				rc = "Command Vaidation Failed";
			} else {
				rc = GeneralUtils.getReturnCodeFromLog(log_path);
			}
			final String status = rc;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					
					// On failure the user is pointed to the log in the private work folder.
					if (status.equals("Transcoding Status: Failed")) {
							Toast.makeText(context,"Check: " + log_path + " for more information.",Toast.LENGTH_LONG).show();
	
					} else if (status.equals("Transcoding Status: Finished OK")) {
	
							Toast.makeText(context,"Successfully  Created "+Environment.getExternalStorageDirectory().getPath()+"/VideoTrim/"
															+ output_name,Toast.LENGTH_LONG).show();

							// On success the screen moves to tremer_TotalVideo and closes itself.
							Intent i=new Intent(context, tremer_TotalVideo.class);
							startActivity(i);
							finish();
					} 
				}
			});
	
		}
	}

	/**
	 * Creates the interstitial and loads a new ad after each one is closed, so a later back press
	 * can show another.
	 */
	public void InterstitialAdmob() {
		// Create the interstitial.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(Global.ADMOB_ID);

		mInterstitialAd
				.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdClosed() {

						requestNewInterstitial();

					}
				});
		requestNewInterstitial();

	}

	protected void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}
	/**
	 * Shows each string of the given list in a row holding one TextView. getItem and getItemId
	 * return placeholder values, so the adapter works only for display.
	 */
	public class ProfileupdatelistAdpter extends BaseAdapter {
		ArrayList<String> items = new ArrayList<String>();
		Activity context;

		public ProfileupdatelistAdpter(Context context, ArrayList<String> vResult) {
			this.context = (Activity) context;
			items = vResult;

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder {
			TextView txtViewTitle;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = context.getLayoutInflater();
			ViewHolder holder = null;

			// A new row is inflated only when no recycled view is supplied; recycled rows reuse
			// the ViewHolder stored in their tag.
			if (convertView == null) { 

				convertView = inflater.inflate(R.layout.vmatprofile_tremer,
						null);

				holder = new ViewHolder();
				holder.txtViewTitle = (TextView) convertView
						.findViewById(R.id.pupdateList);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			holder.txtViewTitle.setText(items.get(position));
			return convertView;
		}

	}
}
