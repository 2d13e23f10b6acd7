/*
 * Shows one story's modules as full-screen swipeable pages, with a line indicator, a close button
 * and a share button. The story comes from the "objeto" parcelable argument into the inherited
 * _noticia. onCreateView binds the views and applies setSize, and onViewCreated then builds the
 * adapter through setStories. setSize runs again on every configuration change and reuses
 * mAdapterStories, once it is set, to recompute the indicator segment width.
 */
package com.mitevia.mitevia.fragments.movil.materialdesign;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.details.MDFragDetalleBase;
import com.mitevia.mitevia.fragments.movil.materialdesign.collections.adapters.MDAdapterStories;
import com.mitevia.mitevia.utilities.MacGyver;
import com.mitevia.mitevia.viewpagerindicator.LinePageIndicator;

public class MDStoriesViewPager extends MDFragDetalleBase {

    protected ViewPager                 mViewPager;
    protected MDAdapterStories          mAdapterStories;
    protected ImageView                 mImgClose;
    protected ImageView                 mImgShare;
    protected LinePageIndicator         mLinePgInd;
    protected ConstraintLayout          mConstraint;
    /**
     * Pixel height shared by setSize and setStories. The page-change listener passes whichever
     * value was written last to animatedText.
     */
    protected Integer height;


    @Override
    public void recoverBundleData() {
        super.recoverBundleData();
        Bundle mBundle = getArguments();

        if(mBundle != null){

            // With no arguments nothing is assigned, and onViewCreated builds no pages unless
            // _noticia was already set.
            _noticia = mBundle.getParcelable("objeto");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup mView = (ViewGroup) inflater.inflate(R.layout.pager_stories, container, false);
        mConstraint = mView.findViewById(R.id.constraintView);
        mViewPager = mView.findViewById(R.id.storiesPager);
        mImgClose = mView.findViewById(R.id.imgClose);
        mImgClose.setOnClickListener(this);
        mImgShare = mView.findViewById(R.id.imgShare);
        mImgShare.setOnClickListener(this);
        mLinePgInd = mView.findViewById(R.id.linePageIndicator);
        // No adapter exists yet, so only paddings are applied here. The indicator's line width
        // comes later, in setStories.
        setSize();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(_noticia != null)
            setStories(_noticia);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    /**
     * Layout tuning for tablets only. Portrait gets vertical padding of a tenth of the height and
     * indicator insets of a seventh of the width; landscape gets a seventh and a fifth. For
     * example, a 1600x2560 portrait tablet pads 256px top and bottom and insets the indicator
     * 228px on each side. On phones only height is refreshed.
     */
    public void setSize(){
        height = getResources().getDisplayMetrics().heightPixels;
        if(MDCamusSDK.isTablet()) {
            int rotation;
            if(getContext() != null)
                rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            else
                // Not a real rotation; without a context the landscape layout is used
                rotation = 4;
            Integer width = getResources().getDisplayMetrics().widthPixels;
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if(mConstraint != null)
                    mConstraint.setPadding(0, height / 10, 0, height / 10);
                mLinePgInd.setPadding(width / 7, 0,width / 7, 32);
            } else {
                if(mConstraint != null)
                    mConstraint.setPadding(0, height / 7, 0, height / 7);
                mLinePgInd.setPadding(width / 5, 0, width / 5, 32);
            }
            // Float division by the page count plus one: 12 pages on a 1600px width give segments
            // of about 123px. Before setStories the adapter is null and the width is left
            // unchanged.
            if(mAdapterStories != null)
                mLinePgInd.setLineWidth(width / (mAdapterStories.getCount() + 1f));
        }
    }

    public void setStories(MDCamusContent noticia){
        // Reads the display height from WindowManager instead of the resource metrics used in
        // setSize. getContext() is dereferenced without a check, so the fragment must be attached.
        height = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        if(noticia != null) {
            // The adapter keeps this height for the first page's entrance animation.
            mAdapterStories = new MDAdapterStories(noticia, noticia.getmBottom(), height);
            mViewPager.setAdapter(mAdapterStories);
            mViewPager.setOffscreenPageLimit(0);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // animatedText acts on the selected page's views, which setPrimaryItem holds.
                    mAdapterStories.animatedText(height);
                }
            });

            final float density = getResources().getDisplayMetrics().density;
            final float screenWidth = getResources().getDisplayMetrics().widthPixels;
            mLinePgInd.setViewPager(mViewPager);
            // The stroke is 5 density units on tablets and 2 on phones. At density 2 that is 10px
            // or 4px.
            mLinePgInd.setStrokeWidth(density * (MDCamusSDK.isTablet() ? 5f : 2f));
            // getCount includes the inserted ad pages, so nine modules become twelve pages, and a
            // 1080px screen gives segments of 1080/13 ≈ 83px.
            mLinePgInd.setLineWidth(screenWidth / (mAdapterStories.getCount() + 1));
            mLinePgInd.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.blanco));
            mLinePgInd.setUnselectedColor(ContextCompat.getColor(getActivity(), R.color.grisOscuro));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Both images registered this fragment as their listener in onCreateView, so the clicked
        // view is matched by identity.
        if (view == mImgClose){
            getActivity().onBackPressed();
        }else if (view == mImgShare){
            // Builds the shared link from the story's slug; this relies on _noticia being set.
            MacGyver.share("https://www.mitevia.com" + _noticia.getmSlug(), "Mitevia");
        }
    }

}
