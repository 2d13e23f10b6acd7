package com.mitevia.mitevia.fragments.interfaces

/**
 * Shows or hides the loading dialog.
 */
interface MDLoadingInterface {
    fun showLoadingDialog(show: Boolean)
}
