package com.mitevia.mitevia.pdfviewpager.library.subscaleview;

import android.graphics.PointF;

/**
 * Default state implementation of {@see OnStateChangedListener} which
 * does nothing on all it's events.
 */
public class DefaultOnStateChangedListener implements OnStateChangedListener {
    /**
     * Both callbacks are empty, so a subclass overrides only the event it needs.
     */
    @Override
    public void onCenterChanged(PointF newCenter, int origin) {
    }

    @Override
    public void onScaleChanged(float newScale, int origin) {
    }
}
