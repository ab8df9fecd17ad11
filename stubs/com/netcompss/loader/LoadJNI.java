// Replacement of ffmpeg4android's native loader: it hands the app's own ffmpeg command to the
// machine's ffmpeg, writes the run's output to the work folder's vk.log and ends that log with
// the transcoding status that GeneralUtils.getReturnCodeFromLog reads back.
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class LoadJNI {

	public void run(String[] args, String workFolder, Context ctx) throws IOException, InterruptedException {
		File log = new File(workFolder, "vk.log");
		boolean finished = false;
		try {
			Process ffmpeg = new ProcessBuilder(args).redirectErrorStream(true)
					.redirectOutput(log).start();
			finished = ffmpeg.waitFor() == 0;
		} finally {
			Writer status = new FileWriter(log, true);
			status.write("\n" + (finished ? GeneralUtils.FINISHED_OK : GeneralUtils.FAILED) + "\n");
			status.close();
		}
	}
}
