/*
 * Base screen for showing one article (_noticia): it binds toolbar, login and widget views,
 * renders the article body in a WebView from a raw HTML template, and routes taps on links inside
 * that page. onCreate restores the article from saved state and parses the text-size bounds, and
 * recoverBundleData can instead take it from the fragment arguments and send a page-view tag.
 * onCreateView binds controls found in the passed container and registers a result launcher, and
 * onViewCreated asks Piano Composer for an experience matching the article tags. Text sizes live
 * in the "preferFuente" SharedPreferences and are shared by the zoom buttons, the
 * configureSizeText helpers and the WebView template. Other code calls the remaining protected
 * helpers to fill headers, ads and the page body.
 */
package com.mitevia.mitevia.fragments.details;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentLive;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentMinute;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusModuleContentEmbed;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusTagAplication;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterFragments;
import com.mitevia.mitevia.fragments.interfaces.ADListenerGigyaLogin;
import com.mitevia.mitevia.fragments.interfaces.ADOnShareNote;
import com.mitevia.mitevia.fragments.interfaces.MDLoadingInterface;
import com.mitevia.mitevia.fragments.interfaces.MDOnTextSizeChanged;
import com.mitevia.mitevia.fragments.interfaces.MDOnWebClick;
import com.mitevia.mitevia.fragments.interfaces.MDOnWebViewChanged;
import com.mitevia.mitevia.marcarapp.FireBaseAnalyticsM;
import com.mitevia.mitevia.menu.ADCompartirDatos;
import com.mitevia.mitevia.models.mileniologorawidgets.GetPelvovikInformationWidget;
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament;
import com.mitevia.mitevia.utilities.ADJavaScriptInterface;
import com.mitevia.mitevia.utilities.ADUrltoId;
import com.mitevia.mitevia.utilities.Argument;
import com.mitevia.mitevia.utilities.CommentsSynthesis;
import com.mitevia.mitevia.utilities.CustomWebView;
import com.mitevia.mitevia.utilities.DebateSynthesisMitevia;
import com.mitevia.mitevia.utilities.MacGyver;
import com.mitevia.mitevia.utilities.vistas.WidgetDebatePelvovik;
import com.mitevia.mitevia.utilities.vistas.WidgetPostCommentsPelvovik;

import io.piano.android.composer.Composer;
import io.piano.android.composer.listeners.SetResponseVariableListener;
import io.piano.android.composer.listeners.ShowLoginListener;
import io.piano.android.composer.listeners.ShowTemplateListener;
import io.piano.android.composer.listeners.UserSegmentListener;
import io.piano.android.composer.model.ExperienceRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import piano.MDPianoManager;

/**
 * Many protected views (title, resume, date, signature, score and team views, _pagerMedia,
 * _webView) are never assigned in this class, so the helpers that touch them act only on views
 * someone else has set; most of them check for null first, but setTeamHeader, setLiveHeader and
 * updateHeader do not.
 */
public class MDFragDetalleBase extends MDFrag implements MDOnTextSizeChanged, ADOnShareNote, View.OnClickListener, ADListenerGigyaLogin {

    /**
     * Renders the article body; configureWebView fills it, onTextSizeChanged and onPageFinished
     * call the page's JavaScript through it, and onDestroyView destroys it and sets it to null,
     * which is why every use checks for null first.
     */
    protected CustomWebView _webView;
    protected MDOnWebClick _onWebClick;
    /**
     * The article on screen, set from saved state in reestablecerEstado or from the "objeto"
     * argument in recoverBundleData; setPublicidad, setPublicityBox, the link handler and
     * getListaMedia (when given no media) read it without a null check, so it must be set before
     * they run.
     */
    protected MDCamusContent _noticia;
    protected TextView _txtFooter, _textCredit;
    protected ViewPager2 _pagerMedia;
    protected ViewPager _viewPagerFragments;
    protected MDAdapterFragments _adapterFragments;
    protected TabLayout _tabLayoutPrincipal;
    protected RelativeLayout _linearPublicidad, mPublicityBox;
    protected NestedScrollView mNestedScroll;
    protected ConstraintLayout mBottomBar;
    /**
     * Becomes true in onPageFinished once the page has loaded; nothing in this class sets it back
     * to false.
     */
    protected boolean mPageFinishedWebView;
    /**
     * Read from the "image" key of the arguments in recoverBundleData and of the saved state in
     * reestablecerEstado.
     */
    protected MDCamusMedia mImageFake;
    /**
     * Size bounds and defaults per text group, in the scaled-pixel units that
     * TextView.setTextSize(float) uses; they stay 0 until onCreate parses them from string
     * resources.
     */
    private int TEXT_MAX_SIZE, TEXT_MIN_SIZE, TEXT_DEFAULT_SIZE;
    private int TITLE_MAX_SIZE, TITLE_MIN_SIZE, TITLE_DEFAULT_SIZE;
    private int RESUME_MAX_SIZE, RESUME_MIN_SIZE, RESUME_DEFAULT_SIZE;
    private int CREDIT_MAX_SIZE, CREDIT_MIN_SIZE, CREDIT_DEFAULT_SIZE;
    private int FOOTER_MAX_SIZE, FOOTER_MIN_SIZE, FOOTER_DEFAULT_SIZE;
    private int DATE_MAX_SIZE, DATE_MIN_SIZE, DATE_DEFAULT_SIZE;
    protected ImageView mZoomIn, mZoomOut, mShare, mBack, mHome, mImgAway, mImgHome;

    /**
     * Header, live-match and login message views; among these, only msgLogin is looked up in this
     * class.
     */
    protected TextView mTituloHeader, mTeamHome, mTeamAway, mScoreHome, mScoreAway, mSummaryMatch, mcenterElement,
            msgLogin, mtextStatus, mtxtStatuspre, mtxtTitleEnt, mtxtHeadingEnt, mtxtTitleInf;
    protected TextView mTxtTitle, mTxtResume, mTxtDate, mTextSign, mTxtResumeInf, mTitleNote, mSummaryNote, mTitulo, mTxtDateInf, mTextSignInf;
    protected ConstraintLayout mLinearInformation, mconstmarcador;
    protected RecyclerView mRvCardAuthor;
    protected ImageView mimgPartner;
    protected ConstraintLayout mpatrocinio;
    protected ConstraintLayout mContentMinAMin;
    protected ConstraintLayout mMediaLayout;
    /**
     * Set to true by the Composer listeners when a template is shown or a "mensaje" response
     * variable arrives; this class only writes it.
     */
    protected boolean needsComposer;
    protected TextView mbtnLogin;
    protected Button mbtnRegister;
    /**
     * Login prompt container; onCreateView hides it and onLoginSuceess slides it away.
     */
    protected FrameLayout mComposerContainer;
    /**
     * Registered anew in each onCreateView, handed to the debate and comments widgets in onResume,
     * and unregistered in onDestroyView.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;
    protected WidgetPostCommentsPelvovik commentsPelvovik;
    protected WidgetDebatePelvovik debatePelvovik;
    protected BottomNavigationView mBottomNavigationView;
    protected Handler mHandler;
    protected Runnable mRunnable;

    /**
     * Share data for the current article: onResume gives it _noticia, and shareNoteDetail and the
     * register analytics event read its title, URL and image from it.
     */
    public final ADCompartirDatos shareable = new ADCompartirDatos();

    /**
     * Reload makes the page run its scripts and onPageFinished again after a configuration change;
     * the light or dark template choice in configureWebView is not redone here.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (_webView != null) {
            _webView.reload();
        }
    }

    /**
     * State is restored before the size bounds are parsed, so _noticia is available to anything
     * that runs after onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-null only when the fragment is recreated, for example after rotation or process
        // death.
        if (savedInstanceState != null) {
            reestablecerEstado(savedInstanceState);
        }

        // Each bound is kept as a string resource and parsed here; a value that is not an integer
        // string throws NumberFormatException and stops the fragment from being created.
        TEXT_MIN_SIZE = Integer.parseInt(getString(R.string.TEXT_MIN_SIZE));
        TEXT_MAX_SIZE = Integer.parseInt(getString(R.string.TEXT_MAX_SIZE));
        TEXT_DEFAULT_SIZE = Integer.parseInt(getString(R.string.TEXT_DEFAULT_SIZE));
        TITLE_MAX_SIZE = Integer.parseInt(getString(R.string.TITLE_MAX_SIZE));
        RESUME_DEFAULT_SIZE = Integer.parseInt(getString(R.string.RESUME_DEFAULT_SIZE));
        TITLE_DEFAULT_SIZE = Integer.parseInt(getString(R.string.TITLE_DEFAULT_SIZE));
        TITLE_MIN_SIZE = Integer.parseInt(getString(R.string.TITLE_MIN_SIZE));
        RESUME_MAX_SIZE = Integer.parseInt(getString(R.string.RESUME_MAX_SIZE));
        RESUME_MIN_SIZE = Integer.parseInt(getString(R.string.RESUME_MIN_SIZE));
        DATE_DEFAULT_SIZE = Integer.parseInt(getString(R.string.DATE_DEFAULT_SIZE));
        DATE_MAX_SIZE = Integer.parseInt(getString(R.string.DATE_MAX_SIZE));
        DATE_MIN_SIZE = Integer.parseInt(getString(R.string.DATE_MIN_SIZE));
        CREDIT_DEFAULT_SIZE = Integer.parseInt(getString(R.string.CREDIT_DEFAULT_SIZE));
        CREDIT_MAX_SIZE = Integer.parseInt(getString(R.string.CREDIT_MAX_SIZE));
        CREDIT_MIN_SIZE = Integer.parseInt(getString(R.string.CREDIT_MIN_SIZE));
        FOOTER_DEFAULT_SIZE = Integer.parseInt(getString(R.string.FOOTER_DEFAULT_SIZE));
        FOOTER_MAX_SIZE = Integer.parseInt(getString(R.string.FOOTER_MAX_SIZE));
        FOOTER_MIN_SIZE = Integer.parseInt(getString(R.string.FOOTER_MIN_SIZE));
    }

    /**
     * Looks the controls up in the passed container and returns that container as the fragment's
     * view, so the container must already hold these ids; a null container, or a missing zoom,
     * back, home, share, login, register, composer, comments or debate view, throws a
     * NullPointerException.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mZoomIn = container.findViewById(R.id.zoomInImg);
        mZoomOut = container.findViewById(R.id.zoomOutImg);
        mBack = container.findViewById(R.id.backImg);
        mHome = container.findViewById(R.id.homeImg);

        if (_viewPagerFragments != null) {
            _viewPagerFragments.setOffscreenPageLimit(0);
        }
        debatePelvovik = container.findViewById(R.id.debatePelvovik);
        commentsPelvovik = container.findViewById(R.id.commentsPelvovik);

        mbtnRegister = container.findViewById(R.id.btnRegister);
        mbtnLogin = container.findViewById(R.id.txtLogin);
        _viewPagerFragments = container.findViewById(R.id.viewPagerFragments);
        mBottomNavigationView = container.findViewById(R.id.bottomNavigationView);
        mBottomBar = container.findViewById(R.id.bottomBar);
        _tabLayoutPrincipal = container.findViewById(R.id.tabLayoutPrincipal);
        _linearPublicidad = container.findViewById(R.id.linearPublicidad);
        mPublicityBox = container.findViewById(R.id.adBox);
        mShare = container.findViewById(R.id.shareImg);
        // Every toolbar and login control sends its clicks to onClick, which tells them apart by
        // object identity.
        mShare.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mZoomOut.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mZoomIn.setOnClickListener(this);

        mpatrocinio = container.findViewById(R.id.patrocinio);
        mimgPartner = container.findViewById(R.id.imgPartner);
        mZoomOut.setOnClickListener(this);

        // The callback separates the results by code: 50 carries an Argument bundle for the debate
        // widget, and 150 carries a "url" extra to open.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Result code 50: the returned extras become an Argument that updates the
                    // debate widget's comments, and only if data came back and the widget exists.
                    if (result.getResultCode() == 50) {
                        if (result.getData() != null) {
                            if (debatePelvovik != null) {
                                Argument argument = new Argument();
                                argument.objectFromBundle(result.getData().getExtras());
                                debatePelvovik.setUpdateComments(argument);
                            }
                        }
                    } else if (result.getResultCode() == 150) {
                        // For code 150 the result must carry a non-null "url" extra and _noticia
                        // must be set; a URL equal to this article's own SDK address is ignored,
                        // and any other URL is opened through the activity and this screen is
                        // popped with onBackPressed.
                        String url = result.getData().getStringExtra("url");
                        if (!url.equals(MDCamusConstants.kURL_BASE_SDK + _noticia.getmSlug())) {
                            _onWebClick.onWebViewUrlClick(url, null);
                            getActivity().onBackPressed();
                        }
                    }
                });

        // The login prompt starts hidden; it only becomes visible through code outside this class.
        mComposerContainer = container.findViewById(R.id.composerContainer);
        mComposerContainer.setVisibility(View.GONE);
        msgLogin = container.findViewById(R.id.msgLogin);
        mComposerContainer.animate().translationY(mComposerContainer.getHeight());
        mbtnLogin.setOnClickListener(this);
        mbtnRegister.setOnClickListener(this);

        // Force-dark is turned off on the WebView, and dark mode comes from the separate
        // noticia_dark template that configureWebView picks; this only acts if _webView was
        // assigned before this point.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if(_webView != null) {
                WebSettingsCompat.setForceDark(_webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
            }
        }

        // The host activity is cast to MDOnWebClick, so an activity that does not implement it
        // throws ClassCastException here.
        commentsPelvovik.setInterface((MDOnWebClick) getActivity());
        debatePelvovik.setInterface((MDOnWebClick) getActivity());

        return container;
    }

    /**
     * Caches the activity as the link handler used by the WebView client, requests a Composer
     * experience only for articles with at least one tag, and then calls the setTabs hook.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _onWebClick = (MDOnWebClick) getActivity();
        if (_noticia != null && _noticia.getTags() != null && !_noticia.getTags().isEmpty()) {
            ExperienceRequest request = new ExperienceRequest.Builder()
                    .tags(_noticia.getTags())
                    .build();

            // Four Composer listeners: a shown template sets needsComposer; a "mensaje" response
            // variable has each occurrence of the R.string.specialMessage text replaced by a line
            // break, is shown in msgLogin, and also sets needsComposer. The user-segment and
            // show-login events are ignored.
            List listeners = Arrays.asList(
                    (UserSegmentListener) event -> {},
                    (ShowTemplateListener) event -> needsComposer = true,
                    (ShowLoginListener) event -> {},
                    (SetResponseVariableListener) event -> {
                        if (event.eventData.getResponseVariables().containsKey("mensaje")) {
                            String message = event.eventData.getResponseVariables().get("mensaje").toString();
                            message = message.replace(getString(R.string.specialMessage), "\n");
                            msgLogin.setText(message);
                            needsComposer = true;
                        }
                    }
            );

            // The error callback does nothing, so a failed request leaves msgLogin and
            // needsComposer as they were.
            Composer.getInstance().getExperience(request, listeners, e -> {});
        }

        // Runs last, after the link handler and the Composer request are set up.
        setTabs();
    }

    /**
     * Empty hook, called at the end of onViewCreated.
     */
    public void setTabs() {}

    /**
     * The keys written by guardarEstado must match the ones reestablecerEstado reads back in
     * onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        guardarEstado(savedInstanceState);
    }

    /**
     * Dispatches by view identity: the zoom buttons send "smaller" or "bigger" to
     * onTextSizeChanged, share builds the share intent, back pops the screen, and home reaches
     * mdListenerHome only when one is set.
     */
    @Override
    public void onClick(View v) {
        if (v == mZoomOut) {
            onTextSizeChanged("smaller");
        } else if (v == mZoomIn) {
            onTextSizeChanged("bigger");
        } else if (v == mShare) {
            shareNoteDetail();
        } else if (v == mBack) {
            getActivity().onBackPressed();
        } else if (v == mHome) {
            if (mdListenerHome != null) {
                mdListenerHome.onHomePress();
            }
        } else if (v == mbtnLogin || v == mbtnRegister) {
            // Login and register share one path that differs only in the type string;
            // MDCamusSDK.getmContext() must be an ADMainActivity, and this fragment is passed as
            // the login listener so that onLoginSuceess and onLogout reach it. Register also logs
            // a "RegistroApp" analytics event with the shared URL.
            String type = v == mbtnLogin ? "login" : "register";
            ((ADMainActivity)MDCamusSDK.getmContext()).openLoginIn(type, this);
            if (v == mbtnRegister) {
                FireBaseAnalyticsM.tagEvent("RegistroApp", shareable.urlCompartir());
            }
        }
    }

    /**
     * On every resume the share data is refreshed and the widget information is fetched again; the
     * result type decides which widget shows: a debate synthesis shows the debate widget and hides
     * comments, and a comments synthesis does the opposite. Any other result leaves both as they
     * were. Nothing runs if the article or either widget is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (_noticia != null && debatePelvovik != null && commentsPelvovik != null) {
            shareable.setSource(_noticia);
            new GetPelvovikInformationWidget(_noticia.getmIdentifier().toString()).getInformation(o -> {
                if (o instanceof DebateSynthesisMitevia) {
                    commentsPelvovik.setVisibility(View.GONE);
                    debatePelvovik.setVisibility(View.VISIBLE);
                    debatePelvovik.setInformationDebateWidget((DebateSynthesisMitevia) o, activityResultLauncher);
                } else if (o instanceof CommentsSynthesis) {
                    debatePelvovik.setVisibility(View.GONE);
                    commentsPelvovik.setVisibility(View.VISIBLE);
                    commentsPelvovik.setInformationWidget((CommentsSynthesis) o, activityResultLauncher);
                }
            }, "-score");
        }
    }

    /**
     * The WebView is destroyed before super and set to null, so later JavaScript-bridge, resize or
     * page-finished callbacks find null and skip their work; the launcher is unregistered because
     * onCreateView registers a new one each time.
     */
    @Override
    public void onDestroyView() {
        if (_webView != null) {
            _webView.destroy();
            _webView = null;
        }
        if (activityResultLauncher != null) {
            activityResultLauncher.unregister();
        }
        super.onDestroyView();
    }

    /**
     * Saves only the identifier and the article; mImageFake is not written.
     */
    @Override
    protected void guardarEstado(Bundle outState) {
        outState.putString("identifier", mIdentifier);
        outState.putParcelable("noticia", _noticia);
    }

    /**
     * Pauses media only in the first page of the fragment adapter, and only when that page is an
     * MDFragDetalleNoticiaMitevia; the link handlers call this before leaving the article.
     */
    protected void pauseMultimedia() {
        if (_viewPagerFragments != null) {
            if (_adapterFragments != null && _adapterFragments.getCount() > 0) {
                Fragment fragment = _adapterFragments.getItem(0);
                if (fragment instanceof MDFragDetalleNoticiaMitevia) {
                    ((MDFragDetalleNoticiaMitevia) fragment).pauseMultimedia();
                }
            }
        }
    }

    /**
     * Applies the MacGyver detail colour as a background tint to the zoom and share buttons that
     * exist.
     */
    protected void setDetailsColor() {
        if (mZoomOut != null) {
            mZoomOut.setBackgroundTintList(ColorStateList.valueOf(MacGyver.getColorDetail()));
        }
        if (mZoomIn != null) {
            mZoomIn.setBackgroundTintList(ColorStateList.valueOf(MacGyver.getColorDetail()));
        }
        if (mShare != null) {
            mShare.setBackgroundTintList(ColorStateList.valueOf(MacGyver.getColorDetail()));
        }
    }

    /**
     * Loads a 320x50 banner for the article's leader ad code; an empty or null code does nothing.
     * The AdView is added to _linearPublicidad only once an ad loads, and a failure hides the
     * container. Each call creates a new AdView.
     */
    protected void setPublicidad() {
        if (_noticia.getmCodeLeader() != null && !_noticia.getmCodeLeader().equals("")) {
            if (_linearPublicidad != null && getContext() != null) {
                final AdView mPublicityFooter = new AdView(getContext());
                mPublicityFooter.setAdUnitId(_noticia.getmCodeLeader());
                mPublicityFooter.setAdSize(new AdSize(320, 50));
                mPublicityFooter.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load hides the banner container, so no empty space is left.
                        _linearPublicidad.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (_linearPublicidad != null) {
                            _linearPublicidad.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mPublicityFooter.setLayoutParams(params);
                        // addView throws IllegalStateException for a view that already has a
                        // parent, so if onAdLoaded runs again the banner is first detached and
                        // then added once more.
                        if (mPublicityFooter.getParent() != null) {
                            ((RelativeLayout) mPublicityFooter.getParent()).removeView(mPublicityFooter);
                        }
                        _linearPublicidad.addView(mPublicityFooter);
                    }
                });

                AdRequest request = new AdRequest.Builder().build();
                mPublicityFooter.loadAd(request);
            }
        }
    }

    /**
     * Same flow as setPublicidad for the 320x250 box ad, using the article's box code and the
     * mPublicityBox container.
     */
    protected void setPublicityBox() {
        if (_noticia.getmCodeBox() != null && !_noticia.getmCodeBox().equals("")) {
            if (mPublicityBox != null && getContext() != null) {
                final AdView mPublicityFooterBox = new AdView(getContext());
                mPublicityFooterBox.setAdUnitId(_noticia.getmCodeBox());
                mPublicityFooterBox.setAdSize(new AdSize(320, 250));
                mPublicityFooterBox.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mPublicityBox.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (mPublicityBox != null) {
                            mPublicityBox.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mPublicityFooterBox.setLayoutParams(params);
                        if (mPublicityFooterBox.getParent() != null) {
                            ((RelativeLayout) mPublicityFooterBox.getParent()).removeView(mPublicityFooterBox);
                        }
                        mPublicityBox.addView(mPublicityFooterBox);
                    }
                });

                AdRequest request = new AdRequest.Builder().build();
                mPublicityFooterBox.loadAd(request);
            }
        }
    }

    /**
     * Called from onCreate before the size bounds are parsed; it also reads an "image" key that
     * guardarEstado does not write, so mImageFake comes back null unless something else put it
     * there.
     */
    @Override
    protected void reestablecerEstado(Bundle savedInstanceState) {
        mIdentifier = savedInstanceState.getString("identifier");
        _noticia = savedInstanceState.getParcelable("noticia");
        mImageFake = savedInstanceState.getParcelable("image");
    }

    /**
     * Returns the identifier inherited from MDFrag, which guardarEstado saves and
     * reestablecerEstado restores.
     */
    @Override
    public String identifier() {
        return mIdentifier;
    }

    /**
     * Reads the six saved sizes, falling back to the defaults, moves each one step within its own
     * bounds, applies them to the page and the native views, and saves them. For example, with
     * fuente at 19 and TEXT_MAX_SIZE at 20, one "bigger" gives 20 and a second leaves 20. A null
     * operation does nothing; any other unknown string reapplies and saves the values unchanged. A
     * context is needed.
     */
    @Override
    public void onTextSizeChanged(String operation) {
        if (operation != null) {
            SharedPreferences prefs = getContext().getSharedPreferences("preferFuente", Context.MODE_PRIVATE);
            int fontSize = prefs.getInt("fuente", TEXT_DEFAULT_SIZE);
            int fontTitulo = prefs.getInt("fuenteTitulo", TITLE_DEFAULT_SIZE);
            int fontResume = prefs.getInt("fuenteResume", RESUME_DEFAULT_SIZE);
            int fontCredit = prefs.getInt("fuenteCredit", CREDIT_DEFAULT_SIZE);
            int fontFooter = prefs.getInt("fuenteFooter", FOOTER_DEFAULT_SIZE);
            int fontDate = prefs.getInt("fuenteDate", DATE_DEFAULT_SIZE);

            // Each group is clamped on its own, so groups reach their limits on different taps and
            // the ratio between title and body sizes can change.
            if (operation.equals("smaller")) {
                if (fontSize > TEXT_MIN_SIZE) fontSize--;
                if (fontTitulo > TITLE_MIN_SIZE) fontTitulo--;
                if (fontResume > RESUME_MIN_SIZE) fontResume--;
                if (fontCredit > CREDIT_MIN_SIZE) fontCredit--;
                if (fontFooter > FOOTER_MIN_SIZE) fontFooter--;
                if (fontDate > DATE_MIN_SIZE) fontDate--;
            } else if (operation.equals("bigger")) {
                if (fontSize < TEXT_MAX_SIZE) fontSize++;
                if (fontTitulo < TITLE_MAX_SIZE) fontTitulo++;
                if (fontResume < RESUME_MAX_SIZE) fontResume++;
                if (fontCredit < CREDIT_MAX_SIZE) fontCredit++;
                if (fontFooter < FOOTER_MAX_SIZE) fontFooter++;
                if (fontDate < DATE_MAX_SIZE) fontDate++;
            }

            // Only the body size goes to the page; the call works only once a page defining
            // cambiarFuente has loaded.
            if (_webView != null) {
                _webView.loadUrl("javascript:cambiarFuente(" + fontSize + ")");
            }

            // Titles of opinion articles keep their size; the same type check guards the date
            // below.
            if (mTxtTitle != null && _noticia != null && _noticia.getmType() != null && !_noticia.getmType().equals(MDCamusCatalogEnums.MDContentType.MDContentOpinion)) {
                mTxtTitle.setTextSize(fontTitulo);
            }

            if (mTxtResume != null) {
                mTxtResume.setTextSize(fontResume);
            }
            // The secondary (Inf/Ent) views reuse the title, resume and date sizes; the credit and
            // footer sizes are clamped and saved but no view here gets them.
            if (mtxtTitleInf != null) {
                mtxtTitleInf.setTextSize(fontTitulo);
            }
            if (mtxtHeadingEnt != null) {
                mtxtHeadingEnt.setTextSize(fontResume);
            }
            if (mTxtResumeInf != null) {
                mTxtResumeInf.setTextSize(fontResume);
            }

            if (mTxtDate != null && _noticia != null && _noticia.getmType() != null && !_noticia.getmType().equals(MDCamusCatalogEnums.MDContentType.MDContentOpinion)) {
                mTxtDate.setTextSize(fontDate);
            }

            if (mTxtDateInf != null) {
                mTxtDateInf.setTextSize(fontDate);
            }

            if (mTextSign != null) {
                mTextSign.setTextSize(fontDate);
            }

            if (mTextSignInf != null) {
                mTextSignInf.setTextSize(fontDate);
            }

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the configureSizeText helpers and configureWebView read the new
            // values right away.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("fuente", fontSize);
            editor.putInt("fuenteTitulo", fontTitulo);
            editor.putInt("fuenteResume", fontResume);
            editor.putInt("fuenteCredit", fontCredit);
            editor.putInt("fuenteFooter", fontFooter);
            editor.putInt("fuenteDate", fontDate);
            editor.apply();
        }
    }

    /**
     * Uses the fixed footer default, not the saved "fuenteFooter" value.
     */
    protected void configureSizeTextFooter() {
        if (_txtFooter != null) {
            _txtFooter.setTextSize(FOOTER_DEFAULT_SIZE);
        }
    }

    /**
     * Shows a signature text: with typeView true, the spannable is appended to existing text and
     * links become clickable, so repeated calls add to the text; with false, the text is replaced
     * by a plain string and loses its spans. The slider flag fixes the passed view at size 14,
     * while mTextSignInf always gets the saved date size.
     */
    protected void configureSizeTextSing(SpannableString text, Boolean typeView, TextView view, Boolean slider) {
        if (getContext() != null) {
            SharedPreferences prefs = getContext().getSharedPreferences("preferFuente", Context.MODE_PRIVATE);
            if (prefs != null) {
                int fontDate = prefs.getInt("fuenteDate", DATE_DEFAULT_SIZE);
                if (view != null) {
                    view.setTextSize(slider ? 14 : fontDate);
                    view.setVisibility(View.VISIBLE);
                    if(typeView) {
                        view.append(text);
                        view.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        view.setText(text.toString());
                    }
                }

                if (mTextSignInf != null) {
                    mTextSignInf.setTextSize(fontDate);
                    if(typeView) {
                        mTextSignInf.append(text);
                    } else {
                        mTextSignInf.setText(text.toString());
                    }
                }
            }
        }
    }

    /**
     * Sets the resume text and saved size on both resume views; mtxtHeadingEnt only gets the size,
     * not the text.
     */
    protected void configureSizeTextResume(String resume) {
        if (getContext() != null) {
            SharedPreferences prefs = getContext().getSharedPreferences("preferFuente", Context.MODE_PRIVATE);
            if (prefs != null) {
                int fontResume = prefs.getInt("fuenteResume", RESUME_DEFAULT_SIZE);
                if (mTxtResume != null) {
                    mTxtResume.setTextSize(fontResume);
                    mTxtResume.setText(resume);
                }
                if (mTxtResumeInf != null) {
                    mTxtResumeInf.setTextSize(fontResume);
                    mTxtResumeInf.setText(resume);
                }
                if (mtxtHeadingEnt != null) {
                    mtxtHeadingEnt.setTextSize(fontResume);
                }
            }
        }

    }

    /**
     * Sets the date text and the saved date size on both date views.
     */
    protected void configureSizeTextDate(String date) {
        if (getContext() != null) {
            SharedPreferences prefs = getContext().getSharedPreferences("preferFuente", Context.MODE_PRIVATE);
            if (prefs != null) {
                int fontDate = prefs.getInt("fuenteDate", DATE_DEFAULT_SIZE);
                if (mTxtDate != null) {
                    mTxtDate.setTextSize(fontDate);
                    mTxtDate.setText(date);
                }
                if (mTxtDateInf != null) {
                    mTxtDateInf.setTextSize(fontDate);
                    mTxtDateInf.setText(date);
                }
            }
        }
    }

    /**
     * Sets the title text and saved size; unlike onTextSizeChanged, there is no check for opinion
     * articles here.
     */
    protected void configureSizeTextTitle(String title) {
        if (getContext() != null) {
            SharedPreferences prefs = getContext().getSharedPreferences("preferFuente", Context.MODE_PRIVATE);
            if (prefs != null) {
                int fontTitulo = prefs.getInt("fuenteTitulo", TITLE_DEFAULT_SIZE);
                if (mTxtTitle != null) {
                    mTxtTitle.setTextSize(fontTitulo);
                    mTxtTitle.setText(title);
                }
                if (mtxtTitleInf != null) {
                    mtxtTitleInf.setTextSize(fontTitulo);
                    mtxtTitleInf.setText(title);
                }

            }
        }
    }

    /**
     * Builds the page from a raw template, with placeholders filled from the body and the saved
     * size, connects the "Android" JavaScript bridge and the link-routing client, and loads the
     * page. A null body only closes the template stream and changes nothing.
     */
    protected void configureWebView(String contenidoBody) {
        Resources res = getResources();

        // Light template by default; it is reopened below according to night mode, and when
        // force-dark is unsupported the light one is always used.
        InputStream webViewResourceStream = res.openRawResource(R.raw.noticia);

        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Masking uiMode gives the night flag: NO or UNDEFINED keeps the light template and
            // YES switches to noticia_dark.
            int isDarkMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (isDarkMode == Configuration.UI_MODE_NIGHT_NO || isDarkMode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
                closeStream(webViewResourceStream);
                webViewResourceStream = res.openRawResource(R.raw.noticia);
            } else if (isDarkMode == Configuration.UI_MODE_NIGHT_YES) {
                closeStream(webViewResourceStream);
                webViewResourceStream = res.openRawResource(R.raw.noticia_dark);
            }
        }

        if (contenidoBody == null) {
            closeStream(webViewResourceStream);
        }

        if (contenidoBody != null) {
            String mViewData;

            // The whole template is read into a buffer sized by available() and decoded with the
            // platform charset; if reading fails, the template becomes the bare body placeholder,
            // so the body is rendered without the template around it.
            try {
                int length = webViewResourceStream.available();
                byte[] buffer = new byte[length];
                webViewResourceStream.read(buffer);
                mViewData = new String(buffer);
            } catch (Exception e1) {
                e1.printStackTrace();
                mViewData = "#contenidoNoticia";
            } finally {
                closeStream(webViewResourceStream);
            }

            // Initial body size from the "fuente" preference, defaulting to TEXT_DEFAULT_SIZE, or
            // 13 if the fragment has no context.
            int fontSize = getContext() != null?getContext().getSharedPreferences("preferFuente", Context.MODE_PRIVATE).getInt("fuente", Integer.parseInt((getResources()).getString(R.string.TEXT_DEFAULT_SIZE))):13;
            // Placeholder replacement: the body goes into #contenidoNoticia; #scriptinstagram
            // becomes an embed script tag only if the body has captioned embeds, and is removed
            // otherwise; every height="860" becomes height="1000"; #fontSize# gets the size.
            mViewData = mViewData.replace("#contenidoNoticia", contenidoBody);
            if (mViewData.contains("#scriptinstagram")) {
                if (mViewData.contains("data-instgrm-captioned")) {
                    mViewData = mViewData.replace("#scriptinstagram", "<script async=\"\" defer=\"\" src=\"https://platform.instagram.com/en_US/embeds.js\"></script>");
                } else {
                    mViewData = mViewData.replace("#scriptinstagram", "");
                }
            }
            if (mViewData.contains("height=\"860\"")) {
                mViewData = mViewData.replace("height=\"860\"", "height=\"1000\"");
            }
            mViewData = mViewData.replace("#fontSize#", String.valueOf(fontSize));
            // Removes tokens of the form m{digits}, so "a m{42} b" becomes "a  b".
            mViewData = mViewData.replaceAll("m\\{\\d+\\}", "");

            // The page reports its content height in dp; for example, 500 at density 2.75 gives
            // 1375 px. The isAdded() check matters because getResources() throws
            // IllegalStateException on a detached fragment.
            ADJavaScriptInterface javaScriptInterface = new ADJavaScriptInterface(new MDOnWebViewChanged() {
                @Override
                public void webViewChange(final int height) {
                    // Resize the WebView to the content height reported by the page
                    getActivity().runOnUiThread(() -> {
                        if (_webView != null) {
                            ViewGroup.LayoutParams params = _webView.getLayoutParams();
                            if (params != null && isAdded()) {
                                // Convert the reported height from dp to pixels
                                float density = getResources().getDisplayMetrics().density;
                                params.height = (int) (height * density);

                                // Apply the new LayoutParams to the WebView
                                _webView.setLayoutParams(params);
                            }
                        }
                    });
                }

                @Override
                public void webViewScrollEnabled(final boolean activateZoom) {
                    // Enable or disable scrolling of the WebView
                    if (_webView != null) {
                        _webView.scrollEnabled(activateZoom);

                        int[] location= new int[]{0,0};
                        _webView.getLocationOnScreen(location);
                    }
                }
            });

            // This size is reapplied in onPageFinished; later zoom changes are not captured here,
            // so a reload brings back this value.
            final int fontS = fontSize;
            if (_webView != null) {
                // WebView calls the WebResourceRequest overload on API 24 and above and the String
                // overload on older versions; both return true, so the WebView never navigates by
                // itself.
                WebViewClient webViewClient = new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Old-API routing: portal links are handled in the app, with .html links
                        // sent as a JSON object of id and publicity and other links as a URL; any
                        // other link opens with ACTION_VIEW, which throws
                        // ActivityNotFoundException if no app can handle it.
                        if (url != null && url.contains("http://www.newsportal.example")) {
                            String idUrl = ADUrltoId.generateIdNewFromUrl(url);

                            Log.e("shouldOverrideUrl",idUrl);
                            // An .html link whose id comes back empty is consumed without any
                            // action.
                            if (url.contains(".html")) {
                                if (!idUrl.equals("")) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("id", idUrl);
                                        object.put("pubInt", _noticia.getMPublicity());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (_onWebClick != null) {
                                        pauseMultimedia();
                                        _onWebClick.onWebViewUrlClick(null, object);
                                    }
                                }
                            } else {
                                if (_onWebClick != null) {
                                    pauseMultimedia();
                                    _onWebClick.onWebViewUrlClick(url, null);
                                }
                            }
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Checks run in order and the first match wins, so a portal link that also
                        // ends in .html takes the first branch. A null request gives an empty URL,
                        // which falls to the last branch. Loading is shown first; the URL-routing
                        // branches leave it shown, and the others hide it again.
                        String url = request != null && request.getUrl() != null ? request.getUrl() + "" : "";
                        showLoading(true);
                        // Staging and production hosts are rewritten to kURL_BASE_SDK and
                        // normalised by clearUrl; _onWebClick is used without a null check here,
                        // so onViewCreated must have run.
                        if (url.contains("https://stage2-front.newsportal.example") || url.contains("https://www.newsportal.example")) {
                            url = url.replace("https://stage2-front.newsportal.example", MDCamusConstants.kURL_BASE_SDK);
                            url = url.replace("https://www.newsportal.example", MDCamusConstants.kURL_BASE_SDK);
                            url = clearUrl(url);
                            _onWebClick.onWebViewUrlClick(url, null);
                        } else if (url.contains(".html")) {
                            String idUrl = ADUrltoId.generateIdNewFromUrl(url);
                            if (!idUrl.equals("")) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("id", idUrl);
                                    object.put("pubInt", _noticia.getMPublicity());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (_onWebClick != null) {
                                    pauseMultimedia();
                                    _onWebClick.onWebViewUrlClick(null, object);
                                }
                            }
                        } else if (url.contains("www.image.com")) {
                            ArrayList<MDCamusMedia> arrayImages = new ArrayList<>();
                            int selectedIndex = 0;
                            String idImageSelected = url.replace("http://www.newsportal.example/", "");
                            if (_noticia.getmEmbedModules() != null && !_noticia.getmEmbedModules().isEmpty()) {

                                for (int i = 0; i < _noticia.getmEmbedModules().size(); i++) {
                                    if (_noticia.getmEmbedModules().get(i).getmContentString().contains("www.image.com")) {
                                        arrayImages.add(_noticia.getmEmbedModules().get(i).getmThumbnail());

                                        if (arrayImages.size() > 1) {
                                            int equals = 0;
                                            for (int j = 0; j < arrayImages.size(); j++) {
                                                if (arrayImages.get(j).getmIdentifier() != null) {
                                                    if (_noticia.getmEmbedModules().get(i).getmThumbnail().getmIdentifier() != null) {
                                                        if (arrayImages.get(j).getmIdentifier().equals(_noticia.getmEmbedModules().get(i).getmThumbnail().getmIdentifier())) {
                                                            equals++;
                                                        }
                                                    }
                                                }
                                            }
                                            if (equals > 1) {
                                                arrayImages.remove(arrayImages.size() - 1);
                                            } else {
                                                if (_noticia.getmEmbedModules().get(i).getmThumbnail().getmUrl().contains(idImageSelected.replace("www.image.com/", ""))) {
                                                    selectedIndex = arrayImages.size() - 1;
                                                }
                                            }
                                        } else {
                                            if (_noticia.getmEmbedModules().get(i).getmThumbnail().getmUrl().contains(idImageSelected.replace("www.image.com/", ""))) {
                                                selectedIndex = arrayImages.size() - 1;
                                            }
                                        }
                                    }
                                }
                            }

                            // Live-minute articles also add images from each minute entry that
                            // mentions the marker, keeping media of image type or with an
                            // image/jpeg provider name; there is no duplicate check here, and a
                            // match here replaces any index chosen above.
                            if (_noticia instanceof MDCamusContentMinute) {
                                if (((MDCamusContentMinute) _noticia).getMdBodyArray() != null && !((MDCamusContentMinute) _noticia).getMdBodyArray().isEmpty()) {
                                    for (int j = 0; j < ((MDCamusContentMinute) _noticia).getMdBodyArray().size(); j++) {
                                        if (((MDCamusContentMinute) _noticia).getMdBodyArray().get(j).getmBody().contains("www.image.com")) {
                                            if (((MDCamusContentMinute) _noticia).getMdBodyArray().get(j).getmEmbedModules() != null) {
                                                ArrayList<MDCamusModuleContentEmbed> imageArray = ((MDCamusContentMinute) _noticia).getMdBodyArray().get(j).getmEmbedModules();
                                                for (int k = 0; k < imageArray.size(); k++) {
                                                    if ((imageArray.get(k).getmThumbnail().getmFileType() != null && imageArray.get(k).getmThumbnail().getmFileType().equals(MDCamusCatalogEnums.MDMediaType.MDMediaImage)) || (imageArray.get(k).getmThumbnail().getmProvidername() != null && imageArray.get(k).getmThumbnail().getmProvidername().contains("image/jpeg"))) {
                                                        arrayImages.add(((MDCamusContentMinute) _noticia).getMdBodyArray().get(j).getmEmbedModules().get(k).getmThumbnail());

                                                        if (imageArray.get(k).getmThumbnail().getmUrl().contains(idImageSelected.replace("www.image.com/", ""))) {
                                                            selectedIndex = arrayImages.size() - 1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The fullscreen gallery opens only for the two detail classes tested
                            // here, and only if at least one image was found.
                            if (!arrayImages.isEmpty()) {
                                if (MDFragDetalleBase.this instanceof MDFragDetalleNoticiaMitevia) {
                                    ((MDFragDetalleNoticiaMitevia) MDFragDetalleBase.this).openDialogFragmentFullscreen(arrayImages, selectedIndex);
                                } else if (MDFragDetalleBase.this instanceof MDFragDetalleNoticiaFirma) {
                                    ((MDFragDetalleNoticiaFirma) MDFragDetalleBase.this).openDialogFragmentFullscreen(arrayImages, selectedIndex);
                                }
                            }
                            showLoading(false);
                        } else if (url.contains("snssdk1233")) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse(url));

                            try {
                                startActivity(sendIntent);
                            } catch (Exception e) {
                                sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically"));
                                try {
                                    startActivity(sendIntent);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            showLoading(false);
                        } else if (url.contains("newsportal://")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            Uri uri = Uri.parse(url);
                            uri = Uri.parse(Uri.decode(uri.toString()));
                            String data = uri.getQueryParameter("data");
                            data = data.substring((data.indexOf("http")));
                            sendIntent.putExtra(Intent.EXTRA_TEXT, data.replace(" ", "").replace("/n", ""));
                            if (getContext() != null) {
                                getContext().startActivity(Intent.createChooser(sendIntent, "Comparte el link!"));
                            }
                            showLoading(false);
                        } else if (isPrep(url)) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            int portalIndex = url.indexOf("newsportal.example");
                            String urlRe = portalIndex >= 0 ? url.substring(0, portalIndex) + "newsportal.example" : url;
                            urlRe = urlRe.replace("2024i", "2024");
                            i.setData(Uri.parse(urlRe));
                            startActivity(i);
                            showLoading(false);
                        } else if ((url.contains("api.newsportal.example.newsportal.example") || url.contains("api.newsportal.example") || url.contains("www.newsportal.example"))
                                && !url.contains("https://www.youtube.com/") && !url.contains("https://twitter.com/") && !url.contains("https://www.tiktok.com/") && !url.contains("https://www.facebook.com") && !url.contains("api.whatsapp.com") && !url.contains(".jpg") && !url.contains(".png")) {
                            if (_onWebClick != null) {
                                pauseMultimedia();
                                url = url.replace("https://www.newsportal.example", MDCamusConstants.kURL_BASE_SDK);
                                url = url.replace("http://www.newsportal.example", MDCamusConstants.kURL_BASE_SDK);
                                url = clearUrl(url);
                                _onWebClick.onWebViewUrlClick(url.toLowerCase(), null);
                            }
                        }else if(url.contains("https://www.youtube.com/")){
                            Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                            startActivity(i);
                            showLoading(false);
                        } else {
                            if (!url.equals("")) {
                                url = request.getUrl().toString().replace("https://api.newsportal.example", "https://www.newsportal.example");
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            }
                            showLoading(false);
                        }
                        return true;
                    }

                    // Load errors are only logged with their code; the page stays as it is.
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        String errorCode = String.valueOf(error.getErrorCode());
                        Log.e("Error Web: --->", errorCode);
                    }

                    // After each load the page background is made transparent, the font size from
                    // the time of loading is applied, and removeFootballcoScript runs; these
                    // JavaScript functions must exist in the template.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        if (_webView != null) {
                            mPageFinishedWebView = true;
                            _webView.setHorizontalScrollBarEnabled(false);
                            _webView.loadUrl("javascript:cambiarFondoContenido('#00000000')");
                            _webView.loadUrl("javascript:cambiarFuente(" + fontS + ")");
                            _webView.loadUrl("javascript:removeFootballcoScript()");
                        }
                    }
                };

                // The bridge is exposed to the page as window.Android; the base URL makes relative
                // links resolve against the portal host, and the long-click listener returns true,
                // which blocks the default long-press handling.
                _webView.addJavascriptInterface(javaScriptInterface, "Android");
                _webView.loadDataWithBaseURL("http://www.newsportal.example", mViewData, "text/html; charset=utf-8", "utf-8", null);
                _webView.getSettings().setJavaScriptEnabled(true);
                _webView.setOnLongClickListener(view -> true);
                _webView.setWebViewClient(webViewClient);
            }
        }
    }

    /**
     * Fills the team logos, names and scores and hides the article title, resume, media pager and
     * information block; mTitulo, mTxtResume and _pagerMedia must be non-null.
     */
    protected void setTeamHeader (MDMTTournament match) {
        setImageToView(mImgAway, match.getAwayTeamLogo());
        setImageToView(mImgHome, match.getHomeTeamLogo());

        setText(mTeamAway, match.getAwayTeamName());
        setText(mTeamHome, match.getHomeTeamName());
        setText(mScoreHome, match.getHomeTeamScore());
        setText(mScoreAway, match.getAwayTeamScore());

        mTitulo.setVisibility(View.GONE);
        mTxtResume.setVisibility(View.GONE);
        _pagerMedia.setVisibility(View.GONE);
        if (mLinearInformation != null) {
            mLinearInformation.setVisibility(View.GONE);
        }
    }

    /**
     * A null score is shown as "0", so a match that has not started reads 0 - 0.
     */
    protected void updateScore (MDMTTournament match) {
        String homeScore = match.getHomeTeamScore() == null ? "0": match.getHomeTeamScore();
        String awayScore = match.getAwayTeamScore() == null ? "0": match.getAwayTeamScore();
        setText (mScoreHome, homeScore);
        setText (mScoreAway, awayScore);
    }

    /**
     * The template decides which status view shows the period: "base" uses mtextStatus and "pre"
     * uses mtxtStatuspre; any other template leaves both as they were. The centre element is
     * hidden only when both score texts are empty, and the template must be non-null.
     */
    protected void setLiveHeader (MDCamusContentLive match) {
        setImageToView(mImgAway, match.getmTeamAwayMedia());
        setImageToView(mImgHome, match.getmTeamHomeMedia());

        setText(mTeamAway, match.getmTeamAway());
        setText(mTeamHome, match.getmTeamHome());
        setText(mScoreHome, match.getmScoreHome());
        setText(mScoreAway, match.getmScoreAway());


        if (match.getmTemplate().equals("base")) {
            setText(mtextStatus, match.getmPeriodMatch());
            mtextStatus.setVisibility(View.VISIBLE);
            mtxtStatuspre.setVisibility(View.GONE);
        } else if (match.getmTemplate().equals("pre")) {
            setText(mtxtStatuspre, match.getmPeriodMatch());
            mtextStatus.setVisibility(View.GONE);
            mtxtStatuspre.setVisibility(View.VISIBLE);
        }

        if (mScoreHome.getText().toString().isEmpty() && mScoreAway.getText().toString().isEmpty()) {
            mcenterElement.setVisibility(View.GONE);
        }

        mTitulo.setVisibility(View.GONE);
        mTxtResume.setVisibility(View.GONE);
        if (mLinearInformation != null) {
            mLinearInformation.setVisibility(View.GONE);
        }
    }

    /**
     * The related-note title is shown only for content type "NWS" and cleared for every other
     * type; the type must be non-null.
     */
    protected void updateHeader (MDCamusContent noticia) {
        String notaRelacionada = noticia.getmTypeContent().equals("NWS") ? noticia.getmTitleNote().getmContent() : "";
        setText(mTitleNote, notaRelacionada);

        mTitulo.setVisibility(View.GONE);
        mTxtResume.setVisibility(View.GONE);
        if (mLinearInformation != null) {
            mLinearInformation.setVisibility(View.GONE);
        }
    }

    /**
     * A null, empty or literal "null" URL hides the view; otherwise the image loads with a
     * placeholder, no animation and no memory cache, and a hidden view becomes visible.
     */
    protected void setImageToView (ImageView view, String url) {
        if (view != null) {
            if (url != null && !url.equals("") && !url.equals("null") && !url.isEmpty()) {
                Glide.with(view.getContext()).load(url).placeholder(R.drawable.placeholder_mitevia_noticia).dontAnimate().skipMemoryCache(true).into(view);
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same URL rules and load settings as setImageToView.
     */
    protected void setImageToViewSponsor (ImageView view, String url) {
        if (view != null) {
            if (url != null && !url.equals("") && !url.equals("null") && !url.isEmpty()) {
                Glide.with(view.getContext()).load(url).placeholder(R.drawable.placeholder_mitevia_noticia).dontAnimate().skipMemoryCache(true).into(view);
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the loading callback in the inherited mLoadinInterface field.
     */
    public void setLoadinInterface(MDLoadingInterface loading) {
        mLoadinInterface = loading;
    }

    /**
     * Maps match-status codes to display labels; the match is case-sensitive and only the listed
     * variants count, so "ShootOut" gives "Penales" while "ht" or null gives a single space.
     */
    public String setStatus(String status){
        if(status != null){
            switch (status) {
                case "FullTime90":
                    return "90'";
                case "ExtraFirstHalf":
                    return "Extra 1T";
                case "HalfTime":
                    return "Medio Tiempo";
                case "SecondHalf":
                case "2T":
                case "2t":
                    return "2T";
                case "ExtraSecondHalf":
                    return "Extra 2T";
                case "FullTimePens":
                case "ShootOut":
                    return "Penales";
                case "1T":
                case "1t":
                case "FirstHalf":
                    return "1T";
                case "FT":
                case "ft":
                case "FIN":
                case "FullTime":
                    return "FINAL";
                case "ExtraHalfTime":
                    return "Extra Medio tiempo";
                default:
                    return " ";

            }
        } else return " ";
    }

    /**
     * Shares the title and URL as plain text, using fixed defaults when either is missing. When
     * there is an image URL, the bitmap is first loaded with Glide and the chooser opens from
     * onLoadFailed or onResourceReady, but the bitmap is not attached to the intent.
     */
    protected void shareNoteDetail() {
        if (_noticia != null) {
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Empty or null values fall back to a fixed name and the app's store page, so the
            // shared text is never empty.
            String titulo = shareable.titulo() == null || shareable.titulo().isEmpty() ? "NewsPortal" : shareable.titulo();
            String urlCompartir = shareable.urlCompartir() == null || shareable.urlCompartir().isEmpty() ? "https://play.google.com/store/apps/details?id=com.mitevia.mitevia" : shareable.urlCompartir();
            sendIntent.putExtra(Intent.EXTRA_TITLE, "Comparte el link!");
            sendIntent.putExtra(Intent.EXTRA_TEXT, titulo + "\n" + urlCompartir + "\n");

            if(shareable.urlImagen() != null && !shareable.urlImagen().isEmpty() && getContext() != null){
                Glide.with(getContext())
                        .asBitmap()
                        .load(shareable.urlImagen())
                        .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                        .into(new Target<Bitmap>() {
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if(getContext() != null) {
                                    getContext().startActivity(Intent.createChooser(sendIntent, "Comparte el link!"));
                                }
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if(getContext() != null) {
                                    getContext().startActivity(Intent.createChooser(sendIntent, null));
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void getSize(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void removeCallback(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void setRequest(@Nullable Request request) {

                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return null;
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onDestroy() {

                            }
                        });
            }else{
                if(getContext() != null) {
                    getContext().startActivity(Intent.createChooser(sendIntent, "Comparte el link!"));
                }
            }
        }
    }

    /**
     * Takes the article and image from the arguments only when "objeto" is an MDCamusContent, then
     * sends a page-view tag; each missing field is sent as an empty string, the third field is
     * always empty, and the user id comes from the Piano manager when a logged-in user exists.
     */
    @Override
    public void recoverBundleData() {
        super.recoverBundleData();
        Bundle args = getArguments();
        if (args != null) {
            if (args.getParcelable("objeto") != null) {
                if (args.getParcelable("objeto") instanceof MDCamusContent) {
                    _noticia = args.getParcelable("objeto");
                    mImageFake = args.getParcelable("image");
                    MDCamusTagAplication aplication = new MDCamusTagAplication(
                            _noticia != null && _noticia.getmTitleNote() != null && _noticia.getmTitleNote().getmTitle() != null ? _noticia.getmTitleNote().getmTitle() : "",
                            _noticia != null && _noticia.getmSubSection() != null ? _noticia.getmSubSection() : "",
                            "",
                            _noticia != null && _noticia.getmAuthor() != null ? _noticia.getmAuthor() : "",
                            _noticia != null && _noticia.getmPlace() != null ? _noticia.getmPlace() : "",
                            _noticia != null && _noticia.getmTypeContent() != null ? _noticia.getmTypeContent() : "",
                            _noticia != null && _noticia.getmEditor() != null ? _noticia.getmEditor() : "",
                            _noticia != null && _noticia.getmPublishedDate() != null ? _noticia.getmPublishedDate() : "",
                            _noticia != null && _noticia.getmSection() != null ? _noticia.getmSection() : "",
                            _noticia != null && _noticia.getmHead() != null && _noticia.getmHead().getmTitle() != null ? _noticia.getmHead().getmTitle() : "",
                            "https://www.newsportal.example" + (_noticia != null ? _noticia.convertir( _noticia.getmSlug() != null ?  _noticia.getmSlug() : "") : ""),
                            MDPianoManager.instance != null && MDPianoManager.instance.getData() != null && MDPianoManager.instance.getData().getValue() != null && MDPianoManager.instance.getData().getValue().getUser() != null && MDPianoManager.instance.getData().getValue().getUser().getUid() != null ?  MDPianoManager.instance.getData().getValue().getUser().getUid() : ""
                    );

                    tagView(false, aplication);
                }
            }
        }


    }

    /**
     * Given media, it returns only the image-type items in their original order, because the
     * cartoon lists stay empty in that branch. Given none, it reads the cartoon modules from the
     * article's raw JSON, skipping types that contain "ad_". A JSONException, such as a module
     * without "media", ends the parse before the list is filled, so the result is empty.
     */
    protected ArrayList<MDCamusMedia> getListaMedia(List<MDCamusMedia> medias) {

        ArrayList<MDCamusMedia> listaMediaFotografias = new ArrayList<>();
        ArrayList<MDCamusMedia> listaFotografias = new ArrayList<>();
        ArrayList<MDCamusMedia> listaCartones = new ArrayList<>();
        ArrayList<MDCamusMedia> listaFotoCartones = new ArrayList<>();

        if (medias != null && medias.size() > 0) {
            for (int i = 0; i < medias.size(); i++) {
                MDCamusCatalogEnums.MDMediaType mediaType = medias.get(i).getmFileType();
                if (mediaType != null) {
                    if (mediaType == MDCamusCatalogEnums.MDMediaType.MDMediaImage) {
                        listaFotografias.add(medias.get(i));
                    }
                }
            }
            listaMediaFotografias.addAll(listaCartones);
            listaMediaFotografias.addAll(listaFotografias);
            listaMediaFotografias.addAll(listaFotoCartones);
        } else if (_noticia.getmJsonRaw() != null) {
            try {
                JSONObject jsonO = new JSONObject(String.valueOf(_noticia.getmJsonRaw()));
                if (jsonO.optJSONObject("body") != null && jsonO.optJSONObject("body").optJSONObject("list_small_large_news_cartoons_interior") != null && jsonO.optJSONObject("body").optJSONObject("list_small_large_news_cartoons_interior").optJSONArray("modules") != null) {
                    JSONObject jsonObject = new JSONObject(String.valueOf(jsonO.optJSONObject("body").optJSONObject("list_small_large_news_cartoons_interior")));
                    JSONArray arrayModules = (JSONArray) jsonObject.get("modules");

                    for (int i = 0; i < arrayModules.length(); i++) {
                        if (String.valueOf(((JSONObject) arrayModules.get(i)).get("type")).contains("ad_")) {
                            continue;
                        }
                        MDCamusMedia mdCamusMedia = new MDCamusMedia(((JSONObject) arrayModules.get(i)).getJSONObject("media"));
                        if (mdCamusMedia.getmFileType() == MDCamusCatalogEnums.MDMediaType.MDMediaImage) {
                            listaCartones.add(mdCamusMedia);
                        }
                    }

                    listaMediaFotografias.addAll(listaCartones);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return listaMediaFotografias;
    }
    /**
     * Share requests from outside follow the same path as the share button.
     */
    @Override
    public void onShareNote() {
        shareNoteDetail();
    }

    /**
     * Slides the login prompt down by its own height over 500 ms and hides it as soon as the
     * animation starts.
     */
    @Override
    public void onLoginSuceess() {
      mComposerContainer.animate().translationY(mComposerContainer.getHeight()).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mComposerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    // Maps search and topic links to the SDK's topic paths and strips accented characters
    private String clearUrl (String url) {
        // Example: "/buscador?text=caf%C3%A9+con+leche" becomes "/topics/cafe-con-leche"; only one
        // trailing dash is trimmed, and only the listed encoded vowels and ñ are converted.
        url = url.replace("/temas/", "/topics/");
        url = url.replace("/buscador", "/topics/");
        url = url.replace("/page/2", "");
        url = url.replace("?text=", "");

        url = url.replace("%C3%A1","a");
        url = url.replace("%C3%A9","e");
        url = url.replace("%C3%AD","i");
        url = url.replace("%C3%B3","o");
        url = url.replace("%C3%BA","u");
        url = url.replace("%C3%B1","n");

        url = url.replace("%C3%81","a");
        url = url.replace("%C3%89","e");
        url = url.replace("%C3%8D","i");
        url = url.replace("%C3%93","o");
        url = url.replace("%C3%9A","u");
        url = url.replace("%C3%91","n");

        url = url.replace("+","-");

        if (url.endsWith("-")) {
            url = url.substring(0, url.length() - 1);
        }
        return  url;
    }

    /**
     * Logout needs no action on this screen.
     */
    @Override
    public void onLogout() {

    }

    /**
     * Any exception while closing, including NullPointerException for a null stream, is only
     * printed.
     */
    private void closeStream(InputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the URL contains any of the listed substrings; the match is plain and
     * case-sensitive.
     */
    private Boolean isPrep(String url) {
        if (
                url.contains("prep2018") ||
                url.contains("ieepcnl2024") ||
                url.contains("prep2024") ||
                url.contains("iecm2024") ||
                url.contains("iepcj2024") ||
                url.contains("ieep2024") ||
                url.contains("ieeg2024") ||
                url.contains("oplever2024") ||
                url.contains("iepct2024") ||
                url.contains("impepac2024") ||
                url.contains("iepc2024") ||
                url.contains("ietam2024") ||
                url.contains("ieeq2024") ||
                url.contains("ieem2024") ||
                url.contains("iepac2024") ||
                url.contains("prepgto2024")
        ) {
            return true;
        } else {
            return false;
        }
    }
}
