package com.mitevia.mitevia.fragments.interfaces

/**
 * Told when the board plays or pauses its media.
 */
interface MDListenerMultimediaIsPlaying {
    fun isPlaying(play: Boolean)

    fun isPause()
}
