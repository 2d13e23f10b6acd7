package com.mitevia.mitevia.utilities.mdpdfviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.mitevia.mitevia.pdfviewpager.library.PDFViewPager;

/**
 * The pager of a downloaded edition. It is laid out without a PDF path; MDPDFRender gives it an
 * MDPDFPagerAdapter for the edition's file.
 */
public class MDPDFViewPager extends PDFViewPager {

    public MDPDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
