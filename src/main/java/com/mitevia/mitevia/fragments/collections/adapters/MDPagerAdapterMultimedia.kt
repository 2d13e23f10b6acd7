/*
 * A RecyclerView adapter that shows a list of media items with one shared layout, and switches
 * each row between a YouTube thumbnail with a play button, an embedded streaming VOD player, a web
 * view for graphic providers, or a plain image. setListaMedia supplies the list, the click and
 * playback callbacks and an optional thumbnail override, and it creates the position-keyed player
 * map, so it must run before streaming rows bind if their players are to be tracked. Each
 * streaming player created while binding is stored under its adapter position. pauseMultimedia,
 * isPlaying, isPause, playMultimedia and setProgress all work through that map, and stopVideo
 * releases every player and drops the map. Taps on images reach onClick, which pauses playback and
 * hands the whole list to the full-screen listener.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import am.mediastre.mediastreamplatformsdkandroid.MediastreamMiniPlayerConfig
import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayer
import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayerCallback
import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayerConfig

import android.media.MediaPlayer
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHStandardND
import com.mitevia.mitevia.fragments.interfaces.MDListenerFullScreen
import com.mitevia.mitevia.fragments.interfaces.MDListenerVideoPlaying
import com.mitevia.mitevia.fragments.interfaces.MDLoadingInterface
import com.mitevia.mitevia.fragments.interfaces.MDOnMultimediaYouTubeClick
import com.mitevia.mitevia.marcarapp.ComScore
import com.mitevia.mitevia.menu.ADMultimedia
import com.mitevia.mitevia.utilities.CustomWebView
import com.mitevia.mitevia.utilities.vistas.ADImageView

import org.json.JSONObject

class MDPagerAdapterMultimedia :  RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Receives the pause and open-full-screen requests that onClick sends when an image is tapped.
     */
    private var _onFullScreen: MDListenerFullScreen? = null
    /**
     * setImageNote and the player's onError call this with a force-unwrap, so it must be set
     * before a row binds with an unusable image URL or before a player reports an error.
     */
    @JvmField
    var mLoadingInterface: MDLoadingInterface? = null
    /**
     * Backing list for the adapter. When it is null the adapter has zero items, and
     * onBindViewHolder force-unwraps it.
     */
    private var _medios: ArrayList<MDCamusMedia> ?= null
    private var _mediaPlayer: MediaPlayer? = null
    /**
     * Maps adapter position to the streaming player bound there. It is created empty in
     * setListaMedia and set to null by stopVideo, and every player method treats null as having no
     * players.
     */
    private var mPlayer: SparseArray<MediastreamPlayer>? = null
    private var _slug: String? = null
    private var _onMultimediaYouTubeClick: MDOnMultimediaYouTubeClick? = null
    private var onPlay: MDListenerVideoPlaying? = null
    /**
     * Holds the last value passed to setProgress. It can be read from outside but only changed
     * through that method.
     */
    var progress: Int = 0
        private set
    /**
     * When this is non-empty, it replaces each YouTube item's own URL as the thumbnail source.
     */
    private var mYTthumbnail: String? = null

    /**
     * Stores the new list and callbacks, then rebinds every row. A fresh empty player map replaces
     * any earlier one, and players held by the earlier map can no longer be reached through this
     * adapter's methods.
     */
    fun setListaMedia(
        nListaMedios: ArrayList<MDCamusMedia>?,
        onMultimediaYouTubeClick: MDOnMultimediaYouTubeClick?,
        onVideoConvert: MDListenerVideoPlaying?,
        youtubeThumbnail: String?
    ) {
        mPlayer = SparseArray()
        _onMultimediaYouTubeClick = onMultimediaYouTubeClick
        onPlay = onVideoConvert
        _medios = nListaMedios
        mYTthumbnail = youtubeThumbnail
        notifyDataSetChanged()
    }

    fun setmLoadingInterface(nLoadingInterface: MDLoadingInterface?) {
        this.mLoadingInterface = nLoadingInterface
    }


    fun setListener( onFullScreeen : MDListenerFullScreen?  ) {
        _onFullScreen = onFullScreeen
    }

    /**
     * The progress value is always stored. The player at pos is only started and then sought when
     * one exists there and isPlaying is true. For example, setProgress(5000, 2, true) with a
     * player at position 2 calls play() and then seekTo(5000). With isPlaying false, only progress
     * changes.
     */
    fun setProgress(progress: Int, pos: Int, isPlaying: Boolean) {
        this.progress = progress
        if (mPlayer != null) {
            if (mPlayer!!.get(pos) != null) {
                if( isPlaying ) {
                    mPlayer!!.get(pos)!!.play()
                    mPlayer!!.get(pos)!!.seekTo(progress.toLong())
                }
            }
        }
    }


    /**
     * Returns the list size, or 0 while no list has been set.
     */
    override fun getItemCount(): Int = if (_medios != null) _medios!!.size else 0

    fun setSlug(numero: String?) {
        _slug = numero
    }

    /**
     * Every item uses the same inflated layout. onBindViewHolder decides per media type which
     * child views are shown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MDVHStandardND( LayoutInflater.from(parent.context).inflate(R.layout.material_adapter_noticia_media_video, parent, false))
    }

    /**
     * Each branch sets the visibility of the views it relies on, because holders are reused across
     * media types.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media: MDCamusMedia = _medios!![position]
        when (media.getmFileType()) {
            // YouTube items are not played inside the adapter. The play button and thumbnail are
            // shown, the web view and player view are hidden when present, and a tap on play
            // passes the media to the YouTube click callback.
            MDCamusCatalogEnums.MDMediaType.MDMediaVideoYoutube -> {
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ImageView>(R.id.imagePlay).visibility = View.VISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ADImageView>(R.id.imageThumbnail).visibility = View.VISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<CustomWebView>(R.id.webview)?.visibility = View.GONE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<PlayerView>(R.id.videoMediastream)?.visibility = View.GONE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ImageView>(R.id.imagePlay).setOnClickListener {
                        if (_onMultimediaYouTubeClick != null) {
                            _onMultimediaYouTubeClick!!.onMultimediaYouTubeClick(media)
                        }
                    }
                // The thumbnail only loads when the item's own URL passes checkUrlImage. Even
                // then, a non-empty mYTthumbnail is loaded instead. For example, with mYTthumbnail
                // empty and a valid item URL, the item URL is used.
                if (checkUrlImage(media.getmUrl())) holder.itemView
                    .findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ADImageView>(R.id.imageThumbnail).setImageNote(
                        if (!mYTthumbnail.isNullOrEmpty()) mYTthumbnail else media.getmUrl()
                    )
            }
            // Streaming items show the player view and hide the play button. The thumbnail is set
            // first and then hidden, and the player is attached to the same frame.
            MDCamusCatalogEnums.MDMediaType.MDMediaVideoMediastream -> {
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ADImageView>(R.id.imageThumbnail).visibility = View.VISIBLE
                // An empty URL is passed as "", which sends setImageNote down its placeholder path
                // and also dismisses the loading dialog.
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ADImageView>(R.id.imageThumbnail).setImageNote(if (media.getmUrl().isNullOrEmpty()) "" else media.getmUrl())
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<PlayerView>(R.id.videoMediastream).visibility = View.VISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ImageView>(R.id.imagePlay).visibility = View.GONE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ADImageView>(R.id.imageThumbnail).visibility = View.GONE
                val configuration = MediastreamPlayerConfig()
                configuration.accountID = holder.itemView.getContext().getString(R.string.mediastream_account_id)
                // The reference id is used unless it is empty or the literal text "null", and in
                // those cases the item identifier is used. For example, a reference of "null"
                // falls back to the identifier.
                configuration.id = if (media.getmIdReference().length > 0 && media.getmIdReference() != "null"  )  media.getmIdReference() else media.getmIdentifier()
                configuration.type = MediastreamPlayerConfig.VideoTypes.VOD
                // Autoplay is off, so playback only starts through playMultimedia or setProgress.
                configuration.autoplay = false

                // A player already stored at this position is paused and released before a new one
                // is built in the same frame.
                mPlayer?.get(position)?.let { oldPlayer ->
                    oldPlayer.pause()
                    oldPlayer.releasePlayer()
                }
                val player = MediastreamPlayer(
                    holder.itemView.getContext(),
                    configuration,
                    holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                )
                // Rebinding the same position releases the old player and replaces the map entry. After stopVideo the map is
                // null, so the new player is not tracked.
                mPlayer?.put(position, player)

                // The play, pause and end events switch the ComScore UX-active flag. onReady
                // passes the player to ADMultimedia.asignaPlayer, and onError dismisses the
                // loading dialog.
                player.addPlayerCallback(object: MediastreamPlayerCallback {
                    override fun onPlay() {
                        ComScore.setUXActive(true)
                    }

                    override fun onPause() {
                        ComScore.setUXActive(false)
                    }

                    override fun onReady() {
                        if( player != null )
                            ADMultimedia.asignaPlayer(player)

                    }

                    override fun onEnd() {
                        Log.e("End", "End Media Stream")
                        Log.e("stream", "end 206")
                        ComScore.setUXActive(false)
                    }

                    override fun onError(error: String) {
                        Log.e("Error", "Error Media Stream")
                        mLoadingInterface!!.showLoadingDialog(false)
                    }

                    // The remaining callbacks have empty bodies, so fullscreen, ad, cast and
                    // navigation events are ignored.
                    override fun offFullscreen() {
                    }

                    override fun onNext() {
                    }

                    override fun onConfigChange(config: MediastreamMiniPlayerConfig) {
                    }

                    override fun onFullscreen() {
                    }

                    override fun onBuffering() {
                    }

                    override fun onAdPlay() {
                    }

                    override fun onAdBuffering() {
                    }

                    override fun onAdResume() {
                    }

                    override fun onAdLoaded() {
                    }

                    override fun onAdEnded() {
                    }

                    override fun onAdError() {
                    }

                    override fun onAdPause() {
                    }

                    override fun onEmbedErrors(error: JSONObject) {
                    }

                    override fun onLocalSourceAdded() {
                    }

                    override fun onNewSourceAdded() {
                    }

                    override fun onLiveAudioCurrentSongChanged(data: JSONObject) {
                    }

                    override fun onPlaybackErrors(error: JSONObject) {
                    }

                    override fun onPrevious() {
                    }

                    override fun onCastAvailable(state: Boolean) {
                    }

                    override fun onCastSessionStarting() {
                    }

                    override fun onCastSessionStarted() {
                    }

                    override fun onCastSessionStartFailed() {
                    }

                    override fun onCastSessionSuspended() {
                    }

                    override fun onCastSessionResuming() {
                    }

                    override fun onCastSessionResumed() {

                    }

                    override fun onCastSessionResumeFailed() {

                    }

                    override fun onCastSessionEnding() {

                    }

                    override fun onCastSessionEnded() {

                    }
                })

                // These control buttons may not exist inside the player frame, which is why they
                // are nullable. When present, the fullscreen, volume and settings buttons are
                // hidden.
                val vod_btn_fullscreen_on: ImageButton? = holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById(R.id.vod_btn_fullscreen_on)
                val vod_btn_volume_on: ImageButton? = holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById(R.id.vod_btn_volume_on)
                val vod_btn_settings: ImageButton? = holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById(R.id.vod_btn_settings)

                vod_btn_fullscreen_on?.visibility = View.GONE
                vod_btn_volume_on?.visibility = View.GONE
                vod_btn_settings?.visibility = View.GONE
            }
            // Graphic-provider items are shown in the web view, with JavaScript, DOM storage,
            // nested scrolling and a vertical scrollbar enabled.
            MDCamusCatalogEnums.MDMediaType.MDMediaGraphicProvider -> {
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ImageView>(R.id.imagePlay).visibility = View.GONE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<ADImageView>(R.id.imageThumbnail).visibility = View.GONE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<CustomWebView>(R.id.webview).visibility = View.VISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<CustomWebView>(R.id.webview).setNestedScrollingEnabled(true);
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<CustomWebView>(R.id.webview).setVerticalScrollBarEnabled(true);
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<CustomWebView>(R.id.webview).getSettings().setJavaScriptEnabled(true)
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<CustomWebView>(R.id.webview).getSettings().setDomStorageEnabled(true)
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                    .findViewById<CustomWebView>(R.id.webview).setAsDetail(true)

                // A non-empty reference is loaded as a URL. The client is attached right after
                // loadUrl, and when a page finishes loading it makes the web view visible again.
                if( media.getmIdReference() != null && media.getmIdReference().length > 0 ) {
                    holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                        .findViewById<CustomWebView>(R.id.webview).loadUrl(media.getmIdReference())
                    holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                        .findViewById<CustomWebView>(R.id.webview).setWebViewClient(object :
                        WebViewClient() {
                        override fun onPageFinished(
                            view: WebView?,
                            url: String?
                        ) {
                            super.onPageFinished(view, url)
                            holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                                .findViewById<CustomWebView>(R.id.webview).visibility = View.VISIBLE
                        }

                    })
                } else {
                    // Without a reference, a usable image URL switches the row to a tappable image
                    // that opens full screen. If the image URL is also unusable, the web view
                    // stays visible but nothing is loaded into it.
                    if( checkUrlImage(media.getmUrl())) {
                        holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById<ADImageView>(R.id.imageThumbnail)
                            .setImageNote(media.getmUrl())
                        holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById<ADImageView>(R.id.imageThumbnail)
                            .visibility = View.VISIBLE
                        holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById<CustomWebView>(R.id.webview)
                            .visibility = View.GONE

                        holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia)
                            .findViewById<ADImageView>(R.id.imageThumbnail).setOnClickListener(this);

                    }
                }
            }
            else -> {

                // Any other type shows a tappable image and hides the play button and web view.
                // The image is only loaded when the URL passes checkUrlImage, but the thumbnail
                // view is shown either way.
                if( checkUrlImage(media.getmUrl()))
                    holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById<ADImageView>(R.id.imageThumbnail).setImageNote(media.getmUrl())
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById<ADImageView>(R.id.imageThumbnail).visibility = View.VISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById<ADImageView>(R.id.imageThumbnail).setOnClickListener(this);
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById<ImageView>(R.id.imagePlay).visibility = View.GONE
                holder.itemView.findViewById<FrameLayout>(R.id.frameMultimedia).findViewById<CustomWebView>(R.id.webview).visibility = View.GONE

                // _slug must be set through setSlug before such an item binds, because it is
                // force-unwrapped here.
                Log.e("Slug", _slug!!)
                Log.e("Id", ADMainActivity.info ?: "0" )
            }
        }
    }

    /**
     * Returns true only for a non-null, non-empty URL that is not the literal text "null". For
     * example, "null" gives false.
     */
    private fun checkUrlImage(urlImagen: String?): Boolean = if (urlImagen != null && urlImagen.isNotEmpty() && urlImagen != "null") true else false

    /**
     * Does nothing on a null view. A usable URL is loaded with Glide through the SDK context,
     * using a placeholder and skipping the memory cache. Any other value shows the placeholder and
     * dismisses the loading dialog, which requires mLoadingInterface to be set.
     */
    private fun ImageView?.setImageNote(urlImage: String?) {
        if (this != null) {
            if (urlImage != null && urlImage != "" && urlImage != "null") {
                Glide.with(MDCamusSDK.getmContext() ).load(urlImage)
                    .placeholder(R.drawable.ic_placeholder_dark).skipMemoryCache(true).into(this)
            } else {
                this.setImageResource(R.drawable.ic_placeholder_dark)
                mLoadingInterface!!.showLoadingDialog(false)
            }
        }
    }

    /**
     * Applies only on non-tablets and requires ConstraintLayout parameters, otherwise the cast
     * throws. Width becomes the screen width, and height is width/4*3 in integer math, so both
     * 1080 and 1081 pixels give a height of 810.
     */
    private fun FrameLayout?.setHeightFrameMultimedia() {
        if (this != null && !MDCamusSDK.isTablet()) {
            val params: ConstraintLayout.LayoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            params.width = MDCamusSDK.getmContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels
            params.height = params.width / 4 * 3
            this.layoutParams = params
        }
    }

    /**
     * Returns true only when a player exists at this position and is not playing. Without a player
     * it returns false, so both isPause and isPlaying can be false at once.
     */
    fun isPause(position: Int): Boolean {
        if (mPlayer != null) {
            if (mPlayer!!.size() >= 0 && mPlayer!![position] != null )
                return !mPlayer!![position].isPlaying
        }
        return false
    }

    /**
     * Every click, from whichever row, pauses playback and then opens full screen with the entire
     * list starting at index 0.
     */
    override fun onClick(view: View) {
        _onFullScreen?.pauseMultimedia();
        _onFullScreen?.openDialogFragmentFullscreen( _medios, 0)
    }

    /**
     * Pauses every tracked player without releasing it, so the players stay in the map and can be
     * resumed through playMultimedia.
     */
    fun pauseMultimedia() {
        if( _mediaPlayer != null ) {
            _mediaPlayer?.pause()
        }
        if( mPlayer != null ) {
            for (i in 0 until mPlayer!!.size()) {
                val player = mPlayer!!.valueAt(i)
                if( player != null ) {
                    player.pause()
                }
            }
        }
    }

    /**
     * Returns false when there is no map or no player at this position.
     */
    fun isPlaying(position: Int): Boolean = mPlayer?.get(position)?.isPlaying == true

    /**
     * Does nothing when no player is stored for the position.
     */
    fun playMultimedia(position: Int) {
        mPlayer?.get(position)?.play()
    }

    /**
     * Pauses and releases every tracked player, then clears the map and sets it to null. After
     * that, newly bound players are not tracked until setListaMedia runs again.
     * ADMultimedia.destroyPlayer is called even when the map was already null.
     */
    fun stopVideo() {
        if( mPlayer != null ) {
            for (i in 0 until mPlayer!!.size()) {
                val player = mPlayer!!.valueAt(i)
                if( player != null ) {
                    player.pause()
                    if( player != null  ) {
                        player.releasePlayer()
                    }
                }
            }
            mPlayer!!.clear()
            mPlayer = null
        }
        ADMultimedia.destroyPlayer()


    }

    /**
     * The body is empty, so calling this has no effect.
     */
    fun configComscore() {
    }
}
