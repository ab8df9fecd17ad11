package com.mivora.videos.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the media-store stand-in, test videos, a local web server, waiting. */
public final class TestSupport {

	static {
		// https://player.vimeo.com is served by the test's local server; no other https is reached.
		try {
			// The factory can be set only once per JVM. Each Robolectric sandbox loads this class
			// again, so the later attempts throw the Error that is caught below. Returning null
			// leaves every protocol but https to its default handler.
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					if (!"player.vimeo.com".equals(url.getHost()))
						throw new IOException("no network in tests: " + url);
					// Keeps path and query (getFile) and swaps host and port for the local server.
					// The port comes from the property serve sets.
					return new URL("http", "127.0.0.1", Integer.getInteger("test.vimeo.port"), url.getFile()).openConnection();
				}
			});
		} catch (Error alreadySetByAnotherSandbox) {
		}
	}

	public static File external(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** Puts the media-store stand-in and its scanner in place of Robolectric's fake. */
	public static void useMediaStoreStandIn() {
		// Registered under the "media" authority, replacing the default fake.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		MediaStoreStandIn.Scanner.register(RuntimeEnvironment.getApplication());
	}

	/** Makes a test video of the given length with ffmpeg, and has the scanner add it. */
	public static File video(String path, int seconds) throws Exception {
		File file = external(path);
		file.getParentFile().mkdirs();
		// ffmpeg must be on the PATH. The result is a 160x120 test pattern at 10 fps, and -g 1
		// makes every frame a key frame.
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
				"testsrc=size=160x120:rate=10", "-t", "" + seconds, "-g", "1", "-pix_fmt", "yuv420p",
				file.getPath()).inheritIO().start();
		// A nonzero exit fails the test here rather than later on a missing file.
		assertEquals(0, ffmpeg.waitFor());
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		shadowOf(Looper.getMainLooper()).idle();
		return file;
	}

	/** Serves the given bodies by path on loopback, player.vimeo.com's address included. */
	public static HttpServer serve(Map<String, byte[]> bodies) throws IOException {
		// Port 0 takes any free port on loopback.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = bodies.get(exchange.getRequestURI().getPath());
			// For a 404, a length of -1 means no body is sent.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null)
					out.write(body);
			}
		});
		server.start();
		// The last server started is the one player.vimeo.com is routed to.
		System.setProperty("test.vimeo.port", "" + server.getAddress().getPort());
		return server;
	}

	public static String base(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 600 rounds of 50 ms, about 30 s, before the test fails.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("condition not reached");
	}

	/** Clicks a button of the home screen and starts the screen it asks for. */
	public static <T extends Activity> T openFromHome(int button, Class<T> screen) {
		VMat_Main home = Robolectric.setupActivity(VMat_Main.class);
		home.findViewById(button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the captured intent, so its extras reach the screen.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
