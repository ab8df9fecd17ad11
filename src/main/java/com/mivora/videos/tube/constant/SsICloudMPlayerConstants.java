/*
 * Constants shared by the fragments that implement this interface: an ad switch, ad unit ids, web
 * addresses and two start indexes.
 */
package com.mivora.videos.tube.constant;

public interface SsICloudMPlayerConstants {

	boolean SHOW_ADs = true;
	String ADMOB_BANNER = "ca-app-pub-0000000000000000/0000000000",
			ADMOB_INTERTESTIAL = "ca-app-pub-0000000000000000/1111111111",
	default_url = "https://vimeo.com/",
			url_vimeo_search = "https://vimeo.com/search/page:1/sort:relevance?q=",
	rate_url = "https://play.google.com/store/apps/details?id=com.mivora.videos.tube";
	String url_facebook = "https://m.facebook.com/";
	/**
	 * Both values are compile-time constants, so classes that implement this interface read them
	 * by their bare names.
	 */
	int START_INDEX = 0, START_HIT_INDEX = 1;
}
