/*
 * Binds an item that must be an MDCamusModule into the inherited title, heading, abstract and
 * image views. It stores the item and listener on the inherited fields. The see-more view is
 * hidden when the module's see-more link is null, empty or the literal text "null", and shown
 * otherwise.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHProgramsItem(itemView: View?) : MDVHStandardND(itemView!!) {
     override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?){
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        // The cast throws ClassCastException for any other item type; later lines reuse the
        // smart-cast value.
        setText(mtxtTitle, (nNoticia as MDCamusModule).mTitle)

         setText(mtxtHeading, (nNoticia).mHeading)

         setText(mtxtAbstract, nNoticia.mAbstract)

         setImageToView(mimgNoticia, setImagUrl(nNoticia))
         mTxtSeeMore!!.visibility = if (mTxtSeeMore != null &&
             ((nNoticia as MDCamusModule).mLinkSeeMore == "null"
                     || nNoticia!!.mLinkSeeMore == null
                     || nNoticia!!.mLinkSeeMore == ""))
             View.GONE else View.VISIBLE
    }
}
