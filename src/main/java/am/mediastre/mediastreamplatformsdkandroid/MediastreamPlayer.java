/*
 * Drives one ExoPlayer for a host Activity: it works out what to play, builds the player and its
 * on-screen skin, and relays playback, ad and Cast events to registered callbacks and to an inner
 * analytics collector. The constructor calls setup, which either plays config.src directly or
 * blocks on GetMediaInfoTask to fetch and parse the embed JSON, may detour through a DAI stream
 * request, and then runs CreateMediaItem, setAudioManager and preparePlayer in that order. The
 * player field and the callback list are static, so every instance shares them. reloadPlayer sets
 * needReload so that preparePlayer swaps the item on the existing player instead of building a new
 * one. Position polling, reconnection and event uploads run on java.util.Timer threads and post
 * their player work to msHandler; for remote content the player is built on that handler's looper.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter;
import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MediastreamPlayer {

    /**
     * Static, so every instance shares one value. setup sets it from config.environment for remote
     * content, and GetMediaInfoTask and MediaInfoConfig put it in front of the content path. It
     * stays empty until a remote setup has run.
     */
    private static String EMBED_HOST = "";
    private static String STATIC_URL;
    private RequestQueue requestQueue;
    private MediastreamPlayerConfig msConfig;
    /**
     * Persistent cookie store. The constructor installs it as the process-wide default
     * CookieHandler, and GetMediaInfoTask also copies its matching cookies into the config request
     * by hand.
     */
    private CookieStore cookieStore;
    /**
     * Static list shared by all instances. A callback added through any player is notified by
     * every player, and addPlayerCallback also flushes pending errors through it.
     */
    private static List<MediastreamPlayerCallback> msCallbacks = new ArrayList<>();
    private FrameLayout msContainer;
    /**
     * Inflated once per instance and reused on every setSkin call, so a reload rewires the same
     * views instead of inflating a new skin.
     */
    private View mainSkin;
    /**
     * The PlayerView inside the chosen skin container. preparePlayer attaches the player to it,
     * and fullscreen moves it between msContainer's tree and the fullscreen dialog.
     */
    private PlayerView msplayerView;
    private MediastreamMiniPlayerConfig userCustomNotificationPlayerConfig;
    private String castUrl;
    private String currentMediaType;
    /**
     * Last video size reported by onVideoSizeChanged. Both fields stay null until the first
     * report, so getResolution returns "nullxnull" before then.
     */
    private Integer widthResolution;
    private Integer heigthResolution;
    /**
     * Raw embed JSON, last parsed by GetMediaInfoTask on its background thread.
     */
    private JSONObject mediaInfo;
    /**
     * Filled from the embed JSON's title and poster keys. An empty poster makes BuildMediaInfo
     * fall back to its default Cast image.
     */
    private String mediaTitle = "";
    private String mediaPoster = "";
    public String formatType;
    private Context msContext;
    private MediaRouteButton mediaRouteButton;
    private Dialog msFullscreenDialog;
    private DefaultTrackSelector msTrackSelector;
    private RelativeLayout loadingSpinner;
    public boolean isOnFullscreen = false;
    /**
     * Errors that arrived before any callback was registered. addPlayerCallback delivers them and
     * clears the fields; setup delivers them at once only on a reload.
     */
    private String pendingError;
    private JSONObject pendigEmbedError;
    public MediastreamPlayerConfig.AudioVideoFormat playlistType;
    /**
     * Neighbour episodes. GetMediaInfoTask builds them from the embed JSON's next and prev keys,
     * or SetNextActionConfig and SetPrevActionConfig set them. setup clears both before each load,
     * so links from the previous item do not survive it.
     */
    private MediastreamPlayerConfig nextEpisodeConfig;
    private MediastreamPlayerConfig prevEpisodeConfig;
    /**
     * Static layout resource set by the layout constructor. Once set, every later instance uses it
     * when it first inflates a skin.
     */
    private static Integer customLayout;
    /**
     * Wall-clock milliseconds at which the current stall began. STATE_READY and the collector's
     * periodic track subtract it to get buffering durations.
     */
    private Long bufferingInit;
    /**
     * Media info for the item being played. getCurrentUrl reads its url and setSkin reads its
     * subtitle list, so it must be set before preparePlayer runs setSkin.
     */
    private MediaInfoConfig internalMediaInfoConfig;

    /**
     * Playback, session and unique ids copied from the embed JSON. getStartQueryString adds them
     * to the stream URL, and the collector adds them to every event.
     */
    public String MDSTRMPID;
    public String MDSTRMSID;
    public String MDSTRMUID;

    String TAG = "MSPlayer";
    String TAGDEBUG = "MP-Debug";

    Options youboraOptions;
    Plugin youboraPlugin;

    AudioManager msAudioManager;
    /**
     * Set true when a transient focus loss pauses playback, so the next focus gain resumes it. The
     * other focus cases clear it or leave it false.
     */
    Boolean msPlayOnAudioFocus;
    private DefaultMediaSourceFactory msDataSourceFactory;
    private BandwidthMeter msBandWidthMeter;

    private MediastreamPlayerLoadControl msLoadControl;
    /**
     * Rebuilt by each CreateMediaItem call for remote content. When preparePlayer builds a new
     * player it wraps the factory present at that moment, so the item must be created first.
     */
    private DataSource.Factory msDefaultDataSourceFactory;
    private MediaItem msMediaItem;
    /**
     * Created lazily by getAdsLoader and reused across items. releaseAdsLoader releases it and
     * sets it back to null.
     */
    private AdsLoader msAdsLoader;
    /**
     * Handler for the thread that ran the full preparePlayer. For remote content the player is
     * built on its looper, and the timers, the collector and the DAI overlay toggle post their
     * player work onto it.
     */
    private Handler msHandler;
    private MediaSource msMediaSource;
    public ExoPlayer msPlayer;

    /**
     * Copied from the config by setup. preparePlayer forces it true on reloads, and the first
     * STATE_READY applies it and then resets it to false.
     */
    public Boolean autoplay = false;
    public Boolean castEnable = false;
    /**
     * True when config.src is set. Such items skip the embed fetch, Youbora and every collector
     * event, and get a plainly built player.
     */
    private boolean isPlayingLocal = false;
    private MediastreamPlayerCollector collector = null;
    /**
     * Position in ms, refreshed by GetCurrentTimeTask while playing. For LIVE it is relative to
     * the current period rather than to the window.
     */
    private Long playerCurrentTime = 0L;
    /**
     * Baseline for relative_streamed_time. Each playing event reports the gap from it and then
     * moves it, and a reason-1 discontinuity resets it to the new position.
     */
    private Long previousCurrentTime = 0L;
    private Boolean isPlaying = false;
    private Boolean isBuffering = false;
    /**
     * Set on a reason-1 position discontinuity so the next switch to playing does not log a play
     * event; that switch clears it again.
     */
    private Boolean isFromSeek = false;
    /**
     * Makes the early-end timer and STATE_ENDED report an item's end only once. It is cleared when
     * preparePlayer starts an item and on a reason-1 discontinuity.
     */
    private boolean endHandled = false;

    /**
     * True until the first onIsPlayingChanged. Every STATE_READY seen while it holds logs a
     * player_loaded event.
     */
    private boolean firstPlay = true;
    /**
     * Scratch period reused by the timeline lookups that turn live positions into period-relative
     * ones.
     */
    private Timeline.Period period = new Timeline.Period();
    /**
     * Start point for the player_loaded timing. It is reset each time preparePlayer sets a new
     * item, and again by reloadPlayer.
     */
    public Date initPreparePlayerTimestamp;

    private VideoAdPlayer.VideoAdPlayerCallback msAdsPlayerCallback = null;

    private CastContext castContext;
    private CastSession msCastSession;
    RemoteMediaClient msRemoteMediaClient;
    MediaMetadata movieMetadata;

    private Boolean needsPrepare = true;

    /**
     * Seconds between reconnection attempts. With 2, RetryTask first runs after 2000 ms and then
     * every 2000 ms.
     */
    private int RETRY_FRECUENCY = 2;
    private Timer retryTimer;
    /**
     * True while retryTimer is scheduled, so repeated buffering or error events start at most one
     * retry timer.
     */
    private Boolean retryInit = false;

    /**
     * Notification data for the mini player. The embed fetch creates it, live audio metadata
     * refills it, and the public accessors read and replace it.
     */
    private MediastreamMiniPlayerConfig currentNotificationPlayerConfig;

    private JSONObject currentSongData;
    /**
     * Extra current-song lookups allowed while title and artist stay the same. Each lookup
     * decrements it, and metadata without both codes resets it to 2.
     */
    private int currentSongGetDataRetry = 2;

    /**
     * Created only when the DAI stream request returns a manifest. preparePlayer then adds the
     * clickable overlay, and the first STATE_READY starts its poller.
     */
    private MediastreamDAIController daiController;
    public Runnable showDaiClickerViewCallbak;

    /**
     * Overwritten from config.millisecondsToWaitForService at the start of every setup.
     */
    private int millisecondsToWaitForKillService = 2000;
    /**
     * Position polling timer. It is restarted on each switch to playing and stopped on pause and
     * on release.
     */
    private MediastreamCustomTimer currentTimeTimer;

    /**
     * Kept so a later setSkin can remove these listeners before adding new ones, and releasePlayer
     * can detach them.
     */
    SessionManagerListener<CastSession> sessionSessionManagerListener;
    CastStateListener castStateListener;

    /**
     * Template whose {event_id} placeholder setup replaces with the DAI asset key before sending a
     * POST to it.
     */
    private String liveDAIURL = "https://dai.google.com/linear/v1/hls/event/{event_id}/stream";

    /**
     * Scheme name handed to Util.getDrmUuid to pick the DRM scheme for items that have drmData.
     */
    final String  DRM_SCHEME_EXTRA = "widevine";

    /**
     * Rejects a null context, a non-Activity context and a null config with
     * IllegalArgumentException. An Activity is required because the Youbora plugin later receives
     * msContext cast to Activity. The constructor ends by running setup, so loading starts before
     * it returns.
     */
    public MediastreamPlayer(final Context context, MediastreamPlayerConfig config, FrameLayout video) {
        if (context == null) throw new IllegalArgumentException("MediastreamPlayer constructor - Context can't be null");
        else if (!(context instanceof Activity)) throw new IllegalArgumentException("MediastreamPlayer constructor - Context must be an instance of Activity");
        if (config == null) throw new IllegalArgumentException("MediastreamPlayer constructor - MediastreamPlayerConfig can't be null");
        this.msContext = context;
        msConfig = config;
        msContainer = video;
        cookieStore = new MediastreamPersistentCookieStore(this.msContext);
        // Installs the persistent store as the default CookieHandler for the whole process, so URL
        // connections anywhere in the app keep their cookies in it. ACCEPT_ORIGINAL_SERVER accepts
        // only cookies whose domain matches the server that set them.
        CookieHandler.setDefault(new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        setup(msConfig);
    }

    /**
     * Deprecated. It runs the full constructor first, so setup has already attached the player to
     * the skin's view before the supplied view, if not null, replaces the msplayerView reference.
     */
    @Deprecated
    public MediastreamPlayer(final Context context, MediastreamPlayerConfig config, FrameLayout video, final PlayerView view){
        this(context, config, video);
        setPlayerView(view);
    }

    /**
     * applyCustomLayout runs while the arguments to this(...) are evaluated, so customLayout is
     * stored before setup inflates the skin.
     */
    public  MediastreamPlayer(final Context context, MediastreamPlayerConfig config, FrameLayout video, Integer layout){
        this(context, config, applyCustomLayout(video, layout));
    }

    private static FrameLayout applyCustomLayout(FrameLayout video, Integer layout){
        customLayout = layout;
        return video;
    }

    /**
     * Deprecated. It delegates in the same order as the other deprecated constructor: full setup
     * first, then the supplied view replaces msplayerView.
     */
    @Deprecated
    public MediastreamPlayer(final Context context, final Activity parentActivity, final PlayerView view, MediastreamPlayerConfig config, FrameLayout video){
        this(context, config, video);
        setPlayerView(view);
    }

    /**
     * True only when there is an active network and it reports connected; a missing network info
     * object gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * A null view leaves the current msplayerView in place.
     */
    private void setPlayerView(PlayerView view){
        if (view != null) {
            this.msplayerView = view;
        }
    }

    /**
     * Inflates the skin on first use, picks the VOD/EPISODE or LIVE container inside it, wires its
     * buttons to this player and, when Cast is enabled, sets up the route button and the Cast
     * listeners. Any exception ends the method silently and leaves the later steps unwired. Types
     * other than those three get no container, so nothing past the inflation is done.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setSkin(MediastreamPlayerConfig config){
        try {
            // A custom layout is used only for the first inflation. Later calls reuse mainSkin
            // whatever customLayout holds.
            if(customLayout != null && mainSkin == null){
                mainSkin = View.inflate(msContext, customLayout, null);
            }else{
                if(mainSkin == null){
                    mainSkin = View.inflate(msContext, R.layout.skin_player, null);
                }
            }
            Integer skinContainer = null;
            // VOD and EPISODE share the VOD container. A null container skips all the wiring
            // below.
            if(config.type == MediastreamPlayerConfig.VideoTypes.VOD || config.type == MediastreamPlayerConfig.VideoTypes.EPISODE) skinContainer = R.id.video_skin_vod;
            else if(config.type == MediastreamPlayerConfig.VideoTypes.LIVE) skinContainer = R.id.video_skin_live;

            if(skinContainer != null){
                ImageButton volumeBtnOn,volumeBtnOff,settingsBtn,subtitlesBtn,fullscreenOnBtn, fullscreenOffBtn, backwardBtn, watchLiveBtn, prevBtn, nextBtn;
                TextView titleTxt;

                msplayerView = mainSkin.findViewById(skinContainer);
                // Removing the skin first lets a repeated call add the reused skin again; addView
                // throws if the child already has a parent.
                msContainer.removeView(mainSkin);
                msContainer.addView(mainSkin);

                //region Assign buttons and views
                titleTxt = (TextView) msplayerView.findViewById(skinContainer).findViewById((config.type == MediastreamPlayerConfig.VideoTypes.LIVE) ? R.id.live_txt_title : R.id.vod_txt_title);
                // Each control is looked up by its live_ or vod_ id according to the config type.
                // A missing id yields null, and the null checks below then skip that control's
                // wiring.
                volumeBtnOn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById((config.type == MediastreamPlayerConfig.VideoTypes.LIVE) ? R.id.live_btn_volume_on : R.id.vod_btn_volume_on);
                volumeBtnOff = (ImageButton) msplayerView.findViewById(skinContainer).findViewById((config.type == MediastreamPlayerConfig.VideoTypes.LIVE) ? R.id.live_btn_volume_off : R.id.vod_btn_volume_off);
                settingsBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById((config.type == MediastreamPlayerConfig.VideoTypes.LIVE) ? R.id.live_btn_settings : R.id.vod_btn_settings);
                fullscreenOnBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById((config.type == MediastreamPlayerConfig.VideoTypes.LIVE) ? R.id.live_btn_fullscreen_on : R.id.vod_btn_fullscreen_on);
                fullscreenOffBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById((config.type == MediastreamPlayerConfig.VideoTypes.LIVE) ? R.id.live_btn_fullscreen_off : R.id.vod_btn_fullscreen_off);

                if(skinContainer == R.id.video_skin_vod){
                    backwardBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById(R.id.vod_btn_backward);
                    subtitlesBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById(R.id.vod_btn_subtitles_on);

                    // The subtitles button appears only when the media info lists subtitles and
                    // config.subtitles is set. This relies on internalMediaInfoConfig already
                    // holding the new item.
                    if(internalMediaInfoConfig.subtitleArrayList.size() > 0 && config.subtitles)  subtitlesBtn.setVisibility(View.VISIBLE);

                    // Prev and next buttons are shown only for EPISODE items with
                    // loadNextAutomatically. Each is white and clickable when its neighbour config
                    // exists, and grey otherwise.
                    if(config.type == MediastreamPlayerConfig.VideoTypes.EPISODE && config.loadNextAutomatically){
                        Boolean prevExist = (prevEpisodeConfig != null);
                        Boolean nextExist = (nextEpisodeConfig != null);

                        if(prevExist){
                            prevBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById(R.id.vod_prev_btn);
                            prevBtn.setVisibility(View.VISIBLE);
                            prevBtn.setEnabled(true);
                            prevBtn.setColorFilter(Color.WHITE);
                            prevBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // playPrev reloads the player with prevEpisodeConfig, and only
                                    // while the static player still exists.
                                    if(smsPlayer != null) playPrev();
                                }
                            });
                        }else{
                            prevBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById(R.id.vod_prev_btn);
                            prevBtn.setVisibility(View.VISIBLE);
                            prevBtn.setColorFilter(Color.GRAY);
                        }

                        if(nextExist){
                            nextBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById(R.id.vod_next_btn);
                            nextBtn.setVisibility(View.VISIBLE);
                            nextBtn.setEnabled(true);
                            nextBtn.setColorFilter(Color.WHITE);
                            nextBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(smsPlayer != null) playNext();
                                }
                            });
                        }else{
                            nextBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById(R.id.vod_next_btn);
                            nextBtn.setVisibility(View.VISIBLE);
                            nextBtn.setColorFilter(Color.GRAY);
                        }


                    }
                    watchLiveBtn = null;
                }else{
                    //region Live elements
                    if(skinContainer == R.id.video_skin_live){
                        LinearLayout seekBarContainer = (LinearLayout) msplayerView.findViewById(skinContainer).findViewById(R.id.live_seek_bar_layout);
                        // The DVR seek bar and the go-live button show only when dvr is on and
                        // windowDvr is above 0; otherwise the seek bar is taken out of the layout.
                        if(config.dvr && config.windowDvr > 0){
                            watchLiveBtn = (ImageButton) msplayerView.findViewById(skinContainer).findViewById(R.id.live_ic_live);
                            watchLiveBtn.setVisibility(View.VISIBLE);
                            seekBarContainer.setVisibility(View.VISIBLE);
                        }else{
                            seekBarContainer.setVisibility(View.GONE);
                            watchLiveBtn = null;
                        }
                    }else{
                        watchLiveBtn = null;
                    }
                    backwardBtn = null;
                    subtitlesBtn = null;
                    //endregion
                }

                //endregion

                //region Adding Func
                //region Global components
                if(titleTxt != null) titleTxt.setText(mediaTitle);

                if(backwardBtn != null){
                    backwardBtn.setOnClickListener(view -> {
                        if(smsPlayer != null) {
                            // Jumps back 10 s and clamps at the start. From position 7000 this
                            // gives -3000, so it seeks to 0.
                            Long time = smsPlayer.getCurrentPosition() - 10000;
                            if(time < 0){
                                time = Long.valueOf(0);
                            }
                            if(time != null){
                                smsPlayer.seekTo(time);
                            }
                        }
                    });
                }
                if(volumeBtnOn != null){
                    // Mute and unmute swap the two buttons and set the player volume to 0 or 1.
                    volumeBtnOn.setOnClickListener(view -> {
                        volumeBtnOff.setVisibility(View.VISIBLE);
                        volumeBtnOn.setVisibility(View.GONE);
                        if(smsPlayer != null) smsPlayer.setVolume(0);
                    });
                }
                if(volumeBtnOff != null){
                    volumeBtnOff.setOnClickListener(view -> {
                        volumeBtnOff.setVisibility(View.GONE);
                        volumeBtnOn.setVisibility(View.VISIBLE);
                        if(smsPlayer != null) smsPlayer.setVolume(1);
                    });
                }

                if(settingsBtn != null){
                    settingsBtn.setOnClickListener(view -> {
                        showSettingsMenu();
                    });
                }

                if(subtitlesBtn != null){
                    subtitlesBtn.setOnClickListener(view -> {
                        showSubtitlesMenu();
                    });
                }

                if(fullscreenOnBtn != null){
                    fullscreenOnBtn.setOnClickListener(view -> {
                        // Both fullscreen buttons check isOnFullscreen first, so a repeated tap
                        // does not move the player view twice.
                        if(!isOnFullscreen){
                            enterFullscreen();
                            fullscreenOnBtn.setVisibility(View.GONE);
                            fullscreenOffBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }

                if(fullscreenOffBtn != null){
                    fullscreenOffBtn.setOnClickListener(view -> {
                        if(isOnFullscreen){
                            exitFullscreen();
                            fullscreenOnBtn.setVisibility(View.VISIBLE);
                            fullscreenOffBtn.setVisibility(View.GONE);
                        }
                    });
                }
                //endregion

                //region Live components
                if(watchLiveBtn != null){
                    watchLiveBtn.setOnClickListener(view -> {
                        // Going live seeks to the player's duration, which is the end of the
                        // current live window.
                        if(smsPlayer != null)  smsPlayer.seekTo(smsPlayer.getDuration());
                    });
                }
                //endregion

                //endregion

                if(config.castAvailable){
                    // Reads the MediaRouter theme's external-route drawable, recycles the
                    // TypedArray, tints the drawable white and installs it on the skin's route
                    // button.
                    ContextThemeWrapper mediaRouterThemeContext = new ContextThemeWrapper(msContext, androidx.mediarouter.R.style.Theme_MediaRouter);
                    TypedArray a = mediaRouterThemeContext.obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton, androidx.mediarouter.R.attr.mediaRouteButtonStyle, 0);
                    Drawable drawable = a.getDrawable(androidx.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
                    a.recycle();
                    DrawableCompat.setTint(drawable, Color.WHITE);
                    mediaRouteButton = msplayerView.findViewById(R.id.media_route_button);
                    mediaRouteButton.setRemoteIndicatorDrawable(drawable);
                    mediaRouteButton.bringToFront();
                    CastButtonFactory.setUpMediaRouteButton(msContext,mediaRouteButton);
                    // Listeners from an earlier setSkin call are removed before the new ones are
                    // added, so reloads do not stack duplicate Cast callbacks.
                    castContext = CastContext.getSharedInstance(msContext);
                    if (castContext != null) {
                        if(sessionSessionManagerListener != null) castContext.getSessionManager().removeSessionManagerListener(sessionSessionManagerListener, CastSession.class);
                        if(castStateListener != null) castContext.removeCastStateListener(castStateListener);
                        sessionSessionManagerListener = new SessionManagerListener<CastSession>() {


                            @Override
                            public void onSessionStarting(CastSession session) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionStarting();
                            }

                            @Override
                            public void onSessionStarted(CastSession session, String sessionId) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionStarted();
                                // Once a session starts, the current item is loaded on the
                                // receiver at the local position and local playback is paused.
                                onCastApplicationConnected(session);
                                pause();
                            }

                            @Override
                            public void onSessionStartFailed(CastSession session, int error) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionStartFailed();
                            }

                            @Override
                            public void onSessionEnding(CastSession session) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionEnding();
                            }

                            @Override
                            public void onSessionEnded(CastSession session, int error) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionEnded();
                            }

                            @Override
                            public void onSessionResuming(CastSession session, String sessionId) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionResuming();
                            }

                            @Override
                            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionResumed();
                            }

                            @Override
                            public void onSessionResumeFailed(CastSession session, int error) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionResumeFailed();
                            }

                            @Override
                            public void onSessionSuspended(CastSession session, int reason) {
                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastSessionSuspended();
                            }
                        };

                        castContext.getSessionManager().addSessionManagerListener(sessionSessionManagerListener, CastSession.class);

                        // The state listener reports only changes, so the state at setup time is
                        // checked here to show the button at once.
                        if(castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE){
                            mediaRouteButton.setVisibility(View.VISIBLE);
                            for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastAvailable(true);
                        }

                        castStateListener = new CastStateListener() {
                            @Override
                            public void onCastStateChanged(int state) {
                                if (state == CastState.NO_DEVICES_AVAILABLE) {
                                    mediaRouteButton.setVisibility(View.GONE);
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastAvailable(false);
                                } else {
                                    // Only a change from hidden to visible notifies callbacks, so
                                    // repeated available states send onCastAvailable(true) just
                                    // once.
                                    if (mediaRouteButton.getVisibility() == View.GONE) {
                                        mediaRouteButton.setVisibility(View.VISIBLE);
                                        for (MediastreamPlayerCallback callback : msCallbacks) callback.onCastAvailable(true);
                                    }
                                }
                            }
                        };
                        castContext.addCastStateListener(castStateListener);
                    }

                }
            }
        } catch (Exception ignored){}
    }

    /**
     * Loads the item described by config. With config.src it plays that source directly; otherwise
     * it fetches the embed JSON and chooses between a plain stream and a DAI stream. Exceptions
     * are printed and swallowed. Errors thrown inside, such as a wrapped fetch failure or a
     * missing URL, are not Exceptions, so they escape to the caller.
     */
    private void setup(MediastreamPlayerConfig config){
        try {
            millisecondsToWaitForKillService = config.millisecondsToWaitForService;
            // Offline with remote content, it shows a dialog whose Retry button runs setup again
            // with the same config, and returns without loading.
            if(config.src == null && !isNetworkAvailable(msContext)){
                AlertDialog alertDialog = new AlertDialog.Builder(msContext).create();
                alertDialog.setTitle("Network Error");
                alertDialog.setMessage("Unable to access the network");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setup(config);
                    }
                });
                alertDialog.show();
                return;
            }
            // Neighbour links are cleared here; GetMediaInfoTask may set them again for the new
            // item.
            nextEpisodeConfig = null;
            prevEpisodeConfig = null;
            msConfig = config;
            autoplay = config.autoplay;
            castEnable = config.castAvailable;
            if(config.src != null){
                isPlayingLocal = true;
                for (MediastreamPlayerCallback callback : msCallbacks) callback.onLocalSourceAdded();
                // Local sources get a MediaInfoConfig holding only its default url and no
                // subtitles. CreateMediaItem returns a bare URI item for them, so ads, subtitles,
                // DRM and headers are not applied.
                internalMediaInfoConfig = new MediaInfoConfig(config.id, config.type, config.videoFormat);
                msMediaItem = CreateMediaItem(config, null);
                setAudioManager(config);
                preparePlayer(config);
            }else{
                isPlayingLocal = false;
                // The environment's string form becomes the embed host used by GetMediaInfoTask.
                EMBED_HOST = config.environment.toString();
                STATIC_URL = StaticUrl.PRODUCTION.toString();
                if(config.environment == MediastreamPlayerConfig.Environment.DEV) STATIC_URL = StaticUrl.DEV.toString();
                if (config.id == null) throw new IllegalArgumentException("MediastreamPlayer setup - Id cannot be null");
                else {
                    new MediaInfoConfig(config.id, config.type,  config.videoFormat);
                    // get() blocks the calling thread until the background fetch returns, so the
                    // rest of setup sees every field the task wrote.
                    AsyncTask<MediastreamPlayerConfig, Void, MediaInfoConfig> mediaInfo = new GetMediaInfoTask().execute(config);
                    try {
                        MediaInfoConfig finalMediaInfoConfig = mediaInfo.get();

                        // Embed errors reach callbacks at once only on a reload. On a first load
                        // they wait in pendigEmbedError for addPlayerCallback.
                        if(finalMediaInfoConfig.embedErrors != null) {
                            pendigEmbedError = finalMediaInfoConfig.embedErrors;
                            if(msConfig.needReload){
                                for (MediastreamPlayerCallback callback : msCallbacks){
                                    callback.onEmbedErrors(pendigEmbedError); pendigEmbedError = null;
                                }
                            }
                        }

                        // A server error message shows the messages layout when controls are on.
                        // It is handed to callbacks on reloads and kept pending otherwise, and the
                        // load stops before any player is prepared.
                        if(finalMediaInfoConfig.errorMessage != null) {
                            pendingError = finalMediaInfoConfig.errorMessage.toString();
                            if(msConfig.showControls){
                                LayoutInflater inflater = (LayoutInflater) getPlayerContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View message = inflater.inflate(R.layout.messages, null);
                                msContainer.addView(message);
                                if(msContainer.findViewById(R.id.message_layout) != null){
                                    msContainer.findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
                                    ((TextView) msContainer.findViewById(R.id.message_text_view)).setText(finalMediaInfoConfig.errorMessage);
                                }
                            }
                            if(msConfig.needReload){
                                for (MediastreamPlayerCallback callback : msCallbacks){
                                    callback.onError(pendingError); pendingError = null;
                                }
                            }
                            if(msContainer.findViewById(R.id.message_layout) != null){
                                msContainer.findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
                                ((TextView) msContainer.findViewById(R.id.message_text_view)).setText(finalMediaInfoConfig.errorMessage);
                            }
                            return;
                        }

                        // A stored exception means the request never got a connection. Rethrowing
                        // it lands in the catch below, which wraps it in an Error.
                        if (finalMediaInfoConfig.error != null) throw finalMediaInfoConfig.error;
                        else {
                            // Without a DAI asset key, or when DVR is on, the resolved URL is
                            // played directly.
                            if(finalMediaInfoConfig.google_dai_assetKey == null || msConfig.dvr){
                                if (finalMediaInfoConfig.url != null) {
                                    msMediaItem = CreateMediaItem(config, finalMediaInfoConfig);
                                }else throw new Error(TAG + ": NOT_URL_PROVIDED");

                                setAudioManager(config);
                                internalMediaInfoConfig = finalMediaInfoConfig;
                                preparePlayer(config);

                            }else{
                                try {
                                    if(requestQueue == null) requestQueue = Volley.newRequestQueue(msContext);
                                    // The DAI endpoint is the template with the asset key as its
                                    // event id. The config id, the asset key and the environment
                                    // go into the DAI config.
                                    String googleDAIgetApiEndPoint = liveDAIURL.replace("{event_id}",finalMediaInfoConfig.google_dai_assetKey);
                                    MediastreamDAIConfig daiConfig = new MediastreamDAIConfig();
                                    daiConfig.id = msConfig.id;
                                    daiConfig.assetKey = finalMediaInfoConfig.google_dai_assetKey;
                                    if(msConfig.environment == MediastreamPlayerConfig.Environment.DEV) daiConfig.environment = MediastreamDAIConfig.Environment.DEV;
                                    // Volley delivers both listeners on the main thread, so in
                                    // this branch preparePlayer runs there. Every outcome prepares
                                    // the player: the DAI URL is used when a manifest comes back,
                                    // and the embed URL is used when there is no manifest, a JSON
                                    // error, an HTTP error or a failure building the request.
                                    JsonObjectRequest daiTask = new JsonObjectRequest(Request.Method.POST, googleDAIgetApiEndPoint, null,
                                     new Response.Listener<JSONObject>() {
                                         @Override
                                         public void onResponse(JSONObject daiDataResponse) {
                                             try {

                                                 if(daiDataResponse.has("stream_manifest")) daiConfig.stream_manifest = daiDataResponse.getString("stream_manifest");
                                                 if(daiDataResponse.has("polling_frequency")) daiConfig.polling_frequency = daiDataResponse.getInt("polling_frequency");
                                                 if(daiDataResponse.has("media_verification_url")) daiConfig.media_verification_url = daiDataResponse.getString("media_verification_url");
                                                 if(daiDataResponse.has("metadata_url")) daiConfig.metadata_url = daiDataResponse.getString("metadata_url");
                                                 if(daiDataResponse.has("stream_id")) daiConfig.stream_id = daiDataResponse.getString("stream_id");
                                                 if(daiDataResponse.has("session_update_url")) daiConfig.session_update_url = daiDataResponse.getString("session_update_url");

                                                 // With a manifest, the controller's getFixedUrl,
                                                 // given the start query string, supplies the URL
                                                 // that replaces the embed URL before the item is
                                                 // created.
                                                 if(daiConfig.stream_manifest != null){
                                                     daiController = new MediastreamDAIController(daiConfig);
                                                     finalMediaInfoConfig.url = daiController.getFixedUrl(getStartQueryString());
                                                     msMediaItem = CreateMediaItem(config, finalMediaInfoConfig);
                                                     setAudioManager(config);
                                                     internalMediaInfoConfig = finalMediaInfoConfig;
                                                     preparePlayer(config);
                                                 }else{
                                                     if(finalMediaInfoConfig.url != null) msMediaItem = CreateMediaItem(config, finalMediaInfoConfig);
                                                     setAudioManager(config);
                                                     internalMediaInfoConfig = finalMediaInfoConfig;
                                                     preparePlayer(config);
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                                 if(finalMediaInfoConfig.url != null) msMediaItem = CreateMediaItem(config, finalMediaInfoConfig);
                                                 setAudioManager(config);
                                                 internalMediaInfoConfig = finalMediaInfoConfig;
                                                 preparePlayer(config);
                                             }
                                         }
                                     }, new Response.ErrorListener() {
                                         @Override
                                         public void onErrorResponse(VolleyError error) {
                                             Log.e(TAG,error.toString());
                                             if(finalMediaInfoConfig.url != null) msMediaItem = CreateMediaItem(config, finalMediaInfoConfig);
                                             setAudioManager(config);
                                             internalMediaInfoConfig = finalMediaInfoConfig;
                                             preparePlayer(config);
                                         }
                                     }) ;
                                    requestQueue.add(daiTask);
                                } catch (Exception e) {
                                    Log.e(TAG,e.toString());
                                    if(finalMediaInfoConfig.url != null) msMediaItem = CreateMediaItem(config, finalMediaInfoConfig);
                                    setAudioManager(config);
                                    internalMediaInfoConfig = finalMediaInfoConfig;
                                    preparePlayer(config);
                                }
                            }
                        }
                    } catch (Exception e) {
                        throw new Error(e);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the MediaItem for the current config, and local sources get a bare URI item at once.
     * Remote items get a content type inferred from the URL, an ad tag, side-loaded subtitles, DRM
     * settings, request headers and an explicit MIME type. The HTTP factory built here is what
     * preparePlayer later wraps.
     */
    private MediaItem CreateMediaItem(MediastreamPlayerConfig config, MediaInfoConfig mediaInfo){
        if(config.src != null) return MediaItem.fromUri(config.src);
        else {
            // Precondition: mediaInfo is non-null on this path. The content type is inferred from
            // its url.
            int urlType = Util.inferContentType(Uri.parse(mediaInfo.url));
            boolean hasAds = (config.adURL != null && !config.adURL.isEmpty()) || (mediaInfo != null && mediaInfo.adUrl != null && !mediaInfo.adUrl.isEmpty());
            if(config.isDebug) {
                if(mediaInfo != null) Log.d(TAGDEBUG,"CurrentItem: " + Uri.parse(mediaInfo.url));
                Log.d(TAGDEBUG,"hasAds: " + hasAds);
            }

            String adUrl = null;
            if(hasAds) {
                // A non-null config.adURL wins over the embed ad tag, and the config's ad query
                // string is appended: tag T with query Q gives T followed by Q.
                adUrl = (config.adURL != null)? config.adURL : mediaInfo.adUrl;
                adUrl = adUrl + config.getAdQueryString();
            } else releaseAdsLoader();

            MediaItem.Builder builder = new MediaItem.Builder();
            if(config.src != null) builder.setUri(config.src);
            else if(mediaInfo != null) builder.setUri(mediaInfo.url);

            if(hasAds && adUrl != null) {
                if(config.isDebug) Log.d(TAGDEBUG,"adUrl: " + Uri.parse(adUrl));
                builder.setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(Uri.parse(adUrl)).build());
            }

            if(mediaInfo != null && mediaInfo.subtitleArrayList.size() > 0){
                builder.setSubtitleConfigurations(mediaInfo.subtitleArrayList);
            }

            // DRM uses the scheme named by DRM_SCHEME_EXTRA, with the license URL and request
            // headers taken from config.drmData.
            if(config.drmData != null){
                builder.setDrmConfiguration(
                        new MediaItem.DrmConfiguration.Builder(Util.getDrmUuid(DRM_SCHEME_EXTRA))
                                .setLicenseUri(config.drmData.drmUrl)
                                .setLicenseRequestHeaders(config.drmData.drmHeaders)
                                .build()
                );
            }

            Map<String, String> requestProperties = null;
            // The referer travels as a "referrer" header on every media request made through the
            // factory built below.
            if(msConfig.referer != null) {
                requestProperties = new HashMap<>();
                requestProperties.put("referrer", msConfig.referer);
            }

            // For content type 4 a "Range: bytes=0-" header is added, into the referrer map when
            // there is one or into a new map otherwise.
            if(urlType == 4) {
                if(requestProperties != null) {
                    requestProperties.put("Range","bytes=0-");
                }
                else {
                    requestProperties = new HashMap<>();
                    requestProperties.put("Range","bytes=0-");
                }
            }

            // Each call replaces msDefaultDataSourceFactory. The user agent comes from
            // Util.getUserAgent with the SDK's name.
            if(requestProperties != null){
                msDefaultDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(msContext, "MediastreamAndroidSDK")).setDefaultRequestProperties(requestProperties);
            }else{
                msDefaultDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(msContext, "MediastreamAndroidSDK"));
            }

            // The explicit MIME type tells DefaultMediaSourceFactory which source to build, and
            // formatType records it for getCurrentVideoPlayingFormat. Any other inferred type
            // throws IllegalStateException.
            switch (urlType) {
                case C.TYPE_SS:
                    formatType = "ss";
                    return builder.setMimeType(MimeTypes.APPLICATION_SS).build();
                case C.TYPE_DASH:
                    formatType = "dash";
                    return builder.setMimeType(MimeTypes.APPLICATION_MPD).build();
                case C.TYPE_HLS:
                    formatType = "hls";
                    return builder.setMimeType(MimeTypes.APPLICATION_M3U8).build();
                case C.TYPE_OTHER:
                    formatType = "other";
                    return builder.setMimeType("application").build();
                default:
                    throw new IllegalStateException("Unsupported type: " + urlType);
            }
        }
    }

    /**
     * Builds a ready MediaSource with the same ad, subtitle, DRM and header rules as
     * CreateMediaItem. Unlike that method it runs the full path for config.src too, infers the
     * type from whichever URL applies and sets no user agent. Each streaming type gets its own
     * factory.
     */
    private MediaSource CreateMediaSource(MediastreamPlayerConfig config, MediaInfoConfig mediaInfo) {

        int urlType;

        if(config.src != null){
            urlType = Util.inferContentType(Uri.parse(config.src));
        }else{
            urlType = Util.inferContentType(Uri.parse(mediaInfo.url));
        }

        boolean hasAds = (config.adURL != null && !config.adURL.isEmpty()) || (mediaInfo != null && mediaInfo.adUrl != null && !mediaInfo.adUrl.isEmpty());
        if(config.isDebug) {
            if(mediaInfo != null) Log.d(TAGDEBUG,"CurrentSource: " + Uri.parse(mediaInfo.url));
            Log.d(TAGDEBUG,"hasAds: " + hasAds);
        }

        String adUrl = null;
        if(hasAds) {
            adUrl = (config.adURL != null)? config.adURL : mediaInfo.adUrl;
            adUrl = adUrl + config.getAdQueryString();
        } else releaseAdsLoader();

        MediaItem.Builder builder = new MediaItem.Builder();
        if(config.src != null) builder.setUri(config.src);
        else if(mediaInfo != null) builder.setUri(mediaInfo.url);

        if(hasAds && adUrl != null) {
            if(config.isDebug) Log.d(TAGDEBUG,"adUrl: " + Uri.parse(adUrl));
            builder.setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(Uri.parse(adUrl)).build());
        }

        if(mediaInfo != null && mediaInfo.subtitleArrayList.size() > 0){
            builder.setSubtitleConfigurations(mediaInfo.subtitleArrayList);
        }

        if(config.drmData != null){
            builder.setDrmConfiguration(
                    new MediaItem.DrmConfiguration.Builder(Util.getDrmUuid(DRM_SCHEME_EXTRA))
                            .setLicenseUri(config.drmData.drmUrl)
                            .setLicenseRequestHeaders(config.drmData.drmHeaders)
                            .build()
            );
        }

        Map<String, String> requestProperties = null;
        if(msConfig.referer != null) {
            requestProperties = new HashMap<>();
            requestProperties.put("referrer", msConfig.referer);
        }

        if(urlType == 4) {
            if(requestProperties != null) {
                requestProperties.put("Range","bytes=0-");
            }
            else {
                requestProperties = new HashMap<>();
                requestProperties.put("Range","bytes=0-");
            }
        }

        DefaultHttpDataSource.Factory httpDataSourceFactory;
        // Two factories with the same headers are made. httpDataSourceFactory serves manifests and
        // remote progressive loads; msDefaultDataSourceFactory, which replaces the field, serves
        // SS chunks, HLS and local progressive loads.
        if(requestProperties != null){
            httpDataSourceFactory = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(requestProperties);
            msDefaultDataSourceFactory = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(requestProperties);
        }else{
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
            msDefaultDataSourceFactory = new DefaultHttpDataSource.Factory();
        }

        switch (urlType) {
            case C.TYPE_SS:
                formatType = "ss";
                // SmoothStreaming loads chunks through msDefaultDataSourceFactory and the manifest
                // through httpDataSourceFactory.
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(msDefaultDataSourceFactory), httpDataSourceFactory)
                        .createMediaSource(builder.build());
            case C.TYPE_DASH:
                formatType = "dash";
                return new DashMediaSource.Factory(httpDataSourceFactory).createMediaSource(builder.build());
            case C.TYPE_HLS:
                formatType = "hls";
                return new HlsMediaSource.Factory(msDefaultDataSourceFactory).createMediaSource(builder.build());
            case C.TYPE_OTHER:
                formatType = "other";

                // Local progressive sources keep the default error policy, and remote ones use the
                // policy below.
                if(isPlayingLocal){
                    return new ProgressiveMediaSource.Factory(msDefaultDataSourceFactory).createMediaSource(builder.build());
                }else {
                    return new ProgressiveMediaSource.Factory(httpDataSourceFactory)
                            .setLoadErrorHandlingPolicy(new LoadErrorHandlingPolicy() {
                                @Override
                                public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
                                    return 0;
                                }

                                @Override
                                public int getMinimumLoadableRetryCount(int i) {
                                    return 10;
                                }

                                @Override
                                public FallbackSelection getFallbackSelectionFor(FallbackOptions fallbackOptions, LoadErrorInfo loadErrorInfo) {
                                    return null;
                                }
                            })
                            .createMediaSource(builder.build());
                }

            default:
                throw new IllegalStateException("Unsupported type: " + urlType);
        }
    }

    /**
     * Supplied to DefaultMediaSourceFactory as the ads loader provider. It builds one IMA loader
     * on first use and returns it for every later item until releaseAdsLoader clears it, pointing
     * it each time at the current static player. LOADED, STARTED, PAUSED, RESUMED, COMPLETED and
     * AD_BUFFERING map to callbacks, other ad events are dropped, and any ad error calls
     * onAdError.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration){
        if(msConfig.isDebug) Log.d(TAGDEBUG,"ADLOADER");
        if(msAdsLoader == null){
            msAdsLoader = new ImaAdsLoader.Builder(msContext)
                    .setAdEventListener(new AdEvent.AdEventListener() {
                        @Override
                        public void onAdEvent(AdEvent adEvent) {
                            switch (adEvent.getType()) {
                                case LOADED:
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onAdLoaded();
                                    break;
                                case STARTED:
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onAdPlay();
                                    break;
                                case PAUSED:
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onAdPause();
                                    break;
                                case RESUMED:
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onAdResume();
                                    break;
                                case COMPLETED:
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onAdEnded();
                                    break;
                                case AD_BUFFERING:
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onAdBuffering();
                                    break;

                                default:
                                    break;
                            }
                        }
                    })
                    .setAdErrorListener(new AdErrorEvent.AdErrorListener() {
                        @Override
                        public void onAdError(AdErrorEvent adErrorEvent) {
                            for (MediastreamPlayerCallback callback : msCallbacks) callback.onAdError();
                        }
                    })
                    .setAdPreloadTimeoutMs(msConfig.AdPreloadTimeoutMs)
                    .build();
        }
        msAdsLoader.setPlayer(smsPlayer);
        return msAdsLoader;
    }

    /**
     * Starts the current msMediaItem. On reloads (needReload) it reuses the existing static player
     * and only rewires the skin and swaps the item; otherwise it builds the collector, skin,
     * player, listener and Youbora plugin from scratch. Both paths end by applying the controls
     * setting, tinting the buffering spinner and recreating the fullscreen dialog. Any exception
     * stops the method silently.
     */
    private void preparePlayer(MediastreamPlayerConfig config){
        try {
            endHandled = false;
            if(config.needReload){
                setSkin(config);
                // Replacing the item and preparing again keeps the listener that was added when
                // the player was built.
                smsPlayer.setMediaItem(msMediaItem, 0);
                smsPlayer.prepare();
                // startAt is in seconds: 30 seeks to 30000 ms.
                if(config.startAt != null && config.startAt > 0) smsPlayer.seekTo(config.startAt*1000);
                needsPrepare = false;
                // Reloaded items start playing whatever the config's autoplay says.
                autoplay = true;
                smsPlayer.setPlayWhenReady(autoplay);
                if(config.playerType == MediastreamPlayerConfig.PlayerType.AUDIO) smsPlayer.setWakeMode(C.WAKE_MODE_LOCAL);
                initPreparePlayerTimestamp = new Date();
                // The collector keeps its single timer and queue and only its config changes, so
                // later events carry the new content and account.
                if(collector != null){
                    collector.setNewConfig(config);
                }
            }else{
                // The collector is created once per instance, and its constructor starts the 10 s
                // upload timer.
                if(collector == null){
                    collector = new MediastreamPlayerCollector(this, config);
                }else{
                    collector.setNewConfig(config);
                }
                setSkin(config);
                msHandler = new Handler();
                // getBandwidth reads this meter, but it is handed to the player only in the
                // denyAdaptativeMode branch.
                msBandWidthMeter = new DefaultBandwidthMeter.Builder(msContext).build();
                msTrackSelector = new DefaultTrackSelector(msContext);
                msLoadControl = new MediastreamPlayerLoadControl();
                msTrackSelector = new DefaultTrackSelector(msContext);
                // The media source factory wraps the HTTP factory CreateMediaItem just built.
                // Items with an ads configuration get the IMA loader, with the player view as the
                // ad overlay.
                msDataSourceFactory = new DefaultMediaSourceFactory(msDefaultDataSourceFactory)
                        .setAdsLoaderProvider(this::getAdsLoader)
                        .setAdViewProvider(msplayerView);

                if(daiController != null){
                    // With DAI, an overlay view is added whose tap opens the controller's
                    // clickthrough URL in an ACTION_VIEW intent; showDaiClickerView shows and
                    // hides it later.
                    LayoutInflater inflater = (LayoutInflater) msContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dai_clicker_view = inflater.inflate(R.layout.dai_clicker, null);
                    dai_clicker_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(daiController != null){
                                String clickthroughUrl = daiController.getClickthroughUrl();
                                if(clickthroughUrl != ""){
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickthroughUrl));
                                    msContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    msplayerView.addView(dai_clicker_view);
                    daiController.setMediastreamPlayer(this);
                }

                if(isPlayingLocal){
                    // Local sources use a plain player without the custom looper, load control,
                    // track selector or media source factory.
                    smsPlayer = new ExoPlayer.Builder(msContext).build();
                    msPlayer = smsPlayer;
                    if(config.playerType == MediastreamPlayerConfig.PlayerType.AUDIO) smsPlayer.setWakeMode(C.WAKE_MODE_LOCAL);
                }else{
                    if(msConfig.denyAdaptativeMode){
                        // Remote players run on msHandler's looper, so listener callbacks arrive
                        // on the same thread the timers post to. The only difference between the
                        // two builds is that denyAdaptativeMode also sets the bandwidth meter.
                        smsPlayer = new ExoPlayer.Builder(msContext).setLooper(msHandler.getLooper()).setBandwidthMeter(msBandWidthMeter).setLoadControl(msLoadControl).setMediaSourceFactory(msDataSourceFactory).setTrackSelector(msTrackSelector).build();
                        msPlayer = smsPlayer;
                        if(config.playerType == MediastreamPlayerConfig.PlayerType.AUDIO) smsPlayer.setWakeMode(C.WAKE_MODE_LOCAL);
                    }else{
                        smsPlayer = new ExoPlayer.Builder(msContext).setLooper(msHandler.getLooper()).setMediaSourceFactory(msDataSourceFactory).setLoadControl(msLoadControl).setTrackSelector(msTrackSelector).build();
                        msPlayer = smsPlayer;
                        if(config.playerType == MediastreamPlayerConfig.PlayerType.AUDIO) smsPlayer.setWakeMode(C.WAKE_MODE_LOCAL);
                    }
                }

                // Has no effect when the collector's timer is already running.
                collector.startCollector();

                smsPlayer.setMediaItem(msMediaItem, 0);
                initPreparePlayerTimestamp = new Date();

                msplayerView.setPlayer(smsPlayer);

                msplayerView.setVisibility(View.VISIBLE);

                smsPlayer.setPlayWhenReady(autoplay);
                // Local wake mode is applied here for every player type, not only audio.
                smsPlayer.setWakeMode(C.WAKE_MODE_LOCAL);

                smsPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        // smsPlayer is static and releasePlayer sets it to null, so this handler
                        // ignores state changes that arrive after release.
                        if(smsPlayer != null){
                            switch (state){
                                case Player.STATE_BUFFERING:
                                    if(playerCurrentTime >= smsPlayer.getDuration() - 1000 && config.type == MediastreamPlayerConfig.VideoTypes.VOD){
                                        // Close to the end of a VOD: treat as ended once the remaining time has passed
                                        Handler postDelayHandler = new Handler();
                                        final MediaItem endingItem = msMediaItem;
                                        // Fires once the remaining time has elapsed. With duration
                                        // 600000 and playerCurrentTime 599500, end handling runs
                                        // after 500 ms unless an ad is playing, or this item's end was
                                        // handled or another item loaded, by then.
                                        postDelayHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(smsPlayer.isPlayingAd() || endHandled || endingItem != msMediaItem) return;
                                                endHandled = true;
                                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onEnd();
                                                // Setting the position to the duration makes the
                                                // final playing and content_end events report the
                                                // full length, and track sends them at once.
                                                playerCurrentTime = smsPlayer.getDuration();
                                                collector.addPlayingEvent(smsPlayer.getDuration());
                                                collector.addContentEndEvent(smsPlayer.getDuration());
                                                //Content Finished
                                                isPlaying = false;
                                                collector.stopCollector();
                                                collector.track();
                                                if(msConfig.loadNextAutomatically && nextEpisodeConfig != null) playNext();
                                            }
                                        }, smsPlayer.getDuration() - playerCurrentTime);
                                    }else{
                                        // Any other buffering records its start time; a buffering
                                        // event is logged when READY returns.
                                        bufferingInit = System.currentTimeMillis();
                                        isBuffering = true;
                                        for (MediastreamPlayerCallback callback : msCallbacks) callback.onBuffering();
                                    }
                                    // A stall while offline starts the reconnection timer when
                                    // automaticallyReconect is set, and retryInit keeps it to one
                                    // timer.
                                    if(!isNetworkAvailable(msContext) && msConfig.automaticallyReconect && !retryInit){
                                        startRetryConnection();
                                    }
                                    break;
                                case Player.STATE_ENDED:
                                    // The end may already have been reported by the near-end
                                    // buffering timer; endHandled keeps onEnd and the end events
                                    // to a single report.
                                    if(endHandled) break;
                                    endHandled = true;
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onEnd();
                                    // The last playing event and content_end use the duration as
                                    // position. The collector then stops its timer and flushes,
                                    // and with loadNextAutomatically and a next episode, playNext
                                    // reloads the player.
                                    playerCurrentTime = smsPlayer.getDuration();
                                    collector.addPlayingEvent(playerCurrentTime);
                                    collector.addContentEndEvent(playerCurrentTime);
                                    //Content Finished
                                    isPlaying = false;
                                    collector.stopCollector();
                                    collector.track();
                                    if(msConfig.loadNextAutomatically && nextEpisodeConfig != null) playNext();
                                    break;
                                case Player.STATE_READY:
                                    // Leaving a stall logs its length: a stall started at 1000
                                    // that is ready at 3500 gives a 2500 ms buffering event.
                                    if(isBuffering) {
                                        Long buffDur = System.currentTimeMillis() - bufferingInit;
                                        collector.addBufferingEvent(smsPlayer.getCurrentPosition(), buffDur);
                                        isBuffering = false;
                                    }
                                    // While firstPlay holds, READY logs player_loaded with the
                                    // time since the item was set; set at 10000 and ready at 11250
                                    // gives 1250 ms. track sends it at once, and a DAI poller
                                    // starts.
                                    if(firstPlay){
                                        //First Play event
                                        if(msConfig.type == MediastreamPlayerConfig.VideoTypes.LIVE){
                                            if(msConfig.playerType == MediastreamPlayerConfig.PlayerType.AUDIO){
                                                // Live audio callbacks get an empty song object
                                                // before any metadata arrives.
                                                for (MediastreamPlayerCallback callback : msCallbacks) callback.onLiveAudioCurrentSongChanged(new JSONObject());
                                            }
                                        }
                                        collector.addPlayerLoadEvent(new Date().getTime() - initPreparePlayerTimestamp.getTime());
                                        collector.track(); //Force to send inmediate events
                                        if(daiController != null) daiController.startPoller();
                                    }

                                    // onReady fires on every READY transition, not only the first.
                                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onReady();

                                    // Applying autoplay once and then clearing it means later
                                    // READY transitions, after a stall or a seek, do not force
                                    // playback.
                                    if(autoplay) {
                                        smsPlayer.setPlayWhenReady(autoplay);
                                        autoplay = false;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Pauses and resumes drive the collector. A pause logs the final playing span
                    // and a pause event and flushes. A resume logs a play event, restarts the
                    // position timer and restarts the collector's 10 s timer.
                    @Override
                    public void onIsPlayingChanged(boolean playing) {
                        if (!playing)
                        {
                            // A stop caused by buffering is not treated as a pause.
                            if(isBuffering) return;
                            // firstPlay ends on the first pause as well as on the first play.
                            if(firstPlay) firstPlay = false;
                            //Paused Status
                            for (MediastreamPlayerCallback callback : msCallbacks) callback.onPause();
                            stopStreamCurrentTime();
                            collector.stopCollector();
                            collector.addPlayingEvent(playerCurrentTime);
                            collector.addPauseEvent(smsPlayer.getCurrentPosition());
                            isPlaying = false;
                            collector.track(); //Force to send inmediate events
                        }
                        else
                        {
                            if(msConfig.automaticallyReconect){
                                stopRetryConnection();
                            }
                            if(firstPlay) firstPlay = false;
                            //Playing Status
                            for (MediastreamPlayerCallback callback : msCallbacks) callback.onPlay();
                            stopStreamCurrentTime();
                            startStreamCurrentTime();
                            isPlaying = true;
                            // A resume right after a reason-1 discontinuity skips the play event,
                            // because that move was already logged as a seek.
                            if(!isFromSeek){
                                collector.addPlayEvent(smsPlayer.getCurrentPosition());
                            }
                            isFromSeek = false;
                            // Stopping and starting the collector timer restarts its 10 s period
                            // from this moment.
                            collector.stopCollector();
                            collector.startCollector();
                        }
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        try {
                            // The cast assumes an ExoPlaybackException. If it fails, the generic
                            // catch prints it and nothing is reported.
                            ExoPlaybackException exoError = (ExoPlaybackException) error;
                            JSONObject errorObject = new JSONObject();
                            // Each type becomes ERROR_TYPE plus one detail key (MESSAGE,
                            // TYPE_UNEXPECTED or ERROR), and addErrorEvent reads these keys in
                            // that order.
                            switch (exoError.type){

                                case ExoPlaybackException.TYPE_SOURCE:
                                    if(msConfig.isDebug) Log.d(TAG,"TYPE_SOURCE: " + exoError.getSourceException().toString());
                                    errorObject.put("ERROR_TYPE","SOURCE");
                                    errorObject.put("MESSAGE",exoError.getSourceException().toString());
                                    break;
                                case ExoPlaybackException.TYPE_RENDERER:
                                    if(msConfig.isDebug) Log.d(TAG,"TYPE_RENDERER: " +exoError.getRendererException().getMessage());
                                    errorObject.put("ERROR_TYPE","RENDERER");
                                    errorObject.put("MESSAGE",exoError.getRendererException().toString());
                                    break;
                                case ExoPlaybackException.TYPE_UNEXPECTED:
                                    if(msConfig.isDebug) Log.d(TAG,"TYPE_UNEXPECTED: " + exoError.getUnexpectedException().getMessage());
                                    errorObject.put("ERROR_TYPE","UNEXPECTED");
                                    errorObject.put("TYPE_UNEXPECTED",exoError.getUnexpectedException().toString());
                                    break;
                                default:
                                    errorObject.put("ERROR_TYPE","OTHER");
                                    errorObject.put("ERROR",exoError.toString());
                                    break;
                            }
                            if(collector != null) collector.addErrorEvent(errorObject);
                            for (MediastreamPlayerCallback callback : msCallbacks) callback.onPlaybackErrors(errorObject);
                            // An error while offline also starts the reconnection timer, whose
                            // task prepares the player again.
                            if(!isNetworkAvailable(msContext) && msConfig.automaticallyReconect && !retryInit) startRetryConnection();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                        // Only for discontinuity reason 1: the span up to the old position is
                        // logged as playing, then a seek from the old to the new position, and the
                        // streamed-time baseline moves to the new position.
                        if (reason == 1) {
                            isFromSeek = true;
                            endHandled = false;
                            collector.addPlayingEvent(oldPosition.positionMs); //Add old position playing event
                            collector.addSeekEvent(newPosition.positionMs, oldPosition.positionMs);
                            previousCurrentTime = newPosition.positionMs;
                        }
                    }

                    @Override
                    public void onVideoSizeChanged(VideoSize videoSize) {
                        widthResolution = videoSize.width;
                        heigthResolution = videoSize.height;
                    }

                    @Override
                    public void onMetadata(Metadata metadata) {
                        // TXXX text frames feed the DAI controller with their value and the
                        // current position. TIT2 and TPE1 frames are collected for
                        // processMetadataAudio, and event messages are printed to standard output.
                        ArrayList<TextInformationFrame> StreamMetadataFrames = new ArrayList<>();

                        for(int i = 0; i< metadata.length(); i++) {
                            Metadata.Entry entry = metadata.get(i);
                            if(entry instanceof TextInformationFrame) {
                                TextInformationFrame metadataInfo = (TextInformationFrame)entry;
                                if("TXXX".equals(metadataInfo.id)) {
                                    JSONObject DAIMetadataFullInfo = new JSONObject();
                                    try {
                                        DAIMetadataFullInfo.put("mediaId", metadataInfo.value);
                                        DAIMetadataFullInfo.put("timestamp", smsPlayer.getCurrentPosition());
                                        if(daiController != null) daiController.addMediaEventToQueue(DAIMetadataFullInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                else if("TIT2".equals(metadataInfo.id) || "TPE1".equals(metadataInfo.id)) {
                                    StreamMetadataFrames.add(metadataInfo);
                                }
                            }
                            else if((entry instanceof EventMessage)){
                                EventMessage eventInfo = (EventMessage)entry;
                                // The payload bytes are decoded with the platform default charset.
                                String metadata_as_string = new String(eventInfo.messageData);
                                System.out.println(metadata_as_string);
                            }
                        }
                        // Runs for every metadata event, even one without title or artist frames.
                        // On live audio such an event resets the song retry count and sends an
                        // empty song callback.
                        processMetadataAudio(StreamMetadataFrames);
                    }

                    @Override
                    public void onVolumeChanged(float volume) {
                    }
                });

                // Youbora is attached once per instance, and only when the embed JSON enabled it
                // and the source is remote. The adapter also gets the track selector and the
                // bandwidth meter.
                if(youboraOptions != null && youboraPlugin == null && !isPlayingLocal){
                    try {
                        youboraPlugin = new Plugin(youboraOptions, msContext);
                        youboraPlugin.setActivity((Activity) msContext);
                        Exoplayer2Adapter adapter = new Exoplayer2Adapter(smsPlayer);
                        if(msTrackSelector != null) adapter.setCustomEventLogger(msTrackSelector);
                        if(msBandWidthMeter != null) adapter.setBandwidthMeter(msBandWidthMeter);
                        youboraPlugin.setAdapter(adapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                smsPlayer.prepare();
                if(config.startAt != null && config.startAt > 0) smsPlayer.seekTo(config.startAt*1000);
                needsPrepare = false;
            }

            msplayerView.setUseController(config.showControls);
            msplayerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

            // exo_buffering is the spinner inside the player view. It is white with controls and
            // transparent without them, so without controls it cannot be seen.
            ProgressBar bufferingIndicator = (ProgressBar) msplayerView.findViewById(R.id.exo_buffering);
            if (msConfig.showControls){
                bufferingIndicator.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }else{
                bufferingIndicator.getIndeterminateDrawable().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);
            }

            // A new fullscreen dialog is created on every call.
            setFullscreenDialog();
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns ID3 artist (TPE1) and title (TIT2) frames from a live audio stream into song data, and
     * only for LIVE AUDIO with tryToGetMetadataFromLiveWhenAudio. With both codes it may fetch the
     * current-song JSON, fill the notification and call onLiveAudioCurrentSongChanged. With only a
     * title it uses the configured notification values, and with neither it sends an empty object.
     */
    private void processMetadataAudio(ArrayList<TextInformationFrame> metadata){
        if(msConfig.tryToGetMetadataFromLiveWhenAudio && msConfig.type == MediastreamPlayerConfig.VideoTypes.LIVE && msConfig.playerType == MediastreamPlayerConfig.PlayerType.AUDIO){
            String artist_code = null;
            String song_code = null;
            // When several frames share an id, the last one wins.
            for(int i = 0; i < metadata.size(); i++) {
                if("TPE1".equals(metadata.get(i).id)) {
                    artist_code = metadata.get(i).value;
                }
                if("TIT2".equals(metadata.get(i).id)) {
                    song_code = metadata.get(i).value;
                }
            }

            if(artist_code != null && song_code != null){
                // The first pair seen creates the cache and sends an empty object first.
                if(currentSongData == null){
                    currentSongData = new JSONObject();
                    for (MediastreamPlayerCallback callback : msCallbacks) callback.onLiveAudioCurrentSongChanged(new JSONObject());
                }

                   try {
                       String currentSong = null;
                       String currentArtist = null;

                       // On the first pair both keys are stored while currentSong and
                       // currentArtist stay null, so the comparison below triggers a lookup.
                       if(currentSongData.has("song")){
                           currentSong = currentSongData.getString("song");
                       }else{
                           currentSongData.put("song", song_code);
                       }

                       if(currentSongData.has("artist")){
                           currentArtist = currentSongData.getString("artist");
                       }else{
                           currentSongData.put("artist", artist_code);
                       }

                       // A lookup runs on a new song or artist, or while retries remain. Starting
                       // from 2: the first pair looks up (count 1), the same pair again looks up
                       // (0), the same pair a third time is skipped, and a new pair looks up (-1).
                       if(!song_code.equals(currentSong) || !artist_code.equals(currentArtist) || currentSongGetDataRetry > 0){
                           currentSongData.put("song", song_code);
                           currentSongData.put("artist", artist_code);
                           String baseUrl = StaticUrl.PRODUCTION.toString();
                           if(msConfig.environment == MediastreamPlayerConfig.Environment.DEV) baseUrl = StaticUrl.DEV.toString();
                           // The current-song JSON lives under the environment's static host at
                           // /events/currentSong/<id>.json.
                           String currentSongUrl = baseUrl + "/events/currentSong/" + msConfig.id + ".json";
                           // get() blocks the thread that delivered the metadata until the request
                           // finishes; for remote content that is the player's looper.
                           AsyncTask<String, Void, JSONObject> mediaInfo = new RetreiveCurrentSongTask().execute(currentSongUrl);
                           JSONObject currentSongInfo = mediaInfo.get();
                           currentSongGetDataRetry = currentSongGetDataRetry - 1;

                           JSONObject songData = new JSONObject();
                           Boolean hasArtistCode = false;
                           Boolean hasSongCode = false;
                           Boolean hasPoster = false;

                           // Response fields are used only when present and non-empty. image_src
                           // is appended to the environment's crop host to form the poster URL.
                           if(currentSongInfo.has("artist_code") && !"".equals(currentSongInfo.getString("artist_code"))){
                               songData.put("artist", currentSongInfo.getString("artist_code"));
                               hasArtistCode = true;
                           }

                           if(currentSongInfo.has("song_code") && !"".equals(currentSongInfo.getString("song_code"))){
                               songData.put("song", currentSongInfo.getString("song_code"));
                               hasSongCode = true;
                           }

                           if(currentSongInfo.has("image_src") && !"".equals(currentSongInfo.getString("image_src"))){
                               String cropUrl = NowPlayingCropUrl.PRODUCTION.toString();
                               if(msConfig.environment == MediastreamPlayerConfig.Environment.DEV) cropUrl = NowPlayingCropUrl.DEV.toString();
                               try {
                                   URL AlbumImage = new URL(cropUrl + "/" + currentSongInfo.getString("image_src"));
                                   songData.put("poster", AlbumImage);
                                   hasPoster = true;
                               } catch (MalformedURLException e) {
                                   e.printStackTrace();
                               }
                           }

                           // The notification prefers the response's artist, song and poster, and
                           // falls back to the frame codes and the configured image. Next and
                           // previous are disabled, and then the service redraws it.
                           if(msConfig.fillAutomaticallyAudioNotification){

                               currentNotificationPlayerConfig = new MediastreamMiniPlayerConfig();
                               currentNotificationPlayerConfig.setColor(msConfig.NotificationColor);
                               if(hasPoster) currentNotificationPlayerConfig.setImageUrl(songData.getString("poster"));
                               else currentNotificationPlayerConfig.setImageUrl(msConfig.NotificationImageUrl);
                               if(hasArtistCode) currentNotificationPlayerConfig.setDescription(songData.getString("artist"));
                               else currentNotificationPlayerConfig.setDescription(artist_code);
                               if(hasSongCode) currentNotificationPlayerConfig.setSongName(songData.getString("song"));
                               else currentNotificationPlayerConfig.setSongName(song_code);
                               currentNotificationPlayerConfig.setHasNext(false);
                               currentNotificationPlayerConfig.setHasPrevious(false);

                               MediastreamPlayerService.refreshNotification();

                           }

                           for (MediastreamPlayerCallback callback : msCallbacks) callback.onLiveAudioCurrentSongChanged(songData);

                       }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }else if(song_code != null){
                if(msConfig.fillAutomaticallyAudioNotification){
                    currentNotificationPlayerConfig = new MediastreamMiniPlayerConfig();
                    currentNotificationPlayerConfig.setColor(msConfig.NotificationColor);
                    currentNotificationPlayerConfig.setImageUrl(msConfig.NotificationImageUrl);
                    currentNotificationPlayerConfig.setImageIconUrl(msConfig.NotificationIconUrl);
                    currentNotificationPlayerConfig.setAlbumName(msConfig.NotificationAlbumName);
                    currentNotificationPlayerConfig.setSongName((mediaTitle == null) ? msConfig.NotificationSongName : mediaTitle);
                    currentNotificationPlayerConfig.setDescription(msConfig.NotificationDescription);

                    MediastreamPlayerService.refreshNotification();
                }
                currentSongGetDataRetry = 2;
                for (MediastreamPlayerCallback callback : msCallbacks) callback.onLiveAudioCurrentSongChanged(new JSONObject());
            }else{
                currentSongGetDataRetry = 2;
                for (MediastreamPlayerCallback callback : msCallbacks) callback.onLiveAudioCurrentSongChanged(new JSONObject());
            }
        }
    }

    /**
     * Keeps the session so that SendCurrentItemToCast can reuse it, then loads the item.
     */
    private void onCastApplicationConnected(CastSession castSession) {
        msCastSession = castSession;
        LoadRemoteMedia();
    }


    /**
     * Loads castUrl on the receiver with autoplay on, starting at the local position in ms.
     * Without a session nothing happens; without a remote client a message is printed.
     */
    private void LoadRemoteMedia(){
        if(msCastSession != null){
            msRemoteMediaClient = msCastSession.getRemoteMediaClient();
            if(msRemoteMediaClient != null){
                msRemoteMediaClient.load(BuildMediaInfo(),true, (long) getCurrentPosition());
            }else{
                System.out.println("No Remote Media Client Found");
            }
        }
    }

    /**
     * Sends the current item to the session kept from the last Cast start, at the current local
     * position.
     */
    public void SendCurrentItemToCast(){
        LoadRemoteMedia();
    }

    public RemoteMediaClient currentRemoteMediaClient(){
        return msRemoteMediaClient;
    }

    /**
     * Describes the item for Cast: movie metadata with the title and poster (a default image when
     * the poster is empty), a buffered stream type and a generic video content type.
     */
    private MediaInfo BuildMediaInfo(){
        String poster = getMediaPoster().equals("") ? "https://assets.vendor.example/sources/default-cast.png" : getMediaPoster();
        movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, getMediaTitle());
        movieMetadata.addImage(new WebImage(Uri.parse(poster)));
        MediaInfo mediaInfo = new MediaInfo.Builder(this.castUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/x-unknown")
                .setMetadata(movieMetadata)
                .build();
        return mediaInfo;

    }

    /**
     * mediaRouteButton exists only after setSkin has run with castAvailable set.
     */
    public void showChromeCastDialog(){
        mediaRouteButton.showDialog();
    }

    /**
     * Requests audio focus once per instance, accepting a delayed gain. The content type is movie
     * for VIDEO players and music otherwise. The focus listener pauses on every loss and resumes
     * on a gain only after a transient loss that interrupted playback.
     */
    private void setAudioManager(MediastreamPlayerConfig config){
        if(msAudioManager != null) return;

        msAudioManager = (AudioManager) msContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        AudioAttributes audioAttributes;
        if(config.playerType == MediastreamPlayerConfig.PlayerType.VIDEO) audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build();
        else audioAttributes  = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

        //AudioFocusRequest
        AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        if(smsPlayer != null){
                            switch (focusChange) {
                                case AudioManager.AUDIOFOCUS_GAIN:
                                    try {
                                        // Resumes only when a transient loss paused playing media,
                                        // then clears the flag.
                                        if(Boolean.TRUE.equals(msPlayOnAudioFocus) && !smsPlayer.getPlayWhenReady()) {
                                            play();
                                        }
                                        msPlayOnAudioFocus = false;
                                    } catch (Exception e) {
                                    }
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS:
                                    // Lost focus for an unbounded amount of time: give it up and pause
                                    msAudioManager.abandonAudioFocus(this);
                                    msPlayOnAudioFocus = false;
                                    pause();
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                    // Lost focus for a short time: pause and remember to resume on gain
                                    try {
                                        if(smsPlayer.getPlayWhenReady()) {
                                            msPlayOnAudioFocus = true;
                                            pause();
                                        }
                                    } catch (Exception e) {
                                    }
                                    break;
                                // Ducking also pauses, without setting the resume flag, so
                                // regaining focus does not restart playback.
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                    pause();
                                    break;
                            }
                        }
                    }
                })
                .build();

        msAudioManager.requestAudioFocus(audioFocusRequest);

    }

    /**
     * Adds the callback to the static list shared by all instances, then hands any pending error
     * and embed error to the registered callbacks and clears them.
     */
    public void addPlayerCallback(MediastreamPlayerCallback callback) {
        msCallbacks.add(callback);

        if(pendingError != null){
            for(MediastreamPlayerCallback callbk : msCallbacks) { callbk.onError(pendingError); pendingError = null; }
        }

        if(pendigEmbedError != null){
            for(MediastreamPlayerCallback callbk : msCallbacks) { callbk.onEmbedErrors(pendigEmbedError); pendigEmbedError = null; }
        }
    }

    public List<MediastreamPlayerCallback> getMediastreamCallbacks(){
        return msCallbacks;
    }

    /**
     * For remote content while offline, this and the seek methods below report "Network Error" to
     * callbacks instead of acting; local sources skip the check. Exceptions, such as a missing
     * player, are swallowed.
     */
    public void play(){
        try{
            if (!isNetworkAvailable(msContext) && msConfig.src == null){
                for (MediastreamPlayerCallback callback : msCallbacks) callback.onError("Network Error");
            }else{
                smsPlayer.setPlayWhenReady(true);
            }
        }catch(Exception e){}
    }

    public void pause(){
        try{
            if (!isNetworkAvailable(msContext) && msConfig.src == null){
                for (MediastreamPlayerCallback callback : msCallbacks) callback.onError("Network Error");
            }else{
                smsPlayer.setPlayWhenReady(false);
            }
        }catch(Exception ignored){ }
    }

    public void forward(long time){
        try {
            if (!isNetworkAvailable(msContext) && msConfig.src == null){
                for (MediastreamPlayerCallback callback : msCallbacks) callback.onError("Network Error");
            }else{
                // Forward clamps at the duration: 590000 plus 30000 on a 600000 ms item seeks to
                // 600000.
                long newPos = smsPlayer.getCurrentPosition() + time;
                if (newPos > smsPlayer.getDuration()) newPos = smsPlayer.getDuration();
                smsPlayer.seekTo(newPos);
            }
        }catch (Exception e){}
    }

    public void backward(long time){
        try {
            if (!isNetworkAvailable(msContext) && msConfig.src == null){
                for (MediastreamPlayerCallback callback : msCallbacks) callback.onError("Network Error");
            }else{
                // Backward clamps at 0: 5000 minus 10000 seeks to 0.
                long newPos = smsPlayer.getCurrentPosition() - time;
                if (newPos < 0) newPos = 0;
                smsPlayer.seekTo(newPos);
            }
        }catch (Exception e){}
    }

    public void seekTo(long position){
        try {
            if (!isNetworkAvailable(msContext) && msConfig.src == null){
                for (MediastreamPlayerCallback callback : msCallbacks) callback.onError("Network Error");
            }else{
                smsPlayer.seekTo(position);
            }
        }catch (Exception e){}
    }

    /**
     * Only notifies callbacks; playNext and playPrev are the methods that load the neighbour
     * items.
     */
    public void next(){
        for (MediastreamPlayerCallback callback : msCallbacks) callback.onNext();
    }

    public void previous(){
        for (MediastreamPlayerCallback callback : msCallbacks) callback.onPrevious();
    }

    /**
     * Notifies onNewSourceAdded, drops the IMA loader, marks the passed config needReload so
     * preparePlayer reuses the existing player, and runs setup again. The caller's config object
     * is changed.
     */
    public void reloadPlayer(MediastreamPlayerConfig config){
        try {
            for(MediastreamPlayerCallback callback: msCallbacks) callback.onNewSourceAdded();
            releaseAdsLoader();
            config.needReload = true;
            setup(config);
            initPreparePlayerTimestamp = new Date();
        } catch (Exception ignored) {
        }
    }

    /**
     * Height of the current video format, or 0 when there is no format or no player.
     */
    public int getHeight(){
        try {
            return smsPlayer.getVideoFormat() != null ? smsPlayer.getVideoFormat().height : 0;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Bitrate of the current video format, or 0 when there is no format or no player. The
     * collector reports it under an audio or a video key according to the player type.
     */
    public int getBitrate(){
        try {
            return smsPlayer.getVideoFormat() != null ? smsPlayer.getVideoFormat().bitrate : 0;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Estimate from msBandWidthMeter, or 0 before preparePlayer has created it.
     */
    public long getBandwidth(){
        long bandwidth = 0;
        try {
            bandwidth = msBandWidthMeter.getBitrateEstimate();
        } catch (Exception ignored) {
        }
        return bandwidth;
    }

    public long getCurrentPosition(){
        long position = 0;
        try {
            position = smsPlayer.getCurrentPosition();
        } catch (Exception ignored) {
        }
        return position;
    }

    public ExoPlayer getMsPlayer() {
        return smsPlayer;
    }

    /**
     * Static: one player shared by every instance and used by the inner tasks. releasePlayer
     * releases it and sets it to null.
     */
    static ExoPlayer smsPlayer = null;

    public long getDuration(){
        long duration = 0;
        try {
            duration = smsPlayer.getDuration();
        } catch (Exception ignored) {
        }
        return duration;
    }

    /**
     * Releases the IMA loader and clears the player view's overlay frame; with no loader it does
     * nothing.
     */
    public void releaseAdsLoader(){
        try {
            if(msAdsLoader != null){
                msAdsLoader.release();
                msAdsLoader = null;
                msplayerView.getOverlayFrameLayout().removeAllViews();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops the DAI poller, drops the ad loader if an ad is playing, flushes and stops the
     * collector, detaches the Cast listeners, stops both timers and releases the player. When
     * smsPlayer is already null, the first call inside the try throws and everything after it is
     * skipped.
     */
    public void releasePlayer(){
        if(daiController != null) daiController.stopPoller();
        try {
            if(smsPlayer.isPlayingAd()){
                releaseAdsLoader();
            }
            if(collector != null){
                collector.track();
                collector.stopCollector();
            }
            if(castEnable) castContext.getSessionManager().removeSessionManagerListener(sessionSessionManagerListener, CastSession.class);
            if(castEnable && castStateListener != null) castContext.removeCastStateListener(castStateListener);

            stopStreamCurrentTime();
            stopRetryConnection();

            smsPlayer.release();
            smsPlayer = null;
            msPlayer = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens ExoPlayer's track selection dialog for the given renderer index; nothing happens
     * before tracks are mapped. Adaptive selection is allowed for video, and for audio only when
     * there are no video tracks. Index 2 also offers a disable option.
     */
    private void showSelectorDialog(int trackType) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = msTrackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            String title = "Select an option";
            // trackType is the renderer index: 0 video, 1 audio, 2 text
            switch(trackType) {
                case 0: title = "Quality"; break;
                case 1: title = "Audio";  break;
                case 2: title = "Subtitle"; break;
            }

            int rendererType = mappedTrackInfo.getRendererType(trackType);
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_AUDIO
                            && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            TrackSelectionDialogBuilder builder = new TrackSelectionDialogBuilder(msContext, title, smsPlayer, rendererType);
            builder.setAllowAdaptiveSelections(allowAdaptiveSelections);
            if(trackType == 2){
                builder.setShowDisableOption(true);
            }
            Dialog d = builder.build();
            d.show();
        }

    }

    public void showSettingsMenu() {
        showSelectorDialog(0);
    }

    public void showSubtitlesMenu() {
        showSelectorDialog(2);
    }

    public void showSelectorPopup(int trackType) {
        showSelectorDialog(trackType);
    }

    /**
     * Fullscreen is a separate full-screen dialog. Pressing back while in fullscreen closes it
     * instead of running the default back handling.
     */
    private void setFullscreenDialog() {
        msFullscreenDialog = new Dialog(msContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (isOnFullscreen) closeFullscreenDialog();
            }
        };
    }

    /**
     * Moves the player view out of its current parent into the dialog at full size, then notifies
     * onFullscreen.
     */
    private void openFullscreenDialog() {

        ((ViewGroup) msplayerView.getParent()).removeView(msplayerView);
        msFullscreenDialog.addContentView(msplayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        isOnFullscreen = true;
        msFullscreenDialog.show();

        for (MediastreamPlayerCallback callback : msCallbacks){
            callback.onFullscreen();
        }

    }

    /**
     * Moves the player view back as a direct child of msContainer, then dismisses the dialog and
     * notifies offFullscreen.
     */
    private void closeFullscreenDialog() {

        ((ViewGroup) msplayerView.getParent()).removeView(msplayerView);
        msContainer.addView(msplayerView);

        isOnFullscreen = false;
        msFullscreenDialog.dismiss();

        for (MediastreamPlayerCallback callback : msCallbacks){
            callback.offFullscreen();
        }

    }

    /**
     * Builds the query appended to stream URLs from the ids, app and customer details, the DVR
     * window settings for LIVE, the protocol, the content resolution and fixed flags. With only
     * MDSTRMUID u1 and protocol p, before any video size:
     * ?uid=u1&proto=p&res=nullxnull&sdk=true&at=android-app&dnt=true. Any exception, such as a
     * null protocol, returns an empty string.
     */
    private String getStartQueryString(){
        String queryValues = "";
        try {
            ArrayList<String> queryStrings = new ArrayList<String>();
            if(MDSTRMUID != null) queryStrings.add("uid="+MDSTRMUID);
            if(MDSTRMPID != null) queryStrings.add("pid="+MDSTRMPID);
            if(MDSTRMSID != null) queryStrings.add("sid="+MDSTRMSID);
            if(msConfig.appName != null) queryStrings.add("an="+msConfig.appName);
            if(msConfig.appVersion != null) queryStrings.add("av="+msConfig.appVersion);
            if(msConfig.customerID != null) queryStrings.add("c="+msConfig.customerID);
            if(msConfig.accessToken != null) queryStrings.add("access_token="+msConfig.accessToken);
            if(msConfig.maxProfile != null) queryStrings.add("max_profile="+msConfig.maxProfile);
            // DVR keys are added only for LIVE with dvr on: dvrOffset when windowDvr is above 0,
            // and start and end when they are set.
            if(msConfig.type == MediastreamPlayerConfig.VideoTypes.LIVE && msConfig.dvr ==  true && msConfig.windowDvr > 0) queryStrings.add("dvrOffset="+msConfig.windowDvr);
            if(msConfig.type == MediastreamPlayerConfig.VideoTypes.LIVE && msConfig.dvr ==  true && msConfig.dvrStart != null) queryStrings.add("start="+msConfig.dvrStart);
            if(msConfig.type == MediastreamPlayerConfig.VideoTypes.LIVE && msConfig.dvr ==  true && msConfig.dvrEnd != null) queryStrings.add("end="+msConfig.dvrEnd);
            if(msConfig.distributorId != null) queryStrings.add("ds="+msConfig.distributorId);
            queryStrings.add("proto=".concat(msConfig.protocol));
            queryStrings.add("res=" + getResolution());
            queryStrings.add("sdk=true");
            queryStrings.add("at=android-app");
            queryStrings.add("dnt=true");
            queryValues = "?" + TextUtils.join("&",queryStrings);
        }catch (Exception e){
        }
        return queryValues;
    }

    /**
     * Physical display size from the system metrics, for example 1080x2340.
     */
    public String getScreenResolution(){
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        return String.valueOf(width).concat("x").concat(String.valueOf(height));
    }

    /**
     * Size of the playing video from onVideoSizeChanged, for example 1920x1080, or nullxnull
     * before any report.
     */
    public String getResolution(){
        return String.valueOf(widthResolution).concat("x").concat(String.valueOf(heigthResolution));
    }

    public void enterFullscreen(){ openFullscreenDialog(); }

    public void exitFullscreen(){ closeFullscreenDialog(); }

    public Context getPlayerContext() {
        return msContext;
    }

    /**
     * For local sources this is MediaInfoConfig's default url, not config.src.
     */
    public String getCurrentUrl() {
        return internalMediaInfoConfig.url;
    }

    public String getCurrentVideoPlayingFormat() {
        return formatType;
    }

    public MediastreamPlayerConfig getCurrentMediaConfig() {
        return msConfig;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public String getPBId() {
        return MDSTRMPID;
    }

    public String getSId() {
        return MDSTRMSID;
    }

    public String getUId() {
        return MDSTRMUID;
    }

    public Boolean isPlayingLocalSource() {
        return isPlayingLocal;
    }

    /**
     * Reloads with the next episode config, if there is one, then notifies onNext; playPrev
     * mirrors it for the previous episode.
     */
    public void playNext(){
        if(nextEpisodeConfig != null){
            reloadPlayer(nextEpisodeConfig);
            for (MediastreamPlayerCallback callback: msCallbacks) callback.onNext();
        }
    }

    public void playPrev(){
        if(prevEpisodeConfig != null) {
            reloadPlayer(prevEpisodeConfig);
            for (MediastreamPlayerCallback callback: msCallbacks) callback.onPrevious();
        }
    }

    /**
     * Position last stored by the polling timer, or 0 when it is null.
     */
    public Long getFixedCurrentTime(){
        return (playerCurrentTime != null) ? playerCurrentTime : 0;
    }

    public Boolean isPlaying() {
        return isPlaying;
    }

    public Boolean isBuffering() {
        return isBuffering;
    }

    public Long getPreviousCurrentTime() {
        return previousCurrentTime;
    }

    public Long getBufferingInit() {
        return bufferingInit;
    }

    public void setBufferingInit(Long bufferingInit) {
        this.bufferingInit = bufferingInit;
    }

    public void setPreviousCurrentTime(Long previousCurrentTime) {
        this.previousCurrentTime = previousCurrentTime;
    }

    public Timeline.Period getPeriod() {
        return period;
    }

    public String getMediaTitle(){
        return mediaTitle;
    }

    public String getMediaPoster(){
        return mediaPoster;
    }

    /**
     * Starts a custom timer driven by GetCurrentTimeTask; failures are only logged.
     */
    private void startStreamCurrentTime(){
        try {
            currentTimeTimer = new MediastreamCustomTimer(new GetCurrentTimeTask(), true);
            currentTimeTimer.startTimer();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void stopStreamCurrentTime(){
        if(currentTimeTimer != null){
            currentTimeTimer.endTimer();
        }
    }

    /**
     * Posts the overlay change to msHandler so it runs on the player thread; without a handler
     * nothing happens. Showing the overlay also brings it to the front.
     */
    public void showDaiClickerView(Boolean show){
        if(this.msHandler != null){
            showDaiClickerViewCallbak = new Runnable() {
                @Override
                public void run() {
                    if(msplayerView.findViewById(R.id.dai_clicker_layout) != null){
                        if(show){
                            msplayerView.findViewById(R.id.dai_clicker_layout).setVisibility(View.VISIBLE);
                            msplayerView.findViewById(R.id.dai_clicker_layout).bringToFront();
                        }else msplayerView.findViewById(R.id.dai_clicker_layout).setVisibility(View.GONE);
                    }else System.out.println("Google DAI - NUll view");
                    msHandler.removeCallbacks(showDaiClickerViewCallbak);
                }
            };
            this.msHandler.post(showDaiClickerViewCallbak);
        }
    }

    public String getVersion(){
        return "8.0.12";
    }

    public Integer getTimeToWaitForKillService(){
        return millisecondsToWaitForKillService;
    }

    private void startRetryConnection(){
        startRetryPing();
    }

    private void stopRetryConnection(){
        stopRetryPing();
    }

    /**
     * Schedules RetryTask every RETRY_FRECUENCY seconds, first after one period, and only when no
     * retry timer exists.
     */
    private void startRetryPing(){
        try {
            if (retryTimer == null && !retryInit) {
                retryInit = true;
                retryTimer = new Timer();
                retryTimer.schedule(new RetryTask(), RETRY_FRECUENCY*1000, RETRY_FRECUENCY*1000);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Cancels and purges the timer and resets both guards, so a later stall can start a new one.
     */
    private void stopRetryPing(){
        try {
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer.purge();
                retryTimer = null;
                retryInit = false;
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Calling prepare again makes the player retry loading after an error.
     */
    public void RetryNetworkConnection(){
        try {
            if(smsPlayer != null){
                smsPlayer.prepare();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public MediastreamMiniPlayerConfig GetCurrentNotificationData(){
        return currentNotificationPlayerConfig;
    }

    public void OverrideCurrentMiniplayerConfig(MediastreamMiniPlayerConfig miniplayerConfig){
        currentNotificationPlayerConfig = miniplayerConfig;
    }

    /**
     * Accepts only configs that can load, meaning they have an id or a src.
     * currentNotificationPlayerConfig must already exist, as it does after an embed fetch;
     * SetPrevActionConfig follows the same rule.
     */
    public void SetNextActionConfig(MediastreamPlayerConfig config){
        if(config.id != null || config.src != null){
            nextEpisodeConfig = config;
            currentNotificationPlayerConfig.setHasNext(true);
        }
    }

    public void SetPrevActionConfig(MediastreamPlayerConfig config){
        if(config.id != null || config.src != null){
            prevEpisodeConfig = config;
            currentNotificationPlayerConfig.setHasPrevious(true);
        }
    }

    public Handler getCurrentHandler(){
        return msHandler;
    }

    /**
     * Queues analytics events for the current content as JSON and uploads the queue as one POST
     * per flush. Each event builder wraps its data with ids, a timestamp, the account and the
     * content id, and builders that read the player post to msHandler. track() runs every 10 s on
     * a Timer thread and right after key events. Nothing is queued or sent for local sources.
     */
    private class MediastreamPlayerCollector {

        private RequestQueue requestQueue;
        private String TAG = "SDK-Collector";
        /**
         * Chosen by environment in the constructor.
         */
        private String TRACK_HOST = "";
        private String TRACK_HOST_PROD = "https://metrics.vendor.example/inbound/v1/event/register/";
        private String TRACK_HOST_DEV = "https://metrics-dev.vendor.example/inbound/v1/event/register/";
        private MediastreamPlayer mdstrm;
        private MediastreamPlayerConfig config;
        private Integer PING_INTERVAL_SECONDS = 10; //10 seconds
        /**
         * Pending events; sendData removes only those that a successful POST carried.
         */
        private JSONArray eventsJsonArray = new JSONArray();
        private Timer collectorTimer;

        public Runnable addPlayingEventCallback;
        public Runnable addLivePlayingEventCallback;

        /**
         * While offline at most 31 events are queued: the count must be 30 or less before each
         * add, so counts 0 through 30 are accepted. Any online add resets the count.
         */
        private int MAXIMUM_EVENTS_WHEN_DISCONNECTED = 30;
        private int CURRENT_EVENTS_WHEN_DISCONNECTED = 0;


        /**
         * Starts the upload timer as soon as the collector exists.
         */
        public MediastreamPlayerCollector(MediastreamPlayer mds, MediastreamPlayerConfig config){
            this.mdstrm = mds;
            this.config = config;

            if(config.environment == MediastreamPlayerConfig.Environment.DEV){
                this.TRACK_HOST = this.TRACK_HOST_DEV;
            }else{
                this.TRACK_HOST = this.TRACK_HOST_PROD;
            }
            this.startCollector();
        }

        /**
         * Swaps only the config; events already queued keep the ids they were built with.
         */
        public void setNewConfig(MediastreamPlayerConfig newConfig){
            this.config = newConfig;
        }

        private void addEventToQueue(JSONObject event){
            if(isNetworkAvailable(getPlayerContext())){
                eventsJsonArray.put(event);
                CURRENT_EVENTS_WHEN_DISCONNECTED = 0;
            }else{
                if(CURRENT_EVENTS_WHEN_DISCONNECTED <= MAXIMUM_EVENTS_WHEN_DISCONNECTED){
                    eventsJsonArray.put(event);
                    CURRENT_EVENTS_WHEN_DISCONNECTED = CURRENT_EVENTS_WHEN_DISCONNECTED + 1;
                }
            }
        }

        /**
         * Each event builder returns early for local sources, then queues a name, data with the
         * basic fields, and the date and account.
         */
        public void addPlayerLoadEvent(Long time){
            try {
                if(isLocalSource()) return;

                JSONObject obj = new JSONObject();
                JSONObject data = fillBasicData(new JSONObject());
                data.put("player_loading_time", time);
                obj.put("name", "player_loaded");
                obj.put("data", data);
                addDateAndAccount(obj);
                addEventToQueue(obj);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        public void addErrorEvent(JSONObject error){
            try {
                if(isLocalSource()) return;

                JSONObject obj = new JSONObject();
                JSONObject info = fillBasicData(new JSONObject());
                Boolean isSrcError = false;
                String errorType = error.getString("ERROR_TYPE");
                info.put("type",errorType);
                // The detail takes MESSAGE, else TYPE_UNEXPECTED, else ERROR, else an empty
                // string. fatal is stored as the string true or false.
                info.put("detail", error.optString("MESSAGE", error.optString("TYPE_UNEXPECTED", error.optString("ERROR"))));
                isSrcError = (errorType == "SOURCE");
                if(isSrcError) info.put("fatal","true");
                else info.put("fatal","false");
                obj.put("name", "error");
                obj.put("data", info);
                addDateAndAccount(obj);
                addEventToQueue(obj);

            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }

        }

        public void addRestrictionEvent(JSONObject warning){
            try {
                if(isLocalSource()) return;

                JSONObject obj = new JSONObject();
                JSONObject data = fillBasicData(new JSONObject());
                // The restriction type is the warning's data key; a missing key is logged and no
                // event is queued.
                data.put("type", warning.getString("data"));
                obj.put("name", "restriction");
                obj.put("data", data);
                addDateAndAccount(obj);
                addEventToQueue(obj);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        public void addPlayEvent(Long time){
            try {
                if(isLocalSource()) return;

                JSONObject obj = new JSONObject();
                JSONObject data = fillBasicData(new JSONObject());
                // Negative positions are recorded as 0.
                data.put("position", (time < 0)? 0 : time);
                obj.put("name", "play");
                obj.put("data", data);
                addDateAndAccount(obj);
                addEventToQueue(obj);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        public void addPauseEvent(Long time){
            try {
                if(isLocalSource()) return;

                JSONObject obj = new JSONObject();
                JSONObject data = fillBasicData(new JSONObject());
                data.put("position", (time < 0)? 0 : time);
                obj.put("name", "pause");
                obj.put("data", data);
                addDateAndAccount(obj);
                addEventToQueue(obj);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        /**
         * Unlike play and pause, the content_end position is not clamped.
         */
        public void addContentEndEvent(Long time){
            try {
                if(isLocalSource()) return;

                JSONObject obj = new JSONObject();
                JSONObject data = fillBasicData(new JSONObject());
                data.put("position", time);
                obj.put("name", "content_end");
                obj.put("data", data);
                addDateAndAccount(obj);
                addEventToQueue(obj);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        public void addPlayingEvent(Long currentTime){
            // Builds the playing event on msHandler so the player is read on its own thread; with
            // no handler nothing is queued. The event is dropped for local sources, after release
            // and during an ad.
            if(msHandler != null){
                addPlayingEventCallback = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(isLocalSource() || smsPlayer == null) return;
                            if (smsPlayer.isPlayingAd()) return;
                            JSONObject obj = new JSONObject();
                            JSONObject data = new JSONObject();
                            data = fillBasicData(data);

                            // VOD reports the polled position, the streamed time since the
                            // baseline (previous 20000, current 30000 gives 10000), the duration
                            // and both resolutions. LIVE reports a period-relative position and
                            // the same gap, but only when the timeline is not empty. Other types
                            // get only bitrate and bandwidth.
                            if (getCurrentMediaConfig().type == MediastreamPlayerConfig.VideoTypes.VOD) {
                                data.put("position", getFixedCurrentTime());
                                Long relativeStreamedTime = currentTime - getPreviousCurrentTime();
                                setPreviousCurrentTime(currentTime);
                                data.put("relative_streamed_time", relativeStreamedTime);
                                data.put("duration", smsPlayer.getDuration());
                                data.put("content_resolution", getResolution());
                                data.put("screen_resolution", getScreenResolution());
                            } else if (getCurrentMediaConfig().type == MediastreamPlayerConfig.VideoTypes.LIVE) {
                                long position = smsPlayer.getCurrentPosition();
                                Timeline timeline = smsPlayer.getCurrentTimeline();
                                if (!timeline.isEmpty()) {
                                    // Subtracting the period's offset in the window turns a window
                                    // position into a period position: 50000 with an offset of
                                    // 20000 gives 30000.
                                    long positionInFirstPeriodMs = position - timeline.getPeriod(smsPlayer.getCurrentPeriodIndex(), getPeriod()).getPositionInWindowMs();
                                    data.put("position", positionInFirstPeriodMs);
                                    Long relativeStreamedTime = currentTime - getPreviousCurrentTime();
                                    setPreviousCurrentTime(currentTime);
                                    data.put("relative_streamed_time", relativeStreamedTime);
                                    data.put("content_resolution", getResolution());
                                    data.put("screen_resolution", getScreenResolution());
                                }
                            }
                            if(getCurrentMediaConfig().playerType == MediastreamPlayerConfig.PlayerType.AUDIO){
                                data.put("content_audio_bitrate", getBitrate());
                            }else{
                                data.put("content_video_bitrate", getBitrate());
                            }
                            data.put("bandwidth", getBandwidth());

                            obj.put("name", "playing");
                            obj.put("data", data);
                            addDateAndAccount(obj);
                            addEventToQueue(obj);

                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                        }
                        msHandler.removeCallbacks(addPlayingEventCallback);
                    }
                };
                msHandler.post(addPlayingEventCallback);
            }
        }

        /**
         * Computes the live period-relative position on msHandler and passes it to
         * addPlayingEvent, which posts again, so the event joins the queue after anything posted
         * in between.
         */
        public void addLivePlayingEvent(){
            if(msHandler != null){
                addLivePlayingEventCallback = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long position = smsPlayer.getCurrentPosition();
                            Timeline timeline = smsPlayer.getCurrentTimeline();
                            if (!timeline.isEmpty()) {
                                long positionInFirstPeriodMs = position - timeline.getPeriod(smsPlayer.getCurrentPeriodIndex(), getPeriod()).getPositionInWindowMs();
                                addPlayingEvent(positionInFirstPeriodMs);
                            }
                            msHandler.removeCallbacks(addLivePlayingEventCallback);
                        } catch (Exception e) {}
                    }
                };
                msHandler.post(addLivePlayingEventCallback);
            }
        }

        public void addBufferingEvent(Long position, Long bufferingTime){
            try {
                if(isLocalSource()) return;

                JSONObject obj = new JSONObject();
                JSONObject data = fillBasicData(new JSONObject());
                data.put("position", position);
                data.put("buffering_time", bufferingTime);
                obj.put("name", "buffering");
                obj.put("data", data);
                addDateAndAccount(obj);
                addEventToQueue(obj);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        public void addSeekEvent(Long toPosition, Long fromPosition){
            try {

                if(isLocalSource()) return;

                JSONObject obj = new JSONObject();
                JSONObject data = fillBasicData(new JSONObject());
                data.put("position", toPosition);
                data.put("from_position", fromPosition);
                obj.put("name", "seek");
                obj.put("data", data);
                addDateAndAccount(obj);
                addEventToQueue(obj);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        public void startCollector(){
            startCollectorPing();
        }

        public void stopCollector(){
            stopCollectorPing();
        }

        /**
         * Ids that are still null, as before an embed fetch, leave their keys out, since
         * JSONObject.put with a null value removes the key.
         */
        private JSONObject fillBasicData(JSONObject obj) {
            try {
                obj.put("timestamp", getFormatedCurrentDate());
                obj.put("playback_id", getPBId());
                obj.put("session_id", getSId());
                obj.put("unique_id", getUId());
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            return obj;
        }

        /**
         * The account and content ids come from the collector's config as it is at the moment the
         * event is built.
         */
        private void addDateAndAccount(JSONObject obj){
            try {
                obj.put("date", getFormatedCurrentDate());
                obj.put("account_id", config.accountID);
                obj.put("content_id", config.id);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        /**
         * Current time in UTC at second precision with a numeric offset, which is +0000.
         */
        @SuppressLint("SimpleDateFormat")
        String getFormatedCurrentDate(){
            Date now = Calendar.getInstance().getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(now);
        }

        /**
         * Only one timer per collector: the first tick comes after 10000 ms, then one every 10000
         * ms.
         */
        private void startCollectorPing(){
            try {
                if(this.collectorTimer == null){
                    this.collectorTimer = new Timer();
                    this.collectorTimer.schedule(new CollectorTask(), PING_INTERVAL_SECONDS*1000, PING_INTERVAL_SECONDS*1000);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

        private void stopCollectorPing(){
            try {
                if(this.collectorTimer != null){
                    this.collectorTimer.cancel();
                    this.collectorTimer.purge();
                    this.collectorTimer = null;
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

        /**
         * Same check as the outer class's isNetworkAvailable.
         */
        private boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            return connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        }

        private boolean isLocalSource() {
            return config.src != null;
        }

        /**
         * Runs on the Timer thread; track posts its player work to msHandler.
         */
        private class CollectorTask extends TimerTask {
            @Override
            public void run(){
                track();
            }
        }

        /**
         * Flushes the queue, first adding a playing event when playing and cutting an ongoing
         * stall into a buffering event. It is skipped when tracking is off or the source is local.
         */
        public final void track(){
            try {
                if(!config.trackEnable || isLocalSource()) return;

                //Recover Last Event
                if(isPlaying()){
                    if(getCurrentMediaConfig().type == MediastreamPlayerConfig.VideoTypes.VOD){
                        addPlayingEvent(getFixedCurrentTime());
                    }else if(getCurrentMediaConfig().type == MediastreamPlayerConfig.VideoTypes.LIVE){
                        // The live event posts twice, so it lands after the sendData post below
                        // and goes out with the next flush.
                        addLivePlayingEvent();
                    }
                }
                if(msHandler != null){
                    msHandler.post(() -> {
                        // A stall longer than a tick is logged in pieces. A stall started at 0 and
                        // ticked at 10000 gives 10000; the clock then restarts, and READY at 14000
                        // logs 4000.
                        if(isBuffering()){
                            Long buffDur = System.currentTimeMillis() - getBufferingInit();
                            addBufferingEvent(getCurrentPosition(), buffDur);
                            setBufferingInit(System.currentTimeMillis());
                        }
                    });
                }

                sendData(); //Now after process send data.
            }catch (Exception e){
                Log.e(TAG, e.toString());
            }
        }

        /**
         * The batch is sent only when online. Sent events leave the queue only on a successful response;
         * on failure it stays and goes out with later events.
         */
        private void sendData() {
            try {
                if (msHandler != null) {
                    sendDataCallback = new Runnable() {
                        @Override
                        public void run() {
                            if (eventsJsonArray.length() > 0) {
                                if (isNetworkAvailable(getPlayerContext())) {
                                    try {
                                        JSONObject dataToSend = new JSONObject();
                                        dataToSend.put("data", eventsJsonArray);
                                        // The events in this batch are recorded before sending.
                                        // JSONObject does not override equals, so contains later
                                        // matches exactly these objects, and events queued after
                                        // this point stay.
                                        final List<Object> sentEvents = new ArrayList<>();
                                        for (int i = 0; i < eventsJsonArray.length(); i++) sentEvents.add(eventsJsonArray.opt(i));
                                        if (config.isDebug) Log.d(TAG, "Tracking: " + dataToSend.toString());
                                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getPlayerContext());
                                        JsonObjectRequest collectorTask = new JsonObjectRequest(Request.Method.POST, TRACK_HOST, dataToSend,
                                                new Response.Listener<JSONObject>() {
                                                    @Override
                                                    public void onResponse(JSONObject response) {
                                                        if (config.isDebug) Log.d(TAG, response.toString());
                                                        // Iterating backwards keeps the earlier indexes
                                                        // valid while items are removed.
                                                        for (int i = eventsJsonArray.length() - 1; i >= 0; i--) {
                                                            if (sentEvents.contains(eventsJsonArray.opt(i))) eventsJsonArray.remove(i);
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Log.e(TAG, error.toString());

                                            }
                                        });
                                        requestQueue.add(collectorTask);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    msHandler.removeCallbacks(sendDataCallback);
                                }
                            }
                        }
                    };
                    msHandler.post(sendDataCallback);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

        private Runnable sendDataCallback;

    }

    /**
     * Sends a GET to a URL and parses the whole body as a JSON object. Any failure returns an
     * empty object, so callers see no keys and fall back to their defaults.
     */
    private class RetreiveCurrentSongTask extends AsyncTask<String, Void, JSONObject> {

       protected JSONObject doInBackground(String... urls) {
            JSONObject result = new JSONObject();
            HttpURLConnection client = null;
            try {
                URL url = new URL(urls[0]);
                client = (HttpURLConnection) url.openConnection();
                BufferedReader in = new BufferedReader( new InputStreamReader(client.getInputStream()));
                String line = "";
                String content = "";

                while ((line = in.readLine()) != null) {
                    // Lines are joined without separators before parsing.
                    content += line;
                }

                result = (JSONObject) new JSONTokener(content).nextValue();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(client != null) client.disconnect();
            }
            return result;
        }

    }

    /**
     * Fetches the embed JSON for one config in the background. On success it fills a
     * MediaInfoConfig with the stream URL, ad tag, subtitles and DAI key. It also writes player
     * fields directly: ids, title, poster, notification data, Youbora options, neighbour episodes,
     * accountID, id and startAt. On failure the result carries the server's error JSON or message,
     * or the exception itself when no connection was made.
     */
    private class GetMediaInfoTask extends AsyncTask<MediastreamPlayerConfig, Void, MediaInfoConfig> {

        protected MediaInfoConfig doInBackground(MediastreamPlayerConfig... current) {
            MediastreamPlayerConfig currentConfig = current[0];
            MediaInfoConfig localMediaInfo =  new MediaInfoConfig(currentConfig.id, currentConfig.type, currentConfig.videoFormat);
            String endpoint = "";
            // LIVE uses live-stream, EPISODE uses episode and all others use video. For example, a
            // VOD with id a1 and playerId p1 requests <host>/video/a1.json?player=p1.
            if(currentConfig.type == MediastreamPlayerConfig.VideoTypes.LIVE) { endpoint = "live-stream"; }
            else if(currentConfig.type == MediastreamPlayerConfig.VideoTypes.EPISODE) { endpoint = "episode"; }
            else { endpoint = "video"; }

            String finalHost = EMBED_HOST + "/" + endpoint + "/" + currentConfig.id + ".json";

            ArrayList<String> queryStrings = new ArrayList<String>();
            if(currentConfig.playerId != null) queryStrings.add("player="+currentConfig.playerId);
            if(currentConfig.customerID != null) queryStrings.add("c="+currentConfig.customerID);
            if(queryStrings.size() > 0 ){
                finalHost = finalHost + "?" + TextUtils.join("&",queryStrings);
            }

            if(currentConfig.isDebug) Log.d(TAGDEBUG, "JSON Config: " + finalHost);

            HttpURLConnection client = null;
            try {
                URL url = new URL(finalHost);
                client = (HttpURLConnection) url.openConnection();
                // Cookies matching this URL are sent by hand from the persistent store on this request.
                client.setRequestProperty("Cookie", TextUtils.join(";", cookieStore.get(url.toURI())));
                if(currentConfig.isDebug) Log.d(TAGDEBUG, "Config Referer: " + currentConfig.referer);
                if(currentConfig.referer != null) {
                    if(currentConfig.isDebug) Log.d(TAGDEBUG, "Setting referer to request headers: " + currentConfig.referer);
                    client.setRequestProperty("referrer", currentConfig.referer);
                    client.setRequestProperty("referrer-from-sdk", "true");
                }

                BufferedReader in = new BufferedReader( new InputStreamReader(client.getInputStream()));
                String line = "";
                String content = "";

                while ((line = in.readLine()) != null) {
                    content += line;
                }

                // A body that is not a JSON object fails the cast and goes to the error handling
                // below.
                mediaInfo = (JSONObject) new JSONTokener(content).nextValue();
                currentNotificationPlayerConfig = new MediastreamMiniPlayerConfig();
                currentNotificationPlayerConfig.setColor(currentConfig.NotificationColor);
                currentNotificationPlayerConfig.setImageUrl(currentConfig.NotificationImageUrl);
                currentNotificationPlayerConfig.setImageIconUrl(currentConfig.NotificationIconUrl);
                currentNotificationPlayerConfig.setAlbumName(currentConfig.NotificationAlbumName);
                currentNotificationPlayerConfig.setSongName(currentConfig.NotificationSongName);
                currentNotificationPlayerConfig.setDescription(currentConfig.NotificationDescription);

                // The configured next and previous flags apply, except that LIVE forces both off.
                if(currentConfig.NotificationHasNext != null) currentNotificationPlayerConfig.setHasNext(currentConfig.NotificationHasNext);
                if(currentConfig.NotificationHasPrevious != null) currentNotificationPlayerConfig.setHasPrevious(currentConfig.NotificationHasPrevious);
                if(currentConfig.type  == MediastreamPlayerConfig.VideoTypes.LIVE){
                    currentNotificationPlayerConfig.setHasNext(false);
                    currentNotificationPlayerConfig.setHasPrevious(false);
                }

                // Youbora options are built only when player.tracking.youbora has enabled set to
                // true and an account code.
                if(mediaInfo.has("player") && mediaInfo.getJSONObject("player").has("tracking")
                   && mediaInfo.getJSONObject("player").getJSONObject("tracking").has("youbora") && mediaInfo.getJSONObject("player").getJSONObject("tracking").getJSONObject("youbora").has("enabled")
                   && mediaInfo.getJSONObject("player").getJSONObject("tracking").getJSONObject("youbora").getBoolean("enabled") && mediaInfo.getJSONObject("player").getJSONObject("tracking").getJSONObject("youbora").has("account_code")){

                    youboraOptions = new Options();
                    youboraOptions.setAccountCode(mediaInfo.getJSONObject("player").getJSONObject("tracking").getJSONObject("youbora").getString("account_code"));
                    if(currentConfig.customerID != null) youboraOptions.setUsername(currentConfig.customerID);
                    youboraOptions.setContentIsLive(currentConfig.type == MediastreamPlayerConfig.VideoTypes.LIVE);
                    if(currentConfig.appName != null) youboraOptions.setAppName(currentConfig.appName);
                    if(currentConfig.appVersion != null) youboraOptions.setAppReleaseVersion(currentConfig.appVersion);

                    // Extra params map by position to numbered setters through reflection: index 0
                    // calls setContentCustomDimension1, index 1 calls setContentCustomDimension2,
                    // and null entries are skipped. A missing setter throws into the catch below,
                    // which marks the whole fetch as failed with the generic message.
                    for (int i = 0; i < currentConfig.youboraExtraParams.length; i++){
                        if(currentConfig.youboraExtraParams[i] != null){
                            String setter = "setContentCustomDimension" + (i+1);
                            Method method = youboraOptions.getClass().getMethod(setter, String.class);
                            method.invoke(youboraOptions, currentConfig.youboraExtraParams[i]);
                        }
                    }
                }

                if(mediaInfo.has("account")){
                    // The account id is written into msConfig, the config setup made current
                    // before starting this task, and from then on it goes into every collector
                    // event.
                    msConfig.accountID = mediaInfo.getString("account");
                }
                if(mediaInfo.has("MDSTRMUID")){
                    MDSTRMUID = mediaInfo.getString("MDSTRMUID");
                }
                if(mediaInfo.has("MDSTRMSID")){
                    MDSTRMSID = mediaInfo.getString("MDSTRMSID");
                }
                if(mediaInfo.has("MDSTRMPID")){
                    MDSTRMPID = mediaInfo.getString("MDSTRMPID");
                }
                if(mediaInfo.has("title")){
                    mediaTitle = mediaInfo.getString("title");
                    // The title fills the notification's song name when none was configured.
                    if(currentNotificationPlayerConfig.getSongName() == null || currentNotificationPlayerConfig.getSongName().isEmpty() || currentNotificationPlayerConfig.getSongName().equals("")){
                        currentNotificationPlayerConfig.setSongName(mediaTitle);
                    }
                    if(youboraOptions != null) youboraOptions.setContentTitle(mediaTitle);
                }
                if(mediaInfo.has("poster")){
                    mediaPoster = mediaInfo.getString("poster");
                    // Episode posters get an https: prefix and others are used as given. Either
                    // one fills the image URL only when none is configured, and without a poster a
                    // default image is used.
                    if(currentConfig.type  == MediastreamPlayerConfig.VideoTypes.EPISODE){
                        if(currentNotificationPlayerConfig.getImageUrl() == null){
                            currentNotificationPlayerConfig.setImageUrl("https:" + mediaPoster);
                        }
                    }else{
                        if(currentNotificationPlayerConfig.getImageUrl() == null){
                            currentNotificationPlayerConfig.setImageUrl(mediaPoster);
                        }
                    }
                }else{
                    if(currentNotificationPlayerConfig.getImageUrl() == null){
                        currentNotificationPlayerConfig.setImageUrl("https://assets.vendor.example/img/default-audio.jpg");
                    }
                }

                // Neighbour configs are built only with loadNextAutomatically. They copy the
                // environment, debug flag, notification color, format (playlistVideoFormat first)
                // and player type, and they set loadNextAutomatically so the chain continues.
                if(msConfig.loadNextAutomatically){
                    if(mediaInfo.has("prev")) {
                        if (mediaInfo.getString("prev") == "null"){
                            prevEpisodeConfig = null;
                            currentNotificationPlayerConfig.setHasPrevious(false);
                        }else{
                            currentNotificationPlayerConfig.setHasPrevious(true);
                            prevEpisodeConfig = new MediastreamPlayerConfig();
                            prevEpisodeConfig.id = mediaInfo.getString("prev");
                            prevEpisodeConfig.type = MediastreamPlayerConfig.VideoTypes.EPISODE;

                            prevEpisodeConfig.environment = msConfig.environment;
                            prevEpisodeConfig.isDebug = msConfig.isDebug;
                            prevEpisodeConfig.NotificationColor = msConfig.NotificationColor;

                            prevEpisodeConfig.loadNextAutomatically = true;

                            if(msConfig.playlistVideoFormat != null){
                                prevEpisodeConfig.videoFormat = msConfig.playlistVideoFormat;
                            }else{
                                prevEpisodeConfig.videoFormat = msConfig.videoFormat;
                            }

                            if(msConfig.playerType != null) prevEpisodeConfig.playerType = msConfig.playerType;
                        }
                    }else{
                        currentNotificationPlayerConfig.setHasPrevious(false);
                        prevEpisodeConfig = null;
                    }

                    if(mediaInfo.has("next")){
                        if(mediaInfo.getString("next") == "null"){
                            nextEpisodeConfig = null;
                            currentNotificationPlayerConfig.setHasNext(false);
                        }else{
                            currentNotificationPlayerConfig.setHasNext(true);
                            nextEpisodeConfig = new MediastreamPlayerConfig();
                            nextEpisodeConfig.id = mediaInfo.getString("next");
                            nextEpisodeConfig.type = MediastreamPlayerConfig.VideoTypes.EPISODE;
                            nextEpisodeConfig.isDebug = msConfig.isDebug;

                            nextEpisodeConfig.environment = msConfig.environment;
                            nextEpisodeConfig.NotificationColor = msConfig.NotificationColor;

                            nextEpisodeConfig.loadNextAutomatically = true;

                            if(msConfig.playlistVideoFormat != null){
                                nextEpisodeConfig.videoFormat = msConfig.playlistVideoFormat;
                            }else{
                                nextEpisodeConfig.videoFormat = msConfig.videoFormat;
                            }

                            if(msConfig.playerType != null) nextEpisodeConfig.playerType = msConfig.playerType;
                        }
                    }else{
                        nextEpisodeConfig = null;
                        currentNotificationPlayerConfig.setHasNext(false);
                    }
                }

                if(mediaInfo.has("src")){
                    JSONObject src = mediaInfo.getJSONObject("src");
                    MediastreamPlayerConfig.AudioVideoFormat format;

                    // Format choice: playlistVideoFormat if set, else the requested format when
                    // src has its key, else DEFAULT. For AUDIO VOD or EPISODE, a DEFAULT request
                    // becomes MP3, and a format that src lacks becomes M4A.
                    if(currentConfig.playlistVideoFormat != null){
                        format = currentConfig.playlistVideoFormat;
                    }else{
                        format = (src.has(currentConfig.videoFormat.toString())) ? currentConfig.videoFormat : MediastreamPlayerConfig.AudioVideoFormat.DEFAULT;
                    }

                    //Format exception for audio
                    if(currentConfig.playerType == MediastreamPlayerConfig.PlayerType.AUDIO && (currentConfig.type == MediastreamPlayerConfig.VideoTypes.VOD || currentConfig.type == MediastreamPlayerConfig.VideoTypes.EPISODE)){
                        format = (currentConfig.videoFormat == MediastreamPlayerConfig.AudioVideoFormat.DEFAULT)? MediastreamPlayerConfig.AudioVideoFormat.MP3 : format;
                        if(!src.has(format.toString())) format = MediastreamPlayerConfig.AudioVideoFormat.M4A;
                    }

                    if (src.has(format.toString())) {

                        // For episodes the content id is replaced by the last run of 24 letters or
                        // digits found in the source URL.
                        if(endpoint == "episode"){
                            String srcUrl = src.getString(format.toString());
                            Pattern pat = Pattern.compile("[0-9a-zA-Z]{24}");
                            Matcher mat = pat.matcher(srcUrl);
                            while(mat.find()){
                                msConfig.id = mat.group();
                            }
                        }
                        // The stream URL gets the start query string, and the same string becomes
                        // castUrl. Without a matching key, the default url from MediaInfoConfig
                        // stays in place.
                        localMediaInfo.url = src.getString(format.toString()) + getStartQueryString();
                        if(youboraOptions != null) youboraOptions.setContentResource(localMediaInfo.url);
                        castUrl = localMediaInfo.url;
                    }
                }

                if(mediaInfo.has("ads")){
                    if(mediaInfo.getJSONObject("ads").has("map")){
                        // The ad tag comes from ads.map; CreateMediaItem uses it when config.adURL
                        // is null.
                        localMediaInfo.adUrl = mediaInfo.getJSONObject("ads").getString("map");
                        if(youboraOptions != null) youboraOptions.setAdResource(localMediaInfo.adUrl);
                    }
                }

                if(mediaInfo.has("subtitles")){
                    JSONArray subtitles = mediaInfo.getJSONArray("subtitles");
                    if(subtitles.length() > 0) {
                        int numOfItems = subtitles.length();
                        for (int i = 0; i < numOfItems; i++) {
                            JSONObject subObj = subtitles.getJSONObject(i);

                            // Each subtitle file is loaded over https as WebVTT, with its
                            // language_name as both label and language.
                            MediaItem.SubtitleConfiguration subtitleConfig = new MediaItem.SubtitleConfiguration.Builder(Uri.parse("https://" + subObj.getString("file")))
                                    .setMimeType(MimeTypes.TEXT_VTT)
                                    .setLabel(subObj.getString("language_name"))
                                    .setLanguage(subObj.getString("language_name"))
                                    .build();

                            localMediaInfo.subtitleArrayList.add(subtitleConfig);
                        }
                    }
                }

                if(mediaInfo.has("show_info") && youboraOptions != null){
                    if(mediaInfo.getJSONObject("show_info").has("showId") && mediaInfo.getJSONObject("show_info").getJSONObject("showId").has("title")){
                        youboraOptions.setContentTvShow(mediaInfo.getJSONObject("show_info").getJSONObject("showId").getString("title"));
                    }

                    if(mediaInfo.getJSONObject("show_info").has("seasonId") && mediaInfo.getJSONObject("show_info").getJSONObject("seasonId").has("title")){
                        youboraOptions.setContentSeason(mediaInfo.getJSONObject("show_info").getJSONObject("seasonId").getString("title"));
                    }

                    if(mediaInfo.getJSONObject("show_info").has("episodeId") && mediaInfo.getJSONObject("show_info").getJSONObject("episodeId").has("title")){
                        youboraOptions.setContentEpisodeTitle(mediaInfo.getJSONObject("show_info").getJSONObject("episodeId").getString("title"));
                    }
                }

                // youbora_customs are applied after show_info, so their title, tvShow, season and
                // episodeTitle override the earlier values.
                if(mediaInfo.has("youbora_customs") && youboraOptions != null){
                    if(mediaInfo.getJSONObject("youbora_customs").has("title")){
                        youboraOptions.setContentTitle(mediaInfo.getJSONObject("youbora_customs").getString("title"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("program")){
                        youboraOptions.setProgram(mediaInfo.getJSONObject("youbora_customs").getString("program"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("saga")){
                        youboraOptions.setContentSaga(mediaInfo.getJSONObject("youbora_customs").getString("saga"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("tvShow")){
                        youboraOptions.setContentTvShow(mediaInfo.getJSONObject("youbora_customs").getString("tvShow"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("season")){
                        youboraOptions.setContentSeason(mediaInfo.getJSONObject("youbora_customs").getString("season"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("episodeTitle")){
                        youboraOptions.setContentEpisodeTitle(mediaInfo.getJSONObject("youbora_customs").getString("episodeTitle"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("channel")){
                        youboraOptions.setContentChannel(mediaInfo.getJSONObject("youbora_customs").getString("channel"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("imdbId")){
                        youboraOptions.setContentImdbId(mediaInfo.getJSONObject("youbora_customs").getString("imdbId"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("gracenoteId")){
                        youboraOptions.setContentGracenoteId(mediaInfo.getJSONObject("youbora_customs").getString("gracenoteId"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("genre")){
                        youboraOptions.setContentGenre(mediaInfo.getJSONObject("youbora_customs").getString("genre"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("language")){
                        youboraOptions.setContentLanguage(mediaInfo.getJSONObject("youbora_customs").getString("language"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("cost")){
                        youboraOptions.setContentCost(mediaInfo.getJSONObject("youbora_customs").getString("cost"));
                    }

                    if(mediaInfo.getJSONObject("youbora_customs").has("price")){
                        youboraOptions.setContentPrice(mediaInfo.getJSONObject("youbora_customs").getString("price"));
                    }
                }

                // A DAI asset key is kept only when ad_insertion_google is enabled and has
                // asset_key.
                if(mediaInfo.has("ad_insertion_google") && (mediaInfo.getJSONObject("ad_insertion_google").has("enabled") && mediaInfo.getJSONObject("ad_insertion_google").getBoolean("enabled") && (mediaInfo.getJSONObject("ad_insertion_google").has("asset_key") && mediaInfo.getJSONObject("ad_insertion_google").getString("asset_key") != null))){
                    localMediaInfo.google_dai_assetKey = mediaInfo.getJSONObject("ad_insertion_google").getString("asset_key");
                }

                // Saved progress sets startAt only when the caller gave none and the value is
                // above 0. Fractions are truncated, so 12.9 s starts at 12 s.
                if(mediaInfo.has("progress") && (mediaInfo.getJSONObject("progress").has("s") && (msConfig.startAt == null && mediaInfo.getJSONObject("progress").getDouble("s") > 0))){
                    msConfig.startAt = (int) mediaInfo.getJSONObject("progress").getDouble("s");
                }



            } catch (Exception error) {

                // With a connection, the error body is parsed: a JSON body becomes embedErrors,
                // and its message, if any, becomes the error message. An unreadable or non-JSON
                // body, or no body at all, gives the generic message. Without a connection the
                // exception itself is kept for setup to rethrow.
                if(client != null){
                    if(client.getErrorStream() != null){
                        BufferedReader in2 = new BufferedReader( new InputStreamReader(client.getErrorStream()));
                        String errLine = "";
                        String errContent = "";
                        try {
                            while ((errLine = in2.readLine()) != null) {
                                errContent += errLine;
                            }
                            try {
                                JSONObject errMsg = new JSONObject(errContent);
                                localMediaInfo.embedErrors = errMsg;
                                if(errMsg.has("message")) localMediaInfo.errorMessage = errMsg.getString("message");
                            } catch (JSONException e) {
                                localMediaInfo.errorMessage = "There was an error processing your request";
                                e.printStackTrace();
                            }
                        } catch (IOException e2) {
                            localMediaInfo.errorMessage = "There was an error processing your request";
                            e2.printStackTrace();
                        }
                    }else{
                        localMediaInfo.errorMessage = "There was an error processing your request";
                    }
                }else{
                    localMediaInfo.error = error;
                }

            } finally {
                if(client != null) client.disconnect();
            }

            return localMediaInfo;
        }

    }

    /**
     * Result of resolving one item: the stream URL and ad tag, the DAI key, side-loaded subtitles,
     * and the error fields GetMediaInfoTask fills on failure.
     */
    private class MediaInfoConfig {
        String url;
        Exception error;
        String errorMessage;
        JSONObject embedErrors;
        String title;
        String adUrl;
        String hostname;
        String google_dai_assetKey;
        boolean showTitle = false;
        Map<String, String> subtitlesTracks = new HashMap<>();
        List<MediaItem.SubtitleConfiguration> subtitleArrayList  = new ArrayList<>();

        /**
         * The url defaults to EMBED_HOST/type/id.format; GetMediaInfoTask replaces it when the
         * embed JSON has a matching source.
         */
        public MediaInfoConfig(String id, MediastreamPlayerConfig.VideoTypes type, MediastreamPlayerConfig.AudioVideoFormat format) {
            this.url = EMBED_HOST + "/" + type.toString() + "/" + id + "." + format.toString();
        }
    }

    /**
     * Per-environment image host for current-song posters; toString returns the host, so values
     * can be concatenated directly.
     */
    private enum NowPlayingCropUrl {
        DEV {
            @Override
            public String toString()
            {
                return "https://images-dev.vendor.example";
            }
        },
        PRODUCTION {
            @Override
            public String toString()
            {
                return "https://images.vendor.example";
            }
        }
    }

    /**
     * Per-environment static host used for current-song lookups; toString returns the host, as in
     * NowPlayingCropUrl.
     */
    private enum StaticUrl {
        DEV {
            @Override
            public String toString()
            {
                return "https://static-dev.vendor.example";
            }
        },
        PRODUCTION {
            @Override
            public String toString()
            {
                return "https://static.vendor.example";
            }
        }
    }

    /**
     * Each tick posts a fresh prepare of the static player to msHandler. It repeats until
     * stopRetryPing runs, which happens on release and when playback resumes with
     * automaticallyReconect set.
     */
    private class RetryTask extends TimerTask {

        Runnable retryConnectCallback;

        @Override
        public void run() {
            try {
                if (msHandler != null) {
                    retryConnectCallback = new Runnable() {
                        @Override
                        public void run() {
                            if(smsPlayer != null){
                                smsPlayer.prepare();
                            }
                            msHandler.removeCallbacks(retryConnectCallback);
                        }
                    };
                    msHandler.post(retryConnectCallback);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Factory for the position timer; every call makes a new TimerTask, since a TimerTask can be
     * scheduled only once. Each tick posts a read to msHandler that stores the LIVE
     * period-relative position, or the plain position for other types, in playerCurrentTime. A
     * failure while posting resets it to 0.
     */
    private class GetCurrentTimeTask implements MediastreamICustomTaskFactory {
        Runnable getPlayerCurrentTimeCallback;

        @Override
        public TimerTask getNewTask() {
            return new TimerTask() {
                @Override
                public void run() {
                    try{
                        if(msHandler != null){
                            getPlayerCurrentTimeCallback = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(getCurrentMediaConfig().type ==  MediastreamPlayerConfig.VideoTypes.LIVE){
                                            long position = getCurrentPosition();
                                            Timeline timeline = smsPlayer.getCurrentTimeline();
                                            if (!timeline.isEmpty()) {
                                                long positionInFirstPeriodMs = position - timeline.getPeriod(smsPlayer.getCurrentPeriodIndex(), getPeriod()).getPositionInWindowMs();
                                                playerCurrentTime = positionInFirstPeriodMs;
                                            }
                                        }else{
                                            playerCurrentTime = getCurrentPosition();
                                        }
                                        msHandler.removeCallbacks(getPlayerCurrentTimeCallback);
                                    } catch (Exception e) {}
                                }
                            };
                            msHandler.post(getPlayerCurrentTimeCallback);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        playerCurrentTime = 0L;
                    }
                }
            };
        }
    }
}
