/*
 * A WebView that decides on each touch whether its parent may intercept, by the touch's distance
 * from the bottom edge, with thresholds that differ for tablets and detail mode.
 */
package com.mitevia.mitevia.utilities

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private var isDetail: Boolean = false

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // Reaching the vertical scroll edge, or any over-scroll in detail mode, gives the gesture
        // back to the parent.
        if (clampedY || isDetail) {
            requestDisallowInterceptTouchEvent(false)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.findPointerIndex(0) == -1) {
            return super.onTouchEvent(event)
        }

        Log.d("scroll y:",(height - event!!.y).toString())
        // For a phone not in detail mode, with height 1000 and touch y 300, 700 > 580, so the
        // parent is blocked.
        if (event!!.pointerCount >= -1 && (height-event.y) > if (MDCamusSDK.isTablet()) { if(isDetail) height / 2 else 150 } else { if(isDetail) 0 else 580 }) {
            requestDisallowInterceptTouchEvent(true)
        } else {
            requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(event)
    }

    fun setAsDetail(isDetail: Boolean) {
        this.isDetail = isDetail
    }

    fun scrollEnabled(scrollEnable: Boolean) {
        requestDisallowInterceptTouchEvent(scrollEnable)
    }
}
