package com.mitevia.mitevia.fragments.interfaces

/**
 * The full-screen media dialog closes at a progress or position, playing or not.
 */
interface MDDialogFullScreenDismiss {
    fun onDismissFullScreenDialog(progress: Int, isPlaying: Boolean)

    fun setClickDraggable(isClick: Boolean)
}
