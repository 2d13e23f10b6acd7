/*
 * Holds the settings a player reads for one media item: identifiers, source, playback flags, DRM,
 * DVR window, notification look and ad targeting. Most are public fields with defaults that
 * callers set directly. The nested enums give each choice a fixed string through toString, so a
 * value can be dropped straight into request text. Custom ad attributes are collected through
 * addAdCustomAttribute, and getAdQueryString turns them into a query string.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediastreamPlayerConfig {

    public String appName;
    public String appVersion;
    public String accountID;
    public String id;
    public String src;
    public Boolean autoplay=true;
    public Float volume;
    public Integer startAt;
    public DrmData drmData;
    public boolean dvr = false;
    public String dvrStart;
    public String dvrEnd;
    public String customerID;
    public String accessToken;
    public String referer;
    public String analyticsCustom;
    public String adURL;
    public Environment environment = Environment.PRODUCTION;

    public String distributorId;
    public String maxProfile;
    public AudioVideoFormat playlistVideoFormat;
    public PlayerType playerType = PlayerType.DEFAULT;
    public AudioVideoFormat videoFormat = AudioVideoFormat.DEFAULT;
    public Boolean NotificationHasPrevious;
    public Boolean NotificationHasNext;
    public boolean needReload = false;
    public boolean showControls = true;
    public VideoTypes type = VideoTypes.VOD;
    public int windowDvr=0;
    public Boolean mute = false;
    public boolean subtitles = false;
    public boolean loop = false;
    public boolean debug = false;
    public boolean showDismissButton = false;
    public String playerId;
    public boolean initPlayerOnFullScreenMode = false;
    public boolean castAvailable = true;
    public boolean loadNextAutomatically = false;
    public boolean trackEnable = true;
    public boolean nextPrevAutomatically = false;
    public boolean denyAdaptativeMode = false;
    public String protocol = "https";
    public ArrayList<AdCustomAtributte> adCustomAtributtes = new ArrayList<>();
    /**
     * Fixed array of 20 slots, each null until assigned; its length cannot grow.
     */
    public String[] youboraExtraParams = new String[20];
    public boolean isDebug = false;
    public boolean automaticallyReconect = true;

    public String NotificationImageUrl = "https://platform-static.cdn.mdstrm.com/img/b3/default-audio.jpg";
    public int NotificationIconUrl = R.drawable.exo_notification_small_icon;
    public int NotificationColor = Color.BLACK;
    public String NotificationSongName = "";
    public String NotificationAlbumName = "";
    public String NotificationDescription = "";
    /**
     * 10000 ms, that is 10 seconds.
     */
    public Long AdPreloadTimeoutMs = 10000L;
    public Boolean tryToGetMetadataFromLiveWhenAudio = true;
    public Boolean fillAutomaticallyAudioNotification = true;
    /**
     * Time in milliseconds: 2000 is 2 seconds.
     */
    public int millisecondsToWaitForService = 2000;

    /**
     * Starts from "?mobile=true" and appends "&custom.<key>=<value>" for each attribute, in
     * insertion order; e.g. key "genre" with value "news" gives "?mobile=true&custom.genre=news".
     * A null value makes String.concat throw NullPointerException.
     */
    public String getAdQueryString(){
        String result = "?mobile=true";
        // The list is a public field and can be set to null; in that case the result is just
        // "?mobile=true".
        if(adCustomAtributtes != null){
            for (AdCustomAtributte a : adCustomAtributtes
            ) {
                result += "&".concat("custom." + a.key);
                result += "=".concat(a.value);
            }
        }
        return result;
    }

    /**
     * Duplicate keys are not merged, so each call adds its own pair to the query string.
     */
    public void addAdCustomAttribute(String key, String value){
        adCustomAtributtes.add(new AdCustomAtributte(key, value ));
    }


    /**
     * Pairs a DRM license URL with request headers. drmHeaders is package-private, and the
     * constructor replaces the default empty map with the one given, so passing null leaves it
     * null.
     */
    public static class DrmData {

        public String drmUrl;
        Map<String, String> drmHeaders = new HashMap<>();

        public DrmData(String drmUrl, Map<String, String> drmHeaders  ){
            this.drmUrl = drmUrl;
            this.drmHeaders = drmHeaders;
        }
    }

    /**
     * DEFAULT and VIDEO both render as "video", so their string form cannot tell them apart.
     */
    public enum PlayerType{
        AUDIO{
            public String toString(){
                return "audio";
            }
        },
        VIDEO{
            public String toString(){
                return "video";
            }
        },
        DEFAULT{
            public String toString(){
                return "video";
            }
        }
    }

    /**
     * MP4 and M4A both render as "mp4"; DEFAULT renders as "hls" and DASH as "mpd".
     */
    public enum AudioVideoFormat{
        DASH{
            public String toString(){
                return "mpd";
            }
        },
        MP4{
            public String toString(){
                return "mp4";
            }
        },
        M4A{
            public String toString(){
                return "mp4";
            }
        },
        MP3{
            public String toString(){
                return "mp3";
            }
        },
        ICECAST{
            public String toString(){
                return "icecast";
            }
        },
        DEFAULT{
            public String toString(){
                return "hls";
            }
        },
    }

    /**
     * toString returns the base URL for each environment; the config's environment field defaults
     * to PRODUCTION.
     */
    public enum Environment {
        DEV{
            public String toString(){
                return "https://develop.mdstrm.com";
            }
        },
        PRODUCTION{
            public String toString(){
                return "https://mdstrm.com";
            }
        }
    }

    /**
     * The type field defaults to VOD, which renders as "video"; LIVE renders as "live-stream".
     */
    public enum VideoTypes {
        LIVE{
            public String toString(){
                return "live-stream";
            }
        },
        VOD{
            public String toString(){
                return "video";
            }
        },
        EPISODE{
            public String toString(){
                return "episode";
            }
        }
    }

    /**
     * Non-static and private, so each instance keeps a reference to its config and is only created
     * through addAdCustomAttribute.
     */
    private class AdCustomAtributte{
        public String key;
        public String value;

        public AdCustomAtributte(String key, String value){
            this.key = key;
            this.value = value;
        }
    }
}
