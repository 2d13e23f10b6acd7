/*
 * Web view whose touch handling can ask its parents not to intercept gestures, which lets it keep
 * scrolls inside a scrolling container when enabled.
 */
package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mitevia.mitevia.utilities.MDWebView;

public class ADScrollWebView extends MDWebView {

    public ADScrollWebView(Context context) {
        super(context);
    }

    public ADScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reapplied on each touch event, so a change made through scrollEnabled takes effect from
        // the next event; false leaves ancestors free to intercept.
        requestDisallowInterceptTouchEvent(mScrollEnabled);
        return super.onTouchEvent(ev);
    }

    private boolean mScrollEnabled = false;

    public void scrollEnabled(boolean _bool) {
        mScrollEnabled = _bool;
    }

}
