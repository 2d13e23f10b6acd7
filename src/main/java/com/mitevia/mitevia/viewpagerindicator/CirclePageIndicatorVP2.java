/*
 * Draws a row or column of equal circles, one per page of the attached ViewPager2's adapter, with
 * a filled circle that slides between them as the pager scrolls. setViewPager2 registers a
 * callback whose onPageScrolled stores the page and its fractional offset and then invalidates,
 * and onDraw reads both to place the fill. onMeasure and onDraw share one spacing rule: each
 * circle spans two radii with one radius between neighbours, so centres are three radii apart.
 * Every setter requests a redraw, and setRadius and setOrientation also request a layout.
 */
package com.mitevia.mitevia.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * One circle per page of a ViewPager2, the current page's filled and following the swipe. The
 * circles are set in a row, or in a column with setOrientation(LinearLayout.VERTICAL), centred.
 */
public class CirclePageIndicatorVP2 extends View {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels, 3 dp by default; it also sets the spacing, since centres are 3 * mRadius
     * apart.
     */
    private float mRadius;
    private int mOrientation = LinearLayout.HORIZONTAL;
    private ViewPager2 mViewPager;
    /**
     * Page index and fraction (0 to 1) past it from the last scroll; the fill sits at
     * (mCurrentPage + mPageOffset) centre spacings, e.g. page 1 at 0.5 lies halfway between the
     * second and third circles.
     */
    private int mCurrentPage;
    private float mPageOffset;

    /**
     * Only onPageScrolled is overridden, so the fill follows the swipe continuously rather than
     * jumping when a page is selected.
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPage = position;
            mPageOffset = positionOffset;
            invalidate();
        }
    };

    public CirclePageIndicatorVP2(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorVP2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are in dp: radius 3 dp and stroke 1 dp, e.g. 9 px and 3 px at density 3. The
        // stroke starts transparent, so only the page colour shows until setStrokeColor is called.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintPage.setColor(Color.LTGRAY);
        mPaintFill.setColor(Color.WHITE);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.TRANSPARENT);
        mPaintStroke.setStrokeWidth(density);
    }

    /**
     * Moves the callback off any previous pager so only one pager drives the indicator. viewPager
     * must not be null because its current item is read. The offset resets so the fill starts
     * exactly on the current circle.
     */
    public void setViewPager2(ViewPager2 viewPager) {
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mCallback);
        }
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        mPageOffset = 0;
        viewPager.registerOnPageChangeCallback(mCallback);
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setPageColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaintStroke.setStrokeWidth(width);
        invalidate();
    }

    /** LinearLayout.HORIZONTAL or LinearLayout.VERTICAL. */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
        invalidate();
    }

    /**
     * Zero without a pager or adapter, so onDraw draws nothing and onMeasure sizes only the stroke
     * margins.
     */
    private int getCount() {
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getItemCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Length along the line is count*2r + (count-1)*r plus one stroke width at each end, e.g.
        // 4 pages at r = 9 and stroke 3 give 72 + 27 + 6 = 105 px; across is one diameter plus the
        // same two strokes.
        int count = getCount();
        // Circles are 2 radii wide with one radius between them.
        int along = (int) Math.ceil(count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 2 * mPaintStroke.getStrokeWidth());
        int across = (int) Math.ceil(2 * mRadius + 2 * mPaintStroke.getStrokeWidth());
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        // resolveSize lets the parent's spec override or cap the wanted size; orientation decides
        // which dimension gets the along size, and padding is added to both.
        setMeasuredDimension(
                resolveSize((horizontal ? along : across) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((horizontal ? across : along) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        float length = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
        float breadth = horizontal ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        // First centre: from the first circle's edge to the last one's the circles span (3*count -
        // 1)*r, so half the leftover length is added to the leading padding, then one radius. E.g.
        // length 300, 4 pages, r 9: span 99, start = padding + 100.5 + 9.
        float start = (horizontal ? getPaddingLeft() : getPaddingTop()) + (length - (3 * count - 1) * mRadius) / 2 + mRadius;
        float middle = (horizontal ? getPaddingTop() : getPaddingLeft()) + breadth / 2;
        for (int i = 0; i < count; i++) {
            // Each circle is painted with the page colour, then outlined on top with the stroke
            // paint.
            drawCircle(canvas, horizontal, start + i * 3 * mRadius, middle, mPaintPage);
            drawCircle(canvas, horizontal, start + i * 3 * mRadius, middle, mPaintStroke);
        }
        // The fill is drawn last so it covers the page circle beneath it; mid-swipe it lands
        // between two circles.
        drawCircle(canvas, horizontal, start + (mCurrentPage + mPageOffset) * 3 * mRadius, middle, mPaintFill);
    }

    private void drawCircle(Canvas canvas, boolean horizontal, float along, float across, Paint paint) {
        // Maps an along/across pair to x/y so the same layout code serves both orientations.
        canvas.drawCircle(horizontal ? along : across, horizontal ? across : along, mRadius, paint);
    }
}
