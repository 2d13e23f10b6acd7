/*
 * Shows one podcast as a card with its title, abstract and artwork, and hands the bound podcast to
 * a dialog listener when the card is tapped. setInfoForSelectedPodcast must run before any tap,
 * because onClick needs the stored listener to be non-null.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcastModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDonDialogPodcast

class MDVHDialogPodcast(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val podcastIcon: ImageView
    private val podcastTitle: TextView
    private val podcastDescription: TextView

    private var dialogPodcast: MDonDialogPodcast? = null
    private var currentPodcast: MDCamusPodcastModule? = null

    init {
        // Only the card view takes clicks, not the rest of the row.
        itemView.findViewById<CardView>(R.id.cardView).setOnClickListener(this)
        // The podcast title goes into the txtSeccion view and the abstract into txtTitle.
        podcastTitle = itemView.findViewById(R.id.txtSeccion)
        podcastDescription = itemView.findViewById(R.id.txtTitle)
        if(MDCamusSDK.isTablet()) podcastDescription.textSize = 16f
        podcastIcon = itemView.findViewById(R.id.imgNoticia)
    }

    fun setInfoForSelectedPodcast(podcast: MDCamusPodcastModule, dialogPodcast: MDonDialogPodcast?) {
        currentPodcast = podcast
        this.dialogPodcast = dialogPodcast
        podcastTitle.text = podcast.getmTitle()
        podcastDescription.text = podcast.getmAbstract()
        // The placeholder shows until the link loads, Glide's memory cache is bypassed so a rebind
        // does not reuse an in-memory image, and the image is set without animation.
        Glide.with(podcastIcon.context)
            .load(podcast.getmMedia().getmLink())
            .placeholder(R.drawable.placeholder_mitevia)
            .dontAnimate()
            .skipMemoryCache(true)
            .into(podcastIcon)
    }

    override fun onClick(view: View) {
        // This passes whichever podcast was bound last, so a recycled holder always reports its
        // current item.
        dialogPodcast!!.onNewPodcastSelected(currentPodcast)
    }


}
