/*
 * setMediaPlayer wraps the player it receives, so that starting and pausing through the controls
 * also calls drawLogo. It keeps the unwrapped player so the back key can read the position
 * reached. Both listeners are optional: without the logo listener drawLogo does nothing, and
 * without the close listener the back key gets MediaController's usual handling.
 */
package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * The controls of ADVideoViewDialog. Pausing from the controls asks for the logo overlay
 * (onDrawLogoMiteviaDialog(false)) and playing hides it (true). The back key, which a
 * MediaController keeps for itself, closes the dialog through ADCierraDialog with the position
 * reached.
 */
public class ADCustomMediaControllerDialog extends MediaController {

    public interface OnDrawLogoMiteviaDialog {
        void onDrawLogoMiteviaDialog(boolean show);
    }

    public interface ADCierraDialog {
        void cierraDialog(int progreso);
    }

    private OnDrawLogoMiteviaDialog mListenerLogo;
    private ADCierraDialog mCierraDialog;
    private MediaPlayerControl mPlayer;

    public ADCustomMediaControllerDialog(Context context) {
        super(context);
    }

    public void setListenerLogo(OnDrawLogoMiteviaDialog listener) {
        mListenerLogo = listener;
    }

    public void setCierraDialog(ADCierraDialog listener) {
        mCierraDialog = listener;
    }

    /**
     * This method is package-private so ADVideoViewDialog can ask for the overlay when the video
     * completes; it does nothing while no logo listener is set.
     */
    void drawLogo(boolean show) {
        if (mListenerLogo != null) mListenerLogo.onDrawLogoMiteviaDialog(show);
    }

    @Override
    public void setMediaPlayer(final MediaPlayerControl player) {
        // The unwrapped player is kept so that closing reads the position straight from it.
        mPlayer = player;
        // Only start and pause add behaviour; every other method passes straight through to the
        // given player.
        super.setMediaPlayer(new MediaPlayerControl() {
            @Override public void start() { player.start(); drawLogo(true); }
            @Override public void pause() { player.pause(); drawLogo(false); }
            @Override public int getDuration() { return player.getDuration(); }
            @Override public int getCurrentPosition() { return player.getCurrentPosition(); }
            @Override public void seekTo(int pos) { player.seekTo(pos); }
            @Override public boolean isPlaying() { return player.isPlaying(); }
            @Override public int getBufferPercentage() { return player.getBufferPercentage(); }
            @Override public boolean canPause() { return player.canPause(); }
            @Override public boolean canSeekBackward() { return player.canSeekBackward(); }
            @Override public boolean canSeekForward() { return player.canSeekForward(); }
            @Override public int getAudioSessionId() { return player.getAudioSessionId(); }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is taken over only once a close listener is set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mCierraDialog != null) {
            // The dialog closes only on key release, but true is returned for the press as well,
            // so neither half reaches the default back handling. For example, a press is
            // swallowed, then its release hides the controls and closes the dialog with, say,
            // 12500 ms.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
                // The position is 0 when setMediaPlayer has not been called.
                mCierraDialog.cierraDialog(mPlayer != null ? mPlayer.getCurrentPosition() : 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
