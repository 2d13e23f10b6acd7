/*
 * Shows a module's title and heading in the inherited title and abstract views and makes the whole
 * row report the module when tapped.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHFrisosRowND(itemView: View): MDVHStandardND(itemView) {

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {

        nNoticia as MDCamusModule

        setText(mtxtTitle, nNoticia.getmTitle())
        setText(mtxtAbstract, nNoticia.getmHeading())

        itemView.setOnClickListener {
            // The listener must be an ADMainActivity; any other implementation, or null, makes
            // this cast throw on tap.
            nInterface as ADMainActivity
            nInterface.onSelected(nNoticia)
        }

    }
}
