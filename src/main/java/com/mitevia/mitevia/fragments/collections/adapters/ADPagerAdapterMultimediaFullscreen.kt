/*
 * Drives a fullscreen pager of media items. The init block cuts the incoming list to 50 entries
 * and copies only the entries that have a type and are not videos. Each page shows either a
 * zoomable image loaded with Glide, or a JavaScript-enabled web view for graphic-provider items
 * that have a reference. Tapping the image asks the pager callback to show its controls. An
 * optional footer shows the title and tag. The MediaPlayer field is only stopped or paused here,
 * never started.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHStandardND
import com.mitevia.mitevia.fragments.interfaces.MDOnPagerControlsChanged
import com.mitevia.mitevia.utilities.CustomWebView
import com.mitevia.mitevia.utilities.vistas.ADZoomView

class ADPagerAdapterMultimediaFullscreen(
    private val adaptContext: Context,
    listaMedia: ArrayList<MDCamusMedia>?,
    onPagerControlsChanged: MDOnPagerControlsChanged?
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    private val _onPagerControlsChanged: MDOnPagerControlsChanged? = onPagerControlsChanged
    /**
     * A single listener is shared by every page and always asks for animated controls without
     * forcing them to stay visible.
     */
    private val _onClickShowControls = View.OnClickListener { showControls(true,false) }

    /**
     * pauseMultimedia clears this field after pausing, so a later stopMultimedia does nothing
     * until it is set again.
     */
    private var _mediaPlayer: MediaPlayer? = null
    private val mMediaList: ArrayList<MDCamusMedia>

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(adaptContext).inflate(R.layout.material_adapter_noticia_media_image_fullscreen, parent, false)
        return MDVHStandardND(v)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onBindViewHolder(convertView: RecyclerView.ViewHolder, position: Int) {
        if(mMediaList!=null) {
            val currentMedia = mMediaList[position]
            when (currentMedia.getmFileType()) {
                // A non-empty reference is loaded as a URL in the web view. If there is none, an
                // image URL that passes checkUrlImage switches the page to the zoom view. If
                // neither is present, the web view stays visible and the image stays hidden.
                MDCamusCatalogEnums.MDMediaType.MDMediaGraphicProvider -> {
                    // The tap listener is set even though the image is hidden next, so it works
                    // once the page falls back to the image.
                    convertView.itemView.findViewById<ADZoomView>(R.id.zoomView).findViewById<ImageView>(R.id.imageMedia).setOnClickListener(_onClickShowControls)
                    convertView.itemView.findViewById<ADZoomView>(R.id.zoomView).setVisibility(View.GONE)
                    convertView.itemView.findViewById<CustomWebView>(R.id.webview).setVisibility(View.VISIBLE)
                    convertView.itemView.findViewById<CustomWebView>(R.id.webview).isNestedScrollingEnabled = true
                    convertView.itemView.findViewById<CustomWebView>(R.id.webview).isVerticalScrollBarEnabled = true
                    convertView.itemView.findViewById<CustomWebView>(R.id.webview).settings.javaScriptEnabled = true
                    convertView.itemView.findViewById<CustomWebView>(R.id.webview).settings.domStorageEnabled = true
                    convertView.itemView.findViewById<CustomWebView>(R.id.webview).setAsDetail(true)
                    if (currentMedia.getmIdReference() != null && currentMedia.getmIdReference().length > 0) {
                        convertView.itemView.findViewById<CustomWebView>(R.id.webview).loadUrl(currentMedia.getmIdReference())
                    } else {
                        if (checkUrlImage(currentMedia.getmUrl())) {
                            setImageNote(
                                convertView.itemView.findViewById<ADZoomView>(R.id.zoomView)
                                    .findViewById(R.id.imageMedia),
                                currentMedia.getmUrl()
                            )
                            convertView.itemView.findViewById<ADZoomView>(R.id.zoomView).setVisibility(View.VISIBLE)
                            convertView.itemView.findViewById<CustomWebView>(R.id.webview).setVisibility(View.GONE)
                        }
                    }
                }
                else -> {
                    // Any other type always uses the image view. When the URL fails the check, no
                    // load starts, so the view keeps whatever it already showed.
                    convertView.itemView.findViewById<ADZoomView>(R.id.zoomView).findViewById<ImageView>(R.id.imageMedia).setOnClickListener(_onClickShowControls)
                    convertView.itemView.findViewById<ADZoomView>(R.id.zoomView).setVisibility(View.VISIBLE)
                    convertView.itemView.findViewById<CustomWebView>(R.id.webview).setVisibility(View.GONE)
                    if (checkUrlImage(currentMedia.getmUrl())) {
                        setImageNote(
                            convertView.itemView.findViewById<ADZoomView>(R.id.zoomView).findViewById(R.id.imageMedia),
                            currentMedia.getmUrl()
                        )
                    }
                }
            }
            // Not every inflated row is assumed to have a footer, so it is updated only when
            // found.
            if (convertView.itemView.findViewById<TextView>(R.id.textFooter) != null) {
                // The literal text "null" is treated as a missing title.
                if (currentMedia.getmMediaTitle() == null || currentMedia.getmMediaTitle().length == 0 || currentMedia.getmMediaTitle() == "null") {
                    convertView.itemView.findViewById<TextView>(R.id.textFooter).setVisibility(View.GONE)
                } else {
                    // For title "Gol" and tag "AP" the footer reads "Gol (AP)"; with no tag it
                    // reads "Gol " with a trailing space.
                    convertView.itemView.findViewById<TextView>(R.id.textFooter).setText(String.format("%s %s", currentMedia.getmMediaTitle(), if (currentMedia.getmTag() != null && currentMedia.getmTag().length != 0) "(" + currentMedia.getmTag() + ")" else ""))
                    convertView.itemView.findViewById<TextView>(R.id.textFooter).setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Returns false for null, empty, or the literal text "null"; any other text is passed to Glide
     * as is.
     */
    private fun checkUrlImage(urlImagen: String?): Boolean {
        return urlImagen != null && urlImagen != "" && urlImagen != "null"
    }

    private fun setImageNote(imageNote: ImageView?, urlImage: String?) {
        if (imageNote != null) {
            // Loads as a bitmap with the dark placeholder and skips Glide's memory cache, so each
            // bind fetches the image again instead of reusing a bitmap kept in memory.
            Glide.with(imageNote.context).asBitmap().load(urlImage).placeholder(R.drawable.ic_placeholder_dark).skipMemoryCache(true).into(imageNote)
        }
    }

    /**
     * Always 0.
     */
    val progress: Int
        get() = 0

    fun stopMultimedia() {
        if (_mediaPlayer != null) {
            _mediaPlayer!!.stop()
        }
    }

    fun pauseMultimedia() {
        if (_mediaPlayer != null) {
            _mediaPlayer!!.pause()
            _mediaPlayer = null
        }
    }

    /**
     * Does nothing when no callback was given.
     */
    private fun showControls(withAnimation: Boolean, mAlwaysShow: Boolean) {
        if (_onPagerControlsChanged != null) {
            _onPagerControlsChanged.onPagerControlsChanged(withAnimation, mAlwaysShow)
        }
    }

    init {
        val mediaList = ArrayList<MDCamusMedia>()
        // Trims the given list to its first 50 items
        if (listaMedia != null && listaMedia.size > 0) {
            if (listaMedia.size >= 50) {
                for (i in 0..49) {
                    listaMedia.add(listaMedia[i])
                }
                while (listaMedia.size - 50 > 0) {
                    listaMedia.removeAt(0)
                }
            }
        }
        // Video items are not shown in this pager
        if (listaMedia != null && listaMedia.size > 0) {
            for (i in listaMedia.indices) {
                // Items with a null type are dropped too; the three video types left out are the
                // YouTube, Mediastream and Mediastream live types.
                if (listaMedia[i].getmFileType() != null) {
                    if (listaMedia[i].getmFileType() != MDCamusCatalogEnums.MDMediaType.MDMediaVideoYoutube && listaMedia[i].getmFileType() != MDCamusCatalogEnums.MDMediaType.MDMediaVideoMediastream && listaMedia[i].getmFileType() != MDCamusCatalogEnums.MDMediaType.MDMediaVideoMediastreamLive) {
                        mediaList.add(listaMedia[i])
                    }
                }
            }
        }
        // The pager keeps its own filtered copy, so later changes to the caller's list do not
        // change the pages.
        mMediaList = mediaList
        notifyDataSetChanged()
    }
}
