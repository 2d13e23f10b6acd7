/*
 * Shows one news article in a fragment. It binds the article model to the layout, including a
 * swipeable media pager, author signatures, tags, related items and a random strip of other news,
 * and it can keep a live match header refreshed. The article comes from the fragment arguments.
 * onCreateView then looks up the detail views or only the not-found frame, depending on whether an
 * article arrived, and onViewCreated passes the article to setDetalleNoticia, which does most of
 * the binding. While the stored live-update switch is on, a Handler re-runs a one-minute refresh
 * that replaces the article and binds it again. Video state is shared through _adapterMultimedia
 * and _currentItem: it is paused on page changes, app-bar collapse and onPause, resumed in
 * onResume, and carried to and from the fullscreen dialog.
 */
package com.mitevia.mitevia.fragments.details;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentMinute;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusNewsMatch;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterCardAuthor;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterRelateds;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterTags;
import com.mitevia.mitevia.fragments.collections.adapters.MDPagerAdapterMultimedia;
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterBaseCamus;
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterMasVistos;
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterMoreNews;
import com.mitevia.mitevia.fragments.interfaces.MDDialogFullScreenDismiss;
import com.mitevia.mitevia.fragments.interfaces.MDListenerFullScreen;
import com.mitevia.mitevia.fragments.interfaces.MDListenerMultimediaIsPlaying;
import com.mitevia.mitevia.fragments.interfaces.MDListenerVideoPlaying;
import com.mitevia.mitevia.fragments.interfaces.MDOnMultimediaYouTubeClick;
import com.mitevia.mitevia.fragments.interfaces.MDReturnProgressVideo;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDMultimediaFullscreen;
import com.mitevia.mitevia.marcarapp.FireBaseAnalyticsM;
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament;
import com.mitevia.mitevia.utilities.CustomWebView;
import com.mitevia.mitevia.utilities.MacGyver;
import com.mitevia.mitevia.viewpagerindicator.CirclePageIndicatorVP2;
import com.telvevan.retargetly.utils.RetargetlyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener interfaces so one instance receives nested-scroll, media-pager,
 * fullscreen-dialog, playback and switch callbacks. Most of them lead to pauseMultimedia,
 * setFooter or refreshMinaMin, and several have empty bodies.
 */
public class MDFragDetalleNoticiaMitevia extends MDFragDetalleBase implements NestedScrollView.OnScrollChangeListener, MDListenerVideoPlaying, ViewPager.OnPageChangeListener, MDListenerFullScreen, MDListenerMultimediaIsPlaying, MDDialogFullScreenDismiss, CompoundButton.OnCheckedChangeListener {
    protected MDRecyVAdapterBaseCamus mAdapterRecycler;

    protected RecyclerView mRecyclerMasVistos;
    protected TextView mTxtSportTitle, mTxtMoreView, mTxtDateEdt, mTxtAutorEdt, mTxtPublishedDatemam, mTxtAutormam;
    protected RecyclerView mRecyclerTags;

    protected RecyclerView mrvrelatedList;
    protected MDAdapterRelateds mAdapterRelates;
    protected MDAdapterCardAuthor mdAdapterCardAuthor;

    protected MDAdapterTags mAdapterTags;
    /**
     * Taken from the isNotif argument. When true, setDetalleNoticia reports the article through
     * FireBaseAnalyticsM.tagPush every time it binds, and that includes each live refresh that
     * binds the article again.
     */
    protected Boolean mNotif;
    /**
     * Set when the user scrolls below the media pager while the current video is paused. It is
     * cleared after scrolling back above the pager restores the video progress from
     * onVideoProgressReturn.
     */
    protected boolean openVideoScroll;

    protected MDReturnProgressVideo onVideoProgressReturn;

    protected ConstraintLayout mdFrameNotFound;
    protected RecyclerView mRecyclerNoticias;

    /**
     * Preferences file and key for the live-update switch. onViewCreated reads the value with a
     * default of true and statusSharedPreferences writes it, so the user's choice carries over to
     * later articles.
     */
    private static final String SHARED_PREFERENTS_FILE = "MDCAMUSPREF";
    private static final String KEY_STATUS_MIN = "STATUS";
    protected SwitchCompat mSwUpdatedMinMin;
    /**
     * Cached switch state. refreshMinaMin schedules the periodic refresh only while it is true,
     * and onCheckedChanged keeps it in step with the stored preference.
     */
    protected Boolean mStatus;

    protected ConstraintLayout mtagsconstra, mBlockAutor;
    protected TextView mAutorBlog, mAutorName;
    private View mLine;

    protected MDPagerAdapterMultimedia _adapterMultimedia;
    protected TextView _textFooter;
    private CirclePageIndicatorVP2 cpIndicator;
    protected ImageView mImageAutor, mImgPremium;
    protected ConstraintLayout midconstraintNoticia;
    protected TextView mtxtHeadingEntND, mtxtTitleEntND;
    /**
     * Kept in a field so onDestroy can unregister this exact callback instance from the pager.
     */
    private ViewPager2.OnPageChangeCallback pageSwipe;
    /**
     * Hides the host's action bar so the article uses the full height. The host must be an
     * ADMainActivity. The getActivity check comes first because requireActivity throws when the
     * fragment is not attached.
     */
    @Override
    public void onCreate(@androidx.annotation.Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && ((ADMainActivity)requireActivity()).getSupportActionBar() != null){
            ((ADMainActivity)requireActivity()).getSupportActionBar().hide();
        }
    }

    /**
     * Reads the article parcel and the notification flag from the arguments. Without arguments
     * neither field is assigned here, so mNotif keeps its unset value.
     */
    @Override
    public void recoverBundleData() {
        super.recoverBundleData();
        if(getArguments() != null) {
            final Bundle extras = getArguments();
            _noticia = extras.getParcelable("objeto");
            mNotif = extras.getBoolean("isNotif", false);
        }

    }

    /**
     * Media items in the pager, indexed by the pager position and _currentItem. Each
     * setDetalleNoticia call reassigns it, and it becomes null when the article offers no media
     * list at all.
     */
    protected ArrayList<MDCamusMedia> mMedia = new ArrayList<>();
    protected AppBarLayout appBarLayout;
    /**
     * Index of the pager page selected most recently. The scroll, app-bar and pause handlers use
     * it to look up the current item's type and whether it is playing.
     */
    protected int _currentItem = 0;
    /** Whether the page's video played when the screen paused, so that resuming plays it again. */
    private boolean mResumeVideo;

    /**
     * Looks up the views in the inflated layout, attaches the pager and app-bar listeners, then
     * fills the tags and related lists. It reads _noticia without a null check, which is why
     * onCreateView calls it only when an article is present. Later code tests many of these views
     * for null before using them.
     */
    protected void setViews(final View view) {
        if (view != null) {
            mNestedScroll = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
            mNestedScroll.setOnScrollChangeListener(this);
            _pagerMedia = (ViewPager2)view.findViewById(R.id.viewPagerMedia);
            mPublicityBox = (RelativeLayout)view.findViewById(R.id.adBox);
            mTxtResume = (TextView)view.findViewById(R.id.textResume);
            mTxtResumeInf = (TextView)view.findViewById(R.id.textResumeInf);
            mTxtTitle = (TextView)view.findViewById(R.id.textTitle);
            mTxtMoreView = (TextView)view.findViewById(R.id.tituloMasNotas);
            mTxtDate = (TextView)view.findViewById(R.id.textDate);
            mTxtDateInf = (TextView)view.findViewById(R.id.textDateInf);
            mTextSign = (TextView)view.findViewById(R.id.textSign);
            mTextSignInf = (TextView)view.findViewById(R.id.textSignInf);
            mtxtTitleInf = (TextView)view.findViewById(R.id.txtTitleInf);
            mImgPremium = (ImageView)view.findViewById(R.id.imgPremium);
            mMediaLayout = (ConstraintLayout)view.findViewById(R.id.mediaLayout);
            mtxtHeadingEnt = (TextView)view.findViewById(R.id.txtHeadingEnt);
            mtxtHeadingEntND = view.findViewById(R.id.txtHeadingEntND);
            mtxtTitleEnt = (TextView)view.findViewById(R.id.txtTitleEnt);
            mtxtTitleEntND = (TextView)view.findViewById(R.id.txtTitleEntND);
            mcenterElement = (TextView)view.findViewById(R.id.centerElement);
            mLine = view.findViewById(R.id.line);
            mTxtAutormam = (TextView)view.findViewById(R.id.textAutorPublishedMAM);
            mTxtPublishedDatemam = (TextView)view.findViewById(R.id.textPublishedDateMAM);
            mRecyclerNoticias = (RecyclerView)view.findViewById(R.id.masNoticias);
            _textFooter = (TextView)view.findViewById(R.id.textFooter);
            mBlockAutor = (ConstraintLayout)view.findViewById(R.id.blockAutor);
            mImageAutor = (ImageView)view.findViewById(R.id.imgAutor);
            mAutorName = (TextView)view.findViewById(R.id.textAutorName);
            mAutorBlog = (TextView)view.findViewById(R.id.textAutorBlog);
            mTxtSportTitle = (TextView)view.findViewById(R.id.txtSportTitle);
            mTxtAutorEdt = (TextView)view.findViewById(R.id.textAutorEDT);
            mTxtDateEdt = (TextView)view.findViewById(R.id.textDateEDT);
            mRecyclerTags = (RecyclerView) view.findViewById(R.id.rvTags);
            mrvrelatedList = (RecyclerView) view.findViewById(R.id.rvrelatedList);
            mRvCardAuthor = (RecyclerView) view.findViewById(R.id.rvCardAuthor);
            mtagsconstra = (ConstraintLayout) view.findViewById(R.id.tagsconstra);
            _webView = (CustomWebView)view.findViewById(R.id.webView);
            cpIndicator = (CirclePageIndicatorVP2) view.findViewById(R.id.circlePageIndicator);
            mTitulo = (TextView) view.findViewById(R.id.tituloMasVisto);
            if (_pagerMedia != null) {
                pageSwipe = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        setFooter(position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Forwards to the fragment's own ViewPager-style onPageSelected, which
                        // pauses the old item before recording the new index.
                        MDFragDetalleNoticiaMitevia.this.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                };
                _pagerMedia.registerOnPageChangeCallback(pageSwipe);
            }
            appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);
            // The offset is zero when the bar is fully expanded and reaches minus the total scroll
            // range when it is fully collapsed. For example, with a range of 600 an offset of -600
            // pauses a playing video, while -300 leaves it playing. The i != 0 test stops a bar
            // that has no scroll range from pausing at rest.
            appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {
                if (mMedia !=null && !mMedia.isEmpty() && mMedia.get(_currentItem) !=null && mMedia.get(_currentItem).getmFileType() != null && mMedia.get(_currentItem).getmFileType().equals(MDCamusCatalogEnums.MDMediaType.MDMediaVideo)){
                    if (i != 0 && -i >= appBarLayout.getTotalScrollRange()){
                        pauseMultimedia();
                    }
                }
            });
            mRecyclerMasVistos = (RecyclerView) view.findViewById(R.id.masVistos);
            mContentMinAMin = (ConstraintLayout) view.findViewById(R.id.content);
            mScoreAway = (TextView) view.findViewById(R.id.goalVisit);
            mScoreHome = (TextView) view.findViewById(R.id.goalHome);
            mtextStatus = (TextView) view.findViewById(R.id.textStatus);
            mtxtStatuspre = (TextView) view.findViewById(R.id.txtStatuspre);
            mImgHome = (ImageView) view.findViewById(R.id.imgHome);
            mSummaryMatch = (TextView) view.findViewById(R.id.summaryMatch);
            mTeamAway = (TextView) view.findViewById(R.id.nameVisit);
            mTeamHome = (TextView) view.findViewById(R.id.nameHome);
            mImgAway = (ImageView) view.findViewById(R.id.imgVisit);
            mTitleNote = (TextView) view.findViewById(R.id.titleNote);
            midconstraintNoticia = (ConstraintLayout) view.findViewById(R.id.idconstraintNoticia);
            mSwUpdatedMinMin = view.findViewById(R.id.swUpdatedMinMin);

        }

        // Shows the tag strip only when the article has tags, using a horizontal list that does
        // not nest-scroll, so the outer NestedScrollView handles all scrolling. onResume builds
        // the same strip again with a fresh adapter.
        if(mRecyclerTags!=null && _noticia.getTagsMitevia() != null && !_noticia.getTagsMitevia().isEmpty()){
            mtagsconstra.setVisibility(View.VISIBLE);
            mRecyclerTags.setHorizontalScrollBarEnabled(true);
            mAdapterTags = new MDAdapterTags(_noticia.getTagsMitevia(), ((ADMainActivity)getActivity()));
            final LinearLayoutManager llm = new LinearLayoutManager(mContext);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerTags.setLayoutManager(llm);
            mRecyclerTags.setAdapter(mAdapterTags);
            mRecyclerTags.setNestedScrollingEnabled(false);
        }else{
            mtagsconstra.setVisibility(View.GONE);
        }
        // The related list has no else branch, so when the article has no related items the list
        // keeps whatever visibility the layout gives it.
        if(mrvrelatedList!= null && _noticia.getmHead() != null && _noticia.getmHead().getmRelatedList() !=  null && _noticia.getmHead().getmRelatedList().size() > 0){
            mrvrelatedList.setVisibility(View.VISIBLE);
            mAdapterRelates = new MDAdapterRelateds(_noticia.getmHead().getmRelatedList(), ((ADMainActivity)requireActivity()));
            final LinearLayoutManager llm = new LinearLayoutManager(mContext);
            mrvrelatedList.setLayoutManager(llm);
            mrvrelatedList.setAdapter(mAdapterRelates);
            mrvrelatedList.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Used when no article arrived. Only the not-found frame is looked up, and setDetalleNoticia's
     * null branch makes it visible.
     */
    public void setErrorView(final View view) {
        mdFrameNotFound = (ConstraintLayout) view.findViewById(R.id.frameNotFound);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The tablet and phone layouts share view ids. The base class receives the inflated root
        // in place of the original container.
        final ViewGroup root = (ViewGroup) inflater.inflate(MDCamusSDK.isTablet() ? R.layout.fragment_admilenio_detail_tablet : R.layout.fragment_admilenio_detail, container, false);
        super.onCreateView(inflater, root, savedInstanceState);
        if (_noticia != null) {
            setViews(root);
        } else {
            setErrorView(root);
        }
        // Switches WebView force-dark off so the article body keeps its light rendering. DOM
        // storage is enabled only inside this same check, so it stays at the WebView default when
        // the force-dark feature is unsupported.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && _webView !=null) {
            final WebSettings setting=_webView.getSettings();
            setting.setDomStorageEnabled(true);
            WebSettingsCompat.setForceDark(setting, WebSettingsCompat.FORCE_DARK_OFF);
        }
        return root;
    }

    @Override
    public void onViewCreated(final View view, @androidx.annotation.Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switch state must be loaded before setDetalleNoticia runs, because that method
        // checks the live-update switch with mStatus.
        mStatus = getContext().getSharedPreferences(SHARED_PREFERENTS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_STATUS_MIN, true);
        if (mTxtTitle != null) {
            mTxtTitle.setTextColor(MacGyver.getColorDetail());
        }
        if (mTitleNote != null) {
            mTitleNote.setTextColor(MacGyver.getColorDetail());
        }
        setDetalleNoticia(_noticia);
        // _adapterMultimedia exists only if setDetalleNoticia found at least one media item, so
        // articles without media get no playback listener.
        if (_adapterMultimedia != null) {
            _adapterMultimedia.setListener(this);
            _adapterMultimedia.setmLoadingInterface(mLoadinInterface);
        }

        showLoading(false);
    }
    /**
     * Returns the private preferences file that holds the live-update switch state.
     */
    private SharedPreferences getSettings() {
        return getContext().getSharedPreferences(SHARED_PREFERENTS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * later getSettings call already sees the new value.
     */
    private void statusSharedPreferences(Boolean status) {
        //Referencia hacia el shared
        final SharedPreferences.Editor editor = getSettings().edit();
        //Se inserta el valor
        editor.putBoolean(KEY_STATUS_MIN, status);
        //Se hacen efectivos los cambios
        editor.apply();
    }

    /**
     * Starts or stops the one-minute refresh of a live article. Any earlier schedule is removed
     * first, so calling this again from onResume or the switch never stacks two loops. A new loop
     * is created only when the live block names both teams. Turning the switch off only cancels
     * the pending run.
     */
    private void refreshMinaMin(){
        if (mStatus) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }

            if(_noticia != null && _noticia.getmHead() != null && _noticia.getmHead().getMdCamusContentLive() != null && _noticia.getmHead().getMdCamusContentLive().getmTeamHome() != null && _noticia.getmHead().getMdCamusContentLive().getmTeamAway() != null){
                mHandler = new Handler();
                mRunnable = () -> {
                    // mPageFinishedWebView acts as a gate: the article is fetched again only once
                    // the previous body has finished loading. Otherwise the flag is simply cleared
                    // and this tick skips the content fetch.
                    if (mPageFinishedWebView){
                        showLoading(true);
                        // Asynchronous fetch by the article identifier. A non-article response or
                        // an empty response just hides the loading indicator and keeps the current
                        // content.
                        MDCamusSDK.findContentById(_noticia.getmIdentifier(), response -> {
                            if (response != null && response.getData() != null) {
                                if (response.getData() instanceof MDCamusContent) {
                                    // The fetched content replaces _noticia and goes through the
                                    // full binding again. Resetting the flag makes the next tick
                                    // wait until the new page reports that it has finished
                                    // loading.
                                    _noticia = new MDCamusContent();
                                    _noticia = (MDCamusContent) response.getData();
                                    setDetalleNoticia(_noticia);
                                    mPageFinishedWebView = false;
                                } else {
                                    showLoading(false);
                                }
                            } else {
                                showLoading(false);
                            }
                        });
                    }else{
                        mPageFinishedWebView = false;
                    }

                    // Only match-news content with a non-empty match id also refreshes the score.
                    // The game request is asynchronous, and updateScore reads the tournament once
                    // its data has arrived.
                    if (_noticia.getmIdMatch() != null && !_noticia.getmIdMatch().equals("") && _noticia instanceof MDCamusNewsMatch && _noticia.getmIdMatch() != null && !_noticia.getmIdMatch().isEmpty()){
                        final MDMTTournament tournament = new MDMTTournament("https://sports-api.example/ws/game/" + _noticia.getmIdMatch());
                        tournament.updateGame(response -> updateScore(tournament));
                    }
                    // The runnable reposts itself, so the loop repeats every 60000 ms (one minute)
                    // until removeCallbacks runs in refreshMinaMin, onDestroyView or onDestroy.
                    mHandler.postDelayed(mRunnable, 60000);
                };
                // The first run happens one minute after scheduling, not immediately, because the
                // article was just bound.
                mHandler.postDelayed(mRunnable, 60000);
            }
        } else if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Wraps the article's most-viewed modules. onResume calls it again on every resume, so the
     * list always gets a fresh adapter.
     */
    protected MDRecyVAdapterMasVistos getCollectionRecyclerViewAdapter() {
        return new MDRecyVAdapterMasVistos(_noticia.getmMoreViewModules(), ((ADMainActivity)getActivity()));
    }

    /**
     * Cancels the refresh loop and stops playback before dropping the adapter. It also unregisters
     * the page callback and turns off state saving for the pager and the news strip before
     * releasing them.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (_adapterMultimedia != null) {
            _adapterMultimedia.stopVideo();
        }
        _adapterMultimedia = null;
        if (pageSwipe!= null && _pagerMedia!= null) {
            _pagerMedia.unregisterOnPageChangeCallback(pageSwipe);
            _pagerMedia.setSaveFromParentEnabled(false);
            _pagerMedia = null;
        }
        if (cpIndicator != null) {
            cpIndicator = null;
        }
        if (mRecyclerNoticias!=null) {
            mRecyclerNoticias.setSaveFromParentEnabled(false);
            mRecyclerNoticias = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the most-viewed, tag and related lists on each resume. These lists depend on
        // the article only, so recreating them is repeated work rather than a change in content.
        if(_noticia != null && _noticia.getmMoreViewModules() != null) {
            // The section title appears only when there is at least one most-viewed module, but
            // the list below it is made visible either way.
            setViewVisibility(mTitulo, _noticia.getmMoreViewModules().size() > 0);
            mAdapterRecycler = getCollectionRecyclerViewAdapter();
            if (mRecyclerMasVistos != null) {
                mRecyclerMasVistos.setVisibility(View.VISIBLE);
                if (MDCamusSDK.isTablet()) {
                    GridLayoutManager layoutManager = null;
                    if (getContext() != null && getResources() != null && getResources().getConfiguration() != null) {
                        // On tablets the most-viewed grid uses three columns in landscape and two
                        // in portrait. If the context or configuration is unavailable, no layout
                        // manager is set.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            layoutManager = new GridLayoutManager(getContext(), 3);
                        } else {
                            layoutManager = new GridLayoutManager(getContext(), 2);
                        }
                        mRecyclerMasVistos.setLayoutManager(layoutManager);
                    }
                } else {
                    final LinearLayoutManager llm1 = new LinearLayoutManager(mContext);
                    llm1.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerMasVistos.setLayoutManager(llm1);
                }

                mRecyclerMasVistos.setAdapter(mAdapterRecycler);
                mRecyclerMasVistos.setNestedScrollingEnabled(false);
            }

            if(mRecyclerTags!=null && _noticia.getTagsMitevia() != null && _noticia.getTagsMitevia().size() > 0){
                mtagsconstra.setVisibility(View.VISIBLE);
                mRecyclerTags.setHorizontalScrollBarEnabled(true);
                mAdapterTags = new MDAdapterTags(_noticia.getTagsMitevia(), ((ADMainActivity)getActivity()));
                final LinearLayoutManager llm = new LinearLayoutManager(mContext);
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerTags.setLayoutManager(llm);
                mRecyclerTags.setAdapter(mAdapterTags);
                mRecyclerTags.setNestedScrollingEnabled(false);
            }

            if(mrvrelatedList!= null && _noticia.getmHead() != null && _noticia.getmHead().getmRelatedList() !=  null && _noticia.getmHead().getmRelatedList().size() > 0){
                mrvrelatedList.setVisibility(View.VISIBLE);
                mAdapterRelates = new MDAdapterRelateds(_noticia.getmHead().getmRelatedList(), ((ADMainActivity)getActivity()));
                final LinearLayoutManager llm = new LinearLayoutManager(mContext);
                mrvrelatedList.setLayoutManager(llm);
                mrvrelatedList.setAdapter(mAdapterRelates);
                mrvrelatedList.setNestedScrollingEnabled(false);
            }
        }
        if (_noticia != null) {
            tagView(false, _noticia.getMdCamusTagAplication());
        }

        // Restarts the live refresh that onDestroyView cancelled. Earlier callbacks are removed
        // first, so no loop runs twice.
        refreshMinaMin();
        // Plays again only the item that was playing at onPause, on the same page index.
        if (mResumeVideo && _adapterMultimedia != null) {
            _adapterMultimedia.playMultimedia(_currentItem);
        }
        mResumeVideo = false;
    }

    @Override
    public void onPause() {
        // The play state must be captured before pauseMultimedia runs, because afterwards the item
        // always reports that it is not playing.
        mResumeVideo = _adapterMultimedia != null && _adapterMultimedia.isPlaying(_currentItem);
        pauseMultimedia();
        super.onPause();
    }

    public void setListenerOnReturn(MDReturnProgressVideo listenerOnReturn){
        this.onVideoProgressReturn = listenerOnReturn;
    }

    /**
     * Binds a whole article to the views. It chooses the media source and pager, byline, dates,
     * sponsor block, live or match header, title variant by content-type code, heading, premium
     * badge and body, then loads the random news strip. It runs from onViewCreated and again on
     * every live refresh. Several branches start asynchronous requests that update views after
     * this method has returned. A null article shows the not-found frame instead.
     */
    @SuppressLint("WrongConstant")
    public void setDetalleNoticia(final MDCamusContent noticia) {
        if (noticia != null) {
            if (noticia.getmTitleNote()!= null && noticia.getmTitleNote().getmContent() != null){
                // Sends the article details to the retargeting helper whenever the note title has
                // content.
                retargetlyNewsInformation(noticia.getmTitleNote().getmContent(), noticia.getmAuthor(), noticia.getmType().name(), noticia.getmSimpleDate());
            }

            if (mNotif) {
               FireBaseAnalyticsM.tagPush(noticia);
            }

            // Media source order: the article's media list first, then the head's media content,
            // and null when neither exists.
            mMedia = noticia.getmMedias() != null ? noticia.getmMedias() : noticia.getmHead() != null && noticia.getmHead().getmMediaContent() != null ? noticia.getmHead().getmMediaContent() : null;

            // An empty media list still shows a single image: the head thumbnail is added when its
            // identifier is real text.
            if (mMedia != null && mMedia.isEmpty()) {
                if (noticia.getmHead() != null && noticia.getmHead().getmThumbnail() != null && noticia.getmHead().getmThumbnail().getmIdentifier() != null && isTextValid(noticia.getmHead().getmThumbnail().getmIdentifier())) {
                    mMedia.add(noticia.getmHead().getmThumbnail());
                }
            }
            if (mMedia != null && !mMedia.isEmpty()) {
                // The pager adapter is created once and reused on later binds. Its share slug is
                // therefore set from the article present at creation time only.
                if (_adapterMultimedia== null){
                    _adapterMultimedia = new MDPagerAdapterMultimedia();
                    _adapterMultimedia.setSlug(_noticia != null ? "https://www.news-portal.example" + _noticia.getmSlug() : "https://www.news-portal.example");
                }
                MDOnMultimediaYouTubeClick listener;
                // YouTube clicks are routed to the activity only when it implements the click
                // interface. Otherwise the adapter receives null.
                if (getActivity() != null && getActivity() instanceof MDOnMultimediaYouTubeClick) {
                    listener = (MDOnMultimediaYouTubeClick) getActivity();
                } else {
                    listener = null;
                }
                _adapterMultimedia.setListaMedia(mMedia, listener, this,"");
                if (_pagerMedia != null && _adapterMultimedia != null) {
                    _pagerMedia.setVisibility(View.VISIBLE);
                    _pagerMedia.setAdapter(_adapterMultimedia);
                    cpIndicator.setViewPager2(_pagerMedia);
                    cpIndicator.setPageColor(ContextCompat.getColor(requireContext(), R.color.grisOscuro));
                    cpIndicator.setFillColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                }

                // Shows the caption of the first item right away, before any page callback has
                // fired.
                setFooter(0);

                if (_pagerMedia != null && _pagerMedia.getVisibility() != View.VISIBLE) {
                    _pagerMedia.setVisibility(View.GONE);
                }
            } else {
                // With no media the whole media area and its caption collapse.
                mMediaLayout.setVisibility(View.GONE);
                _textFooter.setVisibility(View.GONE);
            }
            setAutorImage(mImageAutor,noticia);
            setPublicidad();
            setPublicityBox();

            // Builds the date line from the place and the published date. Both present gives
            // "place/published", for example "X" and "Y" give "X/Y". If either one is empty, only
            // the other is used, and if both are empty the result is empty. Neither getter may
            // return null here.
            String dateLine = "";

            if (noticia.getmPlaceDate().equals("")) {
                dateLine = noticia.getmPublishedDate();
            } else {
                if (noticia.getmPublishedDate().equals("")) {
                    dateLine = noticia.getmPlaceDate();
                } else {
                    if (!noticia.getmPlaceDate().equals("") && !noticia.getmPublishedDate().equals("")) {
                        dateLine = noticia.getmPlaceDate() + "/" + noticia.getmPublishedDate();
                    }
                }
            }

            configureSizeTextDate(dateLine);


            // The sponsor logo height is a share of the screen height: 10% on tablets and 5% on
            // phones. On a 2000-pixel-tall screen that is 200 or 100 pixels. The height is written
            // straight into the existing layout params.
            if (!noticia.getmImgSponsor().equals("")) {
                    mpatrocinio.setVisibility(View.VISIBLE);
                    DisplayMetrics displayMetrics = requireContext().getResources().getDisplayMetrics();
                    ViewGroup.LayoutParams params = mimgPartner.getLayoutParams();
                    params.height =  (int) (MDCamusSDK.isTablet() ?  displayMetrics.heightPixels * .10 : displayMetrics.heightPixels * .05);
                    setImageToView(mimgPartner,noticia.getmImgSponsor());

            } else {
                mpatrocinio.setVisibility(View.GONE);
            }



            if (mTxtDate != null) {
                mTxtDate.setVisibility(View.VISIBLE);
            }
            // Selects which byline view setAuthors fills. Only the plain live-header branch below
            // can switch it to the EDT view.
            Boolean isEDT = false;
            if (noticia.getmHead() != null) {
                if (noticia.getmHead().getMdCamusContentLive() != null) {
                    // Live content shows the auto-update switch with the stored state before the
                    // listener is attached. setChecked therefore does not trigger onCheckedChanged
                    // during binding.
                    mSwUpdatedMinMin.setVisibility(View.VISIBLE);
                    if (mSwUpdatedMinMin != null ) {
                        mSwUpdatedMinMin.setChecked(mStatus);
                    }

                    mSwUpdatedMinMin.setOnCheckedChangeListener(this);

                    // && binds tighter than ||, so this branch runs when both team names are
                    // non-empty, or when the article URL is non-empty even without teams.
                    if (noticia.getmHead().getMdCamusContentLive().getmTeamHome() != null && noticia.getmHead().getMdCamusContentLive().getmTeamAway() != null && !noticia.getmHead().getMdCamusContentLive().getmTeamAway().equals("") && !noticia.getmHead().getMdCamusContentLive().getmTeamHome().equals("") || noticia.getmUrl() != null && !noticia.getmUrl().equals("")) {
                        if (noticia.getmHead().getMdCamusContentLive().getmTitle() != null && !noticia.getmHead().getMdCamusContentLive().getmTitle().equals("")) {
                            mTxtSportTitle.setBackgroundColor(getResources().getColor(R.color.amarillo));
                        }
                        if (mTitleNote != null){
                            mTitleNote.setVisibility(View.GONE);
                        }

                        // Match news fetches the game asynchronously. The header, status and
                        // summary are filled only when the response arrives, and the sponsor block
                        // is hidden then.
                        if (noticia instanceof MDCamusNewsMatch) {
                            final MDMTTournament tournament = new MDMTTournament("https://sports-api.example/ws/game/" + noticia.getmIdMatch());
                            tournament.updateGame(response -> {
                                setTeamHeader(tournament);

                                if (noticia.getmTypeContent().equals("ENT")) {
                                    setText(mtxtTitleEntND, noticia.getmTitleNote().getmContent());
                                } else {
                                    setText(mtxtTitleEnt, noticia.getmTitleNote().getmContent());
                                }
                                setText(mtextStatus, setStatus(tournament.getmStatus()));
                                setText(mSummaryMatch, noticia.getmHead().getMdCamusContentLive().getmSummary());
                                mContentMinAMin.setVisibility(View.VISIBLE);
                                mTxtAutormam.setBackgroundColor(getResources().getColor(R.color.amarillo));
                                mTxtPublishedDatemam.setBackgroundColor(getResources().getColor(R.color.amarillo));
                                mpatrocinio.setVisibility(View.GONE);
                            });
                        }else if (noticia instanceof MDCamusContentMinute) {
                            setLiveHeader(noticia.getmHead().getMdCamusContentLive());

                            if (noticia.getmTypeContent().equals("ENT")) {
                                setText(mtxtTitleEntND, noticia.getmTitleNote().getmContent());
                            } else {
                                setText(mtxtTitleEnt, noticia.getmTitleNote().getmContent());
                            }
                            setText(mSummaryMatch, noticia.getmHead().getMdCamusContentLive().getmSummary());
                            mContentMinAMin.setVisibility(View.VISIBLE);
                            mTxtAutormam.setBackgroundColor(getResources().getColor(R.color.amarillo));
                            mTxtPublishedDatemam.setBackgroundColor(getResources().getColor(R.color.amarillo));
                        }
                    } else if (noticia instanceof MDCamusContentMinute && noticia.getmIdMatch() != null && isTextValid(noticia.getmIdMatch())) {
                        final MDMTTournament tournament = new MDMTTournament("https://sports-api.example/ws/game/" + noticia.getmIdMatch());
                        tournament.updateGame(response -> {
                            setTeamHeader(tournament);
                            setText(mtxtTitleEnt, noticia.getmTitleNote().getmContent());
                            setText(mtextStatus, setStatus(tournament.getmStatus()));
                            setText(mSummaryMatch, noticia.getmHead().getMdCamusContentLive().getmSummary());
                            setViewVisibility(mContentMinAMin, true);
                            mTxtAutormam.setBackgroundColor(getResources().getColor(R.color.amarillo));
                            mTxtPublishedDatemam.setBackgroundColor(getResources().getColor(R.color.amarillo));
                        });
                    } else if ((noticia.getmHead().getMdCamusContentLive().getmTitle() != null && isTextValid(noticia.getmHead().getMdCamusContentLive().getmTitle())) || (noticia.getmTitleNote().getmContent() != null && isTextValid(noticia.getmTitleNote().getmContent()))) {
                        setViewVisibility(mContentMinAMin, true);
                        if (mContentMinAMin != null) {
                            mContentMinAMin.setBackgroundColor(getResources().getColor(R.color.blanco));
                        }
                        setViewVisibility(mTeamAway, false);
                        setViewVisibility(mTeamHome, false);
                        setViewVisibility(mScoreAway, false);
                        setViewVisibility(mcenterElement, false);
                        setViewVisibility(mScoreHome, false);
                        setViewVisibility(mtextStatus, false);
                        setViewVisibility(mtxtTitleEnt, false);
                        setViewVisibility(mtxtTitleEntND, false);
                        setViewVisibility(mSummaryMatch, false);
                        setViewVisibility(midconstraintNoticia, true);
                        setViewVisibility(mLine, false);
                        setViewVisibility(mTitleNote, true);

                        if (mTitleNote != null){
                            mTitleNote.setBackgroundColor(getResources().getColor(R.color.blanco));
                        }

                        setViewVisibility(mTxtAutorEdt, true);
                        setViewVisibility(mTxtDateEdt, true);
                        setViewVisibility(mTxtAutormam, false);
                        setViewVisibility(mTxtPublishedDatemam, false);
                        setViewVisibility(mImgAway, false);
                        setViewVisibility(mImgHome, false);

                        // Only EDT content moves the byline into the EDT views here. The value is
                        // kept for the later setAuthors call as well.
                        isEDT = noticia.getmTypeContent().equals("EDT");
                        setAuthors(noticia, isEDT);

                        setText(mTxtDateEdt, dateLine);
                    }

                    // Runs for all live content, whichever header branch applied.
                    updateHeader(noticia);
                }
            }

            // setAuthors clears both byline views first, so running it here after the branch call
            // above replaces the text and does not duplicate it.
            setAuthors(noticia, isEDT);

            if (mRvCardAuthor != null) {
                // Author cards appear only when both the card list and the author list are
                // non-empty. Otherwise the card list keeps its layout visibility.
                if (!noticia.getmCardAuthors().isEmpty() && noticia.getmCardAuthors().size() > 0 &&  !noticia.getmAuthors().isEmpty() && noticia.getmAuthors().size() > 0) {
                    mRvCardAuthor.setVisibility(View.VISIBLE);
                    mdAdapterCardAuthor = new MDAdapterCardAuthor(noticia.getmCardAuthors(), ((ADMainActivity)getActivity()), noticia.getmAuthors());
                    mRvCardAuthor.setLayoutManager(new LinearLayoutManager(mContext));
                    mRvCardAuthor.setAdapter(mdAdapterCardAuthor);
                }
            }

            // Only NWS content with a valid head title uses the standard title. The other codes
            // hide it and pick views by type. ENT, INF, RPG, BNW and MAM show the signature, and
            // all of these except INF also show the date.
            if(noticia.getmHead() != null  && noticia.getmHead().getmTitle() !=  null && isTextValid(noticia.getmHead().getmTitle()) && noticia.getmTypeContent().equals("NWS")){
                configureSizeTextTitle(noticia.getmHead().getmTitle());
            }else {
                mTextSign.setVisibility((noticia.getmTypeContent().equals("ENT")||
                        noticia.getmTypeContent().equals("INF") ||
                        noticia.getmTypeContent().equals("RPG") ||
                        noticia.getmTypeContent().equals("BNW") || noticia.getmTypeContent().equals("MAM") ) ? View.VISIBLE:View.GONE);

                if(mTxtDate != null){
                    mTxtDate.setVisibility((noticia.getmTypeContent().equals("ENT")||
                            noticia.getmTypeContent().equals("RPG") ||
                            noticia.getmTypeContent().equals("BNW") || noticia.getmTypeContent().equals("MAM") ) ? View.VISIBLE:View.GONE);
                }

                // MAM content shows the news header block but hides its EDT author and date, since
                // the signature and date views above already show them.
                if (noticia.getmTypeContent().equals("MAM")) {
                    setViewVisibility(midconstraintNoticia, true);
                    setViewVisibility(mTxtAutorEdt, false);
                    setViewVisibility(mTxtDateEdt, false);
                }
                setViewVisibility(mTxtTitle, false);

                if (noticia.getmTypeContent().equals("ENT")) {
                    setText(mtxtTitleEntND, noticia.getmTitleNote().getmContent());
                }else if (noticia.getmTypeContent().equals("INF")){
                    configureSizeTextTitle(noticia.getmHead().getmTitle());
                    configureSizeTextResume(noticia.getmHead().getmSummary());
                    setText(mtxtTitleInf, noticia.getmTitleNote().getmContent());

                    setViewVisibility(mTxtResumeInf, true);
                    setViewVisibility(mTxtDateInf, true);
                    setViewVisibility(mTextSignInf, true);

                    setViewVisibility(mTxtResume, false);
                    setViewVisibility(mTextSign, false);
                    mtxtHeadingEnt.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else {
                    setText(mtxtTitleEnt, noticia.getmTitleNote().getmContent());
                }

                // BNW, ENT and EDT articles without pager media still show the app bar when the
                // head has a thumbnail URL or the live block has media, and the caption comes from
                // the thumbnail's media title.
                if ((noticia.getmTypeContent().equals("BNW") || noticia.getmTypeContent().equals("ENT") || noticia.getmTypeContent().equals("EDT")) && (mMedia == null || mMedia.size() == 0) && ((noticia.getmHead() != null
                        && noticia.getmHead().getmThumbnail() != null
                        && noticia.getmHead().getmThumbnail().getmUrl() != null
                        && !noticia.getmHead().getmThumbnail().getmUrl().equals("")) || (noticia.getmHead() != null
                        && noticia.getmHead().getMdCamusContentLive() != null
                        && noticia.getmHead().getMdCamusContentLive().getmMedia() != null
                        && !noticia.getmHead().getMdCamusContentLive().getmMedia().equals("")))) {


                        if (noticia.getmHead() != null
                                && noticia.getmHead().getmThumbnail() != null
                                && noticia.getmHead().getmThumbnail().getmUrl() != null
                                && !noticia.getmHead().getmThumbnail().getmUrl().equals("")) {
                            String urlImg = noticia.getmHead().getmThumbnail().getmUrl();
                        } else if (noticia.getmHead() != null
                                && noticia.getmHead().getMdCamusContentLive() != null
                                && noticia.getmHead().getMdCamusContentLive().getmMedia() != null
                                && !noticia.getmHead().getMdCamusContentLive().getmMedia().equals("")) {
                            String urlVideo = noticia.getmHead().getMdCamusContentLive().getmMedia();
                        }

                        appBarLayout.setVisibility(View.VISIBLE);
                        configureSizeTextFooter();
                        if (noticia.getmHead().getmThumbnail() != null) {
                            _textFooter.setText(noticia.getmHead().getmThumbnail().getmMediaTitle());
                        }

                }
            }


            // A missing or empty head summary hides the summary view, which onResume and INF
            // binding may have shown earlier.
            if (noticia.getmHead() !=null && noticia.getmHead().getmSummary() != null && !noticia.getmHead().getmSummary().equals("")){
                configureSizeTextResume(noticia.getmHead().getmSummary());
            }else {
                setViewVisibility(mTxtResume, false);
            }

            // The heading is a JSON object whose "title" field becomes the heading text, shown in
            // the ND view for ENT content. Malformed JSON or a missing title throws JSONException,
            // and the heading views are then left as they were.
            if(noticia.getmHead() !=null && noticia.getmHead().getmHeading() != null &&  isTextValid(noticia.getmHead().getmHeading())){
                try {
                    JSONObject objHeading = new JSONObject(noticia.getmHead().getmHeading());
                    String headData = objHeading.getString("title");
                    if (noticia.getmTypeContent().equals("ENT")) {
                        setText(mtxtHeadingEntND, headData);
                        mtxtHeadingEntND.setVisibility(isTextValid(headData) ? View.VISIBLE:View.GONE);
                    }else {
                        setText(mtxtHeadingEnt, headData);
                        mtxtHeadingEnt.setVisibility(isTextValid(headData) ? View.VISIBLE:View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The premium badge shows only when the flag is non-null and true. Otherwise the image
            // keeps its layout visibility.
            if (noticia.getmHead() !=null && noticia.getmHead().getmIsPremium() != null && noticia.getmHead().getmIsPremium()) {
                Glide.with(mImgPremium.getContext())
                        .load(R.drawable.ic_premium_m_yellow)
                        .placeholder(R.drawable.placeholder_mitevia)
                        .into(mImgPremium);
                mImgPremium.setVisibility(View.VISIBLE);

            }

            configureWebView(noticia.getmBody());

            // Loads a board asynchronously to fill the horizontal news strip. The callback checks
            // mRecyclerNoticias, so a response that arrives after the views were released changes
            // nothing.
            MDCamusSDK.findBoardById("2117877", false, response -> {
                if (mRecyclerNoticias != null && response != null && response.getData() instanceof MDCamusBoard) {
                    MDCamusBoard boardResult = (MDCamusBoard) response.getData();
                    final ArrayList<MDCamusModule> modules = new ArrayList<>((ArrayList) boardResult.getmModules());
                    final ArrayList<Object> selectedModules = new ArrayList<>();
                    MDCamusModule module = null;
                    // Drop module kinds that are not shown in the "more news" list
                    for (int i = 0; i <modules.size(); i++) {
                        if (modules.get(i).getmModuleTemplate() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialLive || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleHeader || modules.get(i).getmModuleTemplate() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateHeader
                                || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleAd || modules.get(i).getmModuleTemplate() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLive || modules.get(i).getmModuleTemplate() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLiveMatch
                                || modules.get(i).getmModuleTemplate() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialVideo || modules.get(i).getmModuleTemplate() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialVideoAlt || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleListRow
                                || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleSliderThin || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleFrame || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleFrameLarge
                                || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleQuote || modules.get(i).getmModuleTemplate() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateComposedTV || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModulePrinted
                                || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModulePrintedEdition || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleSlider || modules.get(i).getmType() == null
                                || modules.get(i).getmModuleTemplate() == null || modules.get(i).getmModuleTemplate() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateListOpinions || modules.get(i).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleListSmall) {
                            // Decrementing i makes the loop look at index i again, which now holds
                            // the element that followed the removed one. Without it, back-to-back
                            // excluded modules would be skipped.
                            modules.remove(i);
                            i--;
                        }
                    }
                    // Pick up to five random modules, skipping titles already chosen
                    for (int i =0; i <5; i++) {
                        if (!selectedModules.isEmpty()){
                            // Each later pick is random and is added only when its title differs
                            // from every module already chosen. A duplicate pick just uses up one
                            // of the five tries, so the strip holds between one and five modules
                            // when any remain. For example, if the only two modules remaining
                            // share a title, the strip shows one.
                            module = (MDCamusModule) modules.get(new Random().nextInt(modules.size()));
                            for (int j = 0; j < selectedModules.size(); j++) {
                                if (!((MDCamusModule) selectedModules.get(j)).getmTitle().equals(module.getmTitle())) {
                                    if (j == selectedModules.size() - 1){
                                        selectedModules.add(module);
                                        break;
                                    }
                                }else{
                                    break;
                                }
                            }
                        }else if (!modules.isEmpty()){
                            selectedModules.add(modules.get(new Random().nextInt(modules.size())));
                        }
                    }

                    // An empty selection, meaning every module was filtered out, hides both the
                    // strip and its title.
                    if (selectedModules.isEmpty()) {
                        mTxtMoreView.setVisibility(View.GONE);
                        mRecyclerNoticias.setVisibility(View.GONE);
                    }else{
                        mTxtMoreView.setVisibility(View.VISIBLE);
                        mRecyclerNoticias.setVisibility(View.VISIBLE);
                        mRecyclerNoticias.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        mRecyclerNoticias.setAdapter(new MDRecyVAdapterMoreNews(selectedModules, (ADMainActivity)getActivity(), true));
                    }
                }else {
                    if (mTxtMoreView != null) {
                        mTxtMoreView.setVisibility(View.GONE);
                    }

                    if (mRecyclerNoticias != null) {
                        mRecyclerNoticias.setVisibility(View.GONE);
                    }
                }
            });

            // Hides the loading indicator even though requests started above may still be running.
            showLoading(false);

        } else {
            // A null article shows the not-found frame and hides the sponsor block.
            mpatrocinio.setVisibility(View.GONE);
            mdFrameNotFound.setVisibility(View.VISIBLE);
            showLoading(false);
        }
    }

    /**
     * Writes a byline into mTextSign, or into mTxtAutorEdt for EDT, from the article's author
     * list. Each entry is a JSON object with name and slug. The first entry with an invalid name
     * falls back to the plain author string and stops, so names already written stay in front of
     * it. An empty list uses the plain author string alone. An exception in one entry is logged
     * and the loop moves on to the next.
     */
    @SuppressLint("ResourceAsColor")
    public void setAuthors(MDCamusContent noticia, Boolean isEDT){
        mTxtAutorEdt.setText("");
        mTextSign.setText("");
        if (!noticia.getmAuthors().isEmpty()) {
            // getmAuthors is turned into a JSONArray, and each element is expected to convert to a
            // JSON object with name and slug fields.
            JSONArray arrauthor = new JSONArray(noticia.getmAuthors());

            for (int i = 0; i < arrauthor.length(); i++) {
                try {
                    JSONObject jsonObjectAuthor = arrauthor.getJSONObject(i);

                    String Name = jsonObjectAuthor.optString("name", "");
                    final String Slug = jsonObjectAuthor.optString("slug", "");

                    if (Name != null) {
                        if (isTextValid(Name)) {
                            final SpannableString ss = new SpannableString(Name);

                            if (Slug != null && isTextValid(Slug)) {
                                // Only NWS, RPG, MAM and EDT articles get a tappable author name.
                                // For other types the name is bold-free plain text.
                                if (noticia.getmTypeContent().equals("NWS")
                                        || noticia.getmTypeContent().equals("RPG")
                                        || noticia.getmTypeContent().equals("MAM")
                                        || noticia.getmTypeContent().equals("EDT")) {
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View view) {
                                            try {
                                                final JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("url", MDCamusConstants.kURL_BASE_API + Slug);
                                                // Builds a menu item that opens the author's page.
                                                // The URL is the API base plus the slug, and the
                                                // class type and identifier must match what the
                                                // menu-item constructor and the selection handler
                                                // expect.
                                                jsonObject.put("classType", 16);
                                                jsonObject.put("identifier", "autores");

                                                final MDCamusMenuItem menuItem = new MDCamusMenuItem(jsonObject);
                                                mNoticiaSelectedInterface.onSelected(menuItem);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void updateDrawState(@NonNull final TextPaint ds) {
                                            // Author links are shown in bold without an underline.
                                            ds.setUnderlineText(false);
                                            ds.setTypeface(Typeface.DEFAULT_BOLD);
                                        }
                                    };
                                    ss.setSpan(clickableSpan, 0, Name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }

                            if (!isEDT) {
                                // A separator goes in front of every name except the first, based
                                // on whether the view already holds text. With two authors it is "
                                // y ". With three, A, B and C become "A, B y C": index 1 is below
                                // the last index and gets ", ", while the last one gets " y ".
                                mTextSign.append(mTextSign.getText().toString().equals("") ? "" : arrauthor.length() > 1 ? arrauthor.length() > 2 ? i < arrauthor.length() - 1?  ", " : " y " : " y " : "");
                            } else {
                                mTxtAutorEdt.append(mTxtAutorEdt.getText().toString().equals("") ? "" : arrauthor.length() > 1 ? arrauthor.length() > 2 ? i < arrauthor.length() - 1?  ", " : " y " : " y " : "");
                            }

                            configureSizeTextSing(ss,true,  isEDT ? mTxtAutorEdt : mTextSign, isEDT);
                        } else {
                            // An invalid name stops the loop and appends the plain author string.
                            // Names already written stay in front of it.
                            configureSizeTextSing(SpannableString.valueOf(noticia.getmAuthor()),true, isEDT ? mTxtAutorEdt : mTextSign, isEDT);
                            break;
                        }
                    } else {
                        configureSizeTextSing(SpannableString.valueOf(noticia.getmAuthor()),true, isEDT ? mTxtAutorEdt : mTextSign, isEDT);
                        break;
                    }
                } catch (Exception e) {
                    Log.e("ExceptionAutores", ""+e);
                }
            }
        } else {
            configureSizeTextSing(SpannableString.valueOf(noticia.getmAuthor()),true, isEDT ? mTxtAutorEdt : mTextSign, isEDT);
        }
    }


    /**
     * Shows the columnist block only when both the blog name and author name are non-empty. The
     * photo is loaded only if the blog media has a valid URL, and the block text is filled in
     * either way.
     */
    public void setAutorImage(final ImageView _autorImage, final MDCamusContent noticia) {
        if(_autorImage != null && noticia !=null && noticia.getmColumnBlog() != null && noticia.getmName() != null && !noticia.getmColumnBlog().equals("")&& !noticia.getmName().equals("")){
            final String url = noticia.getmMediaAuthorBlog().getmUrl();
            if (url != null && isTextValid(url)) {
                Glide.with(_autorImage.getContext())
                        .asBitmap()
                        .load(url)
                        .placeholder(R.drawable.placeholder_perfil_gris)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(new BitmapImageViewTarget(_autorImage) {
                            @Override
                            protected void setResource(final Bitmap resource) {
                                // Wraps the bitmap in a circular drawable, which draws the author
                                // photo as a round avatar.
                                final RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(_autorImage.getContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                _autorImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            setText(mAutorBlog, noticia.getmColumnBlog());
            setText(mAutorName, "por "+ noticia.getmName());
            mBlockAutor.setVisibility(View.VISIBLE);
        }else{
            mBlockAutor.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses first, while _currentItem still points to the old page, so the video that is leaving
     * stops before the index moves.
     */
    @Override
    public void onPageSelected(int position) {
        pauseMultimedia();
        _currentItem = position;
        setFooter(position);
        if (_adapterMultimedia != null) {
            configureSizeTextFooter();
        }
    }

    /**
     * Pager position recorded by setFooter and by the fullscreen opener, and passed to the dialog
     * as its starting item.
     */
    private int mediaPos = 0;
    @Override
    public void openDialogFragmentFullscreen(ArrayList<MDCamusMedia> list, int currentItem) {
        if (getActivity() != null) {
            if (onMultimediaPlaying != null) {
                onMultimediaPlaying.isPlaying(false);
            }
            final MDFragDMultimediaFullscreen mdFragmentDialogMultimediaFullscreen = new MDFragDMultimediaFullscreen();
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("ADMediaNoticia", list);
            mdFragmentDialogMultimediaFullscreen.setOnSharedNote(this);
            this.mediaPos = currentItem;
            if (_pagerMedia != null) {
                bundle.putInt("currentItem", mediaPos);
                if (_adapterMultimedia != null) {
                    bundle.putInt("progress", _adapterMultimedia.getProgress());
                }
            }
            mdFragmentDialogMultimediaFullscreen.setListenerFullScreen(this);
            mdFragmentDialogMultimediaFullscreen.setArguments(bundle);
            mdFragmentDialogMultimediaFullscreen.show(getChildFragmentManager(), "MDFragmentDialogMultimediaFullscreen");
        }
    }

    @Override
    public void setClickDraggable(boolean isClick) {}

    @Override
    public void pauseMultimedia() {
        if (_adapterMultimedia != null) {
            _adapterMultimedia.pauseMultimedia();
        }
    }

    @Override
    public void isPause() {}

    @Override
    public void playOn() {}

    @Override
    public void isPlaying(boolean play) {
            pauseMultimedia();
    }

    @Override
    public void onDismissFullScreenDialog(int progress, boolean mIsPlaying) {
        showLoading(false);
        if (_adapterMultimedia != null) {
            _adapterMultimedia.setProgress(progress, _pagerMedia.getCurrentItem(), mIsPlaying);
        }
    }

    @Override
    public void openOnFullscreenListener(Object player) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the caption of the media at this position, or hides the footer when the title is
     * invalid. Out-of-range positions and null items leave the footer as it is. mediaPos is
     * updated only for in-range positions.
     */
    private void setFooter(final int position) {
        if (_textFooter != null) {
            if (mMedia != null && !mMedia.isEmpty() && position < mMedia.size()) {
                mediaPos = position;
                final MDCamusMedia media = mMedia.get(position);
                if (media != null) {
                    if (media.getmMediaTitle() != null && isTextValid(media.getmMediaTitle())) {
                        configureSizeTextFooter();
                        _textFooter.setText(media.getmMediaTitle());
                        _textFooter.setVisibility(View.VISIBLE);
                    } else {
                        _textFooter.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroyView();
        mPublicityBox = null;
        mTxtResume = null;
        mTxtTitle = null;
        mTxtDate = null;
        mTextSign = null;
        _webView = null;
        mTitulo = null;

        if (mRecyclerMasVistos!=null) {
            mRecyclerMasVistos.setSaveFromParentEnabled(false);
            mRecyclerMasVistos = null;
        }

        if (mRecyclerTags!=null) {
            mRecyclerTags.setSaveFromParentEnabled(false);
            mRecyclerTags = null;
        }

        if (mrvrelatedList!=null) {
            mrvrelatedList.setSaveFromParentEnabled(false);
            mrvrelatedList = null;
        }
        mContentMinAMin = null;
        mScoreAway = null;
        mScoreHome = null;
        mtextStatus = null;
        mtxtTitleEnt = null;
        mtxtTitleEntND = null;
        mcenterElement = null;
        mTeamAway = null;
        mTeamHome = null;
        mTituloHeader = null;
        mtxtStatuspre = null;
        mTitleNote = null;
        mSummaryMatch = null;
        mTxtAutormam = null;
        mTxtPublishedDatemam = null;
        mTxtSportTitle = null;
        mTxtDateEdt = null;
        mTxtAutorEdt = null;
    }

    /**
     * Only applies on phones when the current pager item is a video. Scrolling past the pager's
     * bottom edge (its top plus its height, for example 100 + 500 = 600) while the video is paused
     * sets openVideoScroll. Scrolling back to or above that edge restores the returned progress,
     * and the flag is cleared only when a progress source is set.
     */
    @Override
    public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (mMedia !=null && mMedia.size() > 0 && mMedia.get(_currentItem) !=null && mMedia.get(_currentItem).getmFileType() != null && mMedia.get(_currentItem).getmFileType().equals(MDCamusCatalogEnums.MDMediaType.MDMediaVideo) && !MDCamusSDK.isTablet()){
            if  (scrollY > _pagerMedia.getHeight() + _pagerMedia.getTop() && !openVideoScroll && _adapterMultimedia.isPause(_currentItem)) {
                openVideoScroll = true;
            } else if (scrollY <= _pagerMedia.getHeight() + _pagerMedia.getTop() && openVideoScroll) {

                if (onVideoProgressReturn != null) {
                    if (_adapterMultimedia != null) {
                        _adapterMultimedia.setProgress(onVideoProgressReturn.getProgress(), _pagerMedia.getCurrentItem(), onVideoProgressReturn.isPlayingVideo());
                    }
                    openVideoScroll = false;
                }
            }
        }

        // While a composer is pending, the composer container slides to its resting position over
        // 1500 ms after a 500 ms delay. It becomes visible when the animation starts, and
        // needsComposer is cleared only when the animation ends.
        if(needsComposer){
            mComposerContainer.animate().translationY(0).setDuration(1500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    mComposerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    needsComposer = false;
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {}

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {}
            }).setStartDelay(500);
        }
    }

    /**
     * Saves the new switch state, updates the cached flag, then starts or cancels the refresh loop
     * to match.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        statusSharedPreferences(b);
        mStatus = b;

        refreshMinaMin();
    }

    /**
     * Maps the display rotation to a label: 90 and 270 degrees give "vertical", and 0 and 180 give
     * "horizontal". A null context uses 4, which matches none of the rotation constants (0 to 3),
     * so it falls to the default "horizontal".
     */
    @SuppressLint("WrongConstant")
    public String getRotation(Context context){
        int rotation = context != null ? ((WindowManager)context.getSystemService
                (Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getOrientation() : 4;
        switch (rotation) {
            case Surface.ROTATION_90:
                return "vertical";
            case Surface.ROTATION_180:
                return "horizontal";
            case Surface.ROTATION_0:
                return "horizontal";
            case Surface.ROTATION_270:
                return "vertical";
            default:
                return "horizontal";
        }
    }

    /**
     * Treats empty text and the literal text "null" as missing. The value must not be null,
     * because isEmpty would throw, which is why callers check for null first.
     */
    private Boolean isTextValid(String value) {
        return !(value.isEmpty() || value.equals("null"));
    }

    /**
     * Sends article details to RetargetlyUtils as a custom event. The author goes into both the
     * author and editor entries, and the date string is split into day, month and year parts.
     */
    private void retargetlyNewsInformation(String articleTitle, String articleAuthor, String articleFormat, String articleDate){
        final Map<String, String> customParams = new HashMap<>();
        customParams.put("article.title", articleTitle);
        customParams.put("article.author", articleAuthor);
        customParams.put("article.format", "EDT");
        customParams.put("article.editor", articleAuthor);
        // Splits on dashes. Three or more parts fill day, month and year. Exactly two parts fill
        // day and month, and the year becomes "NA". With no dash all three entries are "NA".
        final String[] splitDate = articleDate.split("-");
        customParams.put("article.date.day", splitDate.length > 1 ? splitDate[0] : "NA");
        customParams.put("article.date.month",splitDate.length > 1 ? splitDate[1] : "NA");
        customParams.put("article.date.year", splitDate.length > 2 ? splitDate[2] : "NA");
        customParams.put("article.comment", "true");

        RetargetlyUtils.callCustomEvent(customParams);
    }
}
