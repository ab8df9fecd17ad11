/*
 * Application subclass used as a holder of process-wide state: public static fields that any class
 * can read and write, including the ad unit id, a list of video paths, several int values, and the
 * current name, paths and player index.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Global extends Application {

    public static String ADMOB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static List<String> video_paths = new ArrayList<>();
    public static int clicks, diff;
    public static int stop_one = 0;
    public static int user_paused = 0;
    public static String name = "";
    public static String video_path = "";
    public static String player_path = "";
    public static int player_index = 0;
}
