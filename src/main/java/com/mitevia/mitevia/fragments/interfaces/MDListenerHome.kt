/*
 * Declares one callback, onHomePress, which takes no arguments and returns nothing.
 */
package com.mitevia.mitevia.fragments.interfaces

interface MDListenerHome {
    fun onHomePress()
}
