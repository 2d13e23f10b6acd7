package com.mitevia.mitevia.pdfviewpager.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * Base class for a View Pager for a PDF for display items
 * messages from the local device with zoom feature.
 */
public class PDFViewPagerZoom extends PDFViewPager {

    /**
     * Constructor that builds a PDFViewPagerZoom from code for the given pdf path.
     *
     * @param context The Context the view is running int, through which it can
     *        access the current theme, resources, etc.
     * @param pdfPath is the complete path to a pdf.
     *
     */
    public PDFViewPagerZoom(Context context, String pdfPath) {
        // The base constructor calls init(pdfPath), which dispatches to the initAdapter override
        // here.
        super(context, pdfPath);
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
    public PDFViewPagerZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAdapter(Context context, String pdfPath) {
        // No scale is set on this path, so the builder's default scale applies.
        setAdapter(new PDFPagerAdapter.Builder(context)
                .setPdfPath(pdfPath)
                .setOffScreenSize(getOffscreenPageLimit())
                .create());
    }

    /**
     * This method should be called by the PDFViewPagerZoom constructor if the
     * PDFViewPagerZoom was inflated from XML.
     *
     * @param attrs The attributes of the XML tag that is inflating the view.
     * Retrieves the pdf path and the initial scale from them.
     */
    @Override
    protected void init(AttributeSet attrs) {
        // Runs from the base constructor, where context is already set.
        if (isInEditMode()) {
            setBackgroundResource(R.drawable.flaticon_pdf_dummy);

            return;
        }

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PDFViewPager);
            String pdfPath = typedArray.getString(0);
            // Index 2 is the initial scale. It defaults to 1 when the attribute is absent.
            float scale = typedArray.getFloat(2, 1);

            if (pdfPath != null && pdfPath.length() > 0) {
                // The adapter is built here rather than through initAdapter so the XML scale can
                // be passed in.
                setAdapter(new PDFPagerAdapter.Builder(context)
                        .setPdfPath(pdfPath)
                        .setScale(scale)
                        .setOffScreenSize(getOffscreenPageLimit())
                        .create());
            }

            typedArray.recycle();
        }
    }

    /**
     * Same guard as the base class; an IllegalArgumentException from ViewPager means "not
     * intercepted".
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
