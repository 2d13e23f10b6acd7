package com.mitevia.mitevia.fragments.interfaces

/**
 * Hands the playing episode to the podcast home-screen widget.
 */
interface ADListenerPodcastWidget {
    fun sendIntent(title: String?, program: String?, mediaLink: String?, summary: String?)
}
