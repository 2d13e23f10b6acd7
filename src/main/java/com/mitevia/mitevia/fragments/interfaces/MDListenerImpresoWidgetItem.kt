package com.mitevia.mitevia.fragments.interfaces

/**
 * Choice of a regional print edition in MDFragDImpreso: its URL and title, then the alert closes.
 */
interface MDListenerImpresoWidgetItem {
    fun impresoWidgetSelection(url: String?, title: String?)

    fun closeAlert()
}
