/*
 * Holds a parsed reply with message, status, extra data and devices.
 */
package com.mitevia.mitevia.models.milenioimpresodigital

data class  DeviceResponse(

    val msg: String? = "",
    val data: Any? = null,
    val devices: ArrayList<DevicesItemResponse>? = null,
    val status: String? = ""

)
