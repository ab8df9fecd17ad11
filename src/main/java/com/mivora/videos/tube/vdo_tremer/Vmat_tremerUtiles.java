/*
 * Static helpers that read MediaStore cursor columns by name; getColumnIndexOrThrow throws
 * IllegalArgumentException when a column is missing. getLong returns the _ID column as a decimal
 * string, and getTime passes an int column to tremer_TimeUtils.toFormattedTime.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.database.Cursor;
import android.provider.MediaStore.MediaColumns;

public class Vmat_tremerUtiles {
	
	public static int getInt(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}
		
	public static String getLong(Cursor c) {
		final int columnIndex = c.getColumnIndexOrThrow(MediaColumns._ID);
		final long mediaID = c.getLong(columnIndex);
		return String.valueOf(mediaID);
	}

	public static String getTime(Cursor c, String column) {
		return tremer_TimeUtils.toFormattedTime(getInt(c, column));
	}
}
