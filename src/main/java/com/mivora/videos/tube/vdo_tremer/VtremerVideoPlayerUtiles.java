/*
 * Mutable holder for a file name and a message text with plain accessors; each field is null until
 * its setter is called.
 */
package com.mivora.videos.tube.vdo_tremer;

public class VtremerVideoPlayerUtiles {

	private String f_name;
	private String message_text;

	public String get_filename() {
		return f_name;
	}

	public String get_messageText() {
		return message_text;
	}
	
	public void set_filename(String value) {
		f_name = value;
	}
	
	public void set_messageText(String value) {
		message_text = value;
	}
}
