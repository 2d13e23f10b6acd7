/*
 * Shows an e-paper's PDF file as a swipeable pager of pages. The paper comes in as a Parcelable
 * under the "ePaper" argument key, read in onCreate. onViewCreated builds a pager adapter from the
 * paper's file name. onDestroy closes that adapter. Without that argument the pager is left with
 * no adapter.
 */
package com.mitevia.mitevia.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;
import com.mitevia.mitevia.utilities.PageCurlTransform;
import com.mitevia.mitevia.utilities.mdpdfviewpager.MDPDFPagerAdapter;
import com.mitevia.mitevia.utilities.mdpdfviewpager.MDPDFViewPager;

public class MDPDFRender extends Fragment
{

    private MDPDFPagerAdapter  mAdapter;
    private MDPDFViewPager mPDFViewPager;
    private ADEPaper mEpaper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are optional; when absent mEpaper stays null and onViewCreated skips the
        // adapter setup entirely.
        if (getArguments() != null)
        {
            mEpaper = getArguments().getParcelable("ePaper");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pdf_render_basic, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mPDFViewPager = view.findViewById(R.id.pdfViewPager);
        // With clipping off and 10 px side padding, the edges of neighbouring pages can draw
        // inside the padding area.
        mPDFViewPager.setClipToPadding(false);
        mPDFViewPager.setPadding(10, 0, 10, 0);

        if (mEpaper != null)
        {
            // onViewCreated can run again on the same fragment instance when its view is
            // recreated, so the earlier adapter is closed before a new one replaces it.
            if (mAdapter != null)
            {
                mAdapter.close();
            }
            mAdapter = new MDPDFPagerAdapter(getActivity(), mEpaper.getFileName());
            mPDFViewPager.setAdapter(mAdapter);

            // The curl page transform is only applied on non-tablet devices; tablets get the
            // pager's default page change.
            if (!MDCamusSDK.isTablet())
            {
                mPDFViewPager.setPageTransformer(false, new PageCurlTransform());
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Null check keeps this safe when no paper was given, and clearing the field avoids
        // closing the same adapter twice.
        if (mAdapter != null)
        {
            mAdapter.close();
            mAdapter = null;
        }
    }

}
