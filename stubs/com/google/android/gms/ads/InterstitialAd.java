// Stand-in for the ad service's full-screen ad: it never loads, so isLoaded() is always false
// and show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false here; the real ad gives true once loaded.
		return false;
	}

	public void show() {
	}
}
