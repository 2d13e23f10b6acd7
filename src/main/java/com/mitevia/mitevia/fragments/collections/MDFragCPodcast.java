/*
 * Runs a podcast screen from inside a MediaPlayer subclass, so that start, pause and stop also
 * update the play icons, the analytics state and a 17-child progress strip. init stores the views,
 * wires the click and touch listeners and asks MDCamusSDK for the podcast board, whose callback
 * goes through onPodcastSelected, fillPodcastList and showPodcastView. The methods share the
 * current episode, the selected program in mPodcastProgram, the index podcastListPos that
 * changePodcastPlayer sets and that playNext and playback read, the 1-based segment position
 * tiempo, and the Runnables in tasks posted on mHandler. init must run before the UI methods, and
 * stopFragment releases the views, lists and handler.
 */
package com.mitevia.mitevia.fragments.collections;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.comscore.Analytics;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcast;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcastModule;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterChoosePodcast;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterPodcast;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPodcast;
import com.mitevia.mitevia.fragments.interfaces.ADListenerPodcastWidget;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;
import com.mitevia.mitevia.fragments.interfaces.MDPodcastChanges;
import com.mitevia.mitevia.fragments.interfaces.MDonDialogPodcast;

import java.util.ArrayList;
import java.util.List;

public class MDFragCPodcast extends MediaPlayer implements View.OnClickListener, MDonDialogPodcast {

    private MDNoticiaSelectedInterface mSelectedInterface;
    private ImageView mPodImg;
    private TextView mPodTitulo;
    private TextView mPodDesc;
    private ImageView mPodImgGrande;
    private ImageView mPodPlay;
    private RecyclerView mPodcastList;
    private MDPodcastChanges mOnChangePodCast;
    /**
     * Current episode: its play flag, title, id and duration drive the controls, the strip
     * schedule and the widget intents, and most methods dereference it without a null check.
     */
    private MDCamusPodcast episode;
    private ArrayList<MDCamusPodcast> mEpisodeList = new ArrayList<>();
    private ArrayList<MDCamusPodcastModule> mPodList = new ArrayList<>();
    private MDCamusPodcastModule mPodcastProgram;
    private RecyclerView mProgramList;
    private ConstraintLayout mContainerNotFound;
    private ImageView mTopImg;
    private TextView mTopAutor;
    private TextView mTopTitulo;
    private ImageView mTopPlay;
    private ImageView mImgMore;
    private TextView mTxtMore;
    private NestedScrollView mNestedScrollView;
    private ADListenerPodcastWidget adPodcastWidget;
    /**
     * Index into the board's program modules that the init callback opens; onPodcastSelected turns
     * -1 into 0.
     */
    private int mSelectedPodcast = 0;
    private String mTextMore = "";
    /**
     * True while the program chooser is shown in place of the episode list.
     */
    private Boolean showMorePod = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * segment tasks run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * 1-based position on the strip: segments before tiempo - 1 are painted dark, and scheduling
     * resumes from index tiempo - 1; stop resets it to 1.
     */
    private int tiempo = 1;
    /**
     * Every segment Runnable currently posted on mHandler, kept so that pause, stop and touches
     * can cancel them one by one.
     */
    private List<Runnable> tasks = new ArrayList<>();
    private ConstraintLayout exo_audio_track;
    /**
     * Episode index within mPodcastProgram that playNext and playback step from.
     */
    private int podcastListPos = 0;

    /**
     * The views must belong to the same screen; the play buttons and the more icon report to
     * onClick, and the strip reports to podcastTouch.
     */
    public void init(ImageView mPodPlay, RecyclerView mPodcastList, TextView mPodDesc, ImageView mPodImgGrande, ImageView mPodImg, TextView mPodTitulo, TextView mTxtMore, ImageView mTopPlay, ImageView mTopImg, TextView mTopAutor, TextView mTopTitulo, ConstraintLayout mContainerNotFound, RecyclerView mProgramList, ImageView mImgMore, NestedScrollView mNestedScrollView, ConstraintLayout exo_audio_track) {

        this.mPodPlay = mPodPlay;
        this.mPodPlay.setOnClickListener(this);

        this.mPodcastList = mPodcastList;
        this.mPodDesc = mPodDesc;

        this.mPodImgGrande = mPodImgGrande;

        this.mPodImg = mPodImg;

        this.mPodTitulo = mPodTitulo;

        this.mTxtMore = mTxtMore;

        this.mTopPlay = mTopPlay;
        this.mTopPlay.setOnClickListener(this);

        this.exo_audio_track = exo_audio_track;
        this.exo_audio_track.setOnTouchListener(podcastTouch);

        this.mTopImg = mTopImg;

        this.mTopAutor = mTopAutor;

        this.mTopTitulo = mTopTitulo;

        this.mContainerNotFound = mContainerNotFound;

        this.mProgramList = mProgramList;

        this.mImgMore = mImgMore;
        this.mImgMore.setOnClickListener(this);

        this.mNestedScrollView = mNestedScrollView;

        // The reply shows the not-found container when the module, its data, or a board inside it
        // is missing; otherwise it hides the container and opens the program at mSelectedPodcast.
        MDCamusSDK.getPodcast((module) -> {
            if (module == null || module.getData() == null || !(module.getData() instanceof MDCamusBoard)) {
                this.mContainerNotFound.setVisibility(View.VISIBLE);
            } else {
                this.mContainerNotFound.setVisibility(View.GONE);
                onPodcastSelected(mSelectedPodcast, (MDCamusBoard) module.getData());
                // onPodcastSelected has just replaced mPodList with the board's modules, which may
                // be null.
                if (mPodList != null)
                    showPodcastView();
            }
        });
    }

    public void setNoticiaSelectedInterface(MDNoticiaSelectedInterface noticiaSelectedInterface) {
        mSelectedInterface = noticiaSelectedInterface;
    }

    public void setWidgetPodcast(ADListenerPodcastWidget widgetPodcast) {
        adPodcastWidget = widgetPodcast;
    }

    public MDPodcastChanges getmOnChangePodCast() {
        return mOnChangePodCast;
    }

    /**
     * Besides returning the listener, this stores the given episode as the current one.
     */
    public MDPodcastChanges getmOnChangePodCastEpisode(MDCamusPodcast episode) {
        this.episode = episode;
        return mOnChangePodCast;
    }

    /**
     * True when there is more than one program or more than one episode in the open program; for
     * example, one program holding three episodes gives true, while one program holding one
     * episode gives false.
     */
    public boolean hasItems() {
        if (!mPodList.isEmpty()) {
            return mPodList.size() > 1 || mEpisodeList.size() > 1;
        }
        return mEpisodeList.size() > 1;
    }

    /**
     * Calling this before init lets the board callback open selectedPodcast, and fillPodcastList
     * hands whatever listener is set at that moment to the episode adapter.
     */
    public void setmOnChangePodCast(MDPodcastChanges mOnChangePodCast, int selectedPodcast, MDCamusPodcast episode) {
        this.mOnChangePodCast = mOnChangePodCast;
        this.mSelectedPodcast = selectedPodcast;
        this.episode = episode;
    }

    /**
     * Visibilities are restored before the views are dropped. Afterwards start and pause return
     * early because mPodPlay is null, and stop skips the task cleanup because tasks and mHandler
     * are null.
     */
    public void stopFragment() {
        mProgramList.setVisibility(View.GONE);
        mPodcastList.setVisibility(View.VISIBLE);
        mPodPlay = null;
        mPodcastList = null;
        mPodDesc = null;
        mPodImgGrande = null;
        mPodImg = null;
        mPodTitulo = null;
        mTxtMore = null;
        mTopPlay = null;
        mTopImg = null;
        mTopAutor = null;
        mTopTitulo = null;
        mContainerNotFound = null;
        mProgramList = null;
        mImgMore = null;
        mNestedScrollView = null;
        mOnChangePodCast = null;
        mSelectedInterface = null;
        episode = null;
        mPodcastProgram = null;
        mEpisodeList = null;
        mPodList = null;
        mSelectedPodcast = 0;
        showMorePod = false;
        for (Runnable runnable : tasks)
            mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        tasks.clear();
        tasks = null;
    }

    @Override
    public void onNewPodcastSelected(MDCamusPodcastModule podcastProgram) {
        fillPodcastList(podcastProgram);
        setImageToViewoval(mPodImg, podcastProgram.getmMedia().getmLink());
        mPodcastList.setVisibility(View.VISIBLE);
        mProgramList.setVisibility(View.GONE);
        mNestedScrollView.fullScroll(ScrollView.FOCUS_UP);
        mImgMore.setImageResource(R.drawable.bot_secciones);
        showMorePod = false;
    }

    /**
     * podcastSelect must be -1 or a valid index into the board's modules; the titles and all three
     * images come from the chosen program.
     */
    public void onPodcastSelected(int podcastSelect, MDCamusBoard board) {
        mPodList = board.getMdCamusPodcastModules();
        if (mPodList != null && !mPodList.isEmpty()) {
            if (podcastSelect == -1)
                podcastSelect = 0;

            fillPodcastList(mPodList.get(podcastSelect));

            setPodcastTitles(mPodcastProgram.getmTitle());
            String linkImg = mPodcastProgram.getmMedia().getmLink();
            setImageToViewoval(mPodImgGrande, linkImg);
            setImageToViewoval(mTopImg, linkImg);
            setImageToViewoval(mPodImg, linkImg);
        } else {
            mContainerNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets mPodcastProgram, which changePodcastPlayer, playNext and playback read, and rebuilds
     * the episode adapter with the current listener wrapped in a one-element list.
     */
    public void fillPodcastList(MDCamusPodcastModule podcastProgram) {
        mPodcastProgram = podcastProgram;
        mTextMore = "Más de " + podcastProgram.getmTitle();
        mTxtMore.setText(mTextMore);

        mPodDesc.setText(podcastProgram.getmAbstract());

        mEpisodeList = podcastProgram.getEpisodesList();
        ArrayList<MDPodcastChanges> mOnPodcastChange = new ArrayList<>();
        mOnPodcastChange.add(mOnChangePodCast);
        mPodcastList.setLayoutManager(new LinearLayoutManager(MDCamusSDK.getmContext(), LinearLayoutManager.VERTICAL, false));
        mPodcastList.setAdapter(new MDAdapterPodcast(mEpisodeList, mSelectedInterface, mOnPodcastChange));
    }

    /**
     * Visits each episode index of the open program, looks up its row (null when the row is not
     * laid out) and applies the first branch that fits. Because every branch assigns
     * podcastListPos, it ends at the last index that took a branch. For example, if play is true,
     * strEpisode names index 2, and index 4 was flagged as playing, index 2 updates the header and
     * index 4 is cleared, leaving podcastListPos at 4.
     */
    public void changePodcastPlayer(String strEpisode, boolean play) {
        // The flag is set before the empty-list check, so the episode changes state even when no
        // rows are updated.
        episode.setPlay(play);
        MDVHPodcast vh;
        if (mPodcastProgram == null || mPodcastProgram.getEpisodesList().isEmpty())
            return;
        for (int i = 0; i < mPodcastProgram.getEpisodesList().size(); i++) {
            vh = (MDVHPodcast) mPodcastList.findViewHolderForAdapterPosition(i);
            // An episode whose id equals "-2" is handled once at index 0; its header uses
            // strEpisode with default thumbnails, and the widget intent gets a fixed program label
            // and no image.
            if (episode.getmId().equals("-2") && i == 0) {
                setPodcastTitles(strEpisode);
                // The literal "null" makes setImageToViewoval load the placeholder drawable.
                setImageToViewoval(mPodImgGrande, "null");
                setImageToViewoval(mTopImg, "null");
                podcastListPos = 0;
                adPodcastWidget.sendIntent(episode.getmTitle(), "Mitevia Opinion", null, episode.getmAbstract());
            } else if (play && strEpisode.equals(mPodcastProgram.getEpisodesList().get(i).getmTitle()) && !episode.getmId().equals("-2")) {
                setPodcastTitles(strEpisode);
                mPodDesc.setText(mPodcastProgram.getmAbstract());

                String linkImg = this.mPodcastProgram.getmMedia().getmLink();
                setImageToViewoval(mPodImg, linkImg);
                setImageToViewoval(mPodImgGrande, linkImg);
                setImageToViewoval(mTopImg, linkImg);
                podcastListPos = i;

                if (mPodcastList != null && mPodcastList.getAdapter() != null && mPodcastList.getAdapter().getItemCount() > 0 && vh != null)
                    vh.changePodCastIcon(true);

                adPodcastWidget.sendIntent(episode.getmTitle(), mPodcastProgram.getmTitle(), mPodcastProgram.getmMedia().getmLink(), episode.getmAbstract());
            } else if (play && strEpisode.equals(mPodcastProgram.getEpisodesList().get(i).getmTitle()) && episode.getmId().equals("-2")) {
                mPodcastProgram.getEpisodesList().get(i).setPlay(true);
                podcastListPos = i;
                if (vh != null)
                    vh.changePodCastIcon(mPodcastProgram.getEpisodesList().get(i).play);
            } else if (mPodcastProgram.getEpisodesList().get(i).play) {
                mPodcastProgram.getEpisodesList().get(i).setPlay(false);
                podcastListPos = i;
                if (vh != null)
                    vh.changePodCastIcon(mPodcastProgram.getEpisodesList().get(i).play);
            } else if (strEpisode.equals(mPodcastProgram.getEpisodesList().get(i).getmTitle()) && !play) {
                mPodcastProgram.getEpisodesList().get(i).setPlay(false);
                podcastListPos = i;
                if (vh != null)
                    vh.changePodCastIcon(mPodcastProgram.getEpisodesList().get(i).play);
            }
        }
    }

    /**
     * With a current episode both buttons show pause; otherwise the first episode of the first
     * program becomes current and is reported through mSelectedInterface, which needs that program
     * to hold at least one episode.
     */
    public void showPodcastView() {
        if (episode != null) {
            setPodcastPlayIcon(mPodPlay, true);
            setPodcastPlayIcon(mTopPlay, true);
        } else if (!mPodList.isEmpty()) {
            episode = mPodList.get(0).getEpisodesList().get(0);
            mSelectedInterface.onSelected(episode);
        }
        if (MDCamusSDK.isTablet()) {
            // Layout params are in pixels, so tablets get a 350 by 350 px artwork view whatever
            // their density.
            mPodImgGrande.getLayoutParams().height = 350;
            mPodImgGrande.getLayoutParams().width = 350;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mPodPlay || v == mTopPlay) {
            if (episode != null) {
                changePodcastPlayer(episode.getmTitle(), !episode.isPlay());
                mOnChangePodCast.serviceIntentPodcast(episode, episode.isPlay(), true);
                mOnChangePodCast.podcastReproduce(!episode.isPlay());
            }
        } else if (v == mImgMore) {
            // Opening the chooser rebuilds its adapter each time, using a 3-column grid on tablets
            // and a vertical list otherwise; closing it restores the program's own label.
            showMorePod = !showMorePod;
            if (showMorePod) {
                mProgramList.setLayoutManager(MDCamusSDK.isTablet() ? new GridLayoutManager(MDCamusSDK.getmContext(), 3, LinearLayoutManager.VERTICAL, false)
                        : new LinearLayoutManager(MDCamusSDK.getmContext(), LinearLayoutManager.VERTICAL, false));
                mProgramList.setAdapter(new MDAdapterChoosePodcast(mPodList, this));
                // Inside this branch v is always mImgMore, so the fixed "Más Podcasts" label is
                // the one shown.
                mTxtMore.setText(v == mImgMore ? "Más Podcasts" : mTextMore);
                mImgMore.setImageResource(R.drawable.ic_dialog_close_dark);
            } else {
                mTxtMore.setText(mTextMore);
                mImgMore.setImageResource(R.drawable.bot_secciones);
            }
            mProgramList.setVisibility(showMorePod ? View.VISIBLE : View.GONE);
            mPodcastList.setVisibility(showMorePod ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The service gets playWhenReadyChange != play; for example, play true with no change gives
     * true, and both true gives false. Only the pause icons are set here, and pause() sets the
     * play icons back.
     */
    public void playPressed(boolean play, boolean playWhenReadyChange) {
        if (episode != null) {
            mOnChangePodCast.serviceIntentPodcast(episode, playWhenReadyChange != play, true);
            if (play) {
                setPodcastPlayIcon(mPodPlay, play);
                setPodcastPlayIcon(mTopPlay, play);
            }
        }
    }

    /**
     * Moves forward only when another episode follows podcastListPos and the current episode's
     * title matches the entry there; with 5 episodes and podcastListPos 4 nothing happens.
     */
    public void playNext() {
        if (podcastListPos < mPodcastProgram.getEpisodesList().size() && podcastListPos + 1 < mPodcastProgram.getEpisodesList().size() && episode.getmTitle().equals(mPodcastProgram.getEpisodesList().get(podcastListPos).getmTitle()))
            mSelectedInterface.onSelected(mPodcastProgram.getEpisodesList().get(podcastListPos + 1));
    }

    /**
     * Moves back only from index 1 or above and under the same title match, so index 0 does
     * nothing.
     */
    public void playback() {
        if (podcastListPos != 0 && podcastListPos < mPodcastProgram.getEpisodesList().size() && podcastListPos - 1 < mPodcastProgram.getEpisodesList().size() && episode.getmTitle().equals(mPodcastProgram.getEpisodesList().get(podcastListPos).getmTitle()))
            mSelectedInterface.onSelected(mPodcastProgram.getEpisodesList().get(podcastListPos - 1));
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        if (tasks != null && mHandler != null) {
            for (Runnable runnable : tasks) {
                mHandler.removeCallbacks(runnable);
            }
            mHandler.removeCallbacksAndMessages(null);
            tasks.clear();
        }
        tiempo = 1;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        if (tasks != null && mHandler != null) {
            for (Runnable runnable : tasks)
                mHandler.removeCallbacks(runnable);
            tasks.clear();
        }
        if (mPodPlay == null || mTopPlay == null)
            return;
        Analytics.notifyUxInactive();
        setPodcastPlayIcon(mPodPlay, false);
        setPodcastPlayIcon(mTopPlay, false);
        episode.setPlay(false);
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        if (mPodPlay == null || mTopPlay == null)
            return;
        Analytics.notifyUxActive();
        setPodcastPlayIcon(mPodPlay, true);
        setPodcastPlayIcon(mTopPlay, true);
        episode.setPlay(true);
        tasks.clear();
        tasks = new ArrayList<>();
        // Starting from the beginning, or with tiempo at 18, repaints every segment light first.
        if (tiempo == 1 || tiempo == 18) {
            for (int i = 0; i < exo_audio_track.getChildCount(); i++)
                exo_audio_track.getChildAt(i).setBackgroundResource(R.color.gris_podcast_audio);
        }
        // The duration must be "H:MM:SS" with three numeric parts; "0:34:00" gives 2,040,000 ms
        // and 120,000 ms per step.
        String duration = episode.getmDuration();
        if (!duration.isEmpty()) {
            exo_audio_track.setVisibility(View.VISIBLE);
            exo_audio_track.setOnTouchListener(podcastTouch);
            String[] durationSplit = duration.split(":");
            long currentSecDuration = ((Integer.parseInt(durationSplit[0]) * 60L * 60) + (Integer.parseInt(durationSplit[1]) * 60L) + Integer.parseInt(durationSplit[2])) * 1000;
            long time_per_step = currentSecDuration / 17;
            // Each remaining segment i fires (i + 1 - (tiempo - 1)) steps from now; with tiempo 4
            // and 120,000 ms per step, index 3 fires after 120,000 ms and index 4 after 240,000
            // ms.
            for (int i = tiempo - 1; i < exo_audio_track.getChildCount(); i++) {
                int position = i;
                Runnable task = new java.lang.Runnable() {
                    public void run() {
                        exo_audio_track.getChildAt(position).setBackgroundResource(R.color.grisOscuro);
                        tiempo = position + 1;
                        // When the task for the last child runs, tiempo equals the child count, so
                        // playback stops and the next episode is requested.
                        if (tiempo == exo_audio_track.getChildCount()) {
                            MDFragCPodcast.this.stop();
                            playNext();
                        }
                    }
                };
                tasks.add(task);
                mHandler.postDelayed(tasks.get(tasks.size() - 1), (i + 1) * time_per_step - ((tiempo - 1) * time_per_step));
            }
        } else {
            // Without a duration, the strip is hidden and stops taking touches.
            exo_audio_track.setVisibility(View.INVISIBLE);
            exo_audio_track.setOnTouchListener(null);
        }
    }

    /**
     * Does nothing for a null view; a null, empty or "null" URL loads the placeholder drawable,
     * and the bitmap is drawn again as a circular drawable.
     */
    private void setImageToViewoval(ImageView imageView, String imgUrl) {

        if (imageView == null)
            return;

        Glide.with(imageView.getContext())
                .asBitmap()
                .load((imgUrl == null || imgUrl.isEmpty() || imgUrl.equals("null")) ? R.drawable.podcastthumb : imgUrl)
                .placeholder(R.drawable.podcastthumb)
                .circleCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }

    /**
     * Text before the last period becomes the author line, and the rest, with ". " removed,
     * becomes the title: "Author. Episode one" shows "Author" above "Episode one". A title that
     * has no period or ends with one hides the author line.
     */
    private void setPodcastTitles(String title) {
        if (!title.contains(".") || title.endsWith(".")) {
            mTopAutor.setVisibility(View.GONE);
            mTopTitulo.setText(title);
            mPodTitulo.setText(title);
        } else {
            mTopAutor.setText(title.substring(0, title.lastIndexOf(".")));
            mTopAutor.setVisibility(View.VISIBLE);
            String titulo = title.substring(title.lastIndexOf(".")).replace(". ", "");
            mTopTitulo.setText(titulo);
            mPodTitulo.setText(titulo);
        }
    }

    /**
     * true shows the pause icon for a playing episode, and false shows the play arrow.
     */
    private void setPodcastPlayIcon(ImageView player, Boolean play) {
        player.setImageResource(play ? R.drawable.ic_round_pause : R.drawable.ic_round_play_arrow);
    }

    // The audio track is split into 17 segments; a value of 18 means the touch went past the end.
    public View.OnTouchListener podcastTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float touchPositionX = event.getX();
                    // Segment width uses integer division; the loop takes the first x with x *
                    // width >= the touch X. With width 20, a touch at 45 gives x 3 and tiempo 4, a
                    // touch in (320, 340] gives 18, and one beyond 340 leaves tiempo unchanged.
                    int width = exo_audio_track.getWidth() / 17;
                    for (int x = 0; x <= 17; x++) {
                        if (x * width >= touchPositionX) {
                            tiempo = x + 1;
                            break;
                        }
                    }

                    // Touching the last segment stops listening for touches, stops playback
                    // (resetting tiempo to 1) and requests the next episode.
                    if (tiempo == 18) {
                        exo_audio_track.setOnTouchListener(null);
                        MDFragCPodcast.this.stop();
                        playNext();
                    } else {
                        // The old schedule is cancelled and the strip repainted, so children
                        // before tiempo - 1 are dark and the rest are light.
                        for (Runnable runnable : tasks)
                            mHandler.removeCallbacks(runnable);
                        tasks.clear();
                        for (int x = 0; x < exo_audio_track.getChildCount(); x++) {
                            if (x < tiempo - 1)
                                exo_audio_track.getChildAt(x).setBackgroundResource(R.color.grisOscuro);
                            else
                                exo_audio_track.getChildAt(x).setBackgroundResource(R.color.gris_podcast_audio);
                        }

                        // A paused player is resumed first; if start throws IllegalStateException,
                        // the touch is consumed without seeking.
                        if (!MDFragCPodcast.this.isPlaying()) {
                            try {
                                MDFragCPodcast.this.start();
                            } catch (IllegalStateException e) {
                                return true;
                            }
                        }
                        String duration = episode.getmDuration();
                        if (!duration.isEmpty()) {
                            String[] durationSplit = duration.split(":");
                            long currentSecDuration = ((Integer.parseInt(durationSplit[0]) * 60L * 60) + (Integer.parseInt(durationSplit[1]) * 60L) + Integer.parseInt(durationSplit[2])) * 1000;
                            long time_per_step = currentSecDuration / 17;
                            // Seeks to the end of the segments shown dark. For example, tiempo
                            // = 4 and 120,000 ms per step gives 360,000 ms.
                            seekTo((int) ((tiempo - 1) * time_per_step));
                            // Segments are rescheduled from the touched position with the same
                            // delay rule that start uses.
                            for (int i = tiempo - 1; i < exo_audio_track.getChildCount(); i++) {
                                int position = i;
                                Runnable task = () -> {
                                    exo_audio_track.getChildAt(position).setBackgroundResource(R.color.grisOscuro);
                                    tiempo = position + 1;
                                    if (tiempo == exo_audio_track.getChildCount()) {
                                        MDFragCPodcast.this.stop();
                                        playNext();
                                    }
                                };
                                tasks.add(task);
                                mHandler.postDelayed(tasks.get(tasks.size() - 1), (i + 1) * time_per_step - ((tiempo - 1) * time_per_step));
                            }
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }
    };
}
