package com.mitevia.mitevia.fragments.interfaces

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcast

/**
 * Plays or pauses a podcast and drives its notification service.
 */
interface MDPodcastChanges {
    fun podcastReproduce(play: Boolean)

    fun serviceIntentPodcast(podcast: MDCamusPodcast?, fullScreen: Boolean?, next: Boolean?)
}
