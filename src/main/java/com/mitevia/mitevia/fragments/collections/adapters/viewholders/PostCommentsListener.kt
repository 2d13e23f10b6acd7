package com.mitevia.mitevia.fragments.collections.adapters.viewholders

/**
 * Listener used to open the comments
 * */
interface PostCommentsListener {
    /**
     * Takes no arguments; the implementer decides which comments to open.
     */
    fun openComments()
}
