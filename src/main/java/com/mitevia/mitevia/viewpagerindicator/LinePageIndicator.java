/*
 * Draws one horizontal segment per page of the attached ViewPager, centred in the view, with the
 * current page's segment in the selected paint. setViewPager registers a listener whose
 * onPageSelected stores the page and invalidates, so the highlight jumps when a page is selected
 * rather than following the swipe. onMeasure and onDraw share one layout: segments of mLineWidth
 * separated by mGap, with the stroke width setting the height.
 */
package com.mitevia.mitevia.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One short line per page of a ViewPager, in a centred row; the current page's line is drawn in
 * the selected colour.
 */
public class LinePageIndicator extends View {

    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gap between segments, fixed at 4 dp when the view is built; only line width and stroke have
     * setters.
     */
    private final float mGap;
    private float mLineWidth;
    private ViewPager mViewPager;
    private int mCurrentPage;

    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            invalidate();
        }
    };

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mGap = 4 * density;
        mLineWidth = 12 * density;
        mPaintSelected.setColor(Color.WHITE);
        mPaintUnselected.setColor(Color.GRAY);
        // Going through setStrokeWidth gives both paints the same 1 dp default.
        setStrokeWidth(density);
    }

    /**
     * Moves the listener off any previous pager; viewPager must not be null because its current
     * item is read.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mListener);
        }
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(mListener);
        requestLayout();
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        requestLayout();
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaintSelected.setStrokeWidth(strokeWidth);
        mPaintUnselected.setStrokeWidth(strokeWidth);
        requestLayout();
        invalidate();
    }

    public void setSelectedColor(int color) {
        mPaintSelected.setColor(color);
        invalidate();
    }

    public void setUnselectedColor(int color) {
        mPaintUnselected.setColor(color);
        invalidate();
    }

    private int getCount() {
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is count segments plus count-1 gaps, e.g. 3 pages of 36 px with 12 px gaps give
        // 108 + 24 = 132 px; height is the selected paint's stroke, which setStrokeWidth keeps
        // equal to the unselected one.
        int width = (int) Math.ceil(count * mLineWidth + Math.max(0, count - 1) * mGap);
        int height = (int) Math.ceil(mPaintSelected.getStrokeWidth());
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float length = getWidth() - getPaddingLeft() - getPaddingRight();
        // Left end of a row centred in the padded width; with no pages the loop below never runs,
        // so the term from count - 1 = -1 is never used.
        float x = getPaddingLeft() + (length - (count * mLineWidth + (count - 1) * mGap)) / 2;
        // Vertical centre of the content box, where every segment is drawn.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Each step moves by one segment plus one gap; a mCurrentPage outside 0..count-1 leaves
        // every segment unselected.
        for (int i = 0; i < count; i++, x += mLineWidth + mGap) {
            canvas.drawLine(x, y, x + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }
}
