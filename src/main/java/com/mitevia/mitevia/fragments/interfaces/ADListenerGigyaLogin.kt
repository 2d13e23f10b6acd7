package com.mitevia.mitevia.fragments.interfaces

/**
 * Told by the main activity when a login that it opened succeeds, and on logout.
 */
interface ADListenerGigyaLogin {
    fun onLoginSuceess()

    fun onLogout()
}
