/*
 * Animates a collapsing header when placed directly inside an AppBarLayout. As the bar scrolls,
 * the child with id background moves at half speed, imgAutor shrinks to half size and slides
 * toward its collapsed margins, and txtTitle and txtCredit slide toward theirs. onLayout records
 * these children's laid-out positions as the expanded endpoints and re-applies current offsets.
 * The OnOffsetChangedListener registered in onAttachedToWindow turns the scroll into a 0-to-1
 * collapse fraction and interpolates the offsets. Both paths share one ViewOffsetHelper per child,
 * stored in the child's tag.
 */
package com.mitevia.mitevia.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.R;

public class MDCollapsingImageLayout extends ConstraintLayout {
    /**
     * When true and MDCamusSDK.isTablet() is false, txtCredit collapses to the MAxLine1 top
     * dimension instead of mSubtitleTopCollapsed.
     */
    private Boolean mIsMaxLine1;
    /**
     * When true and MDCamusSDK.isTablet() is false, txtTitle uses the MAxLine2 dimension as its
     * collapsed left position.
     */
    private Boolean mIsMaxLine2;
    private WindowInsetsCompat mLastInsets;
    private OnOffsetChangedListener mOnOffsetChangedListener;
    private static final String TAG = "CollapsingImageLayout";
    /**
     * Expanded positions, captured in onLayout; the listener interpolates from these toward the
     * collapsed dimensions below.
     */
    private int mSectionLeftExpanded;
    private int mSectionTopExpanded;
    private int mImageLeftExpanded;
    private int mImageTopExpanded;
    private int mTitleLeftExpanded;
    private int mTitleTopExpanded;
    private int mCreditLeftExpanded;
    private int mCreditTopExpanded;
    /**
     * Collapsed targets in pixels, read once from dimension resources; field initializers run
     * after the superclass constructor, so getResources() is available.
     */
    private final int mImageLeftCollapsed =  getResources().getDimensionPixelOffset(R.dimen.image_left_margin_collapsed);
    private final int mImageTopCollapsed =   getResources().getDimensionPixelOffset(R.dimen.image_top_margin_collapsed);
    private final int mTitleLeftCollapsed =  getResources().getDimensionPixelOffset(R.dimen.title_left_margin_collapsed);
    /**
     * Title's collapsed left when MDCamusSDK.isTablet() and mIsMaxLine2 are both false.
     */
    private final int mTitleLeftCollapsedc =  getResources().getDimensionPixelOffset(R.dimen.title_left_margin_collapsedc);
    private final int mTitleTopCollapsed =   getResources().getDimensionPixelOffset(R.dimen.title_top_margin_collapsed);
    private final int mSubtitleLeftCollapsed =   getResources().getDimensionPixelOffset(R.dimen.subtitle_left_margin_collapsed);
    private final int mSubtitleTopCollapsed =  getResources().getDimensionPixelOffset(R.dimen.subtitle_top_margin_collapsed);


    public MDCollapsingImageLayout(Context context) {
      this(context, null);

    }

    public MDCollapsingImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDCollapsingImageLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsMaxLine1 = false;
        mIsMaxLine2 = false;

        // Passes the insets through unchanged, consuming none.
        ViewCompat.setOnApplyWindowInsetsListener(this,
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v,
                                                                      WindowInsetsCompat insets) {
                        return insets;
                    }
                });
            }

    /**
     * Caching the helper in the view's tag lets onLayout and the listener share one set of stored
     * offsets per child, so the offsets survive re-layouts.
     */
    private static ViewOffsetHelper getViewOffsetHelper(View view) {
        ViewOffsetHelper offsetHelper =
                (ViewOffsetHelper) view.getTag(R.id.view_offset_helper);
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(view);
            view.setTag(R.id.view_offset_helper, offsetHelper);
        }
        return offsetHelper;
    }

    public void setHeightMaxLine1(Boolean y) {
        this.mIsMaxLine1 = y;
    }

    public void setHeightMaxLine2(Boolean y) {
        this.mIsMaxLine2 = y;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        // Offsets change only when the direct parent is an AppBarLayout; in any other parent the
        // children stay at their laid-out positions.
        if (parent instanceof AppBarLayout) {
            if (mOnOffsetChangedListener == null) {
                mOnOffsetChangedListener = new OnOffsetChangedListener();
            }
            ((AppBarLayout) parent).addOnOffsetChangedListener(mOnOffsetChangedListener);
         }

        ViewCompat.requestApplyInsets(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remove our OnOffsetChangedListener if possible and it exists
        ViewParent parent = getParent();
        // Removing the listener on detach stops the app bar from updating a view that is no longer
        // attached.
        if (mOnOffsetChangedListener != null && parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout puts children back at their constraint positions, dropping earlier
        // offsets; each helper re-applies them below.
        super.onLayout(changed, l, t, r, b);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewOffsetHelper helper = getViewOffsetHelper(child);
            // We need to make sure that the view is positioned correctly within this layout
            if (mLastInsets != null && !ViewCompat.getFitsSystemWindows(child)) {
                if (child.getTop() < mLastInsets.getSystemWindowInsetTop()) {
                    // If the child isn't set to fit system windows but is drawing within the inset
                    // offset it down
                    ViewCompat.offsetTopAndBottom(child, mLastInsets.getSystemWindowInsetTop());
                }
            }

            // Update any helper
            helper.onViewLayout();
            // The four known ids record their position here as the expanded endpoint for the
            // listener; other children only get their offsets re-applied.
            switch (child.getId()) {
                case R.id.imgAutor:
                    mImageLeftExpanded = child.getLeft();
                    mImageTopExpanded = child.getTop();
                    break;
                case R.id.txtSection:
                    mSectionLeftExpanded = child.getLeft();
                    mSectionTopExpanded = child.getTop();
                    break;
                case R.id.txtCredit:
                    mCreditLeftExpanded = child.getLeft();
                    mCreditTopExpanded = child.getTop();
                    break;
                case R.id.txtTitle:
                    mTitleLeftExpanded = child.getLeft();
                    mTitleTopExpanded = child.getTop();
                    break;
            }
        }
    }

    /**
     * Keeps a view displaced from its laid-out position by a stored offset, so the displacement
     * can be restored after every layout pass.
     */
    static class ViewOffsetHelper {
        private final View mView;

        private int mOffsetTop;
        private int mOffsetLeft;

        private int mLayoutTop;
        private int mLayoutLeft;

        public ViewOffsetHelper(View view) {
            mView = view;
        }

        /**
         * Changes translationY by one pixel and back, leaving the view where it was.
         */
        private static void tickleInvalidationFlag(View view) {
            final float y = view.getTranslationY();
            view.setTranslationY(y + 1);
            view.setTranslationY(y);
        }

        public void onViewLayout() {
            // Now grab the intended top
            mLayoutTop = mView.getTop();
            mLayoutLeft = mView.getLeft();

            // And offset it as needed
            updateOffsets();
        }

        private void updateOffsets() {
            // Moves by the gap between the wanted offset and the current displacement. With
            // mLayoutTop 100, getTop() 110 and mOffsetTop 30, it moves by 20, to top 130.
            ViewCompat.offsetTopAndBottom(mView, mOffsetTop - (mView.getTop() - mLayoutTop));
            ViewCompat.offsetLeftAndRight(mView, mOffsetLeft - (mView.getLeft() - mLayoutLeft));
        }

        /**
         * Returns true, and moves the view, only when the offset actually changed.
         */
        public boolean setTopAndBottomOffset(int offset) {
            if (mOffsetTop != offset) {
                mOffsetTop = offset;
                updateOffsets();
                return true;
            }
            return false;
        }

        public boolean setLeftAndRightOffset(int offset) {
            if (mOffsetLeft != offset) {
                mOffsetLeft = offset;
                updateOffsets();
                return true;
            }
            return false;
        }
    }

    class OnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

        @Override
        public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {

            int maxOffset = appBarLayout.getTotalScrollRange();
            // verticalOffset runs from 0 when expanded to minus the total scroll range when
            // collapsed, so the fraction runs from 0 to 1; a range of 400 and an offset of -200
            // give 0.5.
            float mOffsetPercentage = -verticalOffset / (float) maxOffset;


            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                ViewOffsetHelper helper = getViewOffsetHelper(child);

                if (child.getId() == R.id.background) {
                    // An offset of -200 gives a downward shift of 100, so the background drifts up
                    // at half the scroll speed, a parallax effect.
                    helper.setTopAndBottomOffset(Math.round((-verticalOffset) *  0.5f));
                }

                if (child.getId() == R.id.imgAutor) {


                    // Scale goes from 1 when expanded to 0.5 when collapsed; at fraction 0.5 it is
                    // 0.75.
                    float mScaleValue = 1 - (0.5f * mOffsetPercentage);

                    child.setScaleX(mScaleValue);
                    child.setScaleY(mScaleValue);

                    // Interpolates toward the collapsed top and subtracts verticalOffset to cancel
                    // the bar's own scroll. Collapsed 20, expanded 100, fraction 0.5 and offset
                    // -200 give -40 + 200 = 160.
                    int y = (int) ((mImageTopCollapsed-mImageTopExpanded) * mOffsetPercentage)-verticalOffset;
                    int x = (int) ((mImageLeftCollapsed-mImageLeftExpanded) * mOffsetPercentage);



                    // Puts the pivot at the top-left corner, so shrinking keeps the view anchored
                    // at its translated top-left.
                    child.setPivotX(0);
                    child.setPivotY(0);

                    helper.setTopAndBottomOffset(y);
                    helper.setLeftAndRightOffset(x);

                }

                if (child.getId() == R.id.txtTitle) {
                    int maxLineOffset = mIsMaxLine2?getResources().getDimensionPixelOffset(R.dimen.subtitle_top_margin_collapsed_MAxLine2):0;
                    int y = (int)((mTitleTopCollapsed-mTitleTopExpanded) * mOffsetPercentage)-verticalOffset;
                    // When MDCamusSDK.isTablet() is true the target is always mTitleLeftCollapsed;
                    // otherwise it is the MAxLine2 dimension when mIsMaxLine2 is set, and
                    // mTitleLeftCollapsedc when it is not.
                    int x = (int) (((MDCamusSDK.isTablet() ? mTitleLeftCollapsed: (mIsMaxLine2?maxLineOffset:mTitleLeftCollapsedc))-mTitleLeftExpanded) * mOffsetPercentage);

                    helper.setTopAndBottomOffset(y);
                    helper.setLeftAndRightOffset(x);
                }

                if (child.getId() == R.id.txtCredit) {
                    int y = mIsMaxLine1?getResources().getDimensionPixelOffset(R.dimen.subtitle_top_margin_collapsed_MAxLine1):0;
                    // The collapsed top is mSubtitleTopCollapsed when MDCamusSDK.isTablet() is
                    // true or mIsMaxLine1 is false, and the MAxLine1 dimension from the line above
                    // otherwise.
                    y = (int) (((MDCamusSDK.isTablet() || !mIsMaxLine1?mSubtitleTopCollapsed:y)-mCreditTopExpanded) * mOffsetPercentage)-verticalOffset;
                    int x = (int) ((mSubtitleLeftCollapsed-mCreditLeftExpanded) * mOffsetPercentage);

                    helper.setTopAndBottomOffset(y);
                    helper.setLeftAndRightOffset(x);

                }
            }
        }
    }


}
