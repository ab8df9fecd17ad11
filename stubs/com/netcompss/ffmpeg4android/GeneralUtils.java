// Replacement of ffmpeg4android's file helpers, working with LoadJNI's replacement. The machine's
// ffmpeg needs no licence file, and the app ships none, so none is copied.
package com.netcompss.ffmpeg4android;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class GeneralUtils {
	public static final String FINISHED_OK = "Transcoding Status: Finished OK";
	public static final String FAILED = "Transcoding Status: Failed";

	public static void copyLicenseFromAssetsToSDIfNeeded(Activity act, String workFolder) {
		new File(workFolder).mkdirs();
	}

	public static boolean checkIfFileExistAndNotEmpty(String path) {
		return path != null && new File(path).length() > 0;
	}

	public static void copyFileToFolder(String filePath, String folder) throws IOException {
		File file = new File(filePath);
		Files.copy(file.toPath(), new File(folder, file.getName()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/** The last status line of the log, or Failed when the log or its status is missing. */
	public static String getReturnCodeFromLog(String logPath) {
		String status = FAILED;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(logPath));
			for (String line; (line = reader.readLine()) != null;) {
				if (line.startsWith("Transcoding Status: ")) status = line.trim();
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return status;
	}
}
