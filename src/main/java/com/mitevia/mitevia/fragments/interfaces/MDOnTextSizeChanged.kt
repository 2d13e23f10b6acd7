package com.mitevia.mitevia.fragments.interfaces

/**
 * Text size change: "smaller" or "bigger".
 */
interface MDOnTextSizeChanged {
    fun onTextSizeChanged(operation: String?)
}
