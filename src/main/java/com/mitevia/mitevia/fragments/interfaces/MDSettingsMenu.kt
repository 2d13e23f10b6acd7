/*
 * Settings menu actions for an implementer; two of them take a tag or a URL.
 */
package com.mitevia.mitevia.fragments.interfaces

/**
 * Entries of the settings menu.
 */
interface MDSettingsMenu {
    fun retargetlyShortcut(tag: String?)

    fun openNewsletters()

    fun openNotificationMenu()

    fun displayPodcast()

    fun openJuegos()

    fun openTV()

    fun openWebSite(url: String?)
}
