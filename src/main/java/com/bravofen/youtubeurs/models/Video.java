/*
 * Carries one video's id, title, upload value and thumbnail string as a plain Serializable holder
 * with no table mapping. VideoFragment keeps these in a list that grows page by page and hands
 * that list to the adapter.
 */
package com.bravofen.youtubeurs.models;

import java.io.Serializable;

public class Video implements Serializable {

    private transient static final long serialVersionUID = 1L;
    private String videoId, upload, thumbnail_h;
    private String title;

    public Video() {
    }


    /**
     * Arguments are taken in the order id, title, upload, thumbnail; _thumbnail_high fills
     * thumbnail_h.
     */
    public Video(String _videoId, String _title, String _upload, String _thumbnail_high) {
        this.videoId = _videoId;
        this.title = _title;
        this.upload = _upload;
        this.thumbnail_h = _thumbnail_high;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail_h() {
        return thumbnail_h;
    }

    public void setThumbnail_h(String thumbnail_h) {
        this.thumbnail_h = thumbnail_h;
    }

}
