package com.mitevia.mitevia.pdfviewpager.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * Base class for a View Pager for a PDF for display items
 * messages from the local device.
 */
public class PDFViewPager extends ViewPager {
    /**
     * Kept because init runs from the constructor and subclasses read it there.
     */
    protected Context context;

    /**
     * Constructor that builds a PDFViewPager from code for the given pdf path.
     *
     * @param context The Context the view is running int, through which it can
     *        access the current theme, resources, etc.
     * @param pdfPath is the complete path to a pdf.
     *
     */
    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        this.context = context;
        init(pdfPath);
    }

    /**
     * Constructor that is called when inflating a PDFViewPager from XML. This is called
     * when a PDFViewPager is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running int, through which it can
     *        access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * 
     */
    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    protected void init(String pdfPath) {
        initAdapter(context, pdfPath);
    }

    /**
     * This method should be called by the PDFViewPager constructor if the
     * PDFViewPager was inflated from XML.
     *
     * @param attrs The attributes of the XML tag that is inflating the view.
     *              Retrieves the pdf path from them.
     */
    protected void init(AttributeSet attrs) {
        // The layout editor gets a placeholder image instead of rendering a PDF.
        if (isInEditMode()) {
            setBackgroundResource(R.drawable.flaticon_pdf_dummy);

            return;
        }

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PDFViewPager);
            // Index 0 of the PDFViewPager styleable is the local path. Index 1 (URL) and index 2
            // (scale) are read by the sibling classes.
            String pdfPath = typedArray.getString(0);
            // A missing or empty path leaves the pager without an adapter.
            if (pdfPath != null && pdfPath.length() > 0) {
                initAdapter(context, pdfPath);
            }

            // The TypedArray must not be read after recycle.
            typedArray.recycle();
        }
    }

    protected void initAdapter(Context context, String pdfPath) {
        // Runs during construction, so the offscreen size is whatever limit the ViewPager has at
        // that point.
        setAdapter(new PDFPagerAdapter.Builder(context)
                .setPdfPath(pdfPath)
                .setOffScreenSize(getOffscreenPageLimit())
                .create());
    }


    /**
     * An IllegalArgumentException from the base class is logged and treated as "not intercepted",
     * so the touch goes to the page instead of crashing.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }
}
