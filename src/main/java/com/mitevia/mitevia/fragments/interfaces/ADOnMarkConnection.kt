package com.mitevia.mitevia.fragments.interfaces

/**
 * Result of a mark ping request.
 */
interface ADOnMarkConnection {
    fun onMarkConnection(result: String?)
}
