/*
 * Shows one media item full-screen in a dialog and plays it in one of two ways: an embedded
 * YouTube page in a WebView, or the Mediastream native player. It also offers a horizontal strip
 * of related videos that can be opened and closed. onCreate reads the media, the related list and
 * the section text, and onCreateView picks the playback path from the media's file type; for any
 * other type it asks the SDK for a live YouTube id and plays that. For Mediastream playback a
 * comScore streaming session is created before the player, filled with content metadata once the
 * player reports ready, and fed play, pause and end events. Teardown releases the player, clears
 * shared multimedia state and trims the main activity's video stack.
 */
package com.mitevia.mitevia.fragments.details;

import am.mediastre.mediastreamplatformsdkandroid.MediastreamMiniPlayerConfig;
import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayer;
import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayerCallback;
import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayerConfig;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comscore.streaming.ContentMetadata;
import com.comscore.streaming.StreamingAnalytics;
import com.google.android.exoplayer2.ui.PlayerView;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterRelatedVideos;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;
import com.mitevia.mitevia.menu.ADMultimedia;
import com.telvevan.retargetly.utils.RetargetlyUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * setInterface has to be called before onCreateView, because the related-videos adapter is built
 * there with whatever mInterface holds at that moment.
 */
public class MDDialogFragYouTube extends DialogFragment {

    protected ArrayList<MDCamusModule> mListaMedias = new ArrayList<>();
    /**
     * Holds the YouTube id currently shown in the WebView; it is set either from the media's
     * reference or from the live id returned by the SDK.
     */
    private String idReferenceYT="";
    protected RecyclerView relatedVideos;
    protected StreamingAnalytics streamingAnalytics;
    protected ContentMetadata mContentMetadata;
    protected FrameLayout frameContainer;
    protected PlayerView mPlayerView;
    protected WebView mPlayerYT_webview;
    protected MediastreamPlayer mPlayer;
    private MDCamusMedia mMediaNoticia;
    private MDNoticiaSelectedInterface mInterface;
    private ImageView btn_closeReleatedVideos, btn_openRelatedVideos;
    private ConstraintLayout moduleRelatedVideos;
    private TextView titulo_videos_relacionados;
    private View relatedVideos_background;
    /**
     * playerType is the string form of the media's file type and drives the switch in
     * onCreateView; pagerText is the section name sent to Retargetly.
     */
    private String playerType, pagerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Arguments win over saved state: the saved bundle is read only when the fragment has no
        // arguments at all.
        mMediaNoticia = (arguments != null ) ? arguments.getParcelable("ADMediaNoticia") :
                (savedInstanceState == null) ? null : savedInstanceState.getParcelable("ADMediaNoticia");

        mListaMedias = (arguments != null ) ? arguments.getParcelableArrayList("VideosRelacionados" ) :
                (savedInstanceState == null )?  new ArrayList<>() : savedInstanceState.getParcelableArrayList("VideosRelacionados");
        pagerText= (arguments != null) ? arguments.getString("TVSection") : (savedInstanceState == null) ? null : savedInstanceState.getString("TVSection");
        // With no media or no file type this is "", which matches no case in onCreateView and so
        // sends playback down the default live-YouTube branch.
        playerType = (mMediaNoticia != null && mMediaNoticia.getmFileType() != null)?mMediaNoticia.getmFileType() + "" : "";
        // Lets the sensor rotate the screen while the dialog is open; onDestroy puts phones back
        // to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);


    }

    public void setInterface(MDNoticiaSelectedInterface callbackInterface) {
        mInterface = callbackInterface;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_adyoutube_detail , container, false);
        frameContainer = root.findViewById(R.id.main_media_frame);
        mPlayerView = root.findViewById(R.id.player_view);
        relatedVideos = root.findViewById(R.id.relatedVideos);
        btn_closeReleatedVideos = root.findViewById(R.id.btn_closeReleatedVideos);
        moduleRelatedVideos = root.findViewById(R.id.moduleRelatedVideos);
        titulo_videos_relacionados = root.findViewById(R.id.titulo_videos_relacionados);
        relatedVideos_background = root.findViewById(R.id.relatedVideos_background);
        btn_openRelatedVideos = root.findViewById(R.id.btn_openRelatedVideos);
        mPlayerYT_webview = root.findViewById(R.id.player_youtube_wv);


        // With no related videos, both the panel and the button that opens it are hidden, so the
        // strip can never be shown.
        if(mListaMedias == null || mListaMedias.size() == 0 ) {
            moduleRelatedVideos.setVisibility(View.GONE);
            btn_openRelatedVideos.setVisibility(View.GONE);
        }

        onClickBtnRelatedVideos();

        // A null list is replaced by an empty one so the adapter always gets a list; mInterface
        // must already be set for item clicks to reach the caller.
        MDAdapterRelatedVideos adapter =
                new MDAdapterRelatedVideos(mListaMedias == null ? new ArrayList<>() : mListaMedias, mInterface);
        // A Retargetly event is sent each time the view is created, including after a
        // configuration change rebuilds it.
        retargetlyTV(pagerText);

        if(relatedVideos != null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(relatedVideos.getContext(), LinearLayoutManager.HORIZONTAL,false);
            relatedVideos.setLayoutManager(layoutManager);
            relatedVideos.setHasFixedSize(true);
            relatedVideos.setAdapter(adapter);
        }

        switch (playerType) {
            case "MDMediaVideoYoutube":
                // playYoutubeVideo touches moduleRelatedVideos, relatedVideos_background and the
                // WebView, so it can only run after the findViewById calls above.
                idReferenceYT = mMediaNoticia.getmIdReference();

                playYoutubeVideo(idReferenceYT);

            break;
            case "MDMediaVideoMediastream":
            case "MDMediaVideoMediastreamLive":
                // Config ComscoreData
                configComscore();

                // Config Player
                mPlayerYT_webview.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                MediastreamPlayerConfig config = new MediastreamPlayerConfig();
                config.accountID = getString(R.string.mediastream_account_id);

                // The reference is used only if it is non-empty, not the text "null" and longer
                // than 11 characters; a reference of exactly 11 characters, for example, falls
                // back to the identifier.
                if(!mMediaNoticia.getmIdReference().equals("")
                    && !mMediaNoticia.getmIdReference().equals("null")
                    && mMediaNoticia.getmIdReference().length() > 11)
                    config.id = mMediaNoticia.getmIdReference();
                else
                    config.id = mMediaNoticia.getmIdentifier();

                // Only the live Mediastream type gives LIVE; the plain Mediastream type gives VOD.
                config.type = (mMediaNoticia.getmFileType() == MDCamusCatalogEnums.MDMediaType.MDMediaVideoMediastreamLive) ?  MediastreamPlayerConfig.VideoTypes.LIVE : MediastreamPlayerConfig.VideoTypes.VOD;
                config.playerType = MediastreamPlayerConfig.PlayerType.VIDEO;
                mPlayer = new MediastreamPlayer(getContext(), config, frameContainer);

                mPlayer.addPlayerCallback(new MediastreamPlayerCallback() {
                    @Override
                    public void onReady() {
                        // The ready player is registered with ADMultimedia; onDestroy undoes this
                        // with destroyPlayer.
                        if (mPlayer != null) {
                            ADMultimedia.asignaPlayer(mPlayer);
                        }

                        if( mMediaNoticia != null && mMediaNoticia.getmIdentifier() != null && mPlayer != null) {
                            // markVideo must run before setMetadata below, since it is what fills
                            // mContentMetadata; the duration comes from the player, which is why
                            // this waits for onReady.
                            markVideo(mMediaNoticia.getmIdentifier(), mPlayer.getDuration(), mMediaNoticia.getmMediaTitle(), setfecha(mMediaNoticia));
                            titulo_videos_relacionados.setText(mMediaNoticia.getmMediaTitle());

                            if (streamingAnalytics != null) {
                                streamingAnalytics.setMetadata(mContentMetadata);
                            }
                        }
                    }
                    @Override
                    public void onPlay() {
                        if (streamingAnalytics != null) streamingAnalytics.notifyPlay();
                    }
                    @Override
                    public void onPause() { if (streamingAnalytics != null) streamingAnalytics.notifyPause(); }
                    @Override
                    public void onEnd() {
                        if (streamingAnalytics != null) streamingAnalytics.notifyEnd();
                    }
                    @Override
                    public void onFullscreen() {}
                    @Override
                    public void offFullscreen() {}
                    @Override
                    public void onNext() {}
                    @Override
                    public void onPrevious() {}
                    @Override
                    public void onConfigChange(MediastreamMiniPlayerConfig mediastreamMiniPlayerConfig) {}
                    @Override
                    public void onError(String s) {}

                    @Override
                    public void onAdBuffering() {}

                    @Override
                    public void onAdEnded() {}

                    @Override
                    public void onAdError() {}

                    @Override
                    public void onAdLoaded() {}

                    @Override
                    public void onAdPause() {}

                    @Override
                    public void onAdPlay() {}

                    @Override
                    public void onAdResume() {}

                    @Override
                    public void onBuffering() {}

                    @Override
                    public void onNewSourceAdded() {}

                    @Override
                    public void onLocalSourceAdded() {}

                    @Override
                    public void onPlaybackErrors(JSONObject jsonObject) {}

                    @Override
                    public void onEmbedErrors(JSONObject jsonObject) {}

                    @Override
                    public void onCastAvailable(Boolean aBoolean) {}

                    @Override
                    public void onCastSessionStarting() {}

                    @Override
                    public void onCastSessionStarted() {}

                    @Override
                    public void onCastSessionStartFailed() {}

                    @Override
                    public void onCastSessionEnding() {}

                    @Override
                    public void onCastSessionEnded() {}

                    @Override
                    public void onCastSessionResuming() {}

                    @Override
                    public void onCastSessionResumed() {}

                    @Override
                    public void onCastSessionResumeFailed() {}

                    @Override
                    public void onCastSessionSuspended() {}

                    @Override
                    public void onLiveAudioCurrentSongChanged(JSONObject jsonObject) {

                    }

                });
                ImageButton fullScreenButton;

                // The live and VOD controls have separate view ids, so the type name decides which
                // set to look up; the same test is repeated for each of the three buttons.
                if (config.type.name().contains("LIVE")) {
                    fullScreenButton = frameContainer.findViewById(R.id.live_btn_fullscreen_on);
                } else {
                    fullScreenButton = frameContainer.findViewById(R.id.vod_btn_fullscreen_on);
                }

                ImageButton volumeButton;

                if (config.type.name().contains("LIVE")) {
                    volumeButton = frameContainer.findViewById(R.id.live_btn_volume_on);
                } else {
                    volumeButton = frameContainer.findViewById(R.id.vod_btn_volume_on);
                }

                ImageButton settingsButton;

                if (config.type.name().contains("LIVE")) {
                    settingsButton = frameContainer.findViewById(R.id.live_btn_settings);
                } else {
                    settingsButton = frameContainer.findViewById(R.id.vod_btn_settings);
                }


                // Each lookup may find nothing in the player's layout, so each button is hidden
                // only if it was found.
                if(fullScreenButton != null)
                    fullScreenButton.setVisibility(View.GONE);

                if(volumeButton != null)
                    volumeButton.setVisibility(View.GONE);

                if(settingsButton != null)
                    settingsButton.setVisibility(View.GONE);

                break;

            default:

                // Fetches the current live stream description; the video is played only when the
                // response's type contains "yt", and the WebView is checked because the answer can
                // arrive after onDestroyView has nulled it.
                MDCamusSDK.findMoreView(MDCamusConstants.KURL_YOUTUBE_LIVE , response -> {
                    if (response != null && response.getData() != null)
                        if (response.getData() instanceof JSONObject) {
                            JSONObject objResponse = (JSONObject) response.getData();
                            // optString with a "" fallback yields "" when videoId is missing, so a
                            // response with data but no id still reaches playYoutubeVideo with an
                            // empty id.
                            String videoId = (objResponse.optJSONObject("data") != null &&
                                    objResponse.optJSONObject("data").optString("videoId", "") != null) ?
                                    objResponse.optJSONObject("data").optString("videoId", "") : "";
                            if (objResponse.length() > 0 && objResponse.optString("type", "").contains("yt")
                                    && mPlayerYT_webview != null) {
                                idReferenceYT = videoId;
                                playYoutubeVideo(videoId);
                            }
                        }

                });
                break;
        }

        return root;
    }

    /**
     * Loads the raw HTML template, fills in its "#height" and "#videoId" placeholders, shows it in
     * the WebView, and swaps the visible views from the native player and related strip to the
     * WebView.
     */
    private  void playYoutubeVideo(String id){
        String html = "";

        try (InputStream inputStream = getResources().openRawResource(R.raw.player_youtube)) {
            // The template is read in one call using available() as the buffer size and decoded
            // with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            html = new String(buffer);
            mPlayerYT_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mPlayerYT_webview.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        float rapportDensityTablet = 2.1f;
        float rapportDensity = 2.9f;

        // Density comes from the display metrics whenever a context is available; the fixed 2.1
        // (tablet) or 2.9 (phone) is used only without one.
        float density = MDCamusSDK.isTablet() ? (( getContext() != null && getContext().getResources() != null)? getContext().getResources().getDisplayMetrics().density: rapportDensityTablet) :
                ((getContext() != null && getContext().getResources() != null)? getContext().getResources().getDisplayMetrics().density : rapportDensity);
        int tamHeight = MDCamusSDK.isTablet() ? 300: 80;
        // Height is the base size times density: a phone at density 3.0 gives 80 × 3.0 = "240.0",
        // and a tablet at 2.0 gives 300 × 2.0 = "600.0"; the float's string form, with its ".0",
        // is what goes into the page.
        html = html.replace( "#height", String.valueOf(tamHeight * density )).replace("#videoId", id);

        mPlayerYT_webview.loadData(html,"text/html", "utf-8");
        // The client is attached after loadData, so it governs only navigations that come later.
        mPlayerYT_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation is blocked by returning true; links whose URL contains
                // "youtube" are handed to another app through ACTION_VIEW, and all others are
                // simply dropped.
                if (request.getUrl().toString().contains("youtube")) {
                    mPlayerYT_webview.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, request.getUrl() ) );
                }
                return true;
            }
        });

        // The related-videos panel, its background and its open button are all hidden for YouTube
        // playback, so the strip cannot be reopened on this path.
        moduleRelatedVideos.setVisibility(View.GONE);
        relatedVideos_background.setVisibility(View.GONE);
        btn_openRelatedVideos.setVisibility(View.GONE);

        mPlayerYT_webview.setVisibility(View.VISIBLE);
        mPlayerView.setVisibility(View.GONE);

    }

    /**
     * The two buttons work as a toggle: opening shows the panel and background and hides the open
     * button, and closing does the reverse.
     */
    private void onClickBtnRelatedVideos(){
        btn_openRelatedVideos.setOnClickListener(v -> {
            if (btn_openRelatedVideos.getVisibility() == View.VISIBLE){
                moduleRelatedVideos.setVisibility(View.VISIBLE);
                relatedVideos_background.setVisibility(View.VISIBLE);
                btn_openRelatedVideos.setVisibility(View.GONE);
            }
        });

        btn_closeReleatedVideos.setOnClickListener(v -> {
            if (btn_closeReleatedVideos.getVisibility() == View.VISIBLE){
                moduleRelatedVideos.setVisibility(View.GONE);
                relatedVideos_background.setVisibility(View.GONE);
                btn_openRelatedVideos.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Only the media is saved; the related list and section keys read in onCreate are not written
     * here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ADMediaNoticia",  mMediaNoticia);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        playvideo();
    }
    @Override
    public void onDestroy() {
        // On phones the portrait lock set here undoes the sensor orientation requested in
        // onCreate; tablets keep whatever orientation they have.
        if(!MDCamusSDK.isTablet()) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        stopVideo();
        // apagamos el video
        if (mPlayer != null) {
            mPlayer.releasePlayer();
        }
        if (mPlayerView != null) {
            mPlayerView.removeAllViews();
        }
        // Clears the player that onReady registered with ADMultimedia.
        ADMultimedia.destroyPlayer();

        if (streamingAnalytics != null) {

            // notifyEnd is sent only if a Mediastream player existed; streamingAnalytics is then
            // dropped either way.
            if(mPlayer != null){
                streamingAnalytics.notifyEnd();
            }

            streamingAnalytics = null;
        }
        // The main activity keeps a stack of open videos: with exactly one entry it is left in
        // place and the player fields are cleared, and with more than one the top entry is popped.
        if(((ADMainActivity)MDCamusSDK.getmContext())._pilavideos.size() == 1){
            mPlayer = null;
            mPlayerView = null;
        }else if(((ADMainActivity)MDCamusSDK.getmContext())._pilavideos.size() >0){
            ((ADMainActivity)MDCamusSDK.getmContext())._pilavideos.pop();
        }

        super.onDestroy();
    }
    /**
     * Runs the same teardown as onDestroy, including the super call.
     */
    public void destroyvideo()
    {
        onDestroy();
    }
    public void playvideo()
    {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }
    public void stopVideo(){
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }
    /**
     * Each call starts a new comScore streaming instance and playback session, replacing any
     * earlier one held in streamingAnalytics.
     */
    public void configComscore()
    {
//      Analytics com.comscore
//      Config Data com.comscore Player
        streamingAnalytics = new StreamingAnalytics();
        streamingAnalytics.createPlaybackSession();
    }

    /*getters*/
    public MediastreamPlayer getmPlayer() {
        return mPlayer;
    }

    /**
     * Builds the comScore content metadata and stores it in mContentMetadata, where onReady hands
     * it to streamingAnalytics.
     */
    public void markVideo(String videoId, Long videoLength, String videoName, Calendar dateTime)
    {

        /*
         * Config datos video
         */
        ContentMetadata.Builder builder = new ContentMetadata.Builder()
                .mediaType((videoLength < 0)?113:((videoLength * 1000) >= (60 * 1000))?112:111)
                .uniqueId(videoId)
                .length(videoLength)
                .publisherName("Grupo Mitevia")
                .dictionaryClassificationC3("Mitevia")
                .dictionaryClassificationC4("APP")
                .dictionaryClassificationC6("*null")
                .stationTitle("Mitevia")
                .programTitle(videoName)
                .genreName("News")
                .dateOfDigitalAiring(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH) + 1, dateTime.get(Calendar.DATE))
                .dateOfTvAiring(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH) + 1, dateTime.get(Calendar.DATE))
                .classifyAsCompleteEpisode(false)
                .carryTvAdvertisementLoad(false);

        mContentMetadata = builder.build();
    }

    /**
     * Returns the media's modification time from its raw JSON, or the current time when the object
     * is not a media item, has no JSON, or the value cannot be parsed.
     */
    private Calendar setfecha(Object cardObject)
    {
        Calendar fechaReferencia = GregorianCalendar.getInstance();

        if (cardObject instanceof MDCamusMedia) {
            MDCamusMedia card = (MDCamusMedia) cardObject;
            if (card.getmJsonRaw() != null) {
                // optString gives "" for a missing key, which fails to parse, so fechaReferencia
                // keeps the current time it was created with.
                String fecha = card.getmJsonRaw().optString("fechaModificacion");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
                try {
                    fechaReferencia.setTime(sdf.parse(fecha));
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return fechaReferencia;
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView and nulls the field; the live-id callback in onCreateView relies on
        // that null check.
        super.onDestroyView();
        mPlayerYT_webview.destroy();
        mPlayerYT_webview = null;
    }

    private void retargetlyTV(String screenTracking){
        Map<String, Object> retargetlyData = new HashMap();

        // Falls back to "En Vivo" when there is no media or its title is null or empty.
        retargetlyData.put ("mitevia.tv.title", (mMediaNoticia != null && mMediaNoticia.getmMediaTitle() != null && !mMediaNoticia.getmMediaTitle().isEmpty())
                ? mMediaNoticia.getmMediaTitle() : "En Vivo");
        // The create date is split on "-". A value of the form year-month-day followed by a time
        // gives three parts, and the day is taken from the first two characters of the third part.
        // A null date gives one part, so all three fields become "NA".
        String [] date = (mMediaNoticia == null || mMediaNoticia.getmCreateDate() == null) ? new String []{"[0]"}:
                mMediaNoticia.getmCreateDate().split("-");
        // Day needs three parts, but month and year need only two, so a two-part value sends month
        // and year with day "NA".
        retargetlyData.put ("mitevia.tv.date.day", date.length <= 2 ? "NA": date[2].substring(0, 2).replace(" ", ""));
        retargetlyData.put ("mitevia.tv.date.month",date.length <= 1 ? "NA": date[1]);
        retargetlyData.put ("mitevia.tv.date.year",date.length <= 1 ? "NA": date[0]);
        // The section text is rewritten in two passes. "mdAppVideos" stays "Videos".
        // "mdAppNoticias" becomes "Mitevia Noticias". A null section is sent as "".
        retargetlyData.put ("mitevia.tv.section", (screenTracking == null)? "":
                (screenTracking.replace( "mdAppVideo", (screenTracking.contains("Videos")? "Video":""))
                        .replace( "mdApp", (screenTracking.contains("Video")? "":"Mitevia ")))
        );
        RetargetlyUtils.callCustomEvent(retargetlyData);
    }

    /**
     * Dereferences mMediaNoticia without a check, so it may only be called while a media item is
     * set; the date fields follow the same split rules as retargetlyTV.
     */
    private void retargetlyNewsInformation(){
        Map<String, Object> retargetlyData = new HashMap();

        retargetlyData.put ("article.title", (mMediaNoticia.getmMediaTitle() != null && !mMediaNoticia.getmMediaTitle().isEmpty())
                ? mMediaNoticia.getmMediaTitle() : "En Vivo");
        retargetlyData.put ("article.author",  "NA");
        retargetlyData.put ("article.format", (mMediaNoticia.getmFileType() != null && !mMediaNoticia.getmFileType().toString().isEmpty())
                ? mMediaNoticia.getmFileType().toString() : "NA");
        retargetlyData.put ("article.editor", "NA");
        String [] date = mMediaNoticia.getmCreateDate() == null ? new String []{"[0]"}:
                mMediaNoticia.getmCreateDate().split("-");
        retargetlyData.put ("article.date.day", date.length <= 2 ? "NA": date[2].substring(0, 2).replace(" ", ""));
        retargetlyData.put ("article.date.month",date.length <= 1 ? "NA": date[1]);
        retargetlyData.put ("article.date.year",date.length <= 1 ? "NA": date[0]);
        retargetlyData.put ("article.comment",  "false");
        RetargetlyUtils.callCustomEvent(retargetlyData);
    }
}
