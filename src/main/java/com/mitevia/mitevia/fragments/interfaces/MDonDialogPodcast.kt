package com.mitevia.mitevia.fragments.interfaces

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcastModule

/**
 * A program picked in the podcast programs dialog.
 */
interface MDonDialogPodcast {
    fun onNewPodcastSelected(podcastProgram: MDCamusPodcastModule?)
}
