/*
 * Shows a list of media full screen in a ViewPager2, together with a page indicator, a title,
 * share and exit buttons, and a video list. The media list, current page, progress, control
 * visibility and landscape flag come from saved state or arguments in onCreate. They are written
 * back in onSaveInstanceState and feed the adapter built in onViewCreated or setMedia. Pager
 * callbacks update _currentItem and the title and pause playback, while the lifecycle methods
 * pause or stop playback through the adapter. Closing or cancelling reports video progress to the
 * MDDialogFullScreenDismiss listener. The adapter receives this fragment, which implements the
 * control-visibility and full-screen callback interfaces.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.ADPagerAdapterMultimediaFullscreen;
import com.mitevia.mitevia.fragments.interfaces.ADOnShareNote;
import com.mitevia.mitevia.fragments.interfaces.MDDialogFullScreenDismiss;
import com.mitevia.mitevia.fragments.interfaces.MDListenerFullScreen;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;
import com.mitevia.mitevia.fragments.interfaces.MDOnPagerControlsChanged;
import com.mitevia.mitevia.viewpagerindicator.CirclePageIndicatorVP2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MDFragDMultimediaFullscreen extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, MDOnPagerControlsChanged, MDListenerFullScreen {

    private LinearLayout _linearBottom;
    private ImageView _imageExitFullscreen;
    private ImageView mDraggableView;
    private ConstraintLayout _frameTop;
    private ImageView _imageShare;
    private TextView _textTitle;
    private CirclePageIndicatorVP2 _pageIndicatorMedia;
    private ViewPager2 _pagerMedia;
    private ArrayList<MDCamusMedia> _medias;
    /**
     * Holds the playback position from saved state or arguments. It is reported in onCancel only
     * when no adapter has been built.
     */
    private int _progress;
    private ADOnShareNote _onSharedNote;
    private MDNoticiaSelectedInterface noticiaSelectedInterface;
    private ADPagerAdapterMultimediaFullscreen pagerAdapterMediaFullscreen;
    private RecyclerView _listVideos;
    /**
     * This flag is toggled or set by showControls and decides whether the exit and share buttons
     * are clickable.
     */
    private boolean _areControlsVisible = true;
    /**
     * A value of -1 means no page has been chosen yet. onViewCreated and setMedia turn it into 0
     * before selecting a page.
     */
    private int _currentItem = -1;
    private MDDialogFullScreenDismiss onDialogFullScreenDismiss;
    /**
     * When true, video mode hides the indicator and the share button. Otherwise the video list is
     * hidden.
     */
    private boolean isVideo;
    /**
     * This flag is saved under the key "isTablet". When true, onCreate locks the activity to
     * sensor landscape.
     */
    private boolean _isLandscape = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // Saved state takes precedence over arguments. Arguments are used only when there is no
        // saved state. Defaults are null, -1 and 0.
        _medias = savedInstanceState != null ? savedInstanceState.getParcelableArrayList("ADMediaNoticia") : bundle != null ? bundle.getParcelableArrayList("ADMediaNoticia") : null;
        _currentItem = savedInstanceState != null ? savedInstanceState.getInt("currentItem") : bundle != null ? bundle.getInt("currentItem") : -1;
        _progress = savedInstanceState != null ? savedInstanceState.getInt("progress") : bundle != null ? bundle.getInt("progress") : 0;
        // With no saved state this becomes false, which overrides the field's initial value of
        // true.
        _areControlsVisible = savedInstanceState != null && savedInstanceState.getBoolean("areControlsVisible");
        _isLandscape = savedInstanceState != null && savedInstanceState.getBoolean("isTablet");

        // The orientation request applies to the whole activity. onDestroy returns phones to
        // portrait.
        getActivity().setRequestedOrientation(_isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // The full-screen theme must be set here, before the dialog is created, for it to take
        // effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // Only click listeners are attached here. The pager is wired in onViewCreated.
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.material_dialogfragment_multimedia_fullscreen, container, false);
        _pageIndicatorMedia = root.findViewById(R.id.circlePageIndicator);
        _imageExitFullscreen = root.findViewById(R.id.imageExitFullscreen);
        _imageShare = root.findViewById(R.id.imageShare);
        _linearBottom = root.findViewById(R.id.linearBottom);
        _pagerMedia = root.findViewById(R.id.pagerMedia);
        _frameTop = root.findViewById(R.id.frameTop);
        mDraggableView = root.findViewById(R.id.draggableView);
        _listVideos = root.findViewById(R.id.listVideos);
        _textTitle = root.findViewById(R.id.txtTitle);

        _imageExitFullscreen.setOnClickListener(this);
        _imageShare.setOnClickListener(this);
        mDraggableView.setOnClickListener(this);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (_pagerMedia != null) {
            // The ViewPager2 callback forwards to the ViewPager.OnPageChangeListener methods this
            // class implements, so page changes go through those three methods.
            _pagerMedia.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    MDFragDMultimediaFullscreen.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    MDFragDMultimediaFullscreen.this.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    MDFragDMultimediaFullscreen.this.onPageScrollStateChanged(state);
                }
            });
            if (_medias != null) {
                pagerAdapterMediaFullscreen = new ADPagerAdapterMultimediaFullscreen(requireContext(), _medias, this);
                _pagerMedia.setAdapter(pagerAdapterMediaFullscreen);
                _pageIndicatorMedia.setViewPager2(_pagerMedia);

                if (_pagerMedia.getAdapter() != null) {
                    // A restored or argument index selects the start page, with -1 becoming 0. An
                    // index outside 0 to count-1 is ignored and the pager keeps its default page.
                    if (_currentItem <= -1) _currentItem = 0;
                    final int mediasAmount = _pagerMedia.getAdapter().getItemCount();
                    if (mediasAmount > 0 && _currentItem < mediasAmount) _pagerMedia.setCurrentItem(_currentItem);
                }

            }

            final float density = getResources().getDisplayMetrics().density;
            // The radius of 4 dp is converted to pixels; at density 2.0 it becomes 8 px.
            _pageIndicatorMedia.setRadius(4 * density);
            _pageIndicatorMedia.setPageColor(ContextCompat.getColor(_pagerMedia.getContext(), R.color.grisOscuro));
            _pageIndicatorMedia.setFillColor(ContextCompat.getColor(_pagerMedia.getContext(), R.color.colorPrimary));
            // A stroke colour of 0 is fully transparent, so the indicator dots have no visible
            // outline.
            _pageIndicatorMedia.setStrokeColor(0);
            _pageIndicatorMedia.setOrientation(LinearLayout.VERTICAL);
        }

        if (isVideo) {
            _pageIndicatorMedia.setVisibility(View.GONE);
            _imageShare.setVisibility(View.GONE);
        } else {
            _listVideos.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate; "isTablet" holds the landscape flag.
        outState.putParcelableArrayList("ADMediaNoticia", _medias);
        outState.putInt("currentItem", _currentItem);
        outState.putBoolean("areControlsVisible", _areControlsVisible);
        outState.putInt("progress", _progress);
        outState.putBoolean("isTablet", _isLandscape);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // The clone is a shallow copy, so removing YouTube entries leaves _medias untouched. After
        // each removal x steps back so the element shifted into position x is checked too. For
        // example, [video, youtube, youtube, image] becomes [video, image], and the page position
        // i then indexes this filtered list.
        final ArrayList<MDCamusMedia> mediaWithoutYoutube = (ArrayList<MDCamusMedia>) _medias.clone();
        for (int x = 0; x < mediaWithoutYoutube.size(); x++) {
            if (mediaWithoutYoutube.get(x).getmFileType().equals(MDCamusCatalogEnums.MDMediaType.MDMediaVideoYoutube)) {
                mediaWithoutYoutube.remove(x);
                x--;
            }
        }

        // This runs on every scroll frame, not only when a page settles, so _currentItem follows
        // the page currently under the scroll.
        _currentItem = i;

        if (_textTitle != null && mediaWithoutYoutube != null && mediaWithoutYoutube.get(i) != null && mediaWithoutYoutube.get(i).getmMediaTitle() != null) {
            _textTitle.setText(mediaWithoutYoutube.get(i).getmMediaTitle());
        }

        // The title is made visible whenever the view exists. If the entry has no title, the
        // previous text stays.
        if (_textTitle != null) {

            if (mediaWithoutYoutube != null && mediaWithoutYoutube.size() > 0 && mediaWithoutYoutube.get(i) != null && mediaWithoutYoutube.get(i).getmMediaTitle() != null)
                _textTitle.setText(mediaWithoutYoutube.get(i).getmMediaTitle());

            _textTitle.setVisibility(View.VISIBLE);
        }

        if (_textTitle != null) {
            _textTitle.setVisibility(View.VISIBLE);
            if (mediaWithoutYoutube != null && mediaWithoutYoutube.get(_currentItem) != null) {
                _textTitle.setText(mediaWithoutYoutube.get(i).getmMediaTitle());
            }
        }
        // Image pages pause any playback and hide the video list.
        if (mediaWithoutYoutube.get(i).getmFileType() == MDCamusCatalogEnums.MDMediaType.MDMediaImage) {
            pauseMultimedia();
            _listVideos.setVisibility(View.GONE);
        }


    }

    @Override
    public void onPageSelected(int i) {
        // Playback is paused before the index moves, so the media on the page being left stops.
        pauseMultimedia();
        _currentItem = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPause() {
        pauseMultimedia();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Playback is stopped here and again in onDestroy. Pausing happens earlier, in onPause.
        stopMultimedia();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        stopMultimedia();

        // On phones the activity goes back to portrait when the dialog is destroyed. Tablets keep
        // the orientation requested in onCreate.
        if (!MDCamusSDK.isTablet()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == _imageExitFullscreen) close();
        else if (view == _imageShare) shareNote();
        else if (view == mDraggableView) {
            // The draggable view sets its flag on the listener before close runs, so the listener
            // already knows the source when it receives the dismiss report.
            if (onDialogFullScreenDismiss != null) onDialogFullScreenDismiss.setClickDraggable(true);
            close();
        }
    }

    public void setNoticiaSelectedInterface(MDNoticiaSelectedInterface noticiaSelectedInterface) {
        this.noticiaSelectedInterface = noticiaSelectedInterface;
    }

    @Override
    public void pauseMultimedia() {
        // The instanceof test is also false when no adapter is set, so calls made before
        // onViewCreated do nothing.
        if (_pagerMedia != null && _pagerMedia.getAdapter() instanceof ADPagerAdapterMultimediaFullscreen) {
            final ADPagerAdapterMultimediaFullscreen pagerAdapter = (ADPagerAdapterMultimediaFullscreen) _pagerMedia.getAdapter();
            pagerAdapter.pauseMultimedia();
        }
    }

    private void stopMultimedia() {
        if (_pagerMedia != null && _pagerMedia.getAdapter() instanceof ADPagerAdapterMultimediaFullscreen) {
            final ADPagerAdapterMultimediaFullscreen pagerAdapter = (ADPagerAdapterMultimediaFullscreen) _pagerMedia.getAdapter();
            pagerAdapter.stopMultimedia();
        }
    }

    public void close() {
        // dismiss does not trigger onCancel, so progress is reported here, with the flag true,
        // only when a listener is set and the current item is an MDMediaVideo. onCancel reports
        // with false instead.
        this.dismiss();
        if (onDialogFullScreenDismiss != null && _medias.get(_currentItem).getmFileType() == MDCamusCatalogEnums.MDMediaType.MDMediaVideo) {
            onDialogFullScreenDismiss.onDismissFullScreenDialog(pagerAdapterMediaFullscreen.getProgress(), true);

            if (_pagerMedia != null && _pagerMedia.getAdapter() instanceof ADPagerAdapterMultimediaFullscreen) {
                final ADPagerAdapterMultimediaFullscreen pagerAdapter = (ADPagerAdapterMultimediaFullscreen) _pagerMedia.getAdapter();
                pagerAdapter.pauseMultimedia();
            }
        }
    }

    public void setListenerFullScreen(MDDialogFullScreenDismiss onDialogFullScreenDismiss) {
        this.onDialogFullScreenDismiss = onDialogFullScreenDismiss;
    }

    /**
     * With animate true, the controls flip relative to _areControlsVisible: if they are visible
     * they fade to alpha 0 over 500 ms and the flag becomes false. With animate false, they go
     * straight to the visibility argument. Only alpha changes; the views stay laid out.
     */
    private void showControls(final boolean animate, final boolean visibility) {
        if (_frameTop != null)
            _frameTop.animate().alpha(animate ? !_areControlsVisible ? 1 : 0 : visibility ? 1 : 0).setDuration(500);
        if (_linearBottom != null)
            _linearBottom.animate().alpha(animate ? !_areControlsVisible ? 1 : 0 : visibility ? 1 : 0).setDuration(500);
        // The video list fades only when the current item is not an image.
        if (_listVideos != null && _medias.get(_currentItem).getmFileType() != MDCamusCatalogEnums.MDMediaType.MDMediaImage) {
            _listVideos.animate().alpha(animate ? !_areControlsVisible ? 1 : 0 : visibility ? 1 : 0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // On tablets the list is set to GONE once a fade-out ends, and shown again in
                    // video mode once a fade-in ends.
                    if (MDCamusSDK.isTablet()) {
                        if (_listVideos != null && isVideo && _listVideos.getAlpha() > 0)
                            _listVideos.setVisibility(View.VISIBLE);

                        if (_listVideos.getAlpha() == 0) {
                            _listVideos.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).setDuration(500);
        }

        // The flag is updated after the animations are started, because the alpha targets above
        // read its old value.
        _areControlsVisible = animate ? !_areControlsVisible : visibility;

        // Views at alpha 0 still receive taps, so hidden buttons are made unclickable.
        if (_imageExitFullscreen != null) _imageExitFullscreen.setClickable(_areControlsVisible);
        if (_imageShare != null) _imageShare.setClickable(_areControlsVisible);
    }

    @Override
    public void openDialogFragmentFullscreen(@NonNull ArrayList<MDCamusMedia> medias, int currentItem) {

    }

    @Override
    public void openOnFullscreenListener(@NonNull Object o) {
        // Builds a single video media from the module's media identifier, or an empty string when
        // the module has no media.
        if (o instanceof MDCamusModule) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id",((MDCamusModule) o).getmMedia() != null ?  ((MDCamusModule) o).getmMedia().getmIdentifier() : "");
                jsonObject.put("fileType", "video");
            } catch (JSONException e) {
                // A JSONException is only printed; the media is built from whatever fields were
                // put before the failure.
                e.printStackTrace();
            }
            MDCamusMedia media = new MDCamusMedia(jsonObject);
            // The same list object that was passed to the adapter is cleared and refilled, then
            // the adapter is notified so it rebinds to the one new item.
            _medias.clear();
            _medias.add(media);
            _currentItem = 0;
            if (pagerAdapterMediaFullscreen != null) pagerAdapterMediaFullscreen.notifyDataSetChanged();
            if (isVideo) {
                if (_medias != null && _medias.size() > 0 && _medias.get(_currentItem) != null && _medias.get(_currentItem).getmMediaTitle() != null)
                    _textTitle.setText(_medias.get(_currentItem).getmMediaTitle());
                _textTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPagerControlsChanged(boolean animate, boolean visibility) {
        showControls(animate, visibility);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {

        if (onDialogFullScreenDismiss != null) {
            // Progress comes from the adapter when one exists, otherwise from the restored
            // _progress. Playback is stopped only when a listener is set.
            onDialogFullScreenDismiss.onDismissFullScreenDialog(pagerAdapterMediaFullscreen != null ? pagerAdapterMediaFullscreen.getProgress() : _progress, false);
            stopMultimedia();
        }

        super.onCancel(dialog);
    }

    public void setOnSharedNote(ADOnShareNote _onSharedNote) {
        this._onSharedNote = _onSharedNote;
    }

    private void shareNote() {
        if (_onSharedNote != null) _onSharedNote.onShareNote();
    }

    /**
     * Stores the list. Once the view exists, a new adapter is built from it. Before the view
     * exists, onViewCreated builds the adapter from the stored list.
     */
    public void setMedia(ArrayList<MDCamusMedia> medias) {
        this._medias = medias;
        if (_pagerMedia != null) {
            if (_medias != null) {
                // A new adapter is built when this fragment already built one or when the pager
                // has none. An adapter set on the pager elsewhere is left in place.
                if (pagerAdapterMediaFullscreen != null || _pagerMedia.getAdapter() == null) {
                    pagerAdapterMediaFullscreen = new ADPagerAdapterMultimediaFullscreen(requireContext(), _medias, this);
                    _pagerMedia.setAdapter(pagerAdapterMediaFullscreen);
                }

                _pageIndicatorMedia.setViewPager2(_pagerMedia);

                if (_pagerMedia.getAdapter() != null) {
                    if (_currentItem <= -1) _currentItem = 0;
                    final int mediasAmount = _pagerMedia.getAdapter().getItemCount();
                    if (mediasAmount > 0 && _currentItem < mediasAmount) _pagerMedia.setCurrentItem(_currentItem);
                }

            }

        }

        // The title is updated only in video mode, using the item at _currentItem.
        if (_textTitle != null && isVideo) {
            if (_medias != null && _medias.get(_currentItem) != null) _textTitle.setText(_medias.get(_currentItem).getmMediaTitle());
            _textTitle.setVisibility(View.VISIBLE);
        }
    }

}
