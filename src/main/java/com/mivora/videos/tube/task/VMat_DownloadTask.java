/*
 * chooseAndDownload lists the links in a dialog, and picking one runs a task in four steps.
 * onPreExecute shows a progress dialog on the UI thread, and doInBackground streams the link into
 * external storage. onProgressUpdate moves the bar, and onPostExecute either reports failure or
 * asks the media scanner to index the file, then posts onSaved. The list must not change while the
 * dialog is open, because the clicked row index is looked up in it.
 */
package com.mivora.videos.tube.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mivora.videos.tube.adapter.ItemResolution_down;
import com.mivora.videos.tube.adapter.vMat_SsQualityAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads one chosen link into the DownloadAll folder, for the Vimeo and the Facebook screens.
 * The file is named by the item's name, or by its video id and resolution.
 */
public class VMat_DownloadTask extends AsyncTask<Void, Integer, File> {
	private Activity act;
	private ItemResolution_down item;
	private Runnable onSaved;
	private ProgressDialog progressDialog;

	public VMat_DownloadTask(Activity act, ItemResolution_down item, Runnable onSaved) {
		this.act = act;
		this.item = item;
		this.onSaved = onSaved;
	}

	/**
	 * Shows the links in the quality list; the one chosen is downloaded, then onSaved runs.
	 */
	public static void chooseAndDownload(final Activity act, final ArrayList<ItemResolution_down> links,
			final Runnable onSaved) {
		new AlertDialog.Builder(act).setTitle("Choose a video to download")
				.setAdapter(new vMat_SsQualityAdapter(act, links), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row position, read from the same list the adapter shows.
						new VMat_DownloadTask(act, links.get(which), onSaved).execute();
					}
				}).show();
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(act);
		progressDialog.setMessage("Downloading...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		File folder = new File(Environment.getExternalStorageDirectory() + "/DownloadAll");
		folder.mkdirs();
		// With no name, the file is named from the id and the resolution: id 76979871 at 720x1280
		// gives 76979871_720x1280.mp4. A file of the same name is overwritten.
		String name = item.getNameVideo() != null ? item.getNameVideo()
				: item.getIdVideo() + "_" + item.getResolution() + ".mp4";
		File file = new File(folder, name);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(item.getLink()).openConnection();
			// The length is -1 when the server sends none; then no progress is published and the
			// bar stays at 0.
			long length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				if (length > 0)
					publishProgress((int) (done * 100 / length));
			}
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// A 404 makes getInputStream throw, and so does a folder that mkdirs couldn't make.
			// Any partial file is removed, and onPostExecute gets null.
			file.delete();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		progressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		progressDialog.dismiss();
		if (file == null) {
			Toast.makeText(act, "Download failed", Toast.LENGTH_LONG).show();
			return;
		}
		act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		Toast.makeText(act, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
		// Posted after the scan request, so a reload finds the scanned file.
		if (onSaved != null)
			new Handler(Looper.getMainLooper()).post(onSaved);
	}
}
