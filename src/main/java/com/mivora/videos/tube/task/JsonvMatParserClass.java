/*
 * Reads video rendition data from a JSON document whose root holds a request object. prepare()
 * builds the single shared instance and must run before getInstance(), which throws
 * IllegalAccessError while none exists. A JSONException in prepare() is only printed, so the
 * earlier instance, or null, stays in place. Each getter walks request → files and copies the url,
 * width and height strings into HashMaps: getAllVideo reads every progressive entry, while
 * getVideoMobile and getVideoSd each read one h264 rendition. Failures come back as null results,
 * not exceptions.
 */
package com.mivora.videos.tube.task;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonvMatParserClass {

    /**
     * request is taken from the root once, in the constructor, and every getter starts from it.
     */
    private JSONObject request, json_object;
    private static JsonvMatParserClass CLASS_INSTANCE = null;

    /**
     * getJSONObject throws JSONException when the root lacks a request object, which aborts
     * construction before any instance is published.
     */
    private JsonvMatParserClass(JSONObject jsonObject) throws JSONException {
        if (json_object == null) json_object = jsonObject;
        request = json_object.getJSONObject(JsonvMatKeyClass.REQUESTKEY);
    }

    /**
     * Replaces any earlier instance, so later getInstance() calls see the newest document.
     */
    public static void prepare(JSONObject jsonObject) {
        try {
            CLASS_INSTANCE = new JsonvMatParserClass(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JsonvMatParserClass getInstance() {
        if (CLASS_INSTANCE == null)
            throw new IllegalAccessError("JsonPaser has null data. Must call prepare() first");
        return CLASS_INSTANCE;
    }


    /**
     * Returns one map per progressive entry, in array order, and an empty array gives an empty
     * list. A missing files or progressive key, a non-object element or any missing url, width or
     * height makes the whole result null, and maps already built are dropped.
     */
    public ArrayList<HashMap<String, String>> getAllVideo() {
        String CURRENTURL = null, WIDTH = null, HEIGHT = null;
        ArrayList<HashMap<String, String>> arr = new ArrayList<>();
        try {
            JSONArray mProgress = request.
                    getJSONObject(JsonvMatKeyClass.Request.FILEKEY)
                    .getJSONArray(JsonvMatKeyClass.Request.
                            Files.
                            PROGRESSIVE);

            for (int i = 0; i < mProgress.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject object = mProgress.getJSONObject(i);
                CURRENTURL = object.getString(JsonvMatKeyClass
                        .Request
                        .Files
                        .Progressive
                        .URL);
                WIDTH = object.getString(JsonvMatKeyClass
                        .Request
                        .Files
                        .Progressive
                        .WIDTH);
                HEIGHT = object.getString(JsonvMatKeyClass
                        .Request
                        .Files
                        .Progressive
                        .HEIGHT);

                // The map keys are literal strings that match the JSON key values, so callers read
                // "url", "width" and "height".
                map.put("url", CURRENTURL);
                map.put("width", WIDTH);
                map.put("height", HEIGHT);

                arr.add(map);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            arr = null;
        }

        return arr;
    }

    /**
     * Returns null when files.h264 has no mobile entry or when any lookup throws.
     */
    public HashMap<String, String> getVideoMobile() {
        String url = null, wid = null, hei = null;
        HashMap<String, String> map = new HashMap<>();

        try {
            JSONObject mH264 = request.getJSONObject(JsonvMatKeyClass.Request.FILEKEY).getJSONObject(JsonvMatKeyClass.Request.Files.H264KEY);

            if (mH264.has(JsonvMatKeyClass.Request.Files.H264.MOBILEKEY)) {
                JSONObject mMobile = mH264.getJSONObject(JsonvMatKeyClass.Request.Files.H264.MOBILEKEY);

                // The loop runs once per key of the mobile object, and each pass reads the same
                // three keys into the same map entries. The result therefore equals a single read,
                // and an empty mobile object returns an empty map.
                for (int j = 0; j < mMobile.length(); j++) {

                    url = mMobile.getString(JsonvMatKeyClass.Request.Files.H264.Mobile.URLKEY);
                    hei = mMobile.getString(JsonvMatKeyClass.Request.Files.H264.Mobile.HEIGHTKEY);
                    wid = mMobile.getString(JsonvMatKeyClass.Request.Files.H264.Mobile.WIDTHKEY);
                    map.put("url", url);
                    map.put("height", hei);
                    map.put("width", wid);
                }

            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return map;

    }

    /**
     * Same walk as getVideoMobile but for the sd rendition, returning null when sd is absent or a
     * lookup fails.
     */
    public HashMap<String, String> getVideoSd() {
        String url = null, wid = null, hei = null;
        HashMap<String, String> map = new HashMap<>();

        try {
            JSONObject mH264 = request.getJSONObject(JsonvMatKeyClass.Request.FILEKEY).getJSONObject(JsonvMatKeyClass.Request.Files.H264KEY);

            if (mH264.has(JsonvMatKeyClass.Request.Files.H264.SDKEY)) {
                JSONObject mSd = mH264.getJSONObject(JsonvMatKeyClass.Request.Files.H264.SDKEY);

                // As in getVideoMobile, each pass overwrites the same entries, and an empty sd
                // object yields an empty map.
                for (int j = 0; j < mSd.length(); j++) {

                    url = mSd.getString(JsonvMatKeyClass.Request.Files.H264.Sd.URLKEY);
                    hei = mSd.getString(JsonvMatKeyClass.Request.Files.H264.Sd.HEIGHTKEY);
                    wid = mSd.getString(JsonvMatKeyClass.Request.Files.H264.Sd.WIDTHKEY);
                    map.put("url", url);
                    map.put("height", hei);
                    map.put("width", wid);
                }

            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return map;

    }
}
