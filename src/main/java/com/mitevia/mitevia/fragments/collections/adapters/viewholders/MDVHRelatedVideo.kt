/*
 * A minimal binding for a related video that stores the item and listener. It shows only the
 * module's title and image, not its heading or abstract.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHRelatedVideo(itemView: View) : MDVHStandardND(itemView) {

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        
        setText(mtxtTitle, (nNoticia as MDCamusModule).mTitle)

        setImageToView(mimgNoticia, setImagUrl(nNoticia))
    }

}
