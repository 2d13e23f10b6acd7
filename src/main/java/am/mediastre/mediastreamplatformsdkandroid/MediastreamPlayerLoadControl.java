package am.mediastre.mediastreamplatformsdkandroid;

import com.google.android.exoplayer2.DefaultLoadControl;

/**
 * The buffering rules of the player: ExoPlayer's default buffer sizes and durations.
 */
public class MediastreamPlayerLoadControl extends DefaultLoadControl {

    public MediastreamPlayerLoadControl() {
        super();
    }
}
