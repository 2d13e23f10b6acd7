package com.mitevia.mitevia.utilities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns pages like paper. Pages are drawn in order, so of two neighbours the right one lies on
 * top: both are held in place and the right one curls (see PageCurl) by how far it is from the
 * centre, uncovering the left one. Pages that are not PageCurl just slide.
 */
public class PageCurlTransform implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (!(page instanceof PageCurl)) {
            return;
        }
        boolean turning = position > -1 && position < 1;
        page.setTranslationX(turning ? -position * page.getWidth() : 0);
        ((PageCurl) page).setCurlFactor(position > 0 && position < 1 ? position : 0);
    }
}
