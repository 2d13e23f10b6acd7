/*
 * A fragment that shows a board of news modules in a vertical RecyclerView, along with a
 * leaderboard ad, pull-to-refresh, a loading overlay and a no-connection panel. Once the view
 * exists, onViewCreated shows loading and calls download. download either renders a board already
 * taken from the arguments, or asks MDCamusSDK for one by menu item, with the answer arriving in
 * onSucces. Every accepted board goes through setfrisoinListado, which may prepend a shared friso
 * module, and then setContenidoListado builds the adapter, list and ad. Refreshes go through
 * updateBoard and return in camusBoardUpdated or camusBoarError, with mdCamusBoard as the state
 * every step reads.
 */
package com.mitevia.mitevia.fragments.collections;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterBaseCamus;
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterHeadlinesCamus;
import com.mitevia.mitevia.fragments.interfaces.MDOnPauseLiveInCollection;

import java.util.ArrayList;

public class MDFragCBaseCamus extends MDFrag implements
        SwipeRefreshLayout.OnRefreshListener,
        MDCamusBoard.MDCamusBoardUpdateListener,
        MDOnPauseLiveInCollection,
        MDCamusSDK.MDCamusResponseListener,
        View.OnClickListener {
    //region Properties
    protected RecyclerView mRecyclerViewNoticias;
    /**
     * Rebuilt from mdCamusBoard each time content is set, and stays null until a board exists.
     */
    protected MDRecyVAdapterBaseCamus mAdapterRecycler;
    /**
     * The board being shown, set from the arguments, from an SDK response or from an update; most
     * methods check it for null first.
     */
    protected MDCamusBoard mdCamusBoard;
    protected LinearLayoutManager mLayoutManager;
    protected TextView mNoResultados;
    protected TextView mTxtNotFound;
    protected NestedScrollView nestedScrollView;
    protected LinearLayout mTopHeader;
    protected ImageView mImgLogo;
    protected FrameLayout mFrameLoading;
    protected TextView mTitleSearch;
    protected SwipeRefreshLayout mSwipeRefresh;
    /**
     * Module list of the current board, as handed to the adapter by
     * getCollectionRecyclerViewAdapter.
     */
    protected ArrayList<Object> modulesList;
    protected MDCamusMenuItem mMenuItem;
    /**
     * Code of the last SDK response that carried a board.
     */
    protected int error;
    /**
     * Current ad view: replaced on each setPublicidad call and destroyed in onDestroyView.
     */
    private AdView _publicidad ;
    protected RelativeLayout adPublicidad;
    protected ConstraintLayout mconstraintNoResult;
    protected AnimationDrawable mLoadingAnimation;
    protected ConstraintLayout mContainerStatusInternet;
    protected TextView mTxtIntenta;
    protected TextView mTxtNoInfo;
    protected SharedPreferences sharedPreferences;
    protected SharedPreferences.Editor editor;
    //endregion

    //region Life Cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retention off, a configuration change builds a new instance, and the board comes
        // back only through recoverBundleData.
        setRetainInstance(false);
    }

    @Override
    public void onDestroy() {
        // Detaching the adapter releases its bound views before the fragment goes away.
        if (mRecyclerViewNoticias != null) {
            mRecyclerViewNoticias.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The ad view is detached from its container and destroyed when the view hierarchy goes
        // away. It is created again when content is set on the next view.
        if (_publicidad != null && adPublicidad != null) {
            // The ad view is removed from its container first, so it is no longer attached when it
            // is destroyed below.
            adPublicidad.removeView(_publicidad);
        }
        if (_publicidad != null) {
            _publicidad.destroy();
            _publicidad = null;
        }
        super.onDestroyView();
    }

    protected void setPublicidad() {
        // Ads are set up only when the board names a leader ad unit.
        if (mdCamusBoard != null && !mdCamusBoard.getmAdLeader().equals("")) {
            if (getContext() != null) {
                // Any earlier ad view is detached and destroyed before a new one is made, so
                // repeated content loads do not stack ads in the container.
                if (_publicidad != null) {
                    if (_publicidad.getParent() != null) {
                        ((ViewGroup) _publicidad.getParent()).removeView(_publicidad);
                    }
                    _publicidad.destroy();
                }
                _publicidad = new AdView(getContext());
                _publicidad.setAdUnitId(mdCamusBoard.getmAdLeader());
                // Fixed 320 by 50 banner size.
                _publicidad.setAdSize(new AdSize(320, 50));
                _publicidad.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("AD Leader", "AD Leader Fail este es el error"+loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded() {
                        // The container is shown only once an ad has loaded; a failed load is just
                        // logged.
                        adPublicidad.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        _publicidad.setLayoutParams(params);
                        // A view can have only one parent, and addView throws if the child is
                        // still attached elsewhere, so it is detached first.
                        if (_publicidad.getParent() != null) {
                            ((RelativeLayout) _publicidad.getParent()).removeView(_publicidad);
                        }
                        adPublicidad.addView(_publicidad);
                    }
                });

                AdRequest request = new AdRequest.Builder().build();

                _publicidad.loadAd(request);
            }
        }
    }
    //endregion

    //region Life Cycle
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh stays off until setContenidoListado has shown a board.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setEnabled(false);
        }
        showLoading(true);
        // Loading is shown before the download; each branch of download or its SDK callbacks later
        // hides it.
        download();
    }

    protected void download() {

        if (mdCamusBoard == null) {
            // Without both a board and a menu item, there is nothing to fetch, so only the overlay
            // is hidden.
            if (mMenuItem != null) {
                //Las URLs de mitevia.com (salvo autores) se muestran sin pedir el board
                if(mMenuItem.getmUrl() != null && mMenuItem.getmUrl().contains("mitevia.com") && !mMenuItem.getmIdentifier().equals("autores")){
                    // For these menu items no board request is made; since mdCamusBoard is null
                    // here, setContenidoListado only hides the search title and the overlay.
                    setContenidoListado();
                }else {
                    // mdCamusBoard is null on this path, so this assigns null; the real adapter is
                    // built when the response reaches setContenidoListado.
                    mAdapterRecycler= getCollectionRecyclerViewAdapter();
                    // The result comes back through onSucces, because this fragment is the
                    // response listener.
                    MDCamusSDK.findBoardByMenuItem(mMenuItem, this);
                }
            } else {
                showLoading(false);
            }
        } else {
            // A board from the arguments is rendered directly, without passing through
            // setfrisoinListado.
            setContenidoListado();
            showLoading(false);
        }
    }

    protected void setLayoutManager() {
        // Attaches a fresh vertical layout manager together with whatever adapter is current.
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        if (mRecyclerViewNoticias != null) {
            mRecyclerViewNoticias.setLayoutManager(mLayoutManager);
            mRecyclerViewNoticias.setAdapter(mAdapterRecycler);
            mRecyclerViewNoticias.setNestedScrollingEnabled(true);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_listado_noticias, container, false);
        getVistas(root);

        // The layout is already inflated, so requireContext is used here, and it throws if the
        // fragment is detached.
        sharedPreferences = requireContext().getSharedPreferences("MARK_PREFERENCES", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Both keys are reset every time a view is created, and apply writes them asynchronously.
        editor.putInt("findOldVisible",0);
        editor.putBoolean("haciaabajo",false);
        editor.apply();
        return root;
    }

    public void getVistas (ViewGroup root){

        // mContext comes from the inflated root, so it is valid for methods that run after
        // onCreateView.
        mContext = root.getContext();
        mRecyclerViewNoticias = root.findViewById(R.id.recyclerViewNoticias);
        mconstraintNoResult = root.findViewById(R.id.constraintNoResult);
        mContainerStatusInternet = root.findViewById(R.id.containerStatusInternet);
        mTxtIntenta = root.findViewById(R.id.txtIntenta);
        if(mTxtIntenta != null) {
            mTxtIntenta.setOnClickListener(this);
        }
        mTxtNoInfo = root.findViewById(R.id.txtnoInfo);
        mFrameLoading = root.findViewById(R.id.frameLoading);
        ImageView imgLoading = root.findViewById(R.id.imgAnimacionLoading);
        imgLoading.setBackgroundResource(R.drawable.animacionprogress_tableta);
        mLoadingAnimation = (AnimationDrawable) imgLoading.getBackground();
        // The loading animation starts at once; showLoading decides whether the overlay is
        // visible.
        mLoadingAnimation.start();
        mTitleSearch = root.findViewById(R.id.txtResultados);
        mSwipeRefresh = root.findViewById(R.id.swipeRefresh);
        adPublicidad = root.findViewById(R.id.linearPublicidad);
        mNoResultados = root.findViewById(R.id.txtNoResultados);
        if(mNoResultados != null) {
            mNoResultados.setVisibility(View.GONE);
            if(MDCamusSDK.isTablet()) {
                // Extra top padding on tablets only.
                mNoResultados.setPadding(0, 36, 0, 8);
            }
        }
        nestedScrollView = root.findViewById(R.id.nestedScrollView);
        if (nestedScrollView != null) {
            nestedScrollView.setVisibility(View.GONE);
        }
        mTopHeader = root.findViewById(R.id.topHeader);
        mImgLogo = root.findViewById(R.id.imgLogo);
        if (mImgLogo != null) {
            mImgLogo.setVisibility(View.GONE);
        }
        mTxtNotFound = root.findViewById(R.id.txtNotFound);
        if (mTxtNotFound != null) {
            mTxtNotFound.setVisibility(View.GONE);
        }
        // Holders of view type 0 are never kept in the shared pool, so each one is created anew
        // rather than reused.
        mRecyclerViewNoticias.getRecycledViewPool().setMaxRecycledViews(0,0);

        if (mSwipeRefresh != null) {
            // Swipes reach onRefresh, though the layout stays disabled until content is set.
            mSwipeRefresh.setOnRefreshListener(this);
        }
        mRecyclerViewNoticias.getItemAnimator().endAnimations();
    }

    @Override
    public void onRefresh() {
        if (mdCamusBoard != null && mdCamusBoard.getmUrl() != null) {
            if (mdCamusBoard.getmType() != null) {
                // Search boards are not refreshed: the spinner is just stopped. Other types call
                // updateBoard with force set to true and this as listener, so the result arrives
                // in camusBoardUpdated or camusBoarError.
                switch (mdCamusBoard.getmType()) {
                    case MDContentSearch:
                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        break;
                    default:
                        mdCamusBoard.updateBoard(true, this);
                        break;
                }
            }
        } else {
            // With no board or URL there is nothing to update, so the spinner is stopped at once.
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    //region Metodos

    protected void setContenidoListado() {

        if (mTitleSearch != null) {
            mTitleSearch.setVisibility(View.GONE);
        }
        if (mdCamusBoard != null) {
            if (!mdCamusBoard.equals("")) {
                // A board with no modules leaves the list as it was, but the overlay is still
                // hidden at the end.
                if (mdCamusBoard.getmModules() != null && !mdCamusBoard.getmModules().isEmpty()) {
                    // A new adapter is created on every call, and subclasses can override
                    // getCollectionRecyclerViewAdapter to supply a different one.
                    mAdapterRecycler = getCollectionRecyclerViewAdapter();
                    if (mAdapterRecycler != null) {
                        mAdapterRecycler.setOnPauseLiveInCollection(this);
                    }
                    // Only the headlines adapter takes the download listener.
                    if (mAdapterRecycler instanceof MDRecyVAdapterHeadlinesCamus) {
                        (( MDRecyVAdapterHeadlinesCamus) mAdapterRecycler).setOnClickDownloadEPaper(this);
                    }

                    mLayoutManager = new LinearLayoutManager(mContext);
                    mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    if (mRecyclerViewNoticias != null) {
                        mRecyclerViewNoticias.setAdapter(mAdapterRecycler);
                        mRecyclerViewNoticias.setLayoutManager(mLayoutManager);
                        mRecyclerViewNoticias.setNestedScrollingEnabled(true);
                    }

                    // The ad is rebuilt on every content load, destroying the previous one.
                    setPublicidad();

                    if (mSwipeRefresh != null) {
                        mSwipeRefresh.setEnabled(true);
                    }

                    // Opinion boards turn refresh back off right after it was enabled.
                    if (mdCamusBoard.getmType() != null && mdCamusBoard.getmType().equals(MDCamusCatalogEnums.MDContentType.MDContentOpinion)) {
                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.setEnabled(false);
                        }
                    }
                }
            }
        }

        // This runs for every outcome, including a null or empty board.
        showLoading(false);
    }

    protected MDRecyVAdapterBaseCamus getCollectionRecyclerViewAdapter() {
        // Returns null with no board, which download relies on before the board is fetched.
        if (mdCamusBoard == null) return null;
        modulesList = mdCamusBoard.getmModules();
        return new MDRecyVAdapterBaseCamus(modulesList, mNoticiaSelectedInterface, mdCamusBoard.getmTitle());
    }

    @Override
    protected void recoverBundleData() {
        super.recoverBundleData();
        if (getArguments() != null) {
            mMenuItem = getArguments().getParcelable("item");
            // A board already held is kept, while the menu item is always read again from the
            // arguments.
            mdCamusBoard = mdCamusBoard == null ? (MDCamusBoard) getArguments().getParcelable("board") : mdCamusBoard;
        }
        if (mMenuItem != null) {
            tagView(true, mMenuItem.getmTagApp());
        }
    }

    @Override
    public void onPauseLiveInCollection() {
        // Only the headlines adapter can pause live content; other adapters ignore the call.
        if (mAdapterRecycler instanceof MDRecyVAdapterHeadlinesCamus) {
            (( MDRecyVAdapterHeadlinesCamus) mAdapterRecycler).pause();
        }
    }
    //endregion

    // region MDCamusBoard.MDCamusBoardUpdateListener Delegate Methods
    @Override
    public void camusBoardUpdated(int code, String message, MDCamusBoard data) {
        // The spinner stops whether or not data came back.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        // A null update keeps the previous board and list on screen.
        if (data != null) {
            mdCamusBoard = data;
            setfrisoinListado();
        }
    }

    @Override
    public void camusBoarError(int code) {
        // Code 460 also shows the no-connection panel in onSucces, and both paths then stop the
        // spinner and the overlay.
        if (code == 460) {
            if (mContainerStatusInternet != null) {
                mContainerStatusInternet.setVisibility(View.VISIBLE);
            }
        }
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        showLoading(false);
    }


    //endregion

    //region MDCamusSDK.MDCamusResponseListener
    @Override
    public void onSucces(MDCamusResponse mdCamusResponse) {
        // Only a response carrying a board is rendered; the rest are sorted by code.
        if(mdCamusResponse.getData() instanceof MDCamusBoard){
            if (mContainerStatusInternet != null) {
                mContainerStatusInternet.setVisibility(View.GONE);
            }
            mdCamusBoard = (MDCamusBoard) mdCamusResponse.getData();
            // The code is saved only for responses that carry a board.
            error = mdCamusResponse.getCode();
            setfrisoinListado();
        }else {
            if (mdCamusResponse.getCode() == 460) {
                if(mContainerStatusInternet != null) {
                    mContainerStatusInternet.setVisibility(View.VISIBLE);
                }
                showLoading(false);
            }else{
                // For 401 the panel is shown with a no-information message in red and the retry
                // link hidden, so the user cannot retry from it.
                if (mdCamusResponse.getCode() == 401) {
                    mContainerStatusInternet.setVisibility(View.VISIBLE);
                    if (mTxtNoInfo != null) {
                        mTxtNoInfo.setText("No hay información disponible");
                        mTxtNoInfo.setTextColor(ContextCompat.getColor(mTxtNoInfo.getContext(), R.color.rojoMiteviaND));
                    }
                if(mTxtIntenta != null) { mTxtIntenta.setVisibility(View.GONE); }
                showLoading(false);
                }else{
                    // For code 0 the panel is shown and onRefresh is run, which stops the spinner
                    // at once if no board is held yet.
                    if (mdCamusResponse.getCode() == 0) {
                        if (mContainerStatusInternet != null) {
                            mContainerStatusInternet.setVisibility(View.VISIBLE);
                        }
                        onRefresh();
                        showLoading(false);
                    } else {
                        showLoading(false);
                    }

                }
            }
        }
    }

    // Antepone el friso global al board si su primer módulo no es ya un friso
    private void setfrisoinListado() {

        // A board with no identifier or no modules skips the friso step but is still rendered.
        if (mdCamusBoard.getmIdentifier() != null && mdCamusBoard.getmModules() != null && !mdCamusBoard.getmModules().isEmpty()) {
            // A board whose first module already has the friso template is left as it is.
            if (((MDCamusModule) mdCamusBoard.getmModules().get(0)).getmModuleTemplateND() != MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFrisosTemplate) {
                // The friso module lives on the main activity, reached by casting the SDK context,
                // and is prepended only if it has modules of its own.
                if (((ADMainActivity) MDCamusSDK.getmContext()).mdCamusModulefriso != null && ((ADMainActivity) MDCamusSDK.getmContext()).mdCamusModulefriso.getmModules() != null && !((ADMainActivity) MDCamusSDK.getmContext()).mdCamusModulefriso.getmModules().isEmpty()) {
                    MDCamusModule moduleFriso = ((ADMainActivity) MDCamusSDK.getmContext()).mdCamusModulefriso;
                    if(moduleFriso != null) {
                        // Inserting at index 0 changes the board's own module list, so the friso
                        // becomes the first row of the adapter built next.
                        mdCamusBoard.getmModules().add(0, moduleFriso);
                    }
                }
            }
        }
        // Content is set whether or not a friso was added.
        setContenidoListado();
    }

    @Override
    public void onClick(View v) {
        // Only the retry link is handled: it shows loading and refetches the board by the menu
        // item's URL, with the response going to onSucces.
        if(v == mTxtIntenta) {
            showLoading(true);
            if(mMenuItem != null && mMenuItem.getmIdentifier() != null) {
                MDCamusSDK.findBoardById(mMenuItem.getmUrl(), true, this);
            }
        }
    }
    //endregion
}
