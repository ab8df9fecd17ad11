/*
 * Shows Vimeo pages in an embedded WebView and captures download links for the video page that is
 * open. A WebViewClient watches each loaded resource; when the page address is a bare numeric
 * Vimeo video URL, it takes the number as the video id and calls getLinkVideo. getLinkVideo
 * fetches that video's player config JSON on a background task, turns each parsed entry into a
 * resolution and URL item, and passes the list to the activity's download button. The fields
 * idVideo, urlOld, urlCur and count carry state between these callbacks, and arrResolution carries
 * the result from the background work to onPostExecute.
 */
package com.mivora.videos.tube.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mivora.videos.tube.R;
import com.mivora.videos.tube.adapter.ItemResolution_down;
import com.mivora.videos.tube.constant.SsICloudMPlayerConstants;
import com.mivora.videos.tube.task.JsonvMatParserClass;
import com.mivora.videos.tube.task.VMat_LoadDataClass;
import com.mivora.videos.tube.vMatDMWebVideoView;
import com.mivora.videos.tube.vimo_down.vMatvmoStartActivity;
import com.ypyproductions.abtractclass.fragment.DBFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class vMat_SearchFragment extends DBFragment implements SsICloudMPlayerConstants {
	private vMatvmoStartActivity context;
	private String urlConfig, configJson, idVideo;
	private JSONObject jsonObject;
	private JsonvMatParserClass jsonVimeoParser;
	/**
	 * Static, so all instances share it; each config fetch replaces it.
	 */
	private static ArrayList<HashMap<String, String>> videoInfos;
	private vMatDMWebVideoView web_video_view;
	private WebSettings web_set;
	/**
	 * urlOld is the last page whose id was fetched; urlCur is the page being checked.
	 */
	private String urlOld, urlCur;
	ArrayList<ItemResolution_down> arrResolution;
	private Activity act;
	/**
	 * Stays 1 until the first id is captured, then becomes 2 and stays there; the two branches in
	 * onLoadResource test it.
	 */
	private int count = 1;


	View rootView;

	@Override
	public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vmat_fragment_webview, container, false);
		act = (vMatvmoStartActivity) getActivity();
		return rootView;
	}

	@Override
	public void findView() {
		context = (vMatvmoStartActivity) getActivity();
		setUpWebView();
		// Puts this fragment's WebView in a static field on the activity.
		vMatvmoStartActivity.web_video = web_video_view;
	}

	public void setUpWebView()
	{
		web_video_view = (vMatDMWebVideoView) rootView.findViewById(R.id.webvideoview);
		web_set = web_video_view.getSettings();
		web_video_view.setWebChromeClient(new WebChromeClient());
		web_set.setJavaScriptEnabled(true);
		web_video_view.loadUrl(default_url);
		getIdVideo();
	}

	public void searchViaVimeo(String query){
		// The query is appended to the search URL as given.
		web_video_view.loadUrl(url_vimeo_search + query);
		getIdVideo();
		context.hiddenVirtualKeyBoard();

	}
	public void getIdVideo()
	{
		web_video_view.setWebViewClient(new WebViewClient(){
			// Each link is loaded in this same WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start shows the loading dialog, and onPageFinished dismisses it.
				context.setUpLoadingDialog();
				super.onPageStarted(view, url, favicon);
			}
			public void onLoadResource(android.webkit.WebView view, String url) {
				// Capture the video id when a vimeo video page is open
				if (view.getUrl() != null && view.getUrl().matches("https://vimeo.com/([0-9]+)")) {
					urlCur = view.getUrl();
					if(urlOld == null && count == 1){
						urlOld = urlCur;
						int pos = urlOld.lastIndexOf("/");
						if(pos != -1)
						{
							idVideo = urlOld.substring(pos +1);
							getLinkVideo();
							count++;
						}
					}
					else
					{
						// onLoadResource runs once per resource, so links are fetched again only
						// when the page address has changed, not for each resource of the same
						// page.
						if(!urlOld.equals(urlCur) && count == 2)
						{
							urlOld = urlCur;
							int pos = urlOld.lastIndexOf("/");
							if(pos != -1)
							{
								idVideo = urlOld.substring(pos +1);
								getLinkVideo();
							}
						}
					}

				}
				super.onLoadResource(view, url);
			}
			public void onPageFinished( WebView view, String url )
			{

				context.setUpDismissLoading();
				super.onPageFinished(view, url);
			}

		});

	}


	public  void getLinkVideo(){
		new AsyncTask<Void, Void, ArrayList<ItemResolution_down>>() {
			@Override
			protected ArrayList<ItemResolution_down> doInBackground(Void... params) {
				// Reset first, so a failed fetch or parse leaves it null.
				arrResolution = null;
				urlConfig = "https://player.vimeo.com/video/" + idVideo +"/config";
				VMat_LoadDataClass taskLoadData = new VMat_LoadDataClass();
				configJson = taskLoadData.makeServiceCall(urlConfig, VMat_LoadDataClass.GET);

				if (configJson != null) {
					try {

						jsonObject = new JSONObject(configJson);
						// The parser is given this object through prepare before the shared
						// instance is read.
						JsonvMatParserClass.prepare(jsonObject);
						jsonVimeoParser = JsonvMatParserClass.getInstance();
						videoInfos = jsonVimeoParser.getAllVideo();

						arrResolution = new ArrayList<ItemResolution_down>();

						for(int i=0; i<videoInfos.size(); i++)
						{
							String width = videoInfos.get(i).get("width");
							String height = videoInfos.get(i).get("height");
							// The label is height then width, so width 1280 and height 720 give
							// "720x1280"; a missing key shows as "null".
							String resolution = height + "x" + width;
							String url = videoInfos.get(i).get("url");
							arrResolution.add(new ItemResolution_down(resolution, url,idVideo));
						}

					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// If the response is null or unparsable, this returns null.
				return arrResolution;
			}

			protected void onPostExecute(ArrayList<ItemResolution_down> result) {

				// The list is passed even when it is null or empty; only the toast message depends
				// on whether links were found.
				context.setUpButtonDownload(arrResolution);
				if (arrResolution != null && arrResolution.size() > 0)
					Toast.makeText(context.getApplicationContext(), "Link captured please press download button to download file.", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(context.getApplicationContext(), "Could not capture the video link.", Toast.LENGTH_SHORT).show();
				super.onPostExecute(result);
			};

		}.execute(null, null ,null);
	}
}
