package com.mitevia.mitevia.fragments.interfaces

/**
 * Opens the screen for a selected item: a module, menu item, content, podcast, e-paper or URL.
 */
interface MDNoticiaSelectedInterface {
    fun onSelected(noticia: Any?)
}
