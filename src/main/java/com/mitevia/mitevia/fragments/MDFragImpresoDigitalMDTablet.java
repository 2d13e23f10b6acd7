/*
 * Tablet version of the print-edition screen. It inflates the tablet layout and binds its views
 * into fields of the parent class, with this fragment handling the clicks. It tints both progress
 * bars red. On each orientation it moves four guidelines that split the screen between the
 * newspaper cover and the supplements list. For each orientation it also rebuilds the supplements
 * RecyclerView with a new layout manager and adapter, running again on every configuration change.
 */
package com.mitevia.mitevia.fragments;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.ADAdapterSupplements;
import com.mitevia.mitevia.fragments.details.MDFragImpresoDigitalMD;
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper;

public class MDFragImpresoDigitalMDTablet extends MDFragImpresoDigitalMD {

    /**
     * These four guidelines are found in onCreateView and moved in needsToreDrawForOrientation, so
     * that method needs the view to exist first.
     */
    private Guideline limitNewspaper;
    private Guideline limitSupplement;
    private Guideline limitBottom;
    private Guideline limitTop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup collectionRowContainer, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_adimpresodigital_tablet, collectionRowContainer, false);

        // Sets the base class's mContext, which getGridLayoutManager needs to return a manager
        // instead of null.
        mContext = view.getContext();

        mRecyclerSupplements = (RecyclerView)view.findViewById(R.id.recyclerViewImpresoDigital);
        mImageImpreso = (ImageView)view.findViewById(R.id.imageImpreso);
        mImgEpaperBackground = (ImageView)view.findViewById(R.id.imgBackgroundEpaper);
        mImageDownload = (ADImageViewDownloadEPaper)view.findViewById(R.id.imageDownload);
        mImageCancel = (ImageView)view.findViewById(R.id.imageCancel);
        mProgressDownload = (ProgressBar)view.findViewById(R.id.progressDownload);
        mProgressWaiting = (ProgressBar)view.findViewById(R.id.progressWaiting);
        mTxtSuplementos = (TextView)view.findViewById(R.id.textSuplementos);

        // The download, cover and cancel taps all go to this fragment as the click listener.
        mImageDownload.setOnClickListener(this);
        mImageImpreso.setOnClickListener(this);
        mImageCancel.setOnClickListener(this);

        // SRC_IN replaces the drawable colours with the app red: the determinate bar shows
        // download progress and the indeterminate one shows waiting.
        mProgressDownload.getProgressDrawable().setColorFilter(ContextCompat.getColor(MDCamusSDK.getmContext(), R.color.rojoMiteviaND), PorterDuff.Mode.SRC_IN);
        mProgressWaiting.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MDCamusSDK.getmContext(), R.color.rojoMiteviaND), PorterDuff.Mode.SRC_IN);

        limitNewspaper = (Guideline)view.findViewById(R.id.limitNewspaper);
        limitSupplement = (Guideline)view.findViewById(R.id.limitSupplement);
        limitBottom = (Guideline)view.findViewById(R.id.limitBottom);
        limitTop = (Guideline)view.findViewById(R.id.limitTop);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds the publications under "publications" after the parent has written its own state.
        outState.putParcelable("publications",mPublications);
    }

    @Override
    protected void recoverBundleData() {
        super.recoverBundleData();
    }

    @Override
    protected void needsToreDrawForOrientation(){
        LinearLayoutManager mLayoutManager ;
        // In landscape the supplements use a vertical three-column grid. The newspaper takes the
        // left 42% and the supplements start at 43%, each using the full height.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mLayoutManager = new GridLayoutManager(MDCamusSDK.getmContext(), 3);
            GridLayoutManager glm = (GridLayoutManager) mLayoutManager;
            glm.setOrientation(RecyclerView.VERTICAL);

            limitNewspaper.setGuidelinePercent(.42f);
            limitBottom.setGuidelinePercent(1);
            limitSupplement.setGuidelinePercent(0.43f);
            limitTop.setGuidelinePercent(0);

        }else{
            // In portrait the supplements scroll horizontally in one row. The newspaper takes the
            // full width of the top 60%, and the supplements take the full width below it.
            mLayoutManager = new LinearLayoutManager(MDCamusSDK.getmContext(), RecyclerView.HORIZONTAL, false);

            limitNewspaper.setGuidelinePercent(1);
            limitBottom.setGuidelinePercent(.6f);
            limitSupplement.setGuidelinePercent(0);
            limitTop.setGuidelinePercent(0.6f);
        }
        mRecyclerSupplements.setLayoutManager(mLayoutManager);
        mRecyclerSupplements.setNestedScrollingEnabled(true);
        // A new adapter is built from mSupplements, and supplement download taps come back to this
        // fragment through onClickDownloadEPaper.
        ADAdapterSupplements nyADAdapterImpresoDigitalMDTabletRecycler = new ADAdapterSupplements(mSupplements);
        nyADAdapterImpresoDigitalMDTabletRecycler.setOnClickDownloadEPaper(this);
        mRecyclerSupplements.setAdapter(nyADAdapterImpresoDigitalMDTabletRecycler);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This only runs when the activity handles the change itself instead of being recreated;
        // the layout and adapter are then rebuilt for the new orientation.
        needsToreDrawForOrientation();
    }
}
