/*
 * Covers the Vimeo screen end to end. It checks the search URL built from typed text, and it
 * follows a captured page from its config fetch through the quality dialog to the file on disk and
 * the refreshed downloads list. It also covers pages that fail to yield links, and the downloads
 * tab's marking, deleting and playing. Requests to player.vimeo.com reach the local server through
 * TestSupport's https handler; each test starts with the test media provider in place.
 */
package com.mivora.videos.tube;

import static com.mivora.videos.tube.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivora.videos.tube.adapter.vMat_SsItemVideoDirectory;
import com.mivora.videos.tube.vimo_down.vMatvmoStartActivity;
import com.mivora.videos.tube.vimo_down.vimoVmatVideoStream;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VimeoTest {

	@Before
	public void setUp() {
		useMediaStoreStandIn();
	}

	@Test
	public void typedQueryLoadsVimeoSearchPage() {
		vMatvmoStartActivity screen = openFromHome(R.id.vimeo_btn, vMatvmoStartActivity.class);
		((EditText) screen.findViewById(R.id.search_text)).setText("cats");
		screen.findViewById(R.id.search_btn).performClick();
		assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=cats",
				shadowOf(vMatvmoStartActivity.web_video).getLastLoadedUrl());
	}

	@Test
	public void videoPageLeadsToDownloadOfChosenResolution() throws Exception {
		byte[] small = "360p video".getBytes(), large = "720p video".getBytes();
		// The map must stay mutable: the config body holds the server's own address, so it can
		// only be added after the server starts.
		Map<String, byte[]> bodies = new HashMap<>(Map.of("/v360.mp4", small, "/v720.mp4", large));
		HttpServer server = serve(bodies);
		String config = "{\"request\":{\"files\":{\"progressive\":["
				+ "{\"url\":\"" + base(server) + "/v360.mp4\",\"width\":640,\"height\":360},"
				+ "{\"url\":\"" + base(server) + "/v720.mp4\",\"width\":1280,\"height\":720}]}}}";
		// The config is served by video id, the id taken from the page URL loaded below.
		bodies.put("/video/76979871/config", config.getBytes());
		try {
			vMatvmoStartActivity screen = openFromHome(R.id.vimeo_btn, vMatvmoStartActivity.class);
			WebView web = vMatvmoStartActivity.web_video;
			web.loadUrl("https://vimeo.com/76979871");
			// The script load stands in for the page finishing; the links are then fetched in the
			// background, so the test waits for the button.
			shadowOf(web).getWebViewClient().onLoadResource(web, "https://f.vimeocdn.com/player.js");
			View download = screen.findViewById(R.id.download_btn);
			idleUntil(() -> download.getVisibility() == View.VISIBLE);

			download.performClick();
			AlertDialog qualities = ShadowAlertDialog.getLatestAlertDialog();
			ListView list = qualities.getListView();
			assertEquals(2, list.getAdapter().getCount());
			// The label puts the height first: a 1280x720 entry shows as 720x1280, and that label
			// names the file.
			assertEquals("720x1280", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
			shadowOf(qualities).clickOnItem(1);
			idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to"));
			assertArrayEquals(large, Files.readAllBytes(external("DownloadAll/76979871_720x1280.mp4").toPath()));
			ListView downloads = screen.findViewById(R.id.directory_video_list);
			// The downloads list refreshes only after the saved file is scanned, so the count is
			// polled.
			idleUntil(() -> downloads.getAdapter() != null && downloads.getAdapter().getCount() == 1);

			// A page whose config can't be had, then one whose config is no JSON: neither keeps the
			// earlier page's links nor says a link was captured.
			bodies.put("/video/3/config", "not json".getBytes());
			// Page 2 has no config, so it answers 404; page 3 gets a body that doesn't parse.
			for (String page : new String[] { "https://vimeo.com/2", "https://vimeo.com/3" }) {
				// Clearing the toasts keeps an old message from satisfying the wait.
				ShadowToast.reset();
				web.loadUrl(page);
				shadowOf(web).getWebViewClient().onLoadResource(web, "https://f.vimeocdn.com/player.js");
				idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
				assertEquals("Could not capture the video link.", ShadowToast.getTextOfLatestToast());
				assertEquals(View.GONE, download.getVisibility());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void downloadsTabListsChecksDeletesAndPlays() throws Exception {
		vMatvmoStartActivity empty = openFromHome(R.id.vimeo_btn, vMatvmoStartActivity.class);
		idleUntil(() -> empty.findViewById(R.id.directory_no_video).getVisibility() == View.VISIBLE);
		// Items 1 and 2 are mark all and unmark all; with no downloads yet, the list has no
		// adapter, so each only shows a toast.
		shadowOf(empty).clickMenuItem(1);
		shadowOf(empty).clickMenuItem(2);
		assertEquals("No video downloaded yet", ShadowToast.getTextOfLatestToast());

		// Each video is one second long, made by ffmpeg and added by the scanner before the screen
		// opens.
		File first = video("DownloadAll/first.mp4", 1), second = video("DownloadAll/second.mp4", 1);
		vMatvmoStartActivity screen = openFromHome(R.id.vimeo_btn, vMatvmoStartActivity.class);
		ListView list = screen.findViewById(R.id.directory_video_list);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		String name = ((TextView) row.findViewById(R.id.directorytypename)).getText().toString();
		// Row order isn't assumed, so row 0's file is found by its name.
		File file = name.equals("first.mp4") ? first : second;

		row.findViewById(R.id.video_layout_item).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(vimoVmatVideoStream.class.getName(), play.getComponent().getClassName());
		assertEquals(file.getPath(), play.getStringExtra("video_url"));

		// Item 3 is delete; with nothing checked it only shows a toast.
		shadowOf(screen).clickMenuItem(3);
		assertEquals("Please check a video first", ShadowToast.getTextOfLatestToast());
		shadowOf(screen).clickMenuItem(1);
		// Marking all sets every item's check to 1, and unmarking sets it back to 0.
		assertEquals(1, ((vMat_SsItemVideoDirectory) list.getAdapter().getItem(1)).getCheck());
		shadowOf(screen).clickMenuItem(2);
		assertEquals(0, ((vMat_SsItemVideoDirectory) list.getAdapter().getItem(1)).getCheck());
		// Checking row 0's box is what lets the delete go ahead.
		row.findViewById(R.id.directorytypecheckbox).performClick();
		shadowOf(screen).clickMenuItem(3);
		// Only the checked file is deleted; the list drops to one row and the other file stays.
		assertFalse(file.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertTrue((file == first ? second : first).exists());
	}
}
