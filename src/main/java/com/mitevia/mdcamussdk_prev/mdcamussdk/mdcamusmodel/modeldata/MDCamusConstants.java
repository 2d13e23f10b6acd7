package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

/**
 * Direcciones del API de contenidos.
 */
public class MDCamusConstants {

    public static final String kURL_BASE_API = "https://api.news.example";
    public static final String kURL_BASE_SDK = "https://api.news.example";
    public static final String kURL_BOARDS = kURL_BASE_API + "/v1/boards/";
    public static final String kURL_CONTENTS = kURL_BASE_API + "/v1/contents/";
    public static final String KURL_YOUTUBE_LIVE = kURL_BASE_API + "/v1/live/youtube";

    /**
     * The menu of the app; MDCamusSDK.setUrlMenu replaces it.
     */
    public static String kURL_MENU = kURL_BASE_API + "/v1/menus/33";
}
