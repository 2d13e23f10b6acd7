package com.mitevia.mitevia.fragments.interfaces

/**
 * Shows or hides the controls of the full-screen pager.
 */
interface MDOnPagerControlsChanged {
    fun onPagerControlsChanged(automatic: Boolean, show: Boolean)
}
