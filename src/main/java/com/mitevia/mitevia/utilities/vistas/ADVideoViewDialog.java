package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-screen video of ADDialog, with ADCustomMediaControllerDialog as its controls. It shows
 * the logo overlay (onDrawLogoMiteviaDialog(false)) when the video ends.
 */
public class ADVideoViewDialog extends ADVideoViewFullScreen {

    private final ADCustomMediaControllerDialog mController;

    public ADVideoViewDialog(Context context) {
        this(context, null);
    }

    public ADVideoViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mController = new ADCustomMediaControllerDialog(context);
        setMediaController(mController);
        setOnCompletionListener(mp -> mController.drawLogo(false));
    }

    public void setListenerLogo(ADCustomMediaControllerDialog.OnDrawLogoMiteviaDialog listener) {
        mController.setListenerLogo(listener);
    }

    public void setDialog(ADCustomMediaControllerDialog.ADCierraDialog listener) {
        mController.setCierraDialog(listener);
    }

    /**
     * Continues from where the inline player was (progreso of max, in ms); a video that had
     * reached its end starts over.
     */
    public void setProgreso(int progreso, int max) {
        seekTo(progreso < max ? progreso : 0);
    }

    public void hideController() {
        mController.hide();
    }
}
