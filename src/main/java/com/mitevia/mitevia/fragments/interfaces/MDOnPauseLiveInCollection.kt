package com.mitevia.mitevia.fragments.interfaces

/**
 * A live module of the board asks to pause the others.
 */
interface MDOnPauseLiveInCollection {
    fun onPauseLiveInCollection()
}
