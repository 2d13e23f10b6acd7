package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.mitevia.mitevia.menu.ADMultimedia;

/**
 * A video shown over the whole screen. Starting it pauses the app's other players
 * (ADMultimedia), as ADVideoView does for inline videos.
 */
public class ADVideoViewFullScreen extends VideoView {

    public ADVideoViewFullScreen(Context context) {
        super(context);
    }

    public ADVideoViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        ADMultimedia.asignaPlayer(this);
        super.start();
    }
}
