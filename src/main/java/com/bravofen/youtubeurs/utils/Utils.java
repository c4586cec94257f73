/*
 * Parses one playlistItems JSON page into Video objects plus the next-page token, and maps a
 * number onto one of five built-in typefaces.
 */
package com.bravofen.youtubeurs.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.bravofen.youtubeurs.models.ChannelDetail;
import com.bravofen.youtubeurs.models.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Utils {

    /**
     * getTypeFace indexes this array, so its order fixes which number gives which face.
     */
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD,
            Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};

    /**
     * Reads one playlistItems page. nextPageToken is absent on the last page, which gives a null
     * page token.
     */
    public static ChannelDetail getData(JSONObject json) throws JSONException {
        ArrayList<Video> videos = new ArrayList<>();
        // A page without items throws JSONException; an empty items array gives an empty list.
        JSONArray items = json.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
            // Each item must carry videoId, title, publishedAt and a high thumbnail url. One
            // missing field throws and loses the whole page.
            videos.add(new Video(snippet.getJSONObject("resourceId").getString("videoId"),
                    snippet.getString("title"), snippet.getString("publishedAt"),
                    snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url")));
        }
        return new ChannelDetail(videos, json.optString("nextPageToken", null));
    }

    /**
     * One of the built-in typefaces, chosen by the number.
     */
    public static Typeface getTypeFace(Context context, int typeface) {
        // The remainder keeps numbers of 0 and up inside the array: 7 % 5 = 2 gives SANS_SERIF.
        // The context is not used.
        return TYPEFACES[typeface % TYPEFACES.length];
    }
}
