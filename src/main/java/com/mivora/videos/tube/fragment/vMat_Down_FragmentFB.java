/*
 * Lists the videos that the media store has indexed under paths containing "DownloadAll" and lets
 * the host activity check, uncheck and delete them. openVideoFolder runs the media store query on
 * a background task, builds a thumbnail for each row, then fills the ListView on the UI thread.
 * The list it loads, arrAllVideo, is the same list that markAll, unMarkAll, isVideoCheck and
 * deleteVideo read and change, and the adapter shows it. onInflateLayout stores the root view that
 * findView reads, so it must run first. An interstitial ad is created and loaded as soon as the
 * layout is inflated.
 */
package com.mivora.videos.tube.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivora.videos.tube.R;
import com.mivora.videos.tube.adapter.vMat_SsItemVideoDirectory;
import com.mivora.videos.tube.adapter.vMat_VideoDirectoryAdapter;
import com.mivora.videos.tube.constant.SsICloudMPlayerConstants;
import com.mivora.videos.tube.vdo_tremer.Global;
import com.mivora.videos.tube.vimo_down.vMatvmoStartActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ypyproductions.abtractclass.fragment.DBFragment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class vMat_Down_FragmentFB extends DBFragment implements SsICloudMPlayerConstants{
	private vMatvmoStartActivity context;
	View view;
	private Activity act;
	private ListView mListVideoFolder;
	private vMat_VideoDirectoryAdapter adapter;
	private ArrayList<vMat_SsItemVideoDirectory> arrAllVideo;
	private InterstitialAd mInterstitialAd;
	/**
	 * Set to true as soon as a folder load starts; nothing in this class sets it back to false.
	 */
	public boolean isFrameFolderShow = false;
	/**
	 * The first load shows no loading dialog; after the first onPostExecute this is false, so
	 * later reloads show the dialog and then dismiss it.
	 */
	private boolean isFirst = true;
    private  TextView mVideoFolderPath, mNoVideo;


	@Override
	public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vmatdownload_fragmenty, container, false);
		InterstitialAdmob();
		mListVideoFolder = (ListView) view.findViewById(R.id.directory_video_list);
		mVideoFolderPath = (TextView)view.findViewById(R.id.video_directory_path);
		act = (vMatvmoStartActivity) getActivity();
		return view;
	}

	@Override
	public void findView() {

		// The background task in openVideoFolder uses context, so it has to be set before that
		// call.
		context = (vMatvmoStartActivity) getActivity();
		mNoVideo = (TextView)view.findViewById(R.id.directory_no_video);
		openVideoFolder();
	}



	public void openVideoFolder(){
		new AsyncTask<Void, Void, ArrayList<vMat_SsItemVideoDirectory>>(){
			@Override
			protected ArrayList<vMat_SsItemVideoDirectory> doInBackground(Void... params) {
				arrAllVideo = new ArrayList<vMat_SsItemVideoDirectory>();
				isFrameFolderShow = true;
				if (!isFirst)
				{
					// doInBackground runs off the UI thread, so the dialog is posted to the UI
					// thread.
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							context.setUpLoadingDialog();
						}
					});
				}
				arrAllVideo = getAllVideo(context);
				return arrAllVideo;
			}
			protected void onPostExecute(ArrayList<vMat_SsItemVideoDirectory> result) {
				// The path label is set the same way whether or not any video was found.
				mVideoFolderPath.setText(Environment.getExternalStorageDirectory() + "/DownloadAll");
				// arrAllVideo is the same list that doInBackground returned as result.
				if(arrAllVideo.size() > 0){
					mNoVideo.setVisibility(View.GONE);
					mListVideoFolder.setVisibility(View.VISIBLE);
					// A new adapter is built on each load, so earlier check marks are not kept
					// across reloads.
					adapter = new vMat_VideoDirectoryAdapter(context , context.getApplicationContext(), arrAllVideo);
					adapter.notifyDataSetChanged();
					mListVideoFolder.setAdapter(adapter);
				}
				else{
					mNoVideo.setVisibility(View.VISIBLE);
					mListVideoFolder.setVisibility(View.GONE);
				}
				if (!isFirst)
				{
					context.setUpDismissLoading();
				}
				isFirst = false;
				super.onPostExecute(result);
			};

		}.execute(null, null ,null);
	}

	public ArrayList<vMat_SsItemVideoDirectory> getAllVideo(vMatvmoStartActivity fragmentActivity){

		ArrayList<vMat_SsItemVideoDirectory> arrayList = new ArrayList<vMat_SsItemVideoDirectory>();
		// LIKE with %DownloadAll% matches the text anywhere in the path, so
		// /sdcard/DownloadAll/a.mp4 matches, and so does /x/MyDownloadAllFiles/b.mp4.
		String selection = MediaStore.Video.Media.DATA +" like?";
		String selectionArgs[] = {"%DownloadAll%"};
		String projection[] = {
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.ARTIST,
				MediaStore.Video.Media.TAGS };
		// Rows come newest first by DATE_TAKEN.
		Cursor videocursor = fragmentActivity.managedQuery( MediaStore.Video.Media.EXTERNAL_CONTENT_URI,projection, selection, selectionArgs,MediaStore.Video.Media.DATE_TAKEN + " DESC");
		// An empty result makes moveToFirst false, so the method returns an empty list.
		if(videocursor.moveToFirst()){
			do{
				// Indexes follow the projection: 1 is the file path, 2 the display name, 3 the
				// duration, 4 the artist and 5 the tags; _ID at 0 is not read. Each item starts
				// unchecked (0), and its thumbnail is built here, row by row.
				arrayList.add(new vMat_SsItemVideoDirectory(videocursor.getString(2),videocursor.getString(1) ,videocursor.getString(3) ,videocursor.getString(4) ,videocursor.getString(5), 0, getVidioThumbnail(videocursor.getString(1))));
			}while(videocursor.moveToNext());
		}
		return arrayList;
	}
	/**
	 * True when at least one item still has check 1; deleteVideo uses this to tell whether any
	 * deletion failed.
	 */
	public boolean isVideoCheck(){
		int count = 0;
		for (int i = 0; i < arrAllVideo.size(); i++) {
			if (arrAllVideo.get(i).getCheck() == 1)
			{
				count++;
			}
		}
		if (count > 0) {
			return true;
		}
		return false;
	}
	public void markAll(){
		for (int i = 0; i < arrAllVideo.size(); i++) {
			arrAllVideo.get(i).setCheck(1);
		}
		adapter.notifyDataSetChanged();
	}
	public void unMarkAll(){
		for (int i = 0; i < arrAllVideo.size(); i++) {
			arrAllVideo.get(i).setCheck(0);
		}
		adapter.notifyDataSetChanged();
	}
	public void deleteVideo(){
		try {
			// The list shrinks while it is walked; after each removal i-- makes the next pass look
			// again at the index the next item has moved into. With [A✓, B✓, C]: A is removed at
			// i=0, B moves to 0 and is removed, then C at 0 is left unchecked.
			for (int i = 0; i < arrAllVideo.size(); i++) {
				if (arrAllVideo.get(i).getCheck() ==  1)
				{
					File video = new File(arrAllVideo.get(i).getData());
					// A file that could not be deleted stays in the list, checked.
					if (!video.delete() && video.exists())
						continue;
					// A media scan request on the deleted path lets the media store drop its
					// entry; without it the next query could still list the file.
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.fromFile(new File(arrAllVideo.get(i)
									.getData()))));
					arrAllVideo.remove(i);
					i--;
				}
			}
			adapter.notifyDataSetChanged();
			Toast.makeText(context, isVideoCheck() ? "Some videos could not be deleted" : "Deleted", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a micro-size thumbnail, a frame taken through MediaMetadataRetriever, or null if
	 * neither works.
	 */
	public static Bitmap getVidioThumbnail(String filePath) {
		Bitmap bitmap = null;

		// On FROYO and later, ThumbnailUtils is tried first; a null result falls through to the
		// retriever path.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);

			if (bitmap != null) return bitmap;
		}

		// Fall back to MediaMetadataRetriever via reflection
		Class mediaMetadataRetrieverClass = null;
		Object mediaMetadataRetriever = null;
		Method method_setDataSource = null;
		try {
			// The class and its methods are looked up by name, so they are resolved at run time.
			mediaMetadataRetrieverClass = Class.forName("android.media.MediaMetadataRetriever");
			mediaMetadataRetriever = mediaMetadataRetrieverClass.newInstance();

			method_setDataSource = mediaMetadataRetrieverClass.getMethod("setDataSource", String.class);
			method_setDataSource.invoke(mediaMetadataRetriever, filePath);

			// Up to GINGERBREAD, captureFrame is used. On later versions any embedded picture in
			// the file is decoded first, and getFrameAtTime is used only when no picture was
			// decoded.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD) {
				Method method_captureFrame = mediaMetadataRetrieverClass.getMethod("captureFrame");
				bitmap = (Bitmap) method_captureFrame.invoke(mediaMetadataRetriever);
			} else {
				byte [] data = (byte[]) mediaMetadataRetrieverClass.getMethod("getEmbeddedPicture").invoke(mediaMetadataRetriever);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}

				if (bitmap == null) {
					Method method_getFrameAtTime = mediaMetadataRetrieverClass.getMethod("getFrameAtTime");
					bitmap = (Bitmap) method_getFrameAtTime.invoke(mediaMetadataRetriever);
				}
			}
		} catch (Exception e) {
			// Any failure on the retriever path gives null.
			bitmap = null;
		} finally {
			// release runs even after a failure, but only if the retriever was created; any error
			// it throws is ignored.
			try {
				if (mediaMetadataRetriever != null) {
					mediaMetadataRetrieverClass.getMethod("release").invoke(mediaMetadataRetriever);
				}
			}
			catch (Exception e) {}
		}
		return bitmap;
	}

	/**
	 * Uses Global.ADMOB_ID as the unit id. Loads an ad at once and loads another each time one is
	 * closed, so one can be ready for the next show.
	 */
	public void InterstitialAdmob(){
		mInterstitialAd = new InterstitialAd(getActivity());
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
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

}
