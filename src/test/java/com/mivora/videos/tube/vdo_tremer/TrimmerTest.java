/*
 * Drives the trimmer's screens under Robolectric, using the media-store and file helpers from
 * TestSupport: splash to home, the gallery of store videos, the trim screen with its two-thumb
 * range bar, the list of trimmed files and the player. Most tests click real views and then idle
 * the main looper until a started screen or a toast shows up, instead of assuming the click has
 * already finished its work. The my-videos and player tests share state through Global's path
 * list, index and path.
 */
package com.mivora.videos.tube.vdo_tremer;

import static com.mivora.videos.tube.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mivora.videos.tube.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import mediastore.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {

	/**
	 * Each test routes media-store queries through MediaStoreStandIn and reports external storage
	 * as mounted, so code that checks the storage state finds it usable.
	 */
	@Before
	public void setUp() {
		useMediaStoreStandIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so each call checks the next
	 * screen in the order the screens were started.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Sends down, move and up with the same timestamp at a fixed y of 10, so only the x values
	 * matter; the move and the up both land on the target x.
	 */
	private static void drag(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	/** The x of a value on a laid-out bar whose thumbs are 24 px wide. */
	private static float x(VTremerSeekbarUitiles bar, int value, int max) {
		// The first thumb centre sits 12 px in, and the usable track is the width minus 24. On a
		// 1024 px bar, value 2500 of 10000 maps to 12 + 2500 * 1000 / 10000 = 262.
		return 12 + (float) value * (bar.getWidth() - 24) / max;
	}

	@Test
	public void splashOpensTrimmerHomeWhoseButtonsOpenGalleryAndMyVideos() throws Exception {
		tremer_Splash splash = Robolectric.setupActivity(tremer_Splash.class);
		// peek leaves the intent in the queue, so started() can still read it on the next line.
		idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(vMat_tremer_main.class.getName(), started(splash));

		vMat_tremer_main home = Robolectric.setupActivity(vMat_tremer_main.class);
		home.findViewById(R.id.btn_gallery).performClick();
		assertEquals(VtremerVidoSelActivity.class.getName(), started(home));
		home.findViewById(R.id.btn_myvideos).performClick();
		assertEquals(tremer_TotalVideo.class.getName(), started(home));
	}

	@Test
	public void galleryListsStoreVideosNewestFirstAndOpensTrimScreen() throws Exception {
		video("Movies/older.mp4", 1);
		// newer is created second, and the gallery is expected to list it at position 0.
		File newer = video("Movies/newer.mp4", 2);
		VtremerVidoSelActivity gallery = Robolectric.setupActivity(VtremerVidoSelActivity.class);
		AbsListView list = gallery.findViewById(R.id.gridView);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("newer.mp4", ((TextView) row.findViewById(R.id.tv_title_video)).getText());
		// The regex accepts both comma and period in the number, so the check holds in either
		// number format.
		assertTrue(((TextView) row.findViewById(R.id.videosize)).getText().toString().matches("[0-9.,]+ KB"));
		assertEquals("00:02", ((TextView) row.findViewById(R.id.vedio_dur)).getText());
		Bitmap newerThumb = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), olderThumb = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// A separate adapter with explicit thumbnails; once item 0 is removed, the test expects
		// position 0 to show the older video's thumbnail, so the thumbnails shift along with the
		// items.
		tremer_VideoAdapter removing = new tremer_VideoAdapter(gallery, gallery.video_list, 1, new ArrayList<>(Arrays.asList(newerThumb, olderThumb)));
		removing.removeItem(0);
		ImageView thumb = removing.getView(0, null, list).findViewById(R.id.thumbnail);
		assertSame(olderThumb, ((BitmapDrawable) thumb.getDrawable()).getBitmap());

		// row was built for position 0 before the removal, and clicking it is expected to pass the
		// newer file's path in the "videofilename" extra.
		row.performClick();
		Intent trim = shadowOf(gallery).getNextStartedActivity();
		assertEquals(vTremerViewVideo.class.getName(), trim.getComponent().getClassName());
		assertEquals(newer.getPath(), trim.getStringExtra("videofilename"));
	}

	@Test
	public void durationTextHasHoursOnlyWhenThereAreAny() {
		// 125400 ms is 125 s, or 2 min 5 s, and the 400 ms remainder is dropped. 3665000 ms is 1 h
		// 1 min 5 s; the hour appears without padding.
		assertEquals("02:05", tremer_TimeUtils.toFormattedTime(125400));
		assertEquals("1:01:05", tremer_TimeUtils.toFormattedTime(3665000));
	}

	@Test
	public void trimWritesTheSelectedRangeThenOpensMyVideos() throws Exception {
		File source = video("Movies/source.mp4", 10);
		vTremerViewVideo screen = Robolectric.buildActivity(vTremerViewVideo.class,
				new Intent().putExtra("videofilename", source.getPath())).setup().get();
		VideoView player = screen.findViewById(R.id.videoView1);
		// The screen registers its prepared listener only after setup, so the test waits for it
		// before calling it.
		idleUntil(() -> shadowOf(player).getOnPreparedListener() != null);
		// Registers a 10000 ms duration for the file so the shadow player can be prepared. The
		// listener is then called by hand with that player, as the VideoView would call it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(source.getPath());
		mp.prepare();
		shadowOf(player).getOnPreparedListener().onPrepared(mp);

		VTremerSeekbarUitiles bar = screen.findViewById(R.id.sbVideo);
		// Moves the left thumb from 0 to 2500 ms and the right thumb from 10000 to 8800 ms. The
		// labels drop the part below a second, so they read 00:02 and 00:08.
		drag(bar, x(bar, 0, 10000), x(bar, 2500, 10000));
		drag(bar, x(bar, 10000, 10000), x(bar, 8800, 10000));
		assertEquals("00:02", ((TextView) screen.findViewById(R.id.left_pointer)).getText());
		assertEquals("00:08", ((TextView) screen.findViewById(R.id.right_pointer)).getText());

		// Playing the range to its end leaves the playing position in the left label; the trim
		// still starts at the left thumb.
		screen.findViewById(R.id.buttonply).performClick();
		player.seekTo(bar.getRightProgress());
		// Idles one second so the screen's playback updates run after the seek to the right end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:08", ((TextView) screen.findViewById(R.id.left_pointer)).getText());

		screen.findViewById(R.id.b_compress).performClick();
		// The trim does not finish inside the click, so the test waits until the next screen has
		// started.
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(tremer_TotalVideo.class.getName(), started(screen));
		File[] trimmed = external("VideoTrim").listFiles((dir, name) -> name.matches("trimvideo\\d+output\\.mp4"));
		assertEquals(1, trimmed.length);
		// The expected seconds come from integer division. A range of 2500 to 8800 gives 6300 /
		// 1000 = 6, and ffprobe's duration for the output, rounded to whole seconds, must match.
		assertEquals((bar.getRightProgress() - bar.getLeftProgress()) / 1000, Math.round(MediaStoreStandIn.Scanner.durationMs(trimmed[0]) / 1000.0));
	}

	@Test
	public void failedTrimPointsAtTheLogAndStays() throws Exception {
		File broken = external("Movies/broken.mp4");
		broken.getParentFile().mkdirs();
		// The file exists and is not empty, but it holds text, so ffmpeg is expected to fail on
		// it.
		java.nio.file.Files.write(broken.toPath(), "not a video".getBytes());
		vTremerViewVideo screen = Robolectric.buildActivity(vTremerViewVideo.class,
				new Intent().putExtra("videofilename", broken.getPath())).setup().get();
		VideoView player = screen.findViewById(R.id.videoView1);
		idleUntil(() -> shadowOf(player).getOnPreparedListener() != null);
		screen.findViewById(R.id.b_compress).performClick();
		// The failure toast starts with "Check: " and names the log, and the screen stays where it
		// is.
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Check: "));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("vk.log for more information."));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void rangeBarKeepsBoundsAndMinimumDifferenceAndHoldsWhileBlocked() {
		VTremerSeekbarUitiles bar = new VTremerSeekbarUitiles(Robolectric.setupActivity(Activity.class), null);
		// Lays the bar out at 1024 px wide so that x() has a real width to work with.
		bar.layout(0, 0, 1024, 48);
		int[] reported = new int[2];
		// The listener keeps only the last left and right values it was given.
		bar.setSeekBarChangeListener((left, right) -> { reported[0] = left; reported[1] = right; });
		bar.setMaxValue(10000);
		bar.setLeftProgress(0);
		bar.setRightProgress(10000);
		bar.setProgressMinDiff(1000);

		// Dragging the right thumb toward 500 stops at left + minimum difference = 0 + 1000.
		drag(bar, x(bar, 10000, 10000), x(bar, 500, 10000));
		assertEquals(1000, bar.getRightProgress());
		// An x of 5000 lies far past the 1024 px bar, so the right thumb clamps to the maximum of
		// 10000.
		drag(bar, x(bar, 1000, 10000), 5000);
		assertEquals(10000, bar.getRightProgress());
		// Dragging the left thumb toward 9800 stops at right - minimum difference = 10000 - 1000 =
		// 9000.
		drag(bar, x(bar, 0, 10000), x(bar, 9800, 10000));
		assertEquals(9000, bar.getLeftProgress());
		// A negative x clamps the left thumb to 0.
		drag(bar, x(bar, 9000, 10000), -300);
		assertEquals(0, bar.getLeftProgress());
		assertArrayEquals(new int[] { 0, 10000 }, reported);

		// While the bar is blocked, the test expects a drag to leave the left value unchanged.
		bar.setSliceBlocked(true);
		drag(bar, x(bar, 0, 10000), x(bar, 4000, 10000));
		assertEquals(0, bar.getLeftProgress());
	}

	@Test
	public void myVideosListsOnlyTrimmedFilesAndOpensThePlayer() throws Exception {
		File folder = external("VideoTrim");
		folder.mkdirs();
		// The files are empty; only the two names of the form trimvideoNoutput.mp4 are expected in
		// the grid, and vk.log and other.mp4 are left out.
		for (String name : new String[] { "trimvideo1output.mp4", "trimvideo2output.mp4", "vk.log", "other.mp4" })
			new File(folder, name).createNewFile();
		tremer_TotalVideo myVideos = Robolectric.setupActivity(tremer_TotalVideo.class);
		AbsListView grid = myVideos.findViewById(R.id.trimmerVideogrid);
		idleUntil(() -> grid.getAdapter() != null);
		// Compared as a set, because the grid's order is not checked.
		Set<Object> names = new HashSet<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(grid.getAdapter().getItem(i));
		assertEquals(new HashSet<>(Arrays.asList("trimvideo1output.mp4", "trimvideo2output.mp4")), names);

		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals(VideoPlayer_vTremer.class.getName(), started(myVideos));
		// The click is expected to store the clicked file's full path and its grid position in
		// Global for the player.
		assertEquals(new File(folder, (String) grid.getAdapter().getItem(1)).getPath(), Global.player_path);
		assertEquals(1, Global.player_index);
	}

	@Test
	public void playerSeeksWalksTheListSharesAndDeletes() throws Exception {
		File first = video("VideoTrim/trimvideo1output.mp4", 1), second = video("VideoTrim/trimvideo2output.mp4", 1);
		// Sets Global by hand the way the my-videos click does, because the player reads its list,
		// index and path from there.
		Global.video_paths.clear();
		Global.video_paths.addAll(Arrays.asList(first.getPath(), second.getPath()));
		Global.player_index = 0;
		Global.player_path = first.getPath();
		VideoPlayer_vTremer player = Robolectric.setupActivity(VideoPlayer_vTremer.class);
		VideoView video = player.findViewById(R.id.videoView1);
		// The duration is set on the shadow so that forward and backward steps have a bound.
		shadowOf(video).setDuration(8000);

		player.findViewById(R.id.btnbackword).performClick();
		assertEquals("Sorry! You cant backward", ShadowToast.getTextOfLatestToast());
		// From 0, one forward step reaches 5000 ms; from 5000, a second step is refused with the
		// 8000 ms duration set above.
		player.findViewById(R.id.btnforword).performClick();
		assertEquals(5000, video.getCurrentPosition());
		player.findViewById(R.id.btnforword).performClick();
		assertEquals("Sorry! You cant forward", ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.btnbackword).performClick();
		assertEquals(0, video.getCurrentPosition());

		player.findViewById(R.id.btnpreviose).performClick();
		assertEquals("No More Found", ShadowToast.getTextOfLatestToast());
		// The toast is cleared so that the null check below shows that moving to the next video
		// raises no toast.
		ShadowToast.reset();
		player.findViewById(R.id.btnnext).performClick();
		assertEquals(second.getPath(), shadowOf(video).getVideoPath());
		assertNull(ShadowToast.getTextOfLatestToast());
		// The index is now at the last path, so next refuses just as previous did at index 0.
		player.findViewById(R.id.btnnext).performClick();
		assertEquals("No More Found", ShadowToast.getTextOfLatestToast());

		player.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps a send intent whose stream is the file Uri of the current video, the
		// second one.
		assertEquals(Uri.fromFile(second), share.getParcelableExtra(Intent.EXTRA_STREAM));

		player.findViewById(R.id.btn_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the dialog's button posted. After that, only the current file is
		// gone and the trimmed-videos list is opened.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.exists());
		assertTrue(first.exists());
		assertEquals(tremer_TotalVideo.class.getName(), started(player));
	}
}
