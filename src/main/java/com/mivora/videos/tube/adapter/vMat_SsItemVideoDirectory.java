/*
 * Data for one row of the video directory list: name, data, duration, artist, tag, a check flag
 * and a thumbnail. vMat_VideoDirectoryAdapter shows the name and bitmap, passes data on as the
 * "video_url" extra, and reads and writes the check flag. Artist and tag are set only through the
 * constructor.
 */
package com.mivora.videos.tube.adapter;

import android.graphics.Bitmap;

public class vMat_SsItemVideoDirectory {
    String d_name, d_data, d_duration, d_artist, d_tag;
    /**
     * The adapter treats 1 as checked and any other value as unchecked; its toggle writes only 1
     * or 0.
     */
    int d_check;
    Bitmap d_bitmap;

    public vMat_SsItemVideoDirectory(String d_name, String d_data, String d_duration, String d_artist, String d_tag, int d_check, Bitmap d_bitmap) {
        this.d_name = d_name;
        this.d_data = d_data;
        this.d_duration = d_duration;
        this.d_check = d_check;
        this.d_bitmap = d_bitmap;
        this.d_artist = d_artist;
        this.d_tag = d_tag;
    }

    public void setName(String name) {
        this.d_name = name;
    }

    public void setData(String data) {
        this.d_data = data;
    }

    public void setDuration(String duration) {
        this.d_duration = duration;
    }

    public void setCheck(int check) {
        this.d_check = check;
    }

    public void setBitmap(Bitmap bitmap) {
        this.d_bitmap = bitmap;
    }

    public String getName() {
        return this.d_name;
    }

    public String getData() {
        return this.d_data;
    }

    public String getDuration() {
        return this.d_duration;
    }

    public int getCheck() {
        return this.d_check;
    }

    public Bitmap getBitmap() {
        return this.d_bitmap;
    }
}
