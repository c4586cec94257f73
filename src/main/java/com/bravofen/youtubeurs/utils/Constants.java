package com.bravofen.youtubeurs.utils;

public class Constants {

    /**
     * Base addresses of the video API and of the channel-list service. The system properties
     * youtubeurs.api and youtubeurs.service replace them, for example with a local stand-in.
     */
    public static final String API = System.getProperty("youtubeurs.api", "https://www.googleapis.com/youtube/v3/");
    public static final String SERVICE = System.getProperty("youtubeurs.service", "http://service.example/youtubers/");

    /**
     * The username is appended here, followed by LINKS and the key.
     */
    public static final String LINK1 = API + "channels?part=contentDetails&forUsername=";
    public static final String LINKS ="&key=";
    /**
     * Fifty is the API's per-page maximum, so further pages need LINKPT plus the returned page
     * token.
     */
    public static final String LINK2 = API + "playlistItems?part=snippet&maxResults=50&playlistId=";
    public static final String LINKPT = "&pageToken=";
    public static final String LINK_Service = SERVICE + "getyoutubers.php?version=";
    public static final int countries_l = 0;
    public static final int podcaster_l = 1;
    public static final int videos_l = 2;
    public static final int fav = 3;
    public static final int about_l = 4;
}
