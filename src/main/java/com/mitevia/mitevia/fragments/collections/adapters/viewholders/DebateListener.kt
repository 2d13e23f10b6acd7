/*
 * Callback with no arguments that a debate card calls when it is tapped.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

interface DebateListener{
    fun openDebate()
}
