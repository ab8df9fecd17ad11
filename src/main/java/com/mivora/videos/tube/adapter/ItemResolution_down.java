/*
 * Plain holder for one video choice: a quality label, a link, an id and a display name. The
 * three-argument constructor leaves the name null, and the two-argument one leaves quality and id
 * null. vMat_SsQualityAdapter relies on those nulls to decide which label to show.
 */
package com.mivora.videos.tube.adapter;

public class ItemResolution_down {
	private String quality;
	private String v_link;
	private String video_id;
	private String video_name;

	public ItemResolution_down(String resolution, String link, String idVideo) {
		super();
		this.quality = resolution;
		this.v_link = link;
		this.video_id = idVideo;
	}

	public ItemResolution_down(String linkVd, String nameVideo) {
		super();
		this.v_link = linkVd;
		this.video_name = nameVideo;
	}

	public String getResolution() {
		return this.quality;
	}

	public void setResolution(String resolution) {
		this.quality = resolution;
	}

	public void setLink(String link) {
		this.v_link = link;
	}

	public String getLink() {
		return this.v_link;
	}

	public String getIdVideo() {
		return this.video_id;
	}

	public void setIdVideo(String idVideo) {
		this.video_id = idVideo;
	}

	public void setNameVideo(String nameVideo) {
		this.video_name = nameVideo;
	}

	public String getNameVideo() {
		return this.video_name;
	}
}
