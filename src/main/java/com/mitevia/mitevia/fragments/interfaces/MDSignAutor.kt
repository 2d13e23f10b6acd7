/*
 * MDFragDSignAutor implements both: a letter loads its authors, an author dismisses it.
 */
package com.mitevia.mitevia.fragments.interfaces

interface MDSignAutor {
    fun onLetterSelect(letterSign: String)

    fun onAuthorSelect()
}
