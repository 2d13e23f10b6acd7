/*
 * Binds a header widget module to the shared ND view holder views. It stores the item and the
 * listener without calling the base binding. Then, only for an MDCamusModule, it fills the title
 * and image, tints the title background and shows or hides the see-more view.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

/**
 * Clase que controla el ViewHolder para la presentación del Widget Header
 * de la ND
 * */
class MDVHeaderND(itemView: View) : MDVHStandardND(itemView) {



    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface

        if (nNoticia is MDCamusModule){
            setText(mtxtTitle, nNoticia.getmTitle())
            setImageToView(mimgNoticia, setImagUrl(nNoticia))

            // The title keeps its current background when the module color is an empty string.
            if (nNoticia.getmColor() != ""){
                mtxtTitle?.let { it.backcolor(nNoticia.getmColor()) }
            }

            // See-more stays hidden when the link is null, empty or the literal text "null"; any
            // other value shows it.
            mTxtSeeMore!!.visibility = if (mTxtSeeMore != null && (nNoticia.getmLinkSeeMore() == "null" ||
                    nNoticia.getmLinkSeeMore() == null ||
                    nNoticia.getmLinkSeeMore() == "")){
                View.GONE
            }else{
                View.VISIBLE
            }
        }


    }


}
