/*
 * An image view that keeps the width its parent measures and forces the height to three quarters
 * of it, giving a 4:3 box, and that clears its background when it leaves the window.
 */
package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ADImageView extends AppCompatImageView {

    public ADImageView(Context context) {
        super(context);
    }

    public ADImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Dividing before multiplying rounds down: a width of 1081 gives 1081 / 4 = 270, then 810.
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
