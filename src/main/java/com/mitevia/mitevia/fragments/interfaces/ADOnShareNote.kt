package com.mitevia.mitevia.fragments.interfaces

/**
 * Share button of the full-screen media viewer.
 */
interface ADOnShareNote {
    fun onShareNote()
}
