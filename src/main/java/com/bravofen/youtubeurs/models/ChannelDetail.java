/*
 * Pairs one page of videos with the token for the next page; the getters return the stored list
 * and token as they are.
 */
package com.bravofen.youtubeurs.models;

import java.util.ArrayList;

/**
 * One parsed page of an uploads playlist. The page token is null on the last page.
 */
public class ChannelDetail {

    private ArrayList<Video> videos;
    private String pageToken;

    public ChannelDetail(ArrayList<Video> videos, String pageToken) {
        this.videos = videos;
        this.pageToken = pageToken;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public String getPageToken() {
        return pageToken;
    }
}
