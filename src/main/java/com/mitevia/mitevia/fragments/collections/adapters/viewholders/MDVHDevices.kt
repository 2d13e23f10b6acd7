/*
 * Shows a device's name and last-seen value in the title and date views, and leaves both untouched
 * when given null.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mitevia.models.milenioimpresodigital.DevicesItemResponse

class MDVHDevices(itemView: View):MDVHStandardND(itemView) {

    fun setData(mdDevices: DevicesItemResponse?) {
        if(mdDevices!= null) {
            setText(mtxtTitle, mdDevices.name)
            setText(mtxtFecha, mdDevices.lastSeen)
        }
    }

}
