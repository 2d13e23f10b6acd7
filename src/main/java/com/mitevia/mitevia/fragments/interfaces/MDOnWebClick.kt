package com.mitevia.mitevia.fragments.interfaces

/**
 * A link that opens in the app: a URL, or a JSON object such as {id, pubInt}.
 */
interface MDOnWebClick {
    fun onWebViewUrlClick(url: String?, obj: Any?)
}
