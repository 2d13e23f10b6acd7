package com.mitevia.mitevia.fragments.interfaces

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia

/**
 * Opens the media of an article full screen.
 */
interface MDListenerFullScreen {
    fun pauseMultimedia()

    fun openDialogFragmentFullscreen(medias: ArrayList<MDCamusMedia>?, currentItem: Int)

    fun openOnFullscreenListener(player: Any?)
}
