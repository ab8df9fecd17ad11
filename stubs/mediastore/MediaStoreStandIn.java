// Stand-in for the device's media store and its scanner. The provider keeps the video table in
// SQLite and answers queries and deletes on it; Scanner, like the device's media scanner, adds or
// drops a file's row when ACTION_MEDIA_SCANNER_SCAN_FILE is broadcast for it, taking its size and
// date from the file and its duration from the machine's ffprobe. Tests and the start register
// the provider for the "media" authority and the scanner for that broadcast.
package mediastore;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class MediaStoreStandIn extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null name gives an in-memory database that ends with the provider, unlike the device's
		// lasting store.
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
						+ " _display_name TEXT, _size INTEGER, duration INTEGER, artist TEXT, tags TEXT,"
						+ " datetaken INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is ignored: every query reads the video table, unlike the device's store.
		return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("video", selection, selectionArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.replace("video", null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("video", values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "video/*";
	}

	/** Adds or drops the row of each file a scan is asked for, as the device's scanner does. */
	public static class Scanner extends BroadcastReceiver {
		public static void register(Context context) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			filter.addDataScheme("file");
			context.registerReceiver(new Scanner(), filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			File file = new File(intent.getData().getPath());
			if (!file.isFile()) {
				context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						"_data = ?", new String[] { file.getPath() });
				return;
			}
			ContentValues row = new ContentValues();
			row.put("_data", file.getPath());
			row.put("_display_name", file.getName());
			row.put("_size", file.length());
			row.put("datetaken", file.lastModified());
			row.put("duration", durationMs(file));
			context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
		}

		public static long durationMs(File file) {
			try {
				Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
						"format=duration", "-of", "csv=p=0", file.getPath()).start();
				String seconds = new BufferedReader(new InputStreamReader(ffprobe.getInputStream())).readLine();
				ffprobe.waitFor();
				return Math.round(Double.parseDouble(seconds.trim()) * 1000);
			} catch (Exception e) {
				return 0;
			}
		}
	}
}
