package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds an image that two fingers zoom (up to 4x) and one finger then pans. Taps still reach the
 * image; while zoomed in, the pager around it doesn't take the drags.
 */
public class ADZoomView extends FrameLayout {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private float mScale = 1f;
    private float mLastX, mLastY;

    public ADZoomView(Context context) {
        this(context, null);
    }

    public ADZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                panBy(0, 0);
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f || ev.getPointerCount() > 1);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mLastY = ev.getY();
        }
        return ev.getPointerCount() > 1 || (mScale > 1f && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getX() - mLastX, ev.getY() - mLastY) > mTouchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
            panBy(ev.getX() - mLastX, ev.getY() - mLastY);
        }
        // A finger lifted or added moves the reference point to the one that stays.
        int index = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 ? 1 : 0;
        mLastX = ev.getX(index);
        mLastY = ev.getY(index);
        return true;
    }

    /** Scales the content and moves it by (dx, dy), keeping it over the whole view. */
    private void panBy(float dx, float dy) {
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        float maxX = (mScale - 1f) * content.getWidth() / 2;
        float maxY = (mScale - 1f) * content.getHeight() / 2;
        content.setScaleX(mScale);
        content.setScaleY(mScale);
        content.setTranslationX(Math.max(-maxX, Math.min(maxX, content.getTranslationX() + dx)));
        content.setTranslationY(Math.max(-maxY, Math.min(maxY, content.getTranslationY() + dy)));
    }
}
