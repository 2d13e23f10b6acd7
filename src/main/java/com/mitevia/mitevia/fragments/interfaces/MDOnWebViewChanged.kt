package com.mitevia.mitevia.fragments.interfaces

/**
 * Height and scrolling of an article web view, from its JavaScript.
 */
interface MDOnWebViewChanged {
    fun webViewChange(height: Int)

    fun webViewScrollEnabled(scrollEnabled: Boolean)
}
