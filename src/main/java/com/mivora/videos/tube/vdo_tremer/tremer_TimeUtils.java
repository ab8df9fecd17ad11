package com.mivora.videos.tube.vdo_tremer;

import java.util.Locale;

public class tremer_TimeUtils {

	/**
	 * Formats milliseconds as "mm:ss", with the hours in front ("h:mm:ss") when there are any.
	 */
	public static String toFormattedTime(int time) {
		// Sub-second parts are dropped. 65000 gives "01:05" and 3725000 gives "1:02:05".
		int seconds = time / 1000;
		int hours = seconds / 3600;
		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
