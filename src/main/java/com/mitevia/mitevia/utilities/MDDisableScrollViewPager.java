/*
 * A ViewPager whose swiping can be turned off with setScrollEnable. While disabled it neither
 * intercepts nor handles touches, so the page stays put and touches reach the child views.
 */
package com.mitevia.mitevia.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MDDisableScrollViewPager extends ViewPager
{
    /**
     * Starts enabled, so it acts as a plain ViewPager until setScrollEnable(false) is called.
     */
    private boolean scrollEnable = true;

    public MDDisableScrollViewPager(Context context) {
        super(context);
    }

    public MDDisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean enable)
    {
        scrollEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.scrollEnable ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.scrollEnable ? super.onInterceptTouchEvent(event) : false;
    }
}
