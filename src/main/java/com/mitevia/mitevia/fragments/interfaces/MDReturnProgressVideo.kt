package com.mitevia.mitevia.fragments.interfaces

/**
 * Progress of the video that a detail screen hands back.
 */
interface MDReturnProgressVideo {
    fun getProgress(): Int

    fun isPlayingVideo(): Boolean
}
