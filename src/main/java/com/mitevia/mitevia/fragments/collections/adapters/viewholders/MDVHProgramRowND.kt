/*
 * Binds an MDCamusModule into a program row: it sets the title, applies the base class's premium
 * marking, and shows the image only when a URL is found.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHProgramRowND(itemView: View) : MDVHStandardND(itemView) {


    /**
     * nNoticia must be an MDCamusModule; any other value, null included, makes the cast throw.
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {

        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface

        //Carga el titulo
        setText(mtxtTitle, (nNoticia as MDCamusModule).mTitle)

        setPremium(nNoticia)

        val nUrlImg: String? = setImagUrl(nNoticia)
        // A null or empty URL hides the image with GONE. The other branch sets VISIBLE again
        // because a recycled holder may have hidden it.
        if (nUrlImg == null || nUrlImg.length == 0) {

            if (mimgNoticia != null) {
                mimgNoticia!!.visibility = View.GONE
            }


        } else {
            mimgNoticia?.visibility = View.VISIBLE
            setImageToViewoval(mimgNoticia, setImagUrl(nNoticia))
        }


    } //fin setInfoWithNoticiaWithSelectedListener

} //fin
