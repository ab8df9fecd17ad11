/*
 * Drives the Facebook screen by calling its web client's onLoadResource directly with URLs on a
 * local server. It then picks a link in the dialog and waits on the main looper for the background
 * download's toast. One test checks that non-.mp4 and repeated links are not offered and that the
 * chosen body lands on disk; the other checks that a failed fetch leaves no file.
 */
package com.mivora.videos.tube;

import static com.mivora.videos.tube.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivora.videos.tube.fb.vMat_FB_Main;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Test
	public void capturedLinksAreOfferedOnceAndTheChosenOneIsDownloaded() throws Exception {
		byte[] clip = "second clip".getBytes();
		// The server's address is only known once it runs, so every URL below is built from
		// base(server).
		HttpServer server = serve(Map.of("/v/first.mp4", "first clip".getBytes(), "/v/second.mp4", clip));
		try {
			vMat_FB_Main screen = openFromHome(R.id.fb_btn, vMat_FB_Main.class);
			WebView web = screen.findViewById(R.id.webvideoview);
			assertEquals("https://m.facebook.com/", shadowOf(web).getLastLoadedUrl());
			WebViewClient client = shadowOf(web).getWebViewClient();
			// A script's path doesn't end in .mp4, so the button stays hidden.
			client.onLoadResource(web, base(server) + "/static/app.js");
			assertEquals(View.GONE, screen.findViewById(R.id.download_btn).getVisibility());
			client.onLoadResource(web, base(server) + "/v/first.mp4");
			client.onLoadResource(web, base(server) + "/v/second.mp4");
			// first.mp4 again is a duplicate, so only two links are offered.
			client.onLoadResource(web, base(server) + "/v/first.mp4");

			screen.findViewById(R.id.download_btn).performClick();
			AlertDialog links = ShadowAlertDialog.getLatestAlertDialog();
			ListAdapter names = links.getListView().getAdapter();
			assertEquals(2, names.getCount());
			// The rows keep the order of capture, so row 1 is second.mp4, named by its last path
			// segment.
			assertEquals("second.mp4", ((TextView) names.getView(1, null, null)).getText().toString());
			shadowOf(links).clickOnItem(1);
			// The download runs on a background thread, so the test polls until the success toast
			// appears.
			idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to"));
			assertArrayEquals(clip, Files.readAllBytes(external("DownloadAll/second.mp4").toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aLinkThatCannotBeFetchedLeavesNoFile() throws Exception {
		// With an empty map, every path answers 404.
		HttpServer server = serve(Map.of());
		try {
			vMat_FB_Main screen = openFromHome(R.id.fb_btn, vMat_FB_Main.class);
			WebView web = screen.findViewById(R.id.webvideoview);
			shadowOf(web).getWebViewClient().onLoadResource(web, base(server) + "/v/gone.mp4");
			screen.findViewById(R.id.download_btn).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
			// The partial file is deleted when the fetch fails.
			assertFalse(external("DownloadAll/gone.mp4").exists());
		} finally {
			server.stop(0);
		}
	}
}
