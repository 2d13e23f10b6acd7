/*
 * Measures as a 4:3 image view: the width comes from the normal measure pass and the height is
 * recomputed from it, ignoring the height spec; on detach the background drawable is dropped.
 */
package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ADImageView43 extends AppCompatImageView {

    public ADImageView43(Context context) {
        super(context);
    }

    public ADImageView43(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADImageView43(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer division comes first, so a 1000 px width yields 250 * 3 = 750 px of height.
        int height = (width / 4) * 3;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setBackground(null);
        setBackgroundDrawable(null);
    }
}
