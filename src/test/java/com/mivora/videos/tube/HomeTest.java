/*
 * Clicks each home button in turn and reads the next started intent after each click. Three
 * buttons must open the Facebook, Vimeo and trimmer screens by class name, and the fourth must
 * send ACTION_VIEW with the app's store page.
 */
package com.mivora.videos.tube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivora.videos.tube.fb.vMat_FB_Main;
import com.mivora.videos.tube.vdo_tremer.vMat_tremer_main;
import com.mivora.videos.tube.vimo_down.vMatvmoStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void eachButtonStartsItsTarget() {
		VMat_Main home = Robolectric.setupActivity(VMat_Main.class);
		home.findViewById(R.id.fb_btn).performClick();
		assertEquals(vMat_FB_Main.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.vimeo_btn).performClick();
		assertEquals(vMatvmoStartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.vdo_cuter).performClick();
		assertEquals(vMat_tremer_main.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btn_more).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.mivora.videos.tube", store.getDataString());
	}
}
