/*
 * Data holder for one video: display name, content Uri and file path, plus optional duration and
 * size kept as strings, all in public mutable fields.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.net.Uri;

public class VideoBean_vTremer {
    public String v_name;
    public Uri v_url;
    public long v_id;
    public String v_path;
    public String duration;
    public String v_size;

    /**
     * Neither constructor sets v_id, so it stays 0 until assigned, and this one also leaves
     * duration and v_size null.
     */
    public VideoBean_vTremer(String v_name, Uri v_url, String v_path) {
        this.v_name = v_name;
        this.v_url = v_url;
        this.v_path = v_path;
    }

    public VideoBean_vTremer(String v_name, Uri v_url, String v_path, String duration, String v_size) {
        this.v_name = v_name;
        this.v_url = v_url;
        this.v_path = v_path;
        this.duration = duration;
        this.v_size = v_size;
    }
}
