package com.mitevia.mitevia.fragments.interfaces

/**
 * Answer of the account's device registration before an e-paper download.
 */
interface ADListenerPremiumSuscripcionDigital {
    fun suscripcionDigitalSucces(string: String)

    fun suscripcionDigitalError()
}
