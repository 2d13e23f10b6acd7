/*
 * Shows an article detail screen with a column author header, a web-rendered body, author cards,
 * an audio row and a most-viewed list. onCreateView inflates the layout and wires the views, and
 * onViewCreated then passes the held content (_noticia) to setDetalleNoticia, which fills those
 * views. onResume attaches the most-viewed adapter, using a grid on tablets and a vertical list
 * otherwise, and onConfigurationChanged rebuilds the grid when a tablet rotates. onClick
 * dispatches by view identity to the author column list, the podcast toggle and the bottom-bar
 * actions. An app bar offset listener fades the full header as it collapses, and the scroll
 * listener slides a composer container in.
 */
package com.mitevia.mitevia.fragments.details;

import android.animation.Animator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.comscore.Analytics;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcast;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterCardAuthor;
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterBaseCamus;
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterMasVistos;
import com.mitevia.mitevia.fragments.interfaces.MDDialogFullScreenDismiss;
import com.mitevia.mitevia.fragments.interfaces.MDListenerFullScreen;
import com.mitevia.mitevia.fragments.interfaces.MDPodcastChanges;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDMultimediaFullscreen;
import com.mitevia.mitevia.utilities.CustomWebView;
import com.telvevan.retargetly.utils.RetargetlyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MDFragDetalleNoticiaFirma extends MDFragDetalleBase implements MDPodcastChanges, MDListenerFullScreen,MDDialogFullScreenDismiss, NestedScrollView.OnScrollChangeListener {


    /**Firma**/
    private TextView mTitulo, mTxtSection, mTxtCreditShort,mTxtSectionShort,mTxtTitleShort;
    /**
     * Set to true in onConfigurationChanged after a tablet changes to landscape or portrait.
     */
    private Boolean turnMade = false;
    private  ImageView _imgAutor,mImgAutorShort;
    /**
     * Podcast built from the head's audio data in onClick. It stays null until the audio row is
     * first tapped, and its play flag decides whether the next tap pauses playback or starts a new
     * podcast.
     */
    private MDCamusPodcast mdCamusPodcast;
    private ImageView mPlaySign;
    /**
     * True means the play icon is shown and nothing is playing. podcastReproduce updates it, and
     * onCreateView reads it to pick the starting icon, so a state set before the view exists is
     * still applied.
     */
    private boolean mPlayPodcast = true;
    private RecyclerView mRecyclerMasVistos;
    private ConstraintLayout constraintAudio, mHeaderFull, mHeaderShort;
    /**
     * Receives podcastReproduce(true) when the user pauses from this screen; assigned through
     * setmOnChangePodCast.
     */
    private MDPodcastChanges mOnChangePodCast;
    private MDAdapterCardAuthor mdAdapterCardAuthor;
    private BottomNavigationView mBottomNavigationView;
    private AppBarLayout mAppBarCollapse;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, growing more negative
     * as it collapses.
     */
    private int mPositionScrollAppBar = 0;

    public MDFragDetalleNoticiaFirma(){
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets rebuild the grid: 2 columns in portrait, 3 in landscape. The web view is
        // reloaded so the body lays out again at the new width.
        if (mRecyclerMasVistos != null && MDCamusSDK.isTablet()) {
            int spanCount = 2;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 3;
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
            mRecyclerMasVistos.setLayoutManager(gridLayoutManager);
            if (_webView != null) {
                _webView.reload();
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                turnMade = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is non-null here because onCreateView returned the root; the root is made
        // focusable in touch mode and takes focus while this screen is shown.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        setDetailsColor();
        // Each call builds a new adapter from _noticia's more-view modules.
        MDRecyVAdapterBaseCamus collectionRecyclerViewAdapter = getCollectionRecyclerViewAdapter();

        // The list and its title are shown only when the adapter has at least one item; with none,
        // the list keeps no adapter and the title keeps its layout visibility.
        if (mRecyclerMasVistos != null && isAdded() && collectionRecyclerViewAdapter != null && collectionRecyclerViewAdapter.getItemCount() > 0) {
            if (MDCamusSDK.isTablet()) {
                int spanCount = 2;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spanCount = 3;
                }
                GridLayoutManager lm = new GridLayoutManager(mContext, spanCount);
                mRecyclerMasVistos.setLayoutManager(lm);
            } else {
                LinearLayoutManager lm = new LinearLayoutManager(mContext);
                lm.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerMasVistos.setLayoutManager(lm);
            }
            mRecyclerMasVistos.setAdapter(collectionRecyclerViewAdapter);
            mRecyclerMasVistos.setNestedScrollingEnabled(false);
            if (mTitulo != null) {
                mTitulo.setVisibility(View.VISIBLE);
            }
        }
        // The loading indicator is hidden whether or not the list was attached.
        showLoading(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // The activity is cast to ADMainActivity, and Objects.requireNonNull throws if it has
            // no support action bar; hiding it leaves this layout's own headers on screen.
            Objects.requireNonNull(((ADMainActivity) requireActivity()).getSupportActionBar()).hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragmet_adfirma_detail, container, false);

        // Base setup runs with the inflated root as its container argument before this class looks
        // up its own views.
        super.onCreateView(inflater,root,savedInstanceState);
        mTxtDate = root.findViewById(R.id.textDate);

        /*HACER EL WEBVIEW**/
        _webView = (CustomWebView) root.findViewById(R.id.webView);
        // Where the WebView supports it, forced dark is turned off so the body renders with its
        // own colors.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (_webView != null) {
                WebSettingsCompat.setForceDark(_webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
            }
        }
        mNestedScroll = root.findViewById(R.id.nestedScrollView);
        // Scroll events come back to onScrollChange, which drives the composer slide-in.
        mNestedScroll.setOnScrollChangeListener(this);
        mPublicityBox = root.findViewById(R.id.adBox);

        /**RECYCLER Mas vistos**/
        mRecyclerMasVistos = root.findViewById(R.id.masVistos);
        mHeaderFull = root.findViewById(R.id.headerFull);
        mHeaderShort = root.findViewById(R.id.headerShort);
        mTitulo = root.findViewById(R.id.tituloMasVisto);

        /**CARDAUTHOR**/
        mRvCardAuthor = root.findViewById(R.id.rvCardAuthor);

        /**Iconos Bottom bar**/
        mHome = root.findViewById(R.id.homeImg);
        // All bottom-bar icons share this fragment's onClick, which tells them apart by reference.
        mHome.setOnClickListener(this);
        mBack = root.findViewById(R.id.backImg);
        mBack.setOnClickListener(this);
        mZoomIn = root.findViewById(R.id.zoomInImg);
        mZoomIn.setOnClickListener(this);
        mZoomOut = root.findViewById(R.id.zoomOutImg);
        mZoomOut.setOnClickListener(this);
        mShare = root.findViewById(R.id.shareImg);
        mShare.setOnClickListener(this);

        _imgAutor = root.findViewById(R.id.imgAutor);
        mImgAutorShort = root.findViewById(R.id.imgAutorShort);
        // Both headers open the author column list in onClick.
        mHeaderFull.setOnClickListener(this);
        mHeaderShort.setOnClickListener(this);

        mAppBarCollapse = root.findViewById(R.id.appBarLayout);
        // Fade the full header out while the app bar collapses
        mAppBarCollapse.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            mPositionScrollAppBar = verticalOffset;
            // Alpha follows the offset linearly: 0 gives 1, -40 gives (100-40)/100 = 0.6, -100
            // gives 0. Anything below -100 stays at 0, and positive offsets give 1.
            if (verticalOffset < 1 && verticalOffset >= -100) {
                mHeaderFull.setAlpha((100 + verticalOffset) / 100f);
            } else if (verticalOffset < -100) {
                mHeaderFull.setAlpha(0);
            } else {
                mHeaderFull.setAlpha(1);
            }
        });

        mTxtTitle = root.findViewById(R.id.txtTitle);
        mTxtTitleShort = root.findViewById(R.id.txtTitleShort);
        mTxtSection = root.findViewById(R.id.txtSection);
        mTxtSectionShort = root.findViewById(R.id.txtSectionShort);
        _textCredit = root.findViewById(R.id.txtCredit);
        mTxtCreditShort = root.findViewById(R.id.txtCreditShort);

        /**Audio**/
        mPlaySign = root.findViewById(R.id.playSign);
        // mPlayPodcast starts true, so a fresh view shows the play icon.
        mPlaySign.setImageResource(mPlayPodcast ? R.drawable.img_btn_play_mineatura_blanco_tableta : R.drawable.img_btn_pause_mineatura_tableta);
        constraintAudio = root.findViewById(R.id.constraintAudio);
        constraintAudio.setOnClickListener(this);

        ImageView disclaimerMitevia = root.findViewById(R.id.imgDisclaimerMitevia);
        if (MDCamusSDK.isTablet()) {
            // Padding is in raw pixels, not density-independent units.
            disclaimerMitevia.setPadding(196, 0, 196, 0);
        }
        /** bottom navigation**/
        mBottomNavigationView = root.findViewById(R.id.bottomNavigationView);

        return root;
    }


    /**
     * Listener that onClick notifies when the user pauses the podcast.
     */
    public void setmOnChangePodCast(MDPodcastChanges clPodcastChanges){
        mOnChangePodCast = clPodcastChanges;
    }

    /**
     * The same title goes to the full and short headers; nothing is set if either view is missing.
     */
    @Override
    protected void configureSizeTextTitle(String titulo) {
        if (mTxtTitle != null && mTxtTitleShort != null) {
            mTxtTitle.setText(titulo);
            mTxtTitleShort.setText(titulo);
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on the audio row counts as a header tap once the full header has faded to alpha 0,
        // which happens at an app bar offset of -100 or lower.
        if (v == mHeaderFull || v == mHeaderShort || (v == constraintAudio && mHeaderFull.getAlpha() == 0)) {
            // Open the author's column list
            if (mNoticiaSelectedInterface != null && _noticia != null && _noticia.getmHead() != null && _noticia.getmHead().getmColumn() != null && _noticia.getmHead().getmColumn().getmAuthor() != null) {
                JSONObject jsonObject = new JSONObject();
                String mSlugSign = _noticia.getmHead().getmSlugSign();
                try {
                    // Builds a menu item with classType 16 whose URL is the API base followed by
                    // the slug sign. If a put throws, the partly filled object is still used
                    // below.
                    jsonObject.put("identifier", "autores").put("tag", "mdAppOpinion2").put("title", "autores").put("colorTheme", "rgba(177,1,36,1)").put("classType", 16).put("url", MDCamusConstants.kURL_BASE_API + mSlugSign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity's color list gets one more entry, then index 0 and the header title
                // are set before the menu item is dispatched.
                ArrayList<String> mValoresColores = ((ADMainActivity) getActivity()).getArrayColors();
                mValoresColores.add("rgba(177,11,31,1)");
                ((ADMainActivity) getActivity()).setArrayColors(mValoresColores);
                ((ADMainActivity) getActivity()).setCambiarColor(0);
                ((ADMainActivity) getActivity()).setTituloHeader("Opinión");
                MDCamusMenuItem clMenuItem = new MDCamusMenuItem(jsonObject);
                mNoticiaSelectedInterface.onSelected(clMenuItem);
            }
        } else if (v == constraintAudio) {
            // A playing podcast is paused: the icon switches to play, the flag is cleared and the
            // listener gets true.
            if (mdCamusPodcast != null && mdCamusPodcast.isPlay()) {
                mPlaySign.setImageResource(R.drawable.img_btn_play_mineatura_blanco_tableta);
                mdCamusPodcast.setPlay(false);
                if (mOnChangePodCast != null) {
                    mOnChangePodCast.podcastReproduce(true);
                }
                if (mNoticiaSelectedInterface != null && mdCamusPodcast.isPlay()) {
                    mNoticiaSelectedInterface.onSelected(mdCamusPodcast);
                }
            } else {

                // Otherwise a new podcast is built with id -2, the head audio's title and provider
                // description, and an enclosure whose url is the audio's id reference, with an
                // empty publishedVersion. When the head is null, these fields are empty strings.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", -2);
                    jsonObject.put("title", _noticia.getmHead() != null ? _noticia.getmHead().getmAudio().getmMediaTitle() : "");
                    jsonObject.put("description", _noticia.getmHead() != null ? _noticia.getmHead().getmAudio().getmDescriptionProvider() : "");
                    JSONObject json = new JSONObject();
                    JSONObject jsonVersion = new JSONObject();
                    jsonObject.put("title", _noticia.getmHead() != null ? _noticia.getmHead().getmAudio().getmMediaTitle() : "");
                    jsonObject.put("summary", _noticia.getmHead() != null ? _noticia.getmHead().getmAudio().getmDescriptionProvider() : "");
                    json.put("url", _noticia.getmHead() != null ? _noticia.getmHead().getmAudio().getmIdReference() : "");
                    json.put("publishedVersion", jsonVersion);
                    jsonObject.put("enclosure", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPlaySign.setImageResource(R.drawable.img_btn_pause_mineatura_tableta);
                // Each start replaces the previous podcast object with a fresh one marked as
                // playing.
                mdCamusPodcast = new MDCamusPodcast(jsonObject);
                mdCamusPodcast.setPlay(true);
                if (mNoticiaSelectedInterface != null) {
                    mNoticiaSelectedInterface.onSelected(mdCamusPodcast);
                }
            }
        } else if (v == mZoomOut) {
            // Text size steps are passed as "smaller" or "bigger" to the base class.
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
            ((ADMainActivity) MDCamusSDK.getmContext()).openLoginIn(v == mbtnLogin ? "login" : "register", this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // _noticia must already be set when the view is created; binding happens here, once every
        // view reference exists.
        setDetalleNoticia(_noticia);
    }

    protected MDRecyVAdapterBaseCamus getCollectionRecyclerViewAdapter() {

        // A new adapter is returned on every call, so onResume attaches a fresh one each time.
        return new MDRecyVAdapterMasVistos(_noticia.getmMoreViewModules(), (ADMainActivity) getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the screen from one content item. Header text, credit and image come from the head's
     * column and its author, and each missing part hides or skips its views.
     */
    public void setDetalleNoticia(MDCamusContent mod) {

        // The custom event is sent first, with the note title's content and the author.
        retargetlyOpinion(mod.getmTitleNote().getmContent(),mod.getmAuthor());

        if (mod != null) {
            if (mTxtDate != null) {
                configureSizeTextDate(mod.getmPublishedDate());
            }
            // A null body is rendered as an empty string.
            configureWebView(mod.getmBody() != null ? mod.getmBody() : "");
        }

        setPublicidad();
        setPublicityBox();
        // The audio row is visible only when the head audio has a non-empty id reference.
        if (mod.getmHead() != null && mod.getmHead().getmAudio() != null && mod.getmHead().getmAudio().getmIdReference() != null && !mod.getmHead().getmAudio().getmIdReference().equals("")){
            constraintAudio.setVisibility(View.VISIBLE);
        }else{
            constraintAudio.setVisibility(View.GONE);
        }
        // An author name equal to the text "null" counts as missing, and both credit views are
        // then hidden.
        if (mod.getmHead() != null && mod.getmHead().getmColumn() != null && mod.getmHead().getmColumn().getmAuthor() != null && mod.getmHead().getmColumn().getmAuthor().getmName() != null && !mod.getmHead().getmColumn().getmAuthor().getmName().equals("null")){
           _textCredit.setText(mod.getmHead().getmColumn().getmAuthor().getmName());
           mTxtCreditShort.setText(mod.getmHead().getmColumn().getmAuthor().getmName());
        } else {
           _textCredit.setVisibility(View.GONE);
           mTxtCreditShort.setVisibility(View.GONE);
        }
        // A null column title hides both section views.
        if (mod.getmHead() != null && mod.getmHead().getmColumn().getmColumnTitle() != null){
            mTxtSection.setText(mod.getmHead().getmColumn().getmColumnTitle());
            mTxtSectionShort.setText(mod.getmHead().getmColumn().getmColumnTitle());
        }else{
            mTxtSection.setVisibility(View.GONE);
            mTxtSectionShort.setVisibility(View.GONE);
        }
        if (mod.getmHead() != null) {
            configureSizeTextTitle(mod.getmHead().getmColumn().getmTitle());
        }

        // Author images are loaded only when a media URL exists; otherwise both image views keep
        // their layout state.
        if (mod.getmHead() != null && mod.getmHead().getmColumn() != null && mod.getmHead().getmColumn().getmAuthor() != null  && mod.getmHead().getmColumn().getmAuthor().getmMedia() != null && mod.getmHead().getmColumn().getmAuthor().getmMedia().getmUrl() != null) {
            setImageToView(_imgAutor, mod.getmHead().getmColumn().getmAuthor().getmMedia().getmUrl());
            setImageToView(mImgAutorShort, mod.getmHead().getmColumn().getmAuthor().getmMedia().getmUrl());
        }


        // Author cards appear only when both the card-author and author lists are non-empty, shown
        // in a vertical linear list.
        if (mRvCardAuthor != null &&  !mod.getmCardAuthors().isEmpty() && mod.getmCardAuthors().size() > 0 && !mod.getmAuthors().isEmpty() && mod.getmAuthors().size() >0) {
            mRvCardAuthor.setVisibility(View.VISIBLE);
            mdAdapterCardAuthor = new MDAdapterCardAuthor(mod.getmCardAuthors(), (ADMainActivity) getActivity(),mod.getmAuthors());
            mRvCardAuthor.setLayoutManager(new LinearLayoutManager(mContext));
            mRvCardAuthor.setAdapter(mdAdapterCardAuthor);
        }

    }

    /**
     * true shows the play icon and calls Analytics.notifyUxInactive; false shows the pause icon
     * and calls notifyUxActive. The flag is stored even when the icon view is not yet created.
     */
    @Override
    public void podcastReproduce(boolean play){
        mPlayPodcast = play;
        if (mPlaySign != null){
            if (play){
                Analytics.notifyUxInactive();
                mPlaySign.setImageResource(R.drawable.img_btn_play_mineatura_blanco_tableta);
            }else{
                Analytics.notifyUxActive();
                mPlaySign.setImageResource(R.drawable.img_btn_pause_mineatura_tableta);
            }
        }
    }


    @Override
    protected void setImageToView (ImageView mImgView, String url){
        if (mImgView != null) {

            if (url != null && !url.isEmpty() && !url.equals("") && !url.equals("null")) {
                Glide.with(mImgView.getContext())
                        .asBitmap()
                        .load(url)
                        .placeholder(R.drawable.icono_lap)
                        .into(new BitmapImageViewTarget(mImgView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The bitmap is wrapped in a RoundedBitmapDrawable set to circular
                                // instead of being set directly.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mImgView.getContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mImgView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                Glide.with(mImgView.getContext())
                        .asBitmap()
                        .load(R.drawable.icono_lap)
                        .into(new BitmapImageViewTarget(mImgView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mImgView.getContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mImgView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            // Only GONE is changed to VISIBLE; an INVISIBLE view stays invisible.
            if (mImgView.getVisibility() == View.GONE) {
                mImgView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * These interface callbacks take no action on this screen.
     */
    @Override
    public void setClickDraggable(boolean bDraggable) {
    }

    @Override
    public void pauseMultimedia() {

    }

    @Override
    public void openOnFullscreenListener(Object mTypeMultDegree) {

    }

    @Override
    public void serviceIntentPodcast(MDCamusPodcast mdPodcastObject, Boolean fScreen, Boolean next) {

    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // needsComposer gates the slide-in; once an animation ends it is cleared, and later
        // scrolls return here at once.
        if (!needsComposer) {
            return;
        }
        // Slides the composer container to translationY 0 over 1500 ms after a 500 ms delay,
        // making it visible when the animation starts.
        mComposerContainer.animate()
                .translationY(0)
                .setDuration(1500L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mComposerContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared only on end; a cancelled animation leaves it true, so a later
                        // scroll starts the slide again.
                        needsComposer = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).setStartDelay(500L);
    }

    /**
     * Dismissal of the fullscreen dialog needs no handling here.
     */
    @Override
    public void onDismissFullScreenDialog(int mPositionMediaItem,boolean isAutoStart) {}

    /**Open Dialog FullScreen**/
    @Override
    public void openDialogFragmentFullscreen(ArrayList<MDCamusMedia> aMdAMedia, int mCurrentPositionMedia) {

        // Opens only while attached to an activity. The media list goes in under "ADMediaNoticia"
        // and the start index under "currentItem", and this fragment is registered as both share
        // and fullscreen listener before the dialog is shown through the child fragment manager.
        if (getActivity() != null){
            MDFragDMultimediaFullscreen dialogFragment = new MDFragDMultimediaFullscreen();
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("ADMediaNoticia", aMdAMedia);
            arguments.putInt("currentItem",mCurrentPositionMedia);
            dialogFragment.setOnSharedNote(this);
            dialogFragment.setListenerFullScreen(this);
            dialogFragment.setArguments(arguments);
            dialogFragment.show(getChildFragmentManager(), "MDFragmentDialogMultimediaFullscreen");
        }

    }

    /**
     * Sends a custom event through RetargetlyUtils with two keys, "opinion.title" and
     * "opinion.autor", holding the given title and author.
     */
    private void retargetlyOpinion(String mTitulo, String mAutor){
        Map<String,String> map=new HashMap<>();

        map.put("opinion.title",mTitulo);
        map.put("opinion.autor",mAutor);
        RetargetlyUtils.callCustomEvent(map);

    }
}
