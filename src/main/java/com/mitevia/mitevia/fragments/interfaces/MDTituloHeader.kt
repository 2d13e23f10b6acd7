package com.mitevia.mitevia.fragments.interfaces

/**
 * Sets the title of the header.
 */
interface MDTituloHeader {
    fun setTituloHeader(titulo: String?)
}
