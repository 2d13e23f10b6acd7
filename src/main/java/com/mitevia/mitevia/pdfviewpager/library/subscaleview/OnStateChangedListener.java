package com.mitevia.mitevia.pdfviewpager.library.subscaleview;

import android.graphics.PointF;

/**
 * An event listener for scale and center changes.
 */
public interface OnStateChangedListener {

    /**
     * Called when the scale changes.
     */
    void onScaleChanged(float newScale, int origin);

    /**
     * Called when the scale center changes.
     */
    void onCenterChanged(PointF newCenter, int origin);

}
