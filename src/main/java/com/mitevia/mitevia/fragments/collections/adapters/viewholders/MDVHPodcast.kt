/*
 * Binds a podcast item into the inherited standard row views and swaps the play button image
 * between play and pause. Binding accepts only an MDCamusPodcast and stores the item, the
 * selection listener and the list of MDPodcastChanges on the inherited fields. Any other input,
 * including null, is ignored and leaves the row as it was.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.bumptech.glide.Glide
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcast
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDPodcastChanges

import java.util.ArrayList

class MDVHPodcast(itemView: View) : MDVHStandardND(itemView) {

    /**
     * This has three parameters, so it does not override the inherited two-argument binder. A null
     * title throws at the !! below.
     */
    fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, selectedInterface: MDNoticiaSelectedInterface?, changePodcast: ArrayList<MDPodcastChanges>?) {
        if (nNoticia != null && nNoticia is MDCamusPodcast) {
            this.mNoticia = nNoticia
            var sTitle = (this.mNoticia as MDCamusPodcast).getmTitle()
            // Titles like "Author. Title" are split into author and title at the last dot
            if (sTitle!!.contains(".") && !sTitle.endsWith(".")) {
                mtxtAutor?.text = sTitle.substring(0, sTitle.lastIndexOf("."))
                mtxtAutor?.visibility = View.VISIBLE
                mtxtTitle?.text = sTitle.substring(sTitle.lastIndexOf(".")).replace(". ", "")
            } else {
                mtxtAutor?.visibility = View.GONE
                mtxtTitle?.text = sTitle
            }
            mtxtTime?.text = (this.mNoticia as MDCamusPodcast).getmDuration()
            this.mNoticiaSelectedInterface = selectedInterface
            this.mChangePodcast = changePodcast
        }
    }


    /**
     * true shows the pause drawable and false shows the play drawable. Skipping the memory cache
     * makes Glide reload the resource on every call.
     */
    fun changePodCastIcon(status: Boolean) {
        Glide.with(mimgPlayPodcast!!.context)
                .load(if (status) R.drawable.ic_round_pause else R.drawable.ic_round_play_arrow)
                .skipMemoryCache(true)
                .into(mimgPlayPodcast!!)
    }
}
