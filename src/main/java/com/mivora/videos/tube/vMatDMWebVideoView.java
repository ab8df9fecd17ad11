package com.mivora.videos.tube;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that the Vimeo and Facebook screens browse in; their fragments and activities set
 * its settings and clients.
 */
public class vMatDMWebVideoView extends WebView {

	/**
	 * The two-argument constructor is the one layout inflation calls.
	 */
	public vMatDMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
