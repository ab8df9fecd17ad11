/*
 * start() lists the app's launcher activities from the manifest, so each entry point is opened
 * without being named here. Each one is built through create, start, resume and visible, the main
 * looper is drained, and its decor view is read twice: printTexts walks it for text, and drawing
 * it into a bitmap produces the picture.
 */
package com.mivora.videos.tube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host, Robolectric: each launcher entry of the manifest is resolved through
 * the package manager and started in turn, the texts on its screen are printed and a picture of
 * it is saved under target/. Run by name only (see README); a plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/**
	 * NATIVE graphics mode makes root.draw paint real pixels; the qualifiers give a 360x640 dp
	 * screen at xhdpi, which is 720x1280 px.
	 */
	@Test
	public void start() throws Exception {
		// Registers the test media provider and scanner before any screen starts.
		TestSupport.useMediaStoreStandIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the query to this app; when it finds no entries, the loop never runs
		// and the test passes without output.
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
		for (ResolveInfo launcher : launchers) {
			Intent start = new Intent(Intent.ACTION_MAIN).setClassName(app, launcher.activityInfo.name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
			// visible() attaches and lays out the window, so the decor view has a nonzero size for
			// createBitmap.
			Activity activity = Robolectric.buildActivity(screen, start).setup().visible().get();
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("started launcher entry " + screen.getName() + ", its screen shows:");
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			// target/ must already exist, since FileOutputStream does not create folders.
			String file = "target/" + screen.getSimpleName() + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture saved: " + file);
		}
	}

	private static void printTexts(View view) {
		// Views that are GONE or INVISIBLE are skipped together with their children, so the texts
		// they hold are not printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A Button is a TextView, so its label is printed under its own class name.
		if (view instanceof TextView)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
