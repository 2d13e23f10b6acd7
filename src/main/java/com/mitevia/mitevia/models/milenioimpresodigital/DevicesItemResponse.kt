/*
 * Holds one device's address, name and last-seen text; any may be null.
 */
package com.mitevia.mitevia.models.milenioimpresodigital

data class DevicesItemResponse(

    val macAddr: String? = "",
    val name: String? = "",
    val lastSeen: String? = ""

)
