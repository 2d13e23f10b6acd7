/*
 * Lets the base class bind the item and listener first, then sets the module's title and image.
 * The cast throws if the item is not an MDCamusModule.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHRowNews(itemView: View?) : MDVHStandardND(itemView!!) {

     override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
         // The base binding comes first so that the title and image set below take effect last.
         super.setInfoWithNoticiaWithSelectedListener(nNoticia, nInterface)

        setText(mtxtTitle, (nNoticia as MDCamusModule).mTitle)

        setImageToView(mimgNoticia, setImagUrl(nNoticia))
    }
}
