/*
 * Binds an opening article module to its row. The centred and tiny-sample templates get a plain
 * title, and all others get section and author. Both paths then get date, premium mark, image and
 * heading. Items that are not an MDCamusModule are stored, but nothing is displayed.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHApertura(itemView: View) : MDVHStandardND(itemView) {

    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?,
    ) {

        mNoticia = nNoticia

        mNoticiaSelectedInterface = nInterface

        if (mNoticia is MDCamusModule){
            val nNoticia = nNoticia as MDCamusModule
            // These two templates hide the design line and show see more only when the link is not
            // null, not the text "null" and not empty.
            if (nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateCentered || nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTinySample){
                mimgDesignLinea?.visibility = View.GONE
                setText(mtxtTitle, (mNoticia as MDCamusModule).getmTitle())
                mTxtSeeMore!!.visibility = if (mTxtSeeMore != null && (nNoticia.getmLinkSeeMore() == "null" || nNoticia.getmLinkSeeMore() == null || nNoticia.getmLinkSeeMore() == "")) View.GONE else View.VISIBLE
            }else {
                setText(mtxtSeccion, setSeccion(nNoticia))
                setText(mtxtTitle, (mNoticia as MDCamusModule).getmTitle())
                setText(mtxtAutor, setAutor(nNoticia))
            }
            // This runs for every module, so the centred templates also get date, image and
            // heading.
            setfecha(mtxtFecha, nNoticia)
            setPremium(nNoticia)
            setImageToView(mimgNoticia, setImagUrl(nNoticia))
            setText(mtxtHeading, nNoticia.getmHeading())
        }
    }
}
