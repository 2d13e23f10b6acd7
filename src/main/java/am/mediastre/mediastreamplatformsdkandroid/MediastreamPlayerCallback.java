/*
 * Listener for player events: playback state, next and previous, fullscreen changes, new sources,
 * mini-player config changes, ad playback, Cast availability and each Cast session stage, plus
 * JSON payloads for errors and the current live-audio song. The interface has no default methods,
 * so an implementation must define every one, even as an empty body.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import org.json.JSONObject;

/**
 * Player events, delivered to every callback added through MediastreamPlayer.addPlayerCallback.
 */
public interface MediastreamPlayerCallback {

    void onPlay();

    void onPause();

    void onReady();

    void onEnd();

    void onBuffering();

    /**
     * Carries the error as text; the structured error payloads arrive through onPlaybackErrors and
     * onEmbedErrors.
     */
    void onError(String error);

    void onNext();

    void onPrevious();

    void onFullscreen();

    void offFullscreen();

    void onNewSourceAdded();

    void onLocalSourceAdded();

    /**
     * Receives the values that the mini-player notification should now show.
     */
    void onConfigChange(MediastreamMiniPlayerConfig config);

    void onAdPlay();

    void onAdPause();

    void onAdLoaded();

    void onAdResume();

    void onAdEnded();

    void onAdError();

    void onAdBuffering();

    void onCastAvailable(Boolean isCastAvailable);

    void onCastSessionStarting();

    void onCastSessionStarted();

    void onCastSessionStartFailed();

    void onCastSessionEnding();

    void onCastSessionEnded();

    void onCastSessionResuming();

    void onCastSessionResumed();

    void onCastSessionResumeFailed();

    void onCastSessionSuspended();

    void onPlaybackErrors(JSONObject errors);

    void onEmbedErrors(JSONObject errors);

    void onLiveAudioCurrentSongChanged(JSONObject trackData);
}
