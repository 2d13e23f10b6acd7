/*
 * Declares one callback, setEnabletButton, that takes a single String.
 */
package com.mitevia.mitevia.fragments.interfaces

interface MDChangeButton {
    fun setEnabletButton(list: String)
}
