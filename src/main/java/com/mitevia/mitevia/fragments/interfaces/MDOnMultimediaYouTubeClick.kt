package com.mitevia.mitevia.fragments.interfaces

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia

/**
 * A YouTube item of the media pager was tapped.
 */
interface MDOnMultimediaYouTubeClick {
    fun onMultimediaYouTubeClick(media: MDCamusMedia?)
}
