/*
 * Watches every resource the Facebook page in the web view loads and keeps the .mp4 ones in a list
 * that the Download button hands to VMat_DownloadTask.chooseAndDownload. The web client and the
 * button share that list, and both run on the main thread.
 */
package com.mivora.videos.tube.fb;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.mivora.videos.tube.R;
import com.mivora.videos.tube.adapter.ItemResolution_down;
import com.mivora.videos.tube.constant.SsICloudMPlayerConstants;
import com.mivora.videos.tube.task.VMat_DownloadTask;
import com.mivora.videos.tube.vMatDMWebVideoView;

import java.util.ArrayList;

/**
 * Browses Facebook's mobile site and captures, once each, the .mp4 links its pages play; the
 * Download button offers them by file name.
 */
public class vMat_FB_Main extends Activity implements SsICloudMPlayerConstants {
	/**
	 * Only grows while the screen lives, so links from pages already left stay offered.
	 */
	private ArrayList<ItemResolution_down> arrLinks = new ArrayList<ItemResolution_down>();
	private Button download_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmat_fb_main);
		download_btn = (Button) findViewById(R.id.download_btn);
		download_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VMat_DownloadTask.chooseAndDownload(vMat_FB_Main.this, arrLinks, null);
			}
		});

		vMatDMWebVideoView web_view = (vMatDMWebVideoView) findViewById(R.id.webvideoview);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				Uri link = Uri.parse(url);
				// Only the path is tested, so a query string doesn't hide a match: .../v/a.mp4?x=1
				// is captured as a.mp4. The full URL is what is compared, though, so the same file
				// under another query is kept twice.
				if (link.getPath() != null && link.getPath().endsWith(".mp4") && !isCaptured(url)) {
					arrLinks.add(new ItemResolution_down(url, link.getLastPathSegment()));
					download_btn.setVisibility(View.VISIBLE);
					Toast.makeText(vMat_FB_Main.this,
							"Link captured please press download button to download file.",
							Toast.LENGTH_SHORT).show();
				}
				super.onLoadResource(view, url);
			}
		});
		web_view.loadUrl(url_facebook);
	}

	private boolean isCaptured(String url) {
		for (ItemResolution_down item : arrLinks)
			if (item.getLink().equals(url))
				return true;
		return false;
	}
}
