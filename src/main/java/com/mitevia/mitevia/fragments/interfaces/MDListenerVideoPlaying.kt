package com.mitevia.mitevia.fragments.interfaces

/**
 * Told when a video of the media pager starts.
 */
interface MDListenerVideoPlaying {
    fun playOn()
}
